/* Stand-in for the native engine: its side of NebulaGameGLRenderer's native methods (see Engine). */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import shell.nebula.opengles.NebulaGameGLRenderer;

/**
 * No rendering happens here: init, render, resize and screenshot calls are only logged through
 * Engine.call.
 */
@Implements(value = NebulaGameGLRenderer.class, isInAndroidSdk = false)
public class ShadowNebulaGameGLRenderer {

    @Implementation
    protected static void nativeInit(int width, int height) {
        Engine.call("NebulaGameGLRenderer.nativeInit", width, height);
    }

    @Implementation
    protected static void nativeRender() {
        Engine.call("NebulaGameGLRenderer.nativeRender");
    }

    @Implementation
    protected static void nativeResize(int width, int height) {
        Engine.call("NebulaGameGLRenderer.nativeResize", width, height);
    }

    @Implementation
    protected static void nativeScreenShot(String path, String type) {
        Engine.call("NebulaGameGLRenderer.nativeScreenShot", path, type);
    }
}
