/*
 * Every test class here extends this base. Before each test it resets the shell's static state,
 * gives Robolectric external storage and free space, and starts MainActivity through setup. Tests
 * then drive the main looper with idle, idleFor and waitUntil, drain the GL thread with awaitGL,
 * and reach the renderer by reflection. They read the engine's calls from Engine.CALLS through
 * engine. After each test, an engine start already under way is allowed to finish so its task does
 * not block the next test.
 */
package shell;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.zaltavel.swordius.gp.MainActivity;

import engine.Engine;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts MainActivity as the host does, on a device with shared storage and free space, and
 * gives the tests the engine's lines, the main looper and the GL thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startShell() {
        // The shell's state is static and outlives a test in Robolectric's sandbox.
        GameContext.GAME_ENGINE_INIT_COMPLETED = false;
        GameContext.CAN_INIT_GAME = false;
        GameContext.IS_TAKE_PIC = false;
        GameContext.USER_LOGIN = false;
        GameContext.GAME_LOGIN = false;
        GameContext.GAME_CG_PLAYER = null;
        GameContext.VIDEO_VIEW = null;
        GameContext.GAME_WEB_VIEW = null;
        GameContext.GAME_FREE_VIEW = null;
        GameContext.GAME_EDIT_BOX_AND_IMM = null;
        GameContext.TASK_VERSION_AND_DOWNLOAD = null;
        GameContext.BATTERY_BROADCAST_RECEIVER = null;
        GameContext.DIALOG_REPAIR = null;
        GameContext.SCRIPT_APP_NAMES.clear();
        GameContext.is_CanSdkTrackEvent = false;
        GameContext.FPS = 40;
        GameContext.PATH_APP_INSIDE = "";
        NativeCallJava.MEDIA_START_TIME = 0;
        // Registered before setup so the activity already finds shared storage as it starts.
        ShadowEnvironment.addExternalDir("storage");
        // The root reports 4,000,000 blocks with 2,000,000 free and 2,000,000 available, so
        // start-up sees free space.
        ShadowStatFs.registerStats("/", 4000000, 2000000, 2000000);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Cleared after setup, so calls made while the activity was created don't count in a
        // test's checks.
        Engine.CALLS.clear();
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on and runs what falls due on the main thread. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until everything queued on the GL thread so far has run. */
    protected static void awaitGL() throws InterruptedException {
        // GLSurfaceView runs queued events in order, so by the time this latch counts down, every
        // earlier event has run; after 10 s the test fails instead of hanging.
        final CountDownLatch done = new CountDownLatch(1);
        GameContext.GAME_VIEW.queueEvent(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("GL thread did not run");
        }
    }

    /** Idles the main thread, with background threads running, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms on the looper clock plus 10 ms of real sleep, about 5 s of
        // each, so background threads get real time and posted work gets looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idleFor(10);
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** The renderer of the engine's GL view, whose callbacks the GL host would make. */
    protected static GLSurfaceView.Renderer renderer() throws Exception {
        // GLSurfaceView keeps its renderer in a private field with no getter, so reflection is how
        // the test reaches the callbacks.
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        return (GLSurfaceView.Renderer) field.get(GameContext.GAME_VIEW);
    }

    /** The engine's lines that start with the given call, e.g. "NativeCallJava.keycodeBack(". */
    protected static List<String> engine(String call) {
        List<String> found = new ArrayList<>();
        // Scanned under the list's monitor, so writers that hold the same lock cannot change the
        // list mid-scan.
        synchronized (Engine.CALLS) {
            for (String line : Engine.CALLS) {
                // A prefix match, so a call name without arguments such as BaseActivity. counts
                // every call that starts with it.
                if (line.startsWith("engine: " + call)) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    /** The SDK stand-in's lines ("sdk: ...") printed to System.out while the action runs. */
    protected static List<String> sdk(Runnable action) {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer, and the finally block puts System.out
        // back even when the action throws.
        System.setOut(new java.io.PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        List<String> found = new ArrayList<>();
        for (String line : buffer.toString().split("\n")) {
            if (line.startsWith("sdk: ")) {
                found.add(line);
            }
        }
        return found;
    }

    /** Ends a started StartRenderGameTask, whose wait would hold AsyncTask's serial executor. */
    @org.junit.After
    public void endEngineStart() throws InterruptedException {
        // Setting the init flag releases the task's wait; the battery receiver appears once the
        // task has gone on, so waiting for it means the serial executor is free again.
        if (GameContext.CAN_INIT_GAME) {
            GameContext.GAME_ENGINE_INIT_COMPLETED = true;
            waitUntil(() -> GameContext.BATTERY_BROADCAST_RECEIVER != null);
        }
    }
}
