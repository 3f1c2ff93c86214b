/*
 * Drives MainActivity's start through the main looper and the GL thread and checks each stage in
 * order. First comes the splash, then the resource copy and version check that set CAN_INIT_GAME,
 * then the engine start once the GL view reports a surface and draws a frame. A second test swaps
 * the activity's Resources so the splash runs with a chosen config_splash_type.
 */
package com.zaltavel.swordius.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.view.ContextThemeWrapper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

import shell.GameContext;
import shell.ShellTest;
import shell.support.SplashManager;

public class StartTest extends ShellTest {

    /** Splash, init, first copy, version check, engine start, battery and announcement. */
    @Test
    public void startFlowCopiesResourcesAndStartsEngine() throws Exception {
        assertTrue(GameContext.GAME_VIEW.getParent() != null);
        // The splash runs on the looper clock, so the clock is moved 3000 ms before the headset
        // tip is expected; the extra idle runs whatever that step posted.
        idleFor(3000);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.headset_tips).getVisibility());

        waitUntil(() -> GameContext.CAN_INIT_GAME);
        assertTrue(new File(GameContext.PATH_EXTERNAL_STORAGE + "resVersion.xml").exists());
        assertTrue(new File(GameContext.PATH_APP_INSIDE + "MediaWeek.pak").exists());
        assertEquals(1019, GameContext.SHELL_SP.getInt("versionNum", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.water_image).getVisibility());
        assertEquals(1, engine("VersionCheckAndDownload.checkVersionAndDownload(").size());
        assertEquals("Resource version: 1.0.19.0",
                ((TextView) activity.findViewById(R.id.version_curr)).getText().toString());
        assertFalse(GameContext.GAME_ENGINE_INIT_COMPLETED);

        // The GL host: the surface comes, then frames; the engine starts with the surface size.
        GLSurfaceView.Renderer renderer = renderer();
        // Both callbacks go in one GL event so the size is known before the first frame; the
        // engine counts as initialised only after this frame is drawn.
        GameContext.GAME_VIEW.queueEvent(() -> {
            renderer.onSurfaceChanged(null, 800, 450);
            renderer.onDrawFrame(null);
        });
        awaitGL();
        assertEquals(1, engine("NebulaGameGLRenderer.nativeInit(800, 450)").size());
        assertTrue(GameContext.GAME_ENGINE_INIT_COMPLETED);

        // The battery receiver is set up after the engine start, so once it exists the
        // announcement request with argument 2 must also have been made.
        waitUntil(() -> GameContext.BATTERY_BROADCAST_RECEIVER != null);
        assertEquals(1, engine("StartRenderGameTask.getAnnouncementMsgFunction(2)").size());
    }

    /** Runs the splash as the given config_splash_type would. */
    private void splash(final int type) throws Exception {
        Resources base = activity.getResources();
        // Only config_splash_type is answered with the chosen value; every other integer still
        // comes from resources built on the same assets, metrics and configuration.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getInteger(int id) {
                return id == R.integer.config_splash_type ? type : super.getInteger(id);
            }
        };
        // ContextThemeWrapper hands out mResources once it is set, so writing the field makes the
        // activity, and SplashManager through it, read the overridden integer.
        Field field = ContextThemeWrapper.class.getDeclaredField("mResources");
        field.setAccessible(true);
        field.set(activity, resources);
        SplashManager.run(activity);
    }

    /** An unknown splash type starts as the default one; a splash video that can't be opened ends at once. */
    @Test
    public void splashGoesOnWithUnknownTypeOrMissingVideo() throws Exception {
        // 7 matches no known type, and the run with 0 leaves a SurfaceView as the content's last
        // child, which is the view picked up below.
        splash(7);
        splash(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        SurfaceView surface = (SurfaceView) content.getChildAt(content.getChildCount() - 1);
        // Robolectric never creates the surface itself, so each registered callback is told by
        // hand, which is when the splash player tries to open its video.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertNotNull(GameContext.GAME_CG_PLAYER);
    }
}
