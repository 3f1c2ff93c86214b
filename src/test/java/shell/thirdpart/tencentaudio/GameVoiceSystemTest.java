/*
 * Tests the voice chat bridge: recordings, their text, time and file id reports, playback, the
 * microphone permission, rooms and audio controls. Results are checked through engine lines and,
 * for audio settings, through private fields of the SDK's audio control. Each test first
 * initializes the system for user u1 and clears Engine.CALLS. settle() is called before assertions
 * so that events and the engine calls they trigger have arrived.
 */
package shell.thirdpart.tencentaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.gme.TMG.ITMGContext;

import engine.Engine;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import shell.GameContext;
import shell.ShellTest;

public class GameVoiceSystemTest extends ShellTest {

    /**
     * The calls made during initialization are cleared so that each test counts only what follows.
     */
    private static void init() throws Exception {
        GameVoiceSystem.initTMGVoice("u1");
        idleFor(100);
        awaitGL();
        Engine.CALLS.clear();
    }

    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Lets the poll deliver every event and its follow-ups, then waits for the GL thread. */
    private static void settle() throws Exception {
        // The count is fixed at four rounds of 100 ms each. A chain needing more rounds would not
        // finish before the assertions.
        for (int i = 0; i < 4; i++) {
            idleFor(100);
            awaitGL();
        }
    }

    private static String last(String call) {
        List<String> lines = engine(call);
        assertTrue(call, !lines.isEmpty());
        String line = lines.get(lines.size() - 1);
        // Takes the text between the first '(' and the final character, so a line
        // SetGVRecordTime(200) gives "200".
        return line.substring(line.indexOf('(') + 1, line.length() - 1);
    }

    /**
     * Reads a private field by reflection, since the audio control has no getters. GetInstance
     * returns the one shared context, so this is the same control every other caller of
     * GetInstance gets.
     */
    private static Object audio(String field) throws Exception {
        Object ctrl = ITMGContext.GetInstance(GameContext.CONTEXT).GetAudioCtrl();
        Field f = ctrl.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(ctrl);
    }

    /** A recording with text reaches the engine with its text and length, and plays back. */
    @Test
    public void recordingWithTextIsTranscribedAndPlays() throws Exception {
        grant();
        init();
        // A 60000 ms limit leaves the 700 ms recording uncut, so its reported time must be at
        // least 700.
        GameVoiceSystem.setVoiceMaxLength(60000);
        GameVoiceSystem.startVoiceRecording();
        idle();
        awaitGL();
        assertEquals(1, engine("GameVoiceSystem.RecordingBegin(false)").size());
        idleFor(700);
        GameVoiceSystem.stopVoiceRecording();
        settle();
        assertEquals(1, engine("GameVoiceSystem.SendVoiceText(").size());
        assertEquals(1, engine("GameVoiceSystem.SetGVRecordFileID(").size());
        // The text is empty while one text message, one file id and one time are reported.
        assertEquals("", last("GameVoiceSystem.SetGVRecordTransText("));
        assertTrue(Integer.parseInt(last("GameVoiceSystem.SetGVRecordTime(")) >= 700);

        String fileId = last("GameVoiceSystem.SetGVRecordFileID(");
        Engine.CALLS.clear();
        GameVoiceSystem.playVoiceRecording(fileId);
        settle();
        // Playing a stored file pauses background music once and reports result code 0.
        assertEquals(1, engine("GameVoiceSystem.pauseBackGroundMusic(").size());
        assertEquals(1, engine("GameVoiceSystem.SetCallType(").size());
        assertEquals("0", last("GameVoiceSystem.SetGVResultCode("));
    }

    /** A voice-only message has no text and the max length; the next one with text is transcribed; failures. */
    @Test
    public void voiceOnlyThenWithTextAndFailures() throws Exception {
        grant();
        init();
        // A 200 ms limit is shorter than the 300 ms recording, so the reported time is capped at
        // exactly 200.
        GameVoiceSystem.setVoiceMaxLength(200);
        GameVoiceSystem.StartVoiceRecordingNoText();
        idleFor(300);
        GameVoiceSystem.stopVoiceRecording();
        settle();
        // Without text, the engine gets the fixed text "not has text" instead of a transcription.
        assertEquals("not has text", last("GameVoiceSystem.SetGVRecordTransText("));
        assertEquals("200", last("GameVoiceSystem.SetGVRecordTime("));

        Engine.CALLS.clear();
        GameVoiceSystem.startVoiceRecording();
        idleFor(300);
        GameVoiceSystem.stopVoiceRecording();
        settle();
        // The no-text mode does not carry over: the next ordinary recording reports empty text,
        // not the marker.
        assertEquals(0, engine("GameVoiceSystem.SetGVRecordTransText(not has text)").size());
        assertEquals("", last("GameVoiceSystem.SetGVRecordTransText("));

        Engine.CALLS.clear();
        GameVoiceSystem.startVoiceRecording();
        // Cancelling before stopping leaves nothing to write, so the result code is 1, yet one
        // SendVoiceText is still reported.
        GameVoiceSystem.cancelVoiceRecording();
        GameVoiceSystem.stopVoiceRecording();
        settle();
        assertEquals("1", last("GameVoiceSystem.SetGVResultCode("));
        assertEquals(1, engine("GameVoiceSystem.SendVoiceText(").size());
        // Playing an empty file id reports the call type but never pauses background music.
        GameVoiceSystem.playVoiceRecording("");
        settle();
        assertEquals(1, engine("GameVoiceSystem.SetCallType(").size());
        assertEquals(0, engine("GameVoiceSystem.pauseBackGroundMusic(").size());
    }

    /** Recording waits for the microphone permission; a denial records nothing. */
    @Test
    public void recordingAsksForPermission() throws Exception {
        init();
        // grant() is not called here, so after the pause and resume no RecordingBegin is reported.
        GameVoiceSystem.startVoiceRecording();
        idle();
        controller.pause().resume();
        settle();
        assertEquals(0, engine("GameVoiceSystem.RecordingBegin(").size());

        GameVoiceSystem.startVoiceRecording();
        idle();
        // Granting between the request and the resume lets the waiting recording begin exactly
        // once.
        grant();
        controller.pause().resume();
        settle();
        assertEquals(1, engine("GameVoiceSystem.RecordingBegin(false)").size());
    }

    /** Rooms enter and leave once each, events wait while paused; mic, speaker and volumes reach the SDK. */
    @Test
    public void roomsAndAudioControls() throws Exception {
        grant();
        init();
        GameVoiceSystem.joinTeamVoiceRoom("2001", 1);
        // The second join and the second quit are duplicates and must add no events.
        GameVoiceSystem.joinTeamVoiceRoom("2001", 1);
        settle();
        assertEquals(1, engine("GameVoiceSystem.EnterRoomVoiceSucc(").size());
        // Quit events are counted both before and after resume, to show they were held and not
        // lost.
        controller.pause();
        GameVoiceSystem.quitTeamVoiceRoom();
        GameVoiceSystem.quitTeamVoiceRoom();
        settle();
        assertEquals(0, engine("GameVoiceSystem.QuitRoomVoiceSucc(").size());
        controller.resume();
        settle();
        assertEquals(1, engine("GameVoiceSystem.QuitRoomVoiceSucc(").size());

        GameVoiceSystem.openMic();
        GameVoiceSystem.openSpeaker();
        // The volume setters return 0 to their caller. The stored values are read from the
        // control's fields after idle().
        assertEquals(0, GameVoiceSystem.SetMicVolume(70));
        assertEquals(0, GameVoiceSystem.SetSpeakerVolume(40));
        GameVoiceSystem.EnableLoopBack(true);
        idle();
        assertEquals(true, audio("micEnabled"));
        assertEquals(true, audio("speakerEnabled"));
        assertEquals(70, audio("micVolume"));
        assertEquals(40, audio("speakerVolume"));
        assertEquals(true, audio("loopBackEnabled"));
    }
}
