package shell.nebula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zaltavel.swordius.gp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import shell.GameContext;
import shell.NativeCallJava;
import shell.ShellTest;

public class GameCGPlayerTest extends ShellTest {

    private SurfaceView playCG() {
        NativeCallJava.PlayMovie("cg.mp4", 3);
        idle();
        SurfaceView surface = activity.findViewById(R.id.game_movie_surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return surface;
    }

    private static void tap(SurfaceView surface) {
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Type 3 plays the CG; a tap skips it after 3 s on first start, at once later. */
    @Test
    public void cgSkipsOnTapAndEndsOnCompletion() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        idleFor(2000);
        SurfaceView surface = playCG();
        tap(surface);
        assertNotNull(activity.findViewById(R.id.game_movie_surfaceView));
        idleFor(3000);
        tap(surface);
        assertNull(activity.findViewById(R.id.game_movie_surfaceView));
        assertTrue(GameCGPlayer.SKIP_MOVIE);
        assertNull(GameContext.GAME_CG_PLAYER);
        awaitGL();
        assertEquals(1, engine("GameVideoPlayer.stopMovie(").size());
        assertFalse(GameContext.SHELL_SP.getBoolean("is_first_start", true));

        tap(playCG());
        assertNull(activity.findViewById(R.id.game_movie_surfaceView));

        idleFor(2000);
        playCG();
        idleFor(10000);
        assertNull(activity.findViewById(R.id.game_movie_surfaceView));
        assertFalse(GameCGPlayer.SKIP_MOVIE);
        assertNull(GameContext.GAME_CG_PLAYER);
        awaitGL();
        assertEquals(3, engine("GameVideoPlayer.stopMovie(").size());
    }
}
