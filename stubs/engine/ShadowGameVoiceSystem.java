/* Stand-in for the native engine: its side of GameVoiceSystem's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import shell.thirdpart.tencentaudio.GameVoiceSystem;

/**
 * Each of these engine callbacks only logs its name and arguments through Engine.call here, so no
 * voice state reaches engine code.
 */
@Implements(value = GameVoiceSystem.class, isInAndroidSdk = false)
public class ShadowGameVoiceSystem {

    @Implementation
    protected static void SetGVResultCode(int errcode) {
        Engine.call("GameVoiceSystem.SetGVResultCode", errcode);
    }

    @Implementation
    protected static void SetGVRecordFileID(String recordfileID) {
        Engine.call("GameVoiceSystem.SetGVRecordFileID", recordfileID);
    }

    @Implementation
    protected static void SetGVRecordTransText(String transText) {
        Engine.call("GameVoiceSystem.SetGVRecordTransText", transText);
    }

    @Implementation
    protected static void SetGVRecordTime(int recordTime) {
        Engine.call("GameVoiceSystem.SetGVRecordTime", recordTime);
    }

    @Implementation
    protected static void SetCallType() {
        Engine.call("GameVoiceSystem.SetCallType");
    }

    @Implementation
    protected static void EnterRoomVoiceSucc() {
        Engine.call("GameVoiceSystem.EnterRoomVoiceSucc");
    }

    @Implementation
    protected static void QuitRoomVoiceSucc() {
        Engine.call("GameVoiceSystem.QuitRoomVoiceSucc");
    }

    @Implementation
    protected static void RecordingBegin(boolean isStopRecording) {
        Engine.call("GameVoiceSystem.RecordingBegin", isStopRecording);
    }

    @Implementation
    protected static void RecordingEnd() {
        Engine.call("GameVoiceSystem.RecordingEnd");
    }

    @Implementation
    protected static void PlayRecordEnd() {
        Engine.call("GameVoiceSystem.PlayRecordEnd");
    }

    @Implementation
    protected static void SendHasMemberSpeak() {
        Engine.call("GameVoiceSystem.SendHasMemberSpeak");
    }

    @Implementation
    protected static void SendMemberStopSpeak() {
        Engine.call("GameVoiceSystem.SendMemberStopSpeak");
    }

    @Implementation
    protected static void SendVoiceText() {
        Engine.call("GameVoiceSystem.SendVoiceText");
    }

    @Implementation
    protected static void SendLuaNoMicPermission() {
        Engine.call("GameVoiceSystem.SendLuaNoMicPermission");
    }

    @Implementation
    protected static void pauseBackGroundMusic() {
        Engine.call("GameVoiceSystem.pauseBackGroundMusic");
    }

    @Implementation
    protected static void resumeBackGroundMusic() {
        Engine.call("GameVoiceSystem.resumeBackGroundMusic");
    }
}
