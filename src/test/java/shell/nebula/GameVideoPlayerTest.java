package shell.nebula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.zaltavel.swordius.gp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import shell.NativeCallJava;
import shell.ShellTest;

public class GameVideoPlayerTest extends ShellTest {

    private static final DataSource MISSING = DataSource.toDataSource("/sdcard/missing.mp4");

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> source.equals(MISSING) ? null : new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private int stops() throws InterruptedException {
        awaitGL();
        return engine("GameVideoPlayer.stopMovie(").size();
    }

    /** PlayMovie plays from bank, showMovieSkipButton shows the skip, skip ends it. */
    @Test
    public void playMovieSkipsOnTap() throws Exception {
        idleFor(2000);
        NativeCallJava.PlayMovie("op.mp4", 0);
        idle();
        View skip = activity.findViewById(R.id.game_movie_skip_button);
        assertEquals(View.GONE, skip.getVisibility());
        NativeCallJava.showMovieSkipButton();
        idle();
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(0, stops());
        skip.performClick();
        assertNull(activity.findViewById(R.id.game_movie_surfaceView));
        assertEquals(1, stops());
    }

    /** A video ends on completion or on a bad file; a call within 2 s only stops. */
    @Test
    public void videoEndsOnCompletionOrErrorAndQuickRepeatStops() throws Exception {
        idleFor(2000);
        NativeCallJava.playVideo("/sdcard/a.mp4");
        idleFor(500);
        NativeCallJava.playVideo("/sdcard/a.mp4");
        assertEquals(1, stops());
        idleFor(1000);
        assertNull(activity.findViewById(R.id.game_movie_surfaceView));
        assertEquals(2, stops());

        idleFor(2000);
        NativeCallJava.playVideo("/sdcard/missing.mp4");
        idle();
        assertNull(activity.findViewById(R.id.game_movie_surfaceView));
        assertEquals(3, stops());
    }
}
