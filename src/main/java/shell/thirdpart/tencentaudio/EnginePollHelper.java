/*
 * Keeps a self-reposting poll of the voice context running on the main looper while the helper is
 * created and not paused. The two flags gate schedule, so calling resume before create starts
 * nothing.
 */
package shell.thirdpart.tencentaudio;

import android.os.Handler;
import android.os.Looper;

import com.gme.TMG.ITMGContext;

import shell.GameContext;

/**
 * Polls the voice SDK on the main thread, which is where it delivers its events. Polling runs while
 * the helper is created and not paused. Call it on the main thread.
 */
public class EnginePollHelper {
    private static final long POLL_INTERVAL_MS = 33;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean created = false;
    private static boolean paused = false;

    private static final Runnable POLL = new Runnable() {
        @Override
        public void run() {
            ITMGContext.GetInstance(GameContext.CONTEXT).Poll();
            // Reposting from inside run keeps the loop going, and removing the pending post in
            // pause is what stops it. A 33 ms delay gives roughly 30 polls per second.
            HANDLER.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    public static void createEnginePollHelper() {
        created = true;
        schedule();
    }

    public static void pauseEnginePollHelper() {
        paused = true;
        HANDLER.removeCallbacks(POLL);
    }

    public static void resumeEnginePollHelper() {
        paused = false;
        schedule();
    }

    // Removing before posting keeps at most one poll queued, so repeated calls never double it.
    private static void schedule() {
        if (created && !paused) {
            HANDLER.removeCallbacks(POLL);
            HANDLER.post(POLL);
        }
    }
}
