/*
 * Exposes device and platform services as static calls: text input, web views, login and payment,
 * video playback, image files, analytics, cloud files, resource downloads and device state. Calls
 * that touch UI or the SDK are posted to the main thread through GameContext.HANDLER and return
 * before the work runs. Download, role and server-list work runs on a new background thread. Its
 * result goes back through a native method run on the GL thread via
 * NebulaGameGLSurfaceView.runOnGLThread or GAME_VIEW.queueEvent. Other calls only read or set
 * shared static fields in GameContext, AppUtil or this class, such as the screenshot flags and the
 * download-finished flags that callers poll.
 */
package shell;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltavel.swordius.gp.R;
import com.wpsdk.global.core.GlobalSDKUIPlatform;
import com.wpsdk.global.core.IGlobalSdkAPICallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shell.nebula.GameCGPlayer;
import shell.nebula.GameEditBoxAndImm;
import shell.nebula.GameVideoPlayer;
import shell.nebula.opengles.NebulaGameGLRenderer;
import shell.nebula.opengles.NebulaGameGLSurfaceView;
import shell.support.AppUtil;
import shell.support.ReadSystemMemory;
import shell.thirdpart.LiveShow173;
import shell.thirdpart.MobileVibrate.MobileVibrateSDKManager;
import shell.thirdpart.PWRDPassLinkedWebClient;
import shell.thirdpart.PWRDWebActivitySDK;
import shell.thirdpart.QCloudService;

/**
 * Every member is static, so the class is used without instances and all of its state is shared
 * process-wide.
 */
public class NativeCallJava {
    /**
     * Log tag used by hasCameraPermissions and GetLocalTimeZoneInfo; other methods log under their
     * own literal tags.
     */
    private static String TAG = "NativeCallJava";
    public static boolean lockThread = false;
    public static Runnable sendUrlRunnable;
    /**
     * Captured once when the class is initialised, from Build.VERSION.SDK_INT.
     */
    public static int currentSDKVersion = Build.VERSION.SDK_INT;


    /**
     * Each call builds a fresh GameEditBoxAndImm on the main thread and replaces the reference in
     * GameContext, so closeKeyboard always acts on the most recently shown box.
     */
    public static void showMyEditTextDialog() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 弹出输入窗口界面
                GameContext.GAME_EDIT_BOX_AND_IMM = new GameEditBoxAndImm(
                        GameContext.CONTEXT, "", "",
                        6, 1, 0, 0);
                GameContext.GAME_EDIT_BOX_AND_IMM.show();
            }
        });
    }

    /**
     * 解压缩功能
     */
    public static boolean unZipFolder(String zipFileString, String outPathString) {
        // Progress is reported before unzipping starts, and only when a download task is
        // registered in GameContext.
        if (GameContext.TASK_VERSION_AND_DOWNLOAD != null) {
            GameContext.TASK_VERSION_AND_DOWNLOAD.unzipPublishProgress();
        }
        boolean bRet = false;
        // An exception thrown by the unzip is printed and swallowed, so false means either that
        // AppUtil reported failure or that it threw.
        try {
            bRet = AppUtil.unZipFolder(zipFileString, outPathString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public static boolean copyFile(String resPath, String targetPath) {
        return AppUtil.copyFile(resPath, targetPath);
    }

    /**
     * commit() writes synchronously, so the hash is persisted before the call returns;
     * checkPreNeedDownload reads this key and the three sibling keys.
     */
    public static void setMedia1PakMD5(String pak1md5) {
        GameContext.SHELL_SP.edit().putString(GameContext.KEY_SP_MEDIA1_MD5, pak1md5).commit();
    }

    public static void setMedia2PakMD5(String pak2md5) {
        GameContext.SHELL_SP.edit().putString(GameContext.KEY_SP_MEDIA2_MD5, pak2md5).commit();
    }

    public static void setMedia3PakMD5(String pak3md5) {
        GameContext.SHELL_SP.edit().putString(GameContext.KEY_SP_MEDIA3_MD5, pak3md5).commit();
    }

    public static void setMedia4PakMD5(String pak4md5) {
        GameContext.SHELL_SP.edit().putString(GameContext.KEY_SP_MEDIA4_MD5, pak4md5).commit();
    }

    /****
     * the Media index file name
     * 1 - Media1.pak
     * 2 - Media2.pak
     * 3 - Media3.pak
     * 4 - Media4.pak
     * 
     * */
    public static boolean checkPreNeedDownload(int pakIndex) {
        // A download is needed when the hash key was never stored, was stored as an empty string,
        // or the pak file is missing. For example, index 2 with a stored non-empty hash and an
        // existing base/Media2.pak returns false.
        String md5Key = "";
        String pakName = "";
        if (pakIndex == 1) {
            md5Key = GameContext.KEY_SP_MEDIA1_MD5;
            pakName = "base/Media1.pak";
        } else if (pakIndex == 2) {
            md5Key = GameContext.KEY_SP_MEDIA2_MD5;
            pakName = "base/Media2.pak";
        } else if (pakIndex == 3) {
            md5Key = GameContext.KEY_SP_MEDIA3_MD5;
            pakName = "base/Media3.pak";
        } else if (pakIndex == 4) {
            md5Key = GameContext.KEY_SP_MEDIA4_MD5;
            pakName = "base/Media4.pak";
        }

        if (!GameContext.SHELL_SP.contains(md5Key)) {
            return true;
        }

        if (GameContext.SHELL_SP.getString(md5Key, "").isEmpty()) {
            return true;
        }

        // The pak path is plain string concatenation, so PATH_APP_INSIDE has to end with a
        // separator for this to name a file inside that directory.
        return !new File(GameContext.PATH_APP_INSIDE + pakName).exists();
    }

    public static void lordLog(String log) {
        Log.e("xxa", log);
    }

    public static void closeKeyboard() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 关闭输入法
                if (GameContext.GAME_EDIT_BOX_AND_IMM != null) {
                    GameContext.GAME_EDIT_BOX_AND_IMM.closeKeyboardClient();
                }
            }
        });
    }

    /**
     * Returns the cached level held in GameContext; no battery query happens here.
     */
    public static int getBatteryLevel() {
        return GameContext.BATTERY_LEVEL;
    }

    //vibration
    public static void gameVibration() {
        // The system service is looked up on the main thread at run time, and each call gives one
        // fixed 500 ms vibration.
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Vibrator vibrator = (Vibrator) GameContext.CONTEXT.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
            }
        });
    }

    /**
     * The URL is stored in GameContext before the switch. Type 0 reads it back into an external
     * ACTION_VIEW intent. Types 1 to 3 call openGameWebView with no URL argument, differing only
     * in client and flag. Any other type only stores the URL.
     */
    public static void goToUrl(final String url, final int type) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 跳转页面
                GameContext.HTTP_REQUEST_URL = url;
                switch (type) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(GameContext.HTTP_REQUEST_URL);
                        intent.setData(content_url);
                        GameContext.CONTEXT.startActivity(intent);
                        break;
                    case 1:
                        AppUtil.openGameWebView(null, false);
                        break;
                    case 2:
                        AppUtil.openGameWebView(new PWRDPassLinkedWebClient(), false);
                        break;
                    case 3:
                        AppUtil.openGameWebView(null, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The screen percent is logged on the calling thread; the web view is created later on the
     * main thread.
     */
    public static void GotoUrlDIY(final String urlStr, final int screenPercent, final boolean canDrag) {
        Log.e("GotoUrlDIY", "screenPercent=" + screenPercent);
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AppUtil.createWebViewDIY(urlStr, screenPercent, canDrag);
            }
        });
    }

    /**
     * Like the other DIY web-view calls below, this only queues work on the main thread. Posted
     * runnables run in order, so a change issued after GotoUrlDIY is applied after the view is
     * created.
     */
    public static void ChangeWebViewFrame(final int screenPercent, final boolean canDrag) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AppUtil.changeWebViewDIY(screenPercent, canDrag);
            }
        });
    }

    public static void CloseWebView() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AppUtil.closeWebViewDIY();
            }
        });
    }

    public static void AddDanmuToWebView(final String str) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AppUtil.addDanmuToWebViewDIY(str);
            }
        });
    }

    /**
     * The visibility flag is captured as a final value and applied when the runnable runs.
     */
    public static void SetWebViewVisible(final boolean visible) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AppUtil.setWebViewDIYVisible(visible);
            }
        });
    }

    public static void ReloadWebView() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AppUtil.reloadWebViewDIY();
            }
        });
    }

    /**
     * The three strings are passed unchanged to AppUtil on the main thread.
     */
    public static void ClientCallWmWebView(final String typeStr, final String keyStr, final String valueStr) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AppUtil.ClientCallWmWebView(typeStr, keyStr, valueStr);
            }
        });
    }

    /**
     * The frame interval is in nanoseconds, worked out in double arithmetic. For example, 30 fps
     * gives 1/30 * 1e9, which truncates to 33,333,333. A zero fpsNumber makes the quotient
     * infinite, and the long cast then yields Long.MAX_VALUE.
     */
    public static void limitframe(int fpsNumber, float brightness) {
        NebulaGameGLRenderer.sAnimationInterval = (long) (1.0 / fpsNumber * 1000000000.0);
        AppUtil.setBrightness(GameContext.CONTEXT, brightness);
        // FPS is stored before posting, and the runnable reads GameContext.FPS when it runs. If
        // two calls arrive in quick succession, both posted tasks report the latest value.
        GameContext.FPS = fpsNumber;
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Only channels 38 and 160 report to the "perfsdkmon" local socket. A failed
                // connect is only printed, and failures while writing are caught, printed and
                // close the socket. The setChannelFps call at the end runs in every case.
                if (GameContext.CHANNEL_ID == 38 || GameContext.CHANNEL_ID == 160) {
                    LocalSocket localSocket = new LocalSocket();
                    try {
                        localSocket.connect(new LocalSocketAddress("perfsdkmon"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        OutputStream os = localSocket.getOutputStream();
                        if (os != null) {
                            // The payload is a single-key JSON object with the fps as a string; at
                            // 30 fps the bytes written are {"11":"30"}.
                            JSONObject msg = new JSONObject();
                            msg.put("11", Integer.toString(GameContext.FPS));
                            os.write(msg.toString().getBytes());
                            Log.d("PerfSdkListen", "send. JSONObject" + msg.toString());
                            os.flush();
                        }
                        if (os != null) os.close();
                        localSocket.close();
                    } catch (Exception uiEx) {
                        uiEx.printStackTrace();
                        try {
                            localSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                GameContext.SDK.setChannelFps(GameContext.FPS);
            }
        });
    }

    public static float Getbright() {
        return AppUtil.getBrightness(GameContext.CONTEXT);
    }

    /**
     * While GUARD_STATUS_ON_RESUME is set this reports a fixed 1000; otherwise it returns the
     * renderer's INTERVAL narrowed to int.
     */
    public static int getCPUTickCount() {
        if (GameContext.GUARD_STATUS_ON_RESUME) {
            return 1000;
        }
        return (int) NebulaGameGLRenderer.INTERVAL;
    }

    //============重启=============
    public static void exitGame() {
        // Posts AppUtil.restartAPP on the main thread; compare systemKeycodeBace, which posts
        // AppUtil.exitGame.
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AppUtil.restartAPP(GameContext.CONTEXT);
            }
        });
    }

    //============getConnectedState=============
    public static int getConnectedState() {
        // Returns 0 when there is no active network or it is not connected, 1 for a connected
        // Wi-Fi network, and 2 for any other connected type.
        ConnectivityManager cm = (ConnectivityManager) GameContext.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Connected to the internet
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    //============登錄功能=============
    public static void popupLogin(final int type) {
        // Login is delayed by 1000 ms and logout by 500 ms, and the delays count from each call.
        // So backToLogin at t=0 runs at 500 ms, and popupLogin at t=100 runs at 1100 ms, after the
        // logout.
        GameContext.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameContext.SDK.login(GameContext.CONTEXT, type);
            }
        }, 1000);
    }

    //===========登出切換帳號=============
    public static void backToLogin() {
        // 退出帳號
        GameContext.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameContext.SDK.logout(GameContext.CONTEXT);
            }
        }, 500);
    }


    /**
     * These four accessors only read and write the two login flags in GameContext; nothing else in
     * this class changes them.
     */
    public static boolean IsLoginSuccess() {
        return GameContext.USER_LOGIN;
    }

    public static boolean IsUsePopUpLogin() {
        return GameContext.GAME_LOGIN;
    }

    public static void SetLoginSuccess(boolean is) {
        GameContext.USER_LOGIN = is;
    }

    public static void SetUsePopUpLogin(boolean is) {
        GameContext.GAME_LOGIN = is;
    }

    /**
     * All payment arguments are forwarded unchanged to the SDK on the main thread; no validation
     * happens here.
     */
    public static void gamePay(final String productId, final String productName, final
    int money, final String roleId, final int serverId) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 付费
                GameContext.SDK.pay(GameContext.CONTEXT, productId, productName, money, roleId, serverId);
            }
        });
    }

    //get gameResType
    public static boolean getIsSmall() {
        // True only when GAME_RES_TYPE equals RES_CDN; equals is called on GAME_RES_TYPE, so it
        // must be set before this is called.
        return GameContext.GAME_RES_TYPE.equals(GameContext.GameResType.RES_CDN);
    }

    //get hero info.
    public static void DownLoadHeroInfo() {
        // The finished flag is cleared, the native getRoleMsg runs on a new thread, and the flag
        // is set afterwards. IsDownLoadHeroInfoComplete polls it. If the native call throws, the
        // thread ends and the flag stays false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtil.heroInfoFinish = false;
                getRoleMsg();
                AppUtil.heroInfoFinish = true;
            }
        }).start();
    }

    //get server list
    public static void DownLoadSeverList() {
        // Same pattern as DownLoadHeroInfo, using the native getServerXml(int) overload with 2
        // rather than the empty no-argument Java method.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtil.serverListFinish = false;
                getServerXml(2);
                AppUtil.serverListFinish = true;
            }
        }).start();
    }

    public static boolean IsDownLoadHeroInfoComplete() {
        return AppUtil.heroInfoFinish;
    }

    public static boolean IsDownLoadSeverListComplete() {
        return AppUtil.serverListFinish;
    }

    public static void PlayMovie(final String fileName, final int type) {
        // The file is looked up in the bank directory under PATH_APP_INSIDE, so "intro.mp4"
        // resolves to PATH_APP_INSIDE + "bank/intro.mp4".
        String strFile = GameContext.PATH_APP_INSIDE + "bank" + File.separator + fileName;
        playMedia(strFile, fileName, type);
    }

    /**
     * Time in milliseconds of the last accepted playback start. It starts at 0, so the first call
     * always passes the 2000 ms gap check.
     */
    public static long MEDIA_START_TIME;

    private static void playMedia(final String filePath,
                                  final String fileName, final int type) {
        long startTime = System.currentTimeMillis();
        // A call less than 2000 ms after the last accepted start stops the current movie and does
        // not update MEDIA_START_TIME. With starts at t=0, t=1500 and t=2500 ms, the second call
        // stops playback and the third plays.
        long media_interval = startTime - MEDIA_START_TIME;
        // 两次播放间隔过短时停止播放
        if (media_interval < 2000) {
            GameVideoPlayer.stopMovie();
            return;
        }

        MEDIA_START_TIME = startTime;
        // Type 3 uses the CG player only when none exists. A type 3 call while one is active falls
        // through to the regular video player.
        if (type == 3 && GameContext.GAME_CG_PLAYER == null) {
            // 启动主线程播放CG
            GameContext.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // The completion runnable queues stopMovie on the GL thread and clears
                    // GAME_CG_PLAYER, so the next type 3 call can create a new CG player.
                    GameContext.GAME_CG_PLAYER = new GameCGPlayer(new Runnable() {
                        @Override
                        public void run() {
                            GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    GameVideoPlayer.stopMovie();
                                }
                            });
                            GameContext.GAME_CG_PLAYER = null;
                        }
                    });
                    GameContext.GAME_CG_PLAYER.play();
                }
            });
        } else {
            // 启动主线程播放视频
            GameContext.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // The video player is created on first use and then reused for every later
                    // non-CG playback.
                    if (GameContext.VIDEO_VIEW == null) {
                        GameContext.VIDEO_VIEW = new GameVideoPlayer();
                    }
                    GameContext.VIDEO_VIEW.playMedia(filePath, fileName, type);
                }
            });
        }
    }

    public static void showMovieSkipButton() {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // Does nothing if no video has been played yet, since VIDEO_VIEW is created lazily
                // by playMedia.
                if (GameContext.VIDEO_VIEW != null) {
                    GameContext.VIDEO_VIEW.showMovieSkipButton();
                }
            }
        });
    }

    public static void playVideo(final String path) {
        // The path is used as given, with an empty file name and type 0, and it is subject to the
        // same 2-second guard as PlayMovie.
        playMedia(path, "", 0);
    }

    public static String screenShot(String saveName) {
        // Only raises flags in GameContext, with SCREEN_TYPE "1" here, "2" for screenShotAndShare
        // and "3" for screenShotFun. The capture happens elsewhere, so the empty return value
        // carries no result.
        GameContext.SCREEN_TYPE = "1";
        GameContext.IS_TAKE_PIC = true;
        GameContext.SCREEN_SAVE_NAME = saveName;
        return "";
    }

    /**
     * Reads filePath + fileName and writes the processed bitmap as filePath + saveName, joined
     * without a separator. It then registers the new file through BaseActivity.imageAddFile and
     * recycles the source bitmap. It returns saveName on success and "" on any exception.
     */
    public static String getCircularImage(String filePath, String fileName, String saveName) {
        try {
            Bitmap bm = AppUtil.create11Bitmap(filePath + fileName);
            String fullPath = filePath + saveName;
            AppUtil.saveBitmap(GameContext.CONTEXT, bm, filePath, saveName);
            BaseActivity.imageAddFile(fullPath);
            bm.recycle();
            return saveName;
        } catch (Exception ex) {
            Log.e("XXAJH", ex.getMessage());
        }
        return "";
    }

    // 获取缩略图
    public static String getThumbnailImage(String filePath, String fileName,
                                           String saveName, int type) {
        try {
            String input = filePath + fileName;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // ARGB_4444 stores 2 bytes per pixel, so a 1000x1000 source decodes to about 2 MB
            // instead of about 4 MB with ARGB_8888.
            opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            Bitmap bm = BitmapFactory.decodeFile(input, opts);
            String fullPath = filePath + File.separator + saveName;

            // Type 0 selects the large rectangle size and any other type selects the small one.
            int dWidth = GameContext.IMG_RECTANGLE_W_SMALL;
            int dHeight = GameContext.IMG_RECTANGLE_H_SMALL;
            if (type == 0) {
                dWidth = GameContext.IMG_RECTANGLE_W;
                dHeight = GameContext.IMG_RECTANGLE_H;
            }

            // Width and height are set independently, so the aspect ratio is not kept; a 400x300
            // source scaled to a square target is stretched.
            Bitmap result = Bitmap.createScaledBitmap(bm, dWidth, dHeight, true);

            AppUtil.saveBitmap(GameContext.CONTEXT, result, filePath, saveName);
            BaseActivity.imageAddFile(fullPath);

            // Both bitmaps are recycled after the file is written, so neither may be used after
            // this point.
            bm.recycle();
            result.recycle();
            return saveName;
        } catch (Exception ex) {
            Log.e("XXAJH", ex.getMessage());
        }
        return "";
    }

    // 保存照片
    public static boolean savePhoto(int localSaveType, final String filePath,
                                    final String saveFileName) {
        // 保存类型来判定保存路径
        if (localSaveType == 8) {
            GameContext.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    //需要动态申请权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        List<String> permissions = AppUtil.hasPermissions(
                                GameContext.CONTEXT,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // A non-empty list means the write permission still has to be granted, so
                        // it is requested through the SDK dialog with one explanation entry and
                        // three tip strings. An empty list inserts the image straight away.
                        if (!permissions.isEmpty()) {
                            LinkedHashMap<String, String> permissionInfo =
                                    new LinkedHashMap<>();
                            permissionInfo.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    GameContext.CONTEXT.getString(R.string.permission_init_message_1_1));

                            String[] permissionTips = new String[]{
                                    GameContext.CONTEXT.getString(R.string.permission_init_message_1),
                                    GameContext.CONTEXT.getString(R.string.permission_init_message_2),
                                    GameContext.CONTEXT.getString(R.string.permission_denied)
                            };

                            GlobalSDKUIPlatform.getInstance().requestPermission(GameContext.CONTEXT, true, permissionTips, permissionInfo, new IGlobalSdkAPICallback.IPermissionCallback() {

                                @Override
                                public void onPermissionResult(List<String> list, List<String> list1, List<String> list2) {
                                    // Grant is judged only by the write permission appearing in
                                    // the first list passed to the callback; the image is inserted
                                    // and a result reported only in that case.
                                    boolean isGranted = false;
                                    //查看list
                                    for (String item : list) {
                                        if (item.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            isGranted = true;
                                            break;
                                        }
                                    }
                                    if (isGranted) {
                                        try {
                                            // insertImage copies the file into the image store and
                                            // returns its URL string, and the broadcast asks the
                                            // media scanner to index it. Only
                                            // FileNotFoundException is caught, and it reports "0".
                                            String url = MediaStore.Images.Media.insertImage(GameContext.CONTEXT.getContentResolver(), filePath, saveFileName, null);
                                            GameContext.CONTEXT.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
                                            // Results are queued on the game view's GL thread
                                            // through queueEvent, not sent from the main thread.
                                            GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sendPhoneAlbumSaveResult("1");
                                                }
                                            });
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sendPhoneAlbumSaveResult("0");
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        } else {
                            try {
                                String url = MediaStore.Images.Media.insertImage(GameContext.CONTEXT.getContentResolver(), filePath, saveFileName, null);
                                GameContext.CONTEXT.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
                                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendPhoneAlbumSaveResult("1");
                                    }
                                });
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendPhoneAlbumSaveResult("0");
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
        return true;
    }

    /**
     * Decodes the whole image only to read its width, and returns 0 when the file does not exist.
     * getImgHeight below works the same way for the height.
     */
    public static float getImgWidth(String filePath) {
        float width;
        File f = new File(filePath);
        if (f.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            width = bitmap.getWidth();
            bitmap.recycle();
        } else
            width = 0;
        return width;
    }

    public static float getImgHeight(String filePath) {
        float height;
        File f = new File(filePath);
        if (f.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            height = bitmap.getHeight();
            bitmap.recycle();
        } else
            height = 0;
        return height;
    }

    public static void copyToPasteBoard(final String content) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clip = (ClipboardManager) GameContext.CONTEXT.
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is plain text labelled "game" and replaces the current primary clip.
                ClipData mClipData = ClipData.newPlainText("game", content);
                clip.setPrimaryClip(mClipData);
            }
        });
    }

    //============= sub channel id ================
    public static String CHANNEL_SUB_ID = GameContext.CHANNEL_SUB;

    //============= 提交玩家信息 ================
    public static void submitUserInfo(final int type, final String roleId, final String roleName, final String serverId, final String serverName, final int roleLevel, final int vipLevel, final String unionName, final String jsonString) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // All role and server details are forwarded unchanged to the SDK on the main
                // thread.
                GameContext.SDK.submitUserInfo(GameContext.CONTEXT, type, roleId, roleName, serverId, serverName, roleLevel, vipLevel, unionName,
                        jsonString);
            }
        });
    }

    // ============== pay back url ==================
    public static String m_BackResult;
    public static boolean m_BackResultSuf;

    /**
     * Plain storage for a result string and a success flag; this class sets and returns them but
     * never interprets them.
     */
    public static void SetBackResult(String m_Result) {
        m_BackResult = m_Result;
    }

    public static String GetBackResult() {
        return m_BackResult;
    }

    public static boolean GetBackResultSuf() {
        return m_BackResultSuf;
    }

    public static void SetBackResultSuf(boolean suf) {
        m_BackResultSuf = suf;
    }

    //================pluginVlua================
    public static void requestBeautifulGirlsRoom(String myHumanName, String myHumanId) {
        // The live-show calls below hand their arguments to LiveShow173.execute on the caller's
        // thread, each with its own Behavior constant.
        LiveShow173.execute(LiveShow173.Behavior.GET_ROOM_LIST, myHumanName, myHumanId);
    }

    public static void startBeautifulGirls(String myHumanName, String myHumanId, String roomID) {
        LiveShow173.execute(LiveShow173.Behavior.DO_START, myHumanName, myHumanId, roomID);
    }

    public static void stopBeautifulGirls() {
        // ON_PLAYING is cleared before DO_STOP is executed, so the flag is already false while the
        // stop runs.
        LiveShow173.ON_PLAYING = false;
        LiveShow173.execute(LiveShow173.Behavior.DO_STOP);
    }

    public static void sendBeautifulGirlsMsg(String msg) {
        LiveShow173.execute(LiveShow173.Behavior.SEND_MSG, msg);
    }

    public static void sendBeautifulGirlsGift(String playerName, String giftName,
                                              int giftCount, String qudao, String serverName, String leaveMsg, String giftId) {
        // execute takes strings, so the gift count is converted first: 5 becomes "5".
        LiveShow173.execute(LiveShow173.Behavior.SEND_GIFT, playerName, giftName,
                "" + giftCount, qudao, serverName, leaveMsg, giftId);
    }
    //================pluginVlua================

    public static native void keycodeBack();

    //===========shareGames================
    public static void screenShotFun() {
        // Unlike screenShot and screenShotAndShare, this leaves SCREEN_SAVE_NAME unchanged, so any
        // earlier name stays in place.
        GameContext.SCREEN_TYPE = "3";
        GameContext.IS_TAKE_PIC = true;
    }

    public static void screenShotAndShare(String saveFileName) {
        GameContext.SCREEN_TYPE = "2";
        GameContext.IS_TAKE_PIC = true;
        GameContext.SCREEN_SAVE_NAME = saveFileName;
    }

    public static void setWeiXinShareFun(final String Title, final
    String Description, final String imageUrl, final String url, final int shareType) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    //===========shareGames================


    public static void fbShareLink(final String
                                           link, final String name, final String caption,
                                   final String description, final String picture) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    //===========shareGames================

    public static void shareByType(final int type,
                                   final String path, final String jsonParam) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // SHARE_TYPE is recorded on the main thread just before the SDK call, so it always
                // matches the most recent share started.
                GameContext.SHARE_TYPE = type;
                GameContext.SDK.shareByType(type, path, jsonParam);
            }
        });
    }

    public static void toutiaoAnalysisEvent(final String eventKey, final String eventData) {
        // Runs on the caller's thread and is skipped entirely when the SDK has not been created.
        if (GameContext.SDK != null) {
            GameContext.SDK.toutiaoTrackEvent(eventKey, eventData);
        }
    }

    public static void analysisEvent(final String eventKey, final String eventData) {
        // 數據統計
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // ANALYTICS_SDK is checked when the posted task runs, not when analysisEvent is
                // called.
                if (GameContext.ANALYTICS_SDK != null) {
                    GameContext.ANALYTICS_SDK.logEvent(eventKey, eventData);
                }
            }
        });
    }

    public static void analysislogEventThailandAD(final String eventKey, final String eventData) {
        // 數據統計
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // This and analysislogEventEnglandAD both forward to logEventAD with the same
                // arguments.
                if (GameContext.ANALYTICS_SDK != null) {
                    GameContext.ANALYTICS_SDK.logEventAD(eventKey, eventData);
                }
            }
        });
    }


    public static void analysislogEventEnglandAD(final String eventKey, final String eventData) {
        // 數據統計
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (GameContext.ANALYTICS_SDK != null) {
                    GameContext.ANALYTICS_SDK.logEventAD(eventKey, eventData);
                }
            }
        });
    }

    public static void shellAnalysisEvent(final String eventKey,
                                          final String eventData) {
        // 數據統計
        if (GameContext.ANALYTICS_SDK != null) {
            GameContext.ANALYTICS_SDK.logEvent(eventKey, eventData);
        }
    }

    //=================specialFunctionForChannel
    public static void specialFunctionForChannel(final String codeName,
                                                 final int codeType, final String codeMsg) {
        // 渠道处理
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 渠道处理
                GameContext.SDK.specialFunctionForChannel(codeName, codeType,
                        codeMsg);
            }
        });
    }

    // =================checkPlugin
    public static void setPluginAppName(final String json) {
        try {
            // Each element of the JSON array is added to SCRIPT_APP_NAMES, so ["a","b"] adds two
            // names. If parsing fails, the error is printed, entries added before the bad element
            // stay, and the script check is still posted.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                GameContext.SCRIPT_APP_NAMES.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // When a script is detected, confirming the dialog finishes the activity. The game
                // view is paused from this main thread while the dialog is shown.
                if (AppUtil.checkScript(GameContext.CONTEXT)) {
                    AlertDialog.Builder builder = AppUtil
                            .createBuilder(
                                    R.string.dialog_title_robot_script_error,
                                    R.string.dialog_msg_robot_script_error);
                    builder.setPositiveButton(R.string.dialog_confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    analysisEvent("alert_confirm_checkPlugin",
                                            "");
                                    AppUtil.activityFinish(GameContext.CONTEXT,
                                            null);
                                }
                            });
                    builder.show();
                    // analysisEvent posts its own task, so this event is logged after the current
                    // runnable finishes.
                    analysisEvent("alert_show_checkPlugin", "");
                    if (GameContext.GAME_VIEW != null) {
                        GameContext.GAME_VIEW.onPause();
                    }
                }
            }
        });
    }

    // =================systemKeycodeBace
    public static void systemKeycodeBace() {
        GameContext.HANDLER.post(
                new Runnable() {
                    public void run() {
                        // Posts AppUtil.exitGame, not this class's exitGame, which restarts the
                        // app.
                        AppUtil.exitGame();
                    }
                }
        );

    }

    // =================云存储
    public static void uploadToQCloud(final String fileName,
                                      final String serverURL) {
        // 上传文件到腾讯云上
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Upload, download and both delete calls only post to QCloudService on the main
                // thread; none reports an outcome through its return value.
                QCloudService.getInstance().upload(fileName, serverURL);
            }
        });
    }

    public static void downloadFromQCloud(final String fileName,
                                          final String serverURL) {
        // 下载文件
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                QCloudService.getInstance().download(fileName, serverURL);
            }
        });
    }

    public static void deleteOneQCloudFile(final String fileName) {
        // 删除单个文件
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                QCloudService.getInstance().deleteOne(fileName);
            }
        });
    }

    public static void deleteMultiQCloudFile(final String fileList) {
        // 删除多个文件
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                QCloudService.getInstance().deleteMulti(fileList);
            }
        });
    }

    // ================摇动取消====================
    public static void unRegisterSensor() {
        // 取消注册
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // GAME_SENSOR_EVENT_LISTENER must be set by the time the posted task runs;
                // registerSensor below posts the matching register call.
                GameContext.GAME_SENSOR_EVENT_LISTENER.unRegisterSensor();
            }
        });
    }

    // ============摇动register===============
    public static void registerSensor() {
        // 注册
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                GameContext.GAME_SENSOR_EVENT_LISTENER.registerSensor();
            }
        });
    }

    public static boolean sharePhoto(int type, String sharePath) {
        // 分享功能
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        return true;
    }

    public static void selectImageFromAlbum(final String saveName, final int imageType) {
        // 选择文件
        GameContext.SELECT_IMAGE_SAVE_NAME = saveName;
        GameContext.SELECT_IMAGE_TYPE = imageType;
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 请求调用照相机权限
                if (!hasCameraPermissions()) {
                    return;
                }
                // 从相册选择图片
                Intent allowCaptureIntent = null;
                // Type 1 builds a chooser. Its initial option is a camera capture writing to a new
                // <millis>.png in the screenshot directory, and its main intent is an image pick
                // from external storage. Every other type gets a plain image picker.
                if (imageType == 1) {
                    Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                    // 获取Intent
                    allowCaptureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    allowCaptureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    allowCaptureIntent.putExtra("saveName", saveName);
                    allowCaptureIntent.putExtra("type", imageType);

                    // 定义文件路径
                    String screenShotDir = AppUtil.getSDCardPath(GameContext.CONTEXT) + File.separator + "screenshot";
                    File screenShotFileDir = new File(screenShotDir);
                    if (!screenShotFileDir.exists()) {
                        // The screenshot directory is created on demand so the camera has a folder
                        // to write into.
                        screenShotFileDir.mkdirs();
                    }

                    String strShotName = System.currentTimeMillis() + ".png";
                    File fileSaveName = new File(screenShotDir + File.separator + strShotName);
                    // The capture target path is recorded in GameContext before the chooser
                    // starts.
                    GameContext.SELECT_IMAGE_TAKE_PHOTO_PATH = fileSaveName.getPath();

                    // 数据保存
                    allowCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(fileSaveName));
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            new Intent[]{allowCaptureIntent});
                    Intent beginPick = new Intent(Intent.ACTION_PICK, null);
                    beginPick.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    beginPick.putExtra("saveName", saveName);
                    beginPick.putExtra("type", imageType);
                    chooser.putExtra(Intent.EXTRA_INTENT, beginPick);
                    // The chooser replaces the variable so that one startActivityForResult call
                    // serves both branches.
                    allowCaptureIntent = chooser;
                } else {
                    allowCaptureIntent = new Intent(Intent.ACTION_PICK);
                    allowCaptureIntent.setType("image/*");
                    allowCaptureIntent.putExtra("saveName", saveName);
                    allowCaptureIntent.putExtra("type", imageType);
                }

                // Image and video picks use separate request codes, so their results can be told
                // apart.
                GameContext.CONTEXT.startActivityForResult(allowCaptureIntent,
                        GameContext.INTENT_REQUEST_CODE_IMAGE_FROM_ALBUM);
            }
        });
    }

    public static void selectVideoFromAlbum(final String saveName) {
        // 选择文件
        GameContext.SELECT_IMAGE_SAVE_NAME = saveName;
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 请求调用照相机权限
                if (!hasCameraPermissions()) {
                    return;
                }
                Intent allowCaptureIntent = new Intent(Intent.ACTION_PICK);
                allowCaptureIntent.setType("video/*");
                // Unlike the image picker, no type extra is attached; only the save name goes
                // along.
                allowCaptureIntent.putExtra("saveName", saveName);
                GameContext.CONTEXT.startActivityForResult(allowCaptureIntent,
                        GameContext.INTENT_REQUEST_CODE_VIDEO_FROM_ALBUM);
            }
        });
    }

    /**
     * Returns true only when no camera permission needs requesting. Otherwise it starts the SDK
     * permission request and returns false at once, without waiting for the callback.
     */
    public static boolean hasCameraPermissions() {
        List<String> needRequest = AppUtil.hasPermissions(
                GameContext.CONTEXT,
                Manifest.permission.CAMERA);
        Log.d(TAG, "[needRequest]" + needRequest);
        if (!needRequest.isEmpty()) {
            LinkedHashMap<String, String> permissionInfo =
                    new LinkedHashMap<>();
            permissionInfo.put(Manifest.permission.CAMERA,
                    GameContext.CONTEXT.getString(R.string.game_camera_permission_init_1));

            String[] permissionTips = new String[]{
                    GameContext.CONTEXT.getString(R.string.game_camera_permission_tips1),
                    GameContext.CONTEXT.getString(R.string.game_camera_permission_tips2),
                    GameContext.CONTEXT.getString(R.string.permission_camera_denied)
            };
            Log.d(TAG, "[permissionTips1]" + permissionTips[0]);
            Log.d(TAG, "[permissionTips2]" + permissionTips[1]);
            Log.d(TAG, "[permissionTips3]" + permissionTips[2]);

            final boolean[] grant = {false};
            GlobalSDKUIPlatform.getInstance().requestPermission(GameContext.CONTEXT, true, permissionTips, permissionInfo, new IGlobalSdkAPICallback.IPermissionCallback() {
                @Override
                public void onPermissionResult(List<String> list, List<String> list1, List<String> list2) {
                    //查看list
                    for (String item : list) {
                        if (item.equals(Manifest.permission.CAMERA)) {
                            grant[0] = true;
                            break;
                        }
                    }
                }
            });
            return false;
        }
        return true;
    }

    public static void setWmWebUserInfo(final String userInfo) {
        // Set synchronously on the caller's thread, while the security domains below are applied
        // on the main thread.
        PWRDWebActivitySDK.USER_INFO = userInfo;
    }

    public static void setWmWebSecurityDomains(final String urlMsg) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                PWRDWebActivitySDK.setWebSecurityDomains(urlMsg);
            }
        });
    }

    public static void clearWmWebSecurityDomains() {
    }

    public static void goToWmWebUrl(final String url) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                PWRDWebActivitySDK.showWebViewWithUrl(url);
            }
        });
    }

    public static native void dataSaftyCheck(String filename);

    // 上传图片是否包含数据
    public static void checkImgFun(final String filename) {
        // Each call starts a new thread for the native check; nothing is returned to the caller.
        new Thread(
                new Runnable() {
                    public void run() {
                        dataSaftyCheck(filename);
                    }
                }
        ).start();

    }

    public static native int UpdateOthersRes(String mediaPath, int iType);

    public static native void OthersResDownloadOver(int iType);

    // 更新剩余内容
    public static void UpdateBigRes(final int otherURLIndex) {
        new Thread(
                new Runnable() {
                    public void run() {
                        // The native update gets the base directory and the index on a worker
                        // thread. Its int result is captured and passed to OthersResDownloadOver
                        // on the GL thread.
                        final int ret = UpdateOthersRes(GameContext.PATH_APP_INSIDE + "base/", otherURLIndex);
                        NebulaGameGLSurfaceView.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                OthersResDownloadOver(ret);
                            }
                        });
                    }
                }
        ).start();
    }

    // 获取更新方式的类型
    public static boolean GetIsBeforehand() {
        // True only when GAME_RES_TYPE equals RES_BEFOREHAND; GAME_RES_TYPE must be set.
        return GameContext.GAME_RES_TYPE.equals(GameContext.GameResType.RES_BEFOREHAND);
    }

    public static boolean GetIsForceUpdate() {
        return false;
    }

    /**
     * A Java overload with no parameters and no body; DownLoadSeverList calls the native int
     * overload instead.
     */
    public static void getServerXml() {
    }

    public static native void getServerXml(int act);

    public static native void getRoleMsg();

    public static native int UpdateDownLoadFileThreadFun(String DLUrl, String fileName, int iType);

    public static native void UpdateFileThreadDownLoadOver(int ret, String fileName, int iType);

    // 下载文件
    public static void DownLoadFileThreadFun(final String DLurl, final String fileName, final int iType) {
        new Thread(
                new Runnable() {
                    public void run() {
                        // Same worker-then-GL-thread pattern as UpdateBigRes: the native
                        // download's return code and the original arguments are handed to
                        // UpdateFileThreadDownLoadOver on the GL thread.
                        final int ret = UpdateDownLoadFileThreadFun(DLurl, fileName, iType);
                        NebulaGameGLSurfaceView.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                UpdateFileThreadDownLoadOver(ret, fileName, iType);
                            }
                        });
                    }
                }
        ).start();
    }

    public static void DelAndroidDebugFiles() {

    }

    // ================== set game repair ==================
    public static void gameRepair(final int repairType) {
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Types 1 and 2 are stored under KEY_SP_REPAIR with a synchronous commit before
                // the restart, so the value survives it. Any other type restarts without writing
                // and leaves the old value in place.
                switch (repairType) {
                    case 1:
                        GameContext.SHELL_SP.edit().putInt(GameContext.KEY_SP_REPAIR, 1).commit();
                        break;
                    case 2:
                        GameContext.SHELL_SP.edit().putInt(GameContext.KEY_SP_REPAIR, 2).commit();
                        break;
                    default:
                        break;
                }
                AppUtil.restartAPP(GameContext.CONTEXT);
            }
        });
    }

    //通用接口
    public static int commonInterfaceFun(final int TYPE, final String jsonStr) {
        // Some TYPE codes are answered synchronously from local state or fixed values. Any other
        // code is posted to the SDK and returns 0 at once. For example, 9003 returns CHANNEL_ID,
        // 21 schedules the welcome-layout removal and returns 0, and 5 posts to the SDK and
        // returns 0.
        if (TYPE == 6) {
            return GameContext.CIVIC_TYPE;
        } else if (TYPE == 11) {
            if (GameContext.LEBIAN_PLATFORM){
                return 9999;
            } else {
                return 0;
            }
        } else if (TYPE == 13) {
            // Type 13 passes the JSON string to the vibration manager on the caller's thread.
            MobileVibrateSDKManager.setVibrateAll(jsonStr);
            return 0;
        } else if (TYPE == 14) {
            // Type 14 returns the vibration manager's support check for the HONOUR hardware value.
            return MobileVibrateSDKManager.checkSupportByMobile(MobileVibrateSDKManager.MobileHardware.HONOUR);
        } else if (TYPE == 21) {
            removeWelcomeLayout();
            return 0;
        } else if (TYPE == 9000) {
            return 9;
        } else if (TYPE == 9001) {
            return 1;
        } else if (TYPE == 9002) {
            return 1;
        } else if (TYPE == 9003) {
            return GameContext.CHANNEL_ID;
        } else if (TYPE == 109001) {
            return 1;
        }
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // 通用接口
                GameContext.SDK.commonInterfaceFun(TYPE, jsonStr);
            }
        });
        return 0;
    }

    //对外查询channel sub id
    public static String GetChannelSubID() {
        // CHANNEL_SUB_ID copied GameContext.CHANNEL_SUB when this class was initialised, so a
        // later reassignment of that field is not seen here.
        return CHANNEL_SUB_ID;
    }

    //对外查询本地时区信息
    public static String GetLocalTimeZoneInfo() {
        // Builds a JSON string from the default time zone and returns "" if a put fails.
        TimeZone tz = TimeZone.getDefault();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("zoneName", tz.getID());
            // The short display name is requested with daylight set to false, so it is the
            // standard-time abbreviation even during summer time.
            jsonObj.put("abbr", tz.getDisplayName(false, TimeZone.SHORT));
            // The raw offset excludes daylight saving and is divided in whole hours with integer
            // division toward zero. So +5:30 gives 19800000 / 3600000 = 5, and -3:30 gives -3.
            jsonObj.put("timeOffset", tz.getRawOffset() / (1000 * 60 * 60));
            // useDaylightTime reports whether the zone observes daylight saving at all, not
            // whether it is in effect right now.
            jsonObj.put("isDst", tz.useDaylightTime() ? 1 : 0);
            return jsonObj.toString();
        } catch (JSONException ex) {
            Log.e(TAG, ex.getMessage());
        }
        return "";
    }

    //清理多余的周本pak大包
    public static boolean clearWeekPak() {
        // Copies MediaWeek.pak from the assets "pak" folder into PATH_APP_INSIDE; the result is
        // true whatever the copy does.
        AppUtil.copyAssets(GameContext.CONTEXT, "pak", GameContext.PATH_APP_INSIDE, "MediaWeek.pak");
        return true;
    }

    //remove boot layout
    public static void removeWelcomeLayout() {
        // The null check runs both before posting and inside the task. If two calls are posted,
        // the first removes the layout and the second finds null and returns.
        if (GameContext.GAME_WELCOME_LAYOUT == null) return;
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (GameContext.GAME_WELCOME_LAYOUT == null) return;
                ImageView leftImgView = GameContext.CONTEXT.findViewById(R.id.water_image);
                if (leftImgView != null) {
                    // The image view is given the animation-list drawable, and that animation is
                    // stopped before the layout is removed.
                    leftImgView.setImageResource(R.drawable.water_animlist);
                    AnimationDrawable drawable = (AnimationDrawable) leftImgView.getDrawable();
                    drawable.stop();
                }
                // The layout's parent must be a non-null ViewGroup when this runs; the reference
                // is cleared afterwards so later calls stop early.
                ViewGroup viewGroup = (ViewGroup) GameContext.GAME_WELCOME_LAYOUT.getParent();
                viewGroup.removeView(GameContext.GAME_WELCOME_LAYOUT);
                GameContext.GAME_WELCOME_LAYOUT = null;
                // A repair dialog still tracked in GameContext is dismissed if showing, and its
                // reference is dropped.
                if (GameContext.DIALOG_REPAIR != null) {
                    if (GameContext.DIALOG_REPAIR.isShowing()) {
                        GameContext.DIALOG_REPAIR.dismiss();
                    }
                    GameContext.DIALOG_REPAIR = null;
                }
            }
        });
    }

    // 访问系统剩余内存
    public static String GetTotalMemory() {
        // The three memory queries delegate to ReadSystemMemory and return its strings unchanged.
        return ReadSystemMemory.getTotalMemory();
    }

    public static String GetAvailMemory() {
        return ReadSystemMemory.getAvailMemory();
    }

    public static String GetSampleMemory() {
        return ReadSystemMemory.getSampleMemory();
    }

    /**
     * These stubs return fixed values or do nothing and read no state.
     */
    public static String getAnnouncementContent() {
        return "";
    }

    public static boolean getIsOBB() {
        return false;
    }

    public static int selectServerCompareVersion() {
        return 0;
    }

    public static void ShowKF(final int x, final int y, final String roleName) {
    }

    public static void PthreadDownMessage(String url) {
    }

    public static native void sendPhoneAlbumSaveResult(String result);
}
