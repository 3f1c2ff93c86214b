/*
 * Checks limitframe: the frame rate paces the GL renderer and sets the brightness, and
 * getCPUTickCount reports the frame time. On the perf channels the rate is also written to a local
 * socket, which a Robolectric shadow captures.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.opengl.GLSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.time.Instant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import shell.nebula.opengles.NebulaGameGLRenderer;

public class FrameRateTest extends ShellTest {

    /** The perf monitor's end of the local socket. */
    @Implements(LocalSocket.class)
    public static class ShadowPerfSocket {
        /**
         * Static so the test can read what the shadow instance saw; the test that uses them resets
         * both first.
         */
        static String address;
        static final ByteArrayOutputStream SENT = new ByteArrayOutputStream();

        @Implementation
        protected void connect(LocalSocketAddress endpoint) {
            address = endpoint.getName();
        }

        @Implementation
        protected OutputStream getOutputStream() {
            return SENT;
        }
    }

    /**
     * ShellTest does not reset these statics, so each test puts back channel 0, the guard flag and
     * the 25,000,000 ns interval, which is 40 frames a second and matches FPS.
     */
    @After
    public void restoreFrameRate() {
        GameContext.CHANNEL_ID = 0;
        GameContext.GUARD_STATUS_ON_RESUME = false;
        NebulaGameGLRenderer.sAnimationInterval = 25000000;
    }

    /** The frame rate paces the renderer, whose frame time is the tick count. */
    @Test
    public void limitframePacesRendererAndSetsBrightness() throws Exception {
        NativeCallJava.limitframe(10, 0.3f);
        assertEquals(0.3f, NativeCallJava.Getbright(), 0);
        // Frames are only paced once the engine counts as started.
        GameContext.GAME_ENGINE_INIT_COMPLETED = true;
        GLSurfaceView.Renderer renderer = renderer();
        GameContext.GAME_VIEW.queueEvent(() -> renderer.onDrawFrame(null));
        awaitGL();
        // The first frame sets the start point; after 30 ms on the looper clock, about 70 of the
        // 100 ms a frame lasts at 10 frames a second remain, so the second frame must take at
        // least 65 ms of real time.
        idleFor(30);
        Instant start = Instant.now();
        GameContext.GAME_VIEW.queueEvent(() -> renderer.onDrawFrame(null));
        awaitGL();
        assertTrue(Duration.between(start, Instant.now()).toMillis() >= 65);
        assertEquals(30, NativeCallJava.getCPUTickCount());
        GameContext.GUARD_STATUS_ON_RESUME = true;
        // With GUARD_STATUS_ON_RESUME set, the tick count is a fixed 1000 instead of the frame
        // time.
        assertEquals(1000, NativeCallJava.getCPUTickCount());
    }

    /** Channels 38 and 160 report the frame rate to the perf monitor's socket. */
    @Test
    @Config(shadows = ShadowPerfSocket.class)
    public void perfChannelsReportFrameRate() {
        ShadowPerfSocket.address = null;
        ShadowPerfSocket.SENT.reset();
        NativeCallJava.limitframe(30, 1f);
        idle();
        // Channel 0 is not a perf channel, so no socket is opened.
        assertNull(ShadowPerfSocket.address);

        GameContext.CHANNEL_ID = 160;
        NativeCallJava.limitframe(45, 1f);
        idle();
        assertEquals("perfsdkmon", ShadowPerfSocket.address);
        assertEquals("{\"11\":\"45\"}", ShadowPerfSocket.SENT.toString());
    }
}
