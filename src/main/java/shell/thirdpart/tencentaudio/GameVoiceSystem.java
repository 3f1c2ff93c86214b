/*
 * Connects the game's native layer to a push-to-talk and room voice SDK through static entry
 * points that post SDK calls to GameContext.HANDLER and report results back through the native
 * methods declared at the end. SDK events reach itmgDelegate off the UI thread. They are moved to
 * the main looper, sorted by event ordinal, and mostly forwarded as native calls queued on
 * GameContext.GAME_VIEW. A text recording goes through record, upload and speech-to-text in turn,
 * and each result arrives as a separate event. A voice-only recording stops after upload.
 * initTMGVoice has to run first, because it sets openId, the delegate and the PTT auth buffer that
 * the later calls depend on. The static fields isInit, isVoiceOnly, openId and filePath are shared
 * by the callers and the delegate.
 */
package shell.thirdpart.tencentaudio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.gme.TMG.ITMGContext;
import com.gme.av.sig.AuthBuffer;
import com.zaltavel.swordius.gp.R;
import com.wpsdk.global.core.GlobalSDKUIPlatform;
import com.wpsdk.global.core.IGlobalSdkAPICallback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import shell.GameContext;
import shell.support.AppUtil;

public class GameVoiceSystem {

    /**
     * Set to true only as the last step of the init runnable and cleared by unInit. A second
     * initTMGVoice uses it to tear down the earlier SDK instance before initialising again.
     */
    private static boolean isInit = false;
    /**
     * Chooses between plain recording and streaming recognition in startRecording, and decides in
     * the upload event whether speech-to-text is requested. It is reset to false after each upload
     * outcome and on failure, pause, resume, cancel and init, so text mode is the default.
     */
    private static boolean isVoiceOnly = false;
    /**
     * Parsed with Integer.parseInt for every auth buffer, so it must stay a decimal string that
     * fits in an int, or init and joinTeamVoiceRoom throw NumberFormatException.
     */
    private static String appID = "0000000000";
    /**
     * Passed to genAuthBuffer together with appID and openId, for both the PTT auth and each room
     * entry.
     */
    private static String appKey = "YOUR_APP_KEY";
    /**
     * Stored synchronously by initTMGVoice, so runnables posted later see it; it is also part of
     * the local recording file name.
     */
    private static String openId;
    /**
     * Extension shared by the local recording path and the download path.
     */
    private static String suffix = ".ptt";
    /**
     * Last local recording path, written by the record-complete event and the streaming re-upload
     * retry. The speech-to-text-complete event reads it for the duration, because it takes no path
     * from its own Intent.
     */
    private static String filePath;

    /**
     * Registered in initTMGVoice; the SDK calls OnEvent off the UI thread with the event type and
     * an Intent carrying its extras.
     */
    private static ITMGContext.ITMGDelegate itmgDelegate = new ITMGContext.ITMGDelegate(){
        @Override
        public void OnEvent(final ITMGContext.ITMG_MAIN_EVENT_TYPE type, final Intent data) {
            // Defaults to -2 when the Intent has no "result" extra, so a missing result counts as
            // a failure in every branch that tests for zero.
            final int nErrCode = data.getIntExtra("result", -2);

            // 由于是在非UI线程，需要转换到UI线程，再做处理
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run(){
                    // 根据事件类型(按枚举序号)进行处理
                    switch (type.ordinal()) {
                        // 录音完成, 上传录音文件
                        case 27:
                            // On success the path is kept in the static filePath and uploaded, and
                            // the upload result comes back as case 28. On failure the code is
                            // reported and the voice-only flag is cleared.
                            if (nErrCode == 0) {
                                filePath = data.getStringExtra("file_path");
                                ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().UploadRecordedFile(filePath);
                            } else {
                                // The native callbacks are queued on the game view instead of
                                // being run on the main thread that is handling this event.
                                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        SetGVResultCode(nErrCode);
                                        SendVoiceText();
                                    }
                                });
                                isVoiceOnly = false;
                            }
                            break;

                        // 上传录音返回消息
                        case 28:
                            // Three outcomes: a failure is reported, a voice-only upload is
                            // reported straight away with a fixed marker text, and any other
                            // upload requests speech-to-text, whose result comes back as case 31.
                            if (nErrCode != 0) {
                                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        SetGVResultCode(nErrCode);
                                        SendVoiceText();
                                    }
                                });
                                isVoiceOnly = false;
                            } else if (isVoiceOnly) {
                                // 纯语音, 不转文本
                                SetGVResultCode(nErrCode);
                                SendVoiceText();
                                String file_path = data.getStringExtra("file_path");
                                String file_id = data.getStringExtra("file_id");
                                // The duration is read from the local path carried by this event,
                                // not from the static filePath.
                                int duration = ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().GetVoiceFileDuration(file_path);
                                SetGVRecordFileID(file_id);
                                SetGVRecordTransText("not has text");
                                SetGVRecordTime(duration);
                                isVoiceOnly = false;
                            } else {
                                String file_id = data.getStringExtra("file_id");
                                // Uses the file id of the uploaded file; no record fields are set
                                // yet, because the text event fills them in.
                                ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().SpeechToText(file_id);
                            }
                            break;

                        // 下载录音文件消息
                        case 29:
                            // On success the native background music is paused first on the game
                            // view's queue, and playback is then posted to HANDLER. Playback end
                            // comes back as case 30, which reports the code and calls SetCallType.
                            if (nErrCode == 0) {
                                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        pauseBackGroundMusic();
                                        GameContext.HANDLER.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This local shadows the static filePath, so the
                                                // downloaded path never replaces the stored
                                                // recording path.
                                                String filePath = data.getStringExtra("file_path");
                                                ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().PlayRecordedFile(filePath);
                                            }
                                        });
                                    }
                                });
                            } else {
                                SetGVResultCode(nErrCode);
                                SetCallType();
                            }
                            break;

                        // 播放录音文件结束消息
                        case 30:
                            // The code is reported whatever its value, so callers can tell a
                            // normal end from a failed one.
                            GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    SetGVResultCode(nErrCode);
                                    SetCallType();
                                }
                            });
                            break;

                        // 录音文件转文本完成消息
                        case 31:
                            // SendVoiceText is called even on failure, and the record fields are
                            // set only for code 0.
                            GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    SetGVResultCode(nErrCode);
                                    SendVoiceText();
                                    if (nErrCode != 0) {
                                        return;
                                    }
                                    String text = data.getStringExtra("text");
                                    String file_id = data.getStringExtra("file_id");
                                    // Depends on case 27 having stored filePath for the same
                                    // recording; an earlier recording's path would give that
                                    // file's duration.
                                    int duration = ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().GetVoiceFileDuration(filePath);
                                    SetGVRecordFileID(file_id);
                                    SetGVRecordTransText(text);
                                    SetGVRecordTime(duration);
                                }
                            });
                            break;

                        // 流式录音转文本完成消息
                        case 32:
                            // Both retry codes below still report their error first. The retries
                            // go through HANDLER, and their results come back later as case 28 or
                            // case 31.
                            GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    SetGVResultCode(nErrCode);
                                    SendVoiceText();

                                    // 识别失败但录音已完成, 重新上传录音文件
                                    if (nErrCode == 32775) {
                                        GameContext.HANDLER.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                filePath = data.getStringExtra("file_path");
                                                ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().UploadRecordedFile(filePath);
                                            }
                                        });
                                    }

                                    // 识别失败但已上传, 重新转文本
                                    if (nErrCode == 32777) {
                                        GameContext.HANDLER.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                String file_id = data.getStringExtra("file_id");
                                                ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().SpeechToText(file_id);
                                            }
                                        });
                                    }

                                    // Any non-zero code stops here, including the two retried
                                    // ones. For example, with 32777 the code goes to
                                    // SetGVResultCode, SendVoiceText is called, SpeechToText is
                                    // posted and the method returns; the final text then comes in
                                    // case 31.
                                    if (nErrCode != 0) {
                                        return;
                                    }
                                    String text = data.getStringExtra("text");
                                    String file_path = data.getStringExtra("file_path");
                                    String file_id = data.getStringExtra("file_id");
                                    // For streaming results the duration comes from the path in
                                    // this event.
                                    int duration = ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().GetVoiceFileDuration(file_path);
                                    SetGVRecordFileID(file_id);
                                    SetGVRecordTransText(text);
                                    SetGVRecordTime(duration);
                                }
                            });
                            break;

                        // 进房完成消息
                        case 1:
                            // Only success reaches native code, so a failed room entry produces no
                            // callback.
                            if (nErrCode == 0) {
                                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        EnterRoomVoiceSucc();
                                    }
                                });
                            }
                            break;

                        // 退房完成消息
                        case 2:
                            // As with entry, a failed exit produces no callback.
                            if (nErrCode == 0) {
                                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        QuitRoomVoiceSucc();
                                    }
                                });
                            }
                            break;

                        // 房间成员状态变化消息
                        case 4:
                            // The member's event id is read on the game view's thread, inside the
                            // queued runnable.
                            GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    // A missing event_id defaults to 0, which matches no case, so
                                    // the event is ignored.
                                    int event_id = data.getIntExtra("event_id",0);
                                    data.getStringArrayExtra("user_list");

                                    switch (event_id) {
                                        // 有成员开始说话
                                        case 5:
                                            SendHasMemberSpeak();
                                            break;
                                        // 有成员停止说话
                                        case 6:
                                            SendMemberStopSpeak();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            break;

                        default:
                            break;
                    }
                }
            });
        }

    };

    /**
     * Pauses the engine poll helper before the SDK. Clearing the flag means a voice-only recording
     * that finishes after a pause is handled as text mode on upload.
     */
    public static void onPause(Context context) {
        EnginePollHelper.pauseEnginePollHelper();
        ITMGContext.GetInstance(context).Pause();
        isVoiceOnly = false;
    }

    /**
     * Resumes in the same order as onPause and clears the voice-only flag again.
     */
    public static void onResume(Context context) {
        EnginePollHelper.resumeEnginePollHelper();
        ITMGContext.GetInstance(context).Resume();
        isVoiceOnly = false;
    }

    /**
     * Runs on the caller's thread without posting; initTMGVoice calls it from inside its own
     * HANDLER runnable.
     */
    public static void unInit() {
        ITMGContext.GetInstance(GameContext.CONTEXT).Uninit();
        isInit = false;
        isVoiceOnly = false;
    }

    /**
     * openId is stored before posting. Because calls posted to the same handler later queue behind
     * this runnable, they see the finished init. The sequence is: tear down an earlier instance,
     * set the region, Init, create the poll helper, register the delegate, then apply the PTT
     * auth.
     */
    public static void initTMGVoice(final String openId) {
        GameVoiceSystem.openId = openId;
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isInit) {
                    unInit();
                }
                // The region is set before Init.
                ITMGContext.GetInstance(GameContext.CONTEXT).SetRegion("SG_GLOBAL");
                //step1 初始化,传入Openid和AppID
                ITMGContext.GetInstance(GameContext.CONTEXT).Init(appID, openId);

                //step2 注册语音的sdk的回调
                EnginePollHelper.createEnginePollHelper();
                ITMGContext.GetInstance(GameContext.CONTEXT).SetTMGDelegate(itmgDelegate);

                //step3 生成认证Authbuffer
                byte[] enterAuth = AuthBuffer.getInstance().genAuthBuffer(Integer.parseInt(appID), "0", openId, appKey);
                //step4 apply到语音模块
                ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().ApplyPTTAuthbuffer(enterAuth);
                // Set only after every step has run; an exception from parseInt would leave isInit
                // false.
                isInit = true;
                isVoiceOnly = false;
            }
        });
    }

    /**
     * The value is passed straight to the SDK as the maximum message length.
     */
    public static void setVoiceMaxLength(final int msTime) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Posted like every other SDK call, so it applies to recordings started after this
                // runnable has run.
                ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().SetMaxMessageLength(msTime);
            }
        });
    }

    /**
     * A non-empty hasPermissions result is treated as the microphone permission being missing. The
     * permission dialog is then posted to HANDLER, and recording starts only if RECORD_AUDIO is
     * among the granted permissions. A denial calls nothing native. isVoiceOnly is left as it is,
     * so text mode follows from the resets elsewhere.
     */
    public static void startVoiceRecording() {
        if (!AppUtil.hasPermissions(GameContext.CONTEXT, Manifest.permission.RECORD_AUDIO).isEmpty()) {
            GameContext.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    LinkedHashMap<String, String> permissionTips = new LinkedHashMap<>();
                    permissionTips.put(Manifest.permission.RECORD_AUDIO, GameContext.CONTEXT.getString(R.string.game_voice_permission_init_1));
                    String[] text = {
                        GameContext.CONTEXT.getString(R.string.game_voice_permission_tips1),
                        GameContext.CONTEXT.getString(R.string.game_voice_permission_tips2),
                        GameContext.CONTEXT.getString(R.string.permission_voice_denied)};
                    GlobalSDKUIPlatform.getInstance().requestPermission(
                            GameContext.CONTEXT, true, text, permissionTips,
                            new IGlobalSdkAPICallback.IPermissionCallback() {
                            @Override
                            public void onPermissionResult(List<String> grantedPermissions,
                                                           List<String> deniedPermissions, List<String> permanentlyDeniedPermissions) {
                                boolean isGranted = false;
                                // The grant is found by an exact name match in the granted list;
                                // the denied and permanently denied lists are not read.
                                for (String name : grantedPermissions) {
                                    if (name.equals(Manifest.permission.RECORD_AUDIO)) {
                                        isGranted = true;
                                        break;
                                    }
                                }
                                if (isGranted) {
                                    startRecording();
                                }
                            }
                    });
                }
            });
        } else {
            startRecording();
        }
    }

    /**
     * Sets the voice-only flag only when the permission is already held or has just been granted,
     * so a denial leaves the previous mode. Unlike startVoiceRecording, the dialog is requested on
     * the caller's thread.
     */
    public static void StartVoiceRecordingNoText() {
        if (!AppUtil.hasPermissions(GameContext.CONTEXT, Manifest.permission.RECORD_AUDIO).isEmpty()) {
            LinkedHashMap<String, String> permissionTips = new LinkedHashMap<>();
            permissionTips.put(Manifest.permission.RECORD_AUDIO,GameContext.CONTEXT.getString(R.string.game_voice_permission_init_1));
            String[] text = {
                    GameContext.CONTEXT.getString(R.string.game_voice_permission_tips1),
                    GameContext.CONTEXT.getString(R.string.game_voice_permission_tips2),
                    GameContext.CONTEXT.getString(R.string.permission_voice_denied)};
            GlobalSDKUIPlatform.getInstance().requestPermission(
                    GameContext.CONTEXT, true, text, permissionTips,
                    new IGlobalSdkAPICallback.IPermissionCallback() {
                        @Override
                        public void onPermissionResult(List<String> grantedPermissions,
                                                       List<String> deniedPermissions, List<String> permanentlyDeniedPermissions) {
                            boolean isGranted = false;
                            for (String name : grantedPermissions) {
                                if (name.equals(Manifest.permission.RECORD_AUDIO)) {
                                    isGranted = true;
                                    break;
                                }
                            }
                            if (isGranted) {
                                // The flag is set before startRecording posts its runnable, so the
                                // runnable picks the plain recording call.
                                isVoiceOnly = true;
                                startRecording();
                            }
                        }
                    });
        } else {
            isVoiceOnly = true;
            startRecording();
        }
    }

    /**
     * The recording is always written to a path fixed by openId. For example, openId "u1" gives
     * PATH_EXTERNAL_STORAGE + "recording/u1_voice.ptt", so each new recording reuses that file.
     */
    public static void startRecording() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // PATH_EXTERNAL_STORAGE is joined with "recording" without a separator, so it must
                // already end with one. mkdir creates only this last level.
                File file = new File(GameContext.PATH_EXTERNAL_STORAGE + "recording");
                if (!file.exists()) {
                    file.mkdir();
                }
                String filePath = GameContext.PATH_EXTERNAL_STORAGE + "recording" + File.separator + openId + "_" + "voice" + suffix;
                if (isVoiceOnly) {
                    ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().StartRecording(filePath);
                } else {
                    // Streaming recognition is given the same language code for both of its
                    // language arguments.
                    ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().StartRecordingWithStreamingRecognition(
                            filePath, "cmn-Hans-CN", "cmn-Hans-CN");
                }

                // RecordingBegin(false) is queued as soon as the start call returns, whether or
                // not the SDK goes on to report success.
                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        RecordingBegin(false);
                    }
                });
            }
        });
    }

    public static void stopVoiceRecording() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Stopping produces the completion event that the delegate turns into an upload or
                // streaming result.
                ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().StopRecording();
            }
        });
    }

    public static void cancelVoiceRecording() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared first because a cancelled recording never reaches the upload
                // event that would otherwise reset it.
                isVoiceOnly = false;
                ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().CancelRecording();
            }
        });
    }

    /**
     * Every download goes to the same "download_voice.ptt" path, so a new download reuses the
     * file; a successful download starts playback in case 29.
     */
    public static void playVoiceRecording(final String fid) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                File file = new File(GameContext.PATH_EXTERNAL_STORAGE + "recording");
                if (!file.exists()) {
                    file.mkdir();
                }
                String filePath = GameContext.PATH_EXTERNAL_STORAGE + "recording" + File.separator + "download_" + "voice" + suffix;

                ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().DownloadRecordedFile(fid, filePath);
            }
        });
    }

    public static void stopPlayVoiceRecording() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Only stops playback; the music paused in case 29 is not resumed here.
                ITMGContext.GetInstance(GameContext.CONTEXT).GetPTT().StopPlayFile();
            }
        });
    }

    /**
     * Does nothing while a room is entered, so switching rooms needs quitTeamVoiceRoom first. The
     * auth buffer is built with this room id, and entry success comes back as case 1.
     */
    public static void joinTeamVoiceRoom(final String roomIDStr, final int roomType) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (ITMGContext.GetInstance(GameContext.CONTEXT).IsRoomEntered()) {
                    return;
                }
                byte[] enterAuth = AuthBuffer.getInstance().genAuthBuffer(Integer.parseInt(appID), roomIDStr, openId, appKey);
                ITMGContext.GetInstance(GameContext.CONTEXT).EnterRoom(roomIDStr, roomType,enterAuth);
            }
        });
    }

    /**
     * Exit is requested only while a room is entered; success comes back as case 2.
     */
    public static void quitTeamVoiceRoom() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (ITMGContext.GetInstance(GameContext.CONTEXT).IsRoomEntered()) {
                    ITMGContext.GetInstance(GameContext.CONTEXT).ExitRoom();
                }
            }
        });
    }

    /**
     * The same permission flow as startVoiceRecording, but the dialog is requested on the caller's
     * thread, and a grant enables the microphone.
     */
    public static void openMic() {
        if (!AppUtil.hasPermissions(GameContext.CONTEXT, Manifest.permission.RECORD_AUDIO).isEmpty()) {
            LinkedHashMap<String, String> permissionTips = new LinkedHashMap<>();
            permissionTips.put(Manifest.permission.RECORD_AUDIO,GameContext.CONTEXT.getString(R.string.game_voice_permission_init_1));
            String[] text = {
                    GameContext.CONTEXT.getString(R.string.game_voice_permission_tips1),
                    GameContext.CONTEXT.getString(R.string.game_voice_permission_tips2),
                    GameContext.CONTEXT.getString(R.string.permission_voice_denied)};
            GlobalSDKUIPlatform.getInstance().requestPermission(
                    GameContext.CONTEXT, true, text, permissionTips,
                    new IGlobalSdkAPICallback.IPermissionCallback() {
                        @Override
                        public void onPermissionResult(List<String> grantedPermissions,
                                                       List<String> deniedPermissions, List<String> permanentlyDeniedPermissions) {
                            boolean isGranted = false;
                            for (String name : grantedPermissions) {
                                if (name.equals(Manifest.permission.RECORD_AUDIO)) {
                                    isGranted = true;
                                    break;
                                }
                            }
                            if (isGranted) {
                                micOpen();
                            }
                        }
                    });
        } else {
            micOpen();
        }
    }

    /**
     * Enables the microphone without any permission check, so only openMic prompts the user.
     */
    public static void micOpen() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ITMGContext.GetInstance(GameContext.CONTEXT).GetAudioCtrl().EnableMic(true);
            }
        });
    }

    /**
     * Each audio control call is posted, so it takes effect only after earlier queued SDK calls.
     */
    public static void closeMic() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ITMGContext.GetInstance(GameContext.CONTEXT).GetAudioCtrl().EnableMic(false);
            }
        });
    }

    /**
     * Speaker output is switched on through the SDK's audio control.
     */
    public static void openSpeaker() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ITMGContext.GetInstance(GameContext.CONTEXT).GetAudioCtrl().EnableSpeaker(true);
            }
        });
    }

    /**
     * Speaker output is switched off the same way.
     */
    public static void closeSpeaker() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ITMGContext.GetInstance(GameContext.CONTEXT).GetAudioCtrl().EnableSpeaker(false);
            }
        });
    }

    /**
     * Always returns 0 at once; the SDK's own result is discarded because the call runs later on
     * HANDLER.
     */
    public static int SetMicVolume(final int volume) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ITMGContext.GetInstance(GameContext.CONTEXT).GetAudioCtrl().SetMicVolume(volume);
            }
        });
        return 0;
    }

    /**
     * Always returns 0 at once, like SetMicVolume, and the volume is passed through unchanged.
     */
    public static int SetSpeakerVolume(final int volume) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ITMGContext.GetInstance(GameContext.CONTEXT).GetAudioCtrl().SetSpeakerVolume(volume);
            }
        });
        return 0;
    }

    /**
     * The loopback flag is passed straight to the SDK's audio control.
     */
    public static void EnableLoopBack(final boolean enableLoopBack) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ITMGContext.GetInstance(GameContext.CONTEXT).GetAudioCtrl().EnableLoopBack(enableLoopBack);
            }
        });
    }

    /**
     * Implemented in native code. The delegate sets the result code and, on success, the file id,
     * text and duration in the same runnable as the SendVoiceText call that goes with them.
     */
    public static native void SetGVResultCode(int errcode);
    public static native void SetGVRecordFileID(String recordfileID);
    public static native void SetGVRecordTransText(String transText);
    public static native void SetGVRecordTime(int recordTime);
    public static native void SetCallType();
    public static native void EnterRoomVoiceSucc();
    public static native void QuitRoomVoiceSucc();
    public static native void RecordingBegin(boolean isStopRecording);
    public static native void RecordingEnd();
    public static native void PlayRecordEnd();
    public static native void SendHasMemberSpeak();
    public static native void SendMemberStopSpeak();
    public static native void SendVoiceText();
    public static native void SendLuaNoMicPermission();

    /**
     * pauseBackGroundMusic is called before a downloaded recording is played back.
     */
    public static native void pauseBackGroundMusic();
    public static native void resumeBackGroundMusic();
}
