/*
 * Gives the engine an OpenGL ES 2.0 surface with its renderer, and queues engine work onto that
 * surface's GL thread.
 */
package shell.nebula.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;

import shell.GameContext;

/**
 * 游戏引擎的GL视图，引擎的调用都在它的GL线程上执行
 */
public class NebulaGameGLSurfaceView extends GLSurfaceView {

    public NebulaGameGLSurfaceView(Context context) {
        super(context);
        // The client version is set before setRenderer, since GLSurfaceView accepts it only before
        // a renderer exists.
        setEGLContextClientVersion(2);
        setRenderer(new NebulaGameGLRenderer());
    }

    /**
     * 在游戏GL线程上执行
     */
    public static void runOnGLThread(Runnable runnable) {
        GameContext.GAME_VIEW.queueEvent(runnable);
    }
}
