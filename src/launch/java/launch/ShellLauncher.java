/*
 * Runs MainActivity's start flow under Robolectric and plays the GL host's part for the view's
 * renderer. Each pass of the loop moves the main looper's clock forward. Once
 * GameContext.CAN_INIT_GAME turns true, it delivers the surface events once. After that it queues
 * one draw per pass until the engine reports init completed. The loop ends when startFinished
 * holds or after 600 passes, and printScreen logs each change of the welcome screen.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zaltavel.swordius.gp.MainActivity;
import com.zaltavel.swordius.gp.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import shell.GameContext;

/**
 * Starts the shell in its host, Robolectric: MainActivity with the stand-ins, the main looper and
 * the clock run through the start flow, and the GL host's part played for the renderer. Prints
 * what the screen shows at each step and the engine's lines. Not a test: run it with
 * mvn -q test -Dtest=ShellLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ShellLauncher {

    /**
     * Last line printScreen printed; a line is printed only when it differs from this one, so
     * unchanged passes stay quiet.
     */
    private String lastScreen = "";

    @Test
    public void start() throws Exception {
        // A device has shared storage with free space, and the app's obb folder in it; Robolectric starts with none.
        ShadowEnvironment.addExternalDir("storage");
        // Gives the root path block counts, so free-space checks made during start see room.
        ShadowStatFs.registerStats("/", 4000000, 2000000, 2000000);
        // setup() takes the activity through create, start and resume, so the storage above must
        // be registered first.
        Robolectric.buildActivity(MainActivity.class).setup();
        // GameContext.GAME_VIEW is set while the activity is created, so the renderer can only be
        // read after setup.
        GLSurfaceView.Renderer renderer = renderer();
        boolean surface = false;
        // At most 600 passes of 100 ms looper time, which is 60 s of looper clock and about 12 s
        // of real sleep.
        for (int step = 0; step < 600 && !startFinished(); step++) {
            // Moves the paused main looper's clock 100 ms and runs every task that falls due,
            // including posted delays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor moves only the looper's clock; this real pause gives other threads time to
            // work.
            Thread.sleep(20);
            // A real host creates and sizes the surface once before any draw, so these two events
            // are sent a single time.
            if (GameContext.CAN_INIT_GAME && !surface) {
                surface = true;
                // onSurfaceChanged takes ints, so the GameContext sizes are cast.
                final int width = (int) GameContext.WIDTH;
                final int height = (int) GameContext.HEIGHT;
                System.out.println("host: surface created and changed " + width + "x" + height);
                // The calls go through queueEvent so they run where the view runs its queued
                // events, as the host would.
                GameContext.GAME_VIEW.queueEvent(() -> {
                    renderer.onSurfaceCreated(null, null);
                    renderer.onSurfaceChanged(null, width, height);
                });
            }
            // Frames are only driven until the engine reports its init done; the launcher watches
            // the start flow, not the game.
            if (surface && !GameContext.GAME_ENGINE_INIT_COMPLETED) {
                GameContext.GAME_VIEW.queueEvent(() -> renderer.onDrawFrame(null));
            }
            printScreen();
        }
        // Runs whatever is already due on the main looper without moving the clock, then takes one
        // last look at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        printScreen();
        System.out.println(startFinished() ? "host: start flow finished" : "host: start flow did not finish");
    }

    /**
     * The start flow counts as finished once the battery receiver has been stored in GameContext.
     */
    private static boolean startFinished() {
        return GameContext.BATTERY_BROADCAST_RECEIVER != null;
    }

    /**
     * GLSurfaceView has no getter for its renderer, so the private field is read by reflection;
     * this throws if the field is absent.
     */
    private static GLSurfaceView.Renderer renderer() throws Exception {
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        return (GLSurfaceView.Renderer) field.get(GameContext.GAME_VIEW);
    }

    /**
     * Builds one line from the progress text, the version text and the visible ones among five
     * views, and prints it only when it changed.
     */
    private void printScreen() {
        StringBuilder screen = new StringBuilder("screen: progress \"")
                .append(((TextView) GameContext.CONTEXT.findViewById(R.id.progress_text)).getText())
                .append("\" version \"")
                .append(((TextView) GameContext.CONTEXT.findViewById(R.id.version_curr)).getText())
                .append("\" visible [");
        // ids and names are parallel arrays: keep them the same length and order, and each id must
        // be in the current layout.
        int[] ids = {R.id.loading_bg_image, R.id.headset_tips, R.id.water_image, R.id.version_curr, R.id.version_new};
        String[] names = {"loading_bg_image", "headset_tips", "water_image", "version_curr", "version_new"};
        for (int i = 0; i < ids.length; i++) {
            if (GameContext.CONTEXT.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                screen.append(' ').append(names[i]);
            }
        }
        String text = screen.append(" ]").toString();
        if (!text.equals(lastScreen)) {
            System.out.println(text);
            lastScreen = text;
        }
    }
}
