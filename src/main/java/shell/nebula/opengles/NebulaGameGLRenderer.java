/*
 * Runs on the GL thread and shares its state with the shell through GameContext flags.
 * onSurfaceChanged records the surface size. onDrawFrame starts the engine once CAN_INIT_GAME is
 * set, using that size, and then draws frames paced to sAnimationInterval. After a frame is drawn,
 * a set IS_TAKE_PIC saves that frame and tells the engine where the file is.
 */
package shell.nebula.opengles;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import shell.GameContext;

/**
 * 游戏渲染器：可以初始化游戏时启动引擎，之后按帧率让引擎绘制，并处理截屏
 */
public class NebulaGameGLRenderer implements GLSurfaceView.Renderer {
    // 每帧间隔（纳秒）
    public static long sAnimationInterval = (long) (1.0 / GameContext.FPS * 1000000000.0);
    // 上一帧的时长（毫秒）
    public static long INTERVAL;

    private int width;
    private int height;
    private long lastTime;

    public static native void nativeInit(int width, int height);

    public static native void nativeRender();

    public static native void nativeResize(int width, int height);

    public static native void nativeScreenShot(String path, String type);

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        // Before init, the size is only stored; nativeInit later receives it.
        if (GameContext.GAME_ENGINE_INIT_COMPLETED) {
            nativeResize(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The frame that runs init draws nothing and only sets lastTime, so the first real frame
        // is paced from it.
        if (!GameContext.GAME_ENGINE_INIT_COMPLETED) {
            if (!GameContext.CAN_INIT_GAME) {
                return;
            }
            nativeInit(width, height);
            GameContext.GAME_ENGINE_INIT_COMPLETED = true;
            lastTime = System.nanoTime();
            return;
        }

        // Sleeps away what is left of the interval; at 30 fps the interval is 33,333,333 ns, and
        // 20,000,000 ns already spent gives sleep(13, 333333).
        long wait = sAnimationInterval - (System.nanoTime() - lastTime);
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1000000, (int) (wait % 1000000));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        long now = System.nanoTime();
        // Milliseconds from the last frame to this one, sleep included; at 30 fps this is about
        // 33.
        INTERVAL = (now - lastTime) / 1000000;
        lastTime = now;
        nativeRender();

        // Taken after nativeRender, so glReadPixels reads the frame that was just drawn.
        if (GameContext.IS_TAKE_PIC) {
            screenShot();
        }
    }

    /**
     * 读取当前帧保存为PNG，并通知引擎文件路径和截屏类型
     */
    private void screenShot() {
        final String path = GameContext.PATH_EXTERNAL_STORAGE + GameContext.SCREEN_SAVE_NAME;
        // 4 bytes per RGBA pixel; a 2340x1080 surface needs 10,108,800 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ARGB_8888 stores each pixel as R, G, B, A bytes, the same order glReadPixels wrote, so
        // the bytes copy across as they are.
        frame.copyPixelsFromBuffer(buffer);
        // GL的原点在左下角，上下翻转
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        Bitmap image = Bitmap.createBitmap(frame, 0, 0, width, height, flip, false);
        try (FileOutputStream out = new FileOutputStream(path)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        frame.recycle();
        image.recycle();
        // The flag is cleared and the engine told the path even when writing the PNG failed.
        GameContext.IS_TAKE_PIC = false;
        nativeScreenShot(path, GameContext.SCREEN_TYPE);
    }
}
