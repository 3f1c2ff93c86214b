/*
 * Drives the activity through the controller's lifecycle calls and key events, and checks what
 * reaches the SDK log, the voice context, the CG player and the engine. Voice state is read by
 * reflection from its paused and initialized fields, and the CG player is replaced with a
 * recorder.
 */
package com.zaltavel.swordius.gp;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.gme.TMG.ITMGContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import shell.GameContext;
import shell.ShellTest;
import shell.nebula.GameCGPlayer;
import shell.thirdpart.tencentaudio.GameVoiceSystem;

public class MainActivityTest extends ShellTest {

    /** Lifecycle, new intent and results reach the SDK, the voice system and the CG player. */
    @Test
    public void lifecycleReachesSdkVoiceAndCgPlayer() {
        final List<String> cg = new ArrayList<>();
        // The recorder replaces GameContext.GAME_CG_PLAYER so that pause and resume can be checked
        // in the order they arrive.
        GameContext.GAME_CG_PLAYER = new GameCGPlayer() {
            @Override
            public void handleOnPause() {
                cg.add("pause");
            }

            @Override
            public void handleOnResume() {
                cg.add("resume");
            }
        };
        ITMGContext voice = ITMGContext.GetInstance(activity);
        GameVoiceSystem.initTMGVoice("player");
        idle();

        assertEquals(singletonList("sdk: onPause()"), sdk(controller::pause));
        assertTrue(ReflectionHelpers.<Boolean>getField(voice, "paused"));
        assertEquals(singletonList("sdk: onResume()"), sdk(controller::resume));
        assertFalse(ReflectionHelpers.<Boolean>getField(voice, "paused"));
        assertEquals(Arrays.asList("pause", "resume"), cg);

        assertEquals(singletonList("sdk: onNewIntent(Intent { act=open })"),
                sdk(() -> controller.newIntent(new Intent("open"))));
        Intent pick = new Intent("pick");
        // startActivityForResult records the request so that receiveResult can answer it; the SDK
        // then sees request code 7 and RESULT_OK, which is -1.
        activity.startActivityForResult(pick, 7);
        assertEquals(singletonList("sdk: onActivityResult(7, -1, Intent { act=picked })"),
                sdk(() -> shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent("picked"))));

        // Pausing, stopping and destroying give only onPause and onDestroy to the SDK log. onStop
        // appears only as a GlobalSDK log line, and destroy leaves the voice context
        // uninitialized.
        List<String> end = sdk(() -> controller.pause().stop().destroy());
        assertEquals(Arrays.asList("sdk: onPause()", "sdk: onDestroy()"), end);
        assertTrue(ShadowLog.getLogsForTag("GlobalSDK").stream()
                .anyMatch(log -> log.msg.endsWith("onStop")));
        assertFalse(ReflectionHelpers.<Boolean>getField(voice, "initialized"));
    }

    /** Back exits before the engine is up and goes to the engine after. */
    @Test
    public void backGoesToEngineOnceUpAndExitsBefore() {
        GameContext.GAME_ENGINE_INIT_COMPLETED = true;
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // This constructor sets a repeat count of 1, meaning the key is held. The engine log still
        // shows a single keycodeBack, so the repeated press is ignored.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        idle();
        assertEquals(1, engine("NativeCallJava.keycodeBack()").size());
        assertFalse(activity.isFinishing());

        GameContext.GAME_ENGINE_INIT_COMPLETED = false;
        // Before engine init, back finishes the activity at once and sends nothing to the engine,
        // so the count stays at 1.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(1, engine("NativeCallJava.keycodeBack()").size());
    }
}
