/*
 * Checks the image helpers: screenshots taken from the renderer on the next drawn frame, and
 * circular and thumbnail images written next to their source. It also checks the album save that
 * first asks for storage permission and the safety check run on its own thread.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

import java.io.FileOutputStream;

import org.junit.Test;

public class ImageTest extends ShellTest {

    /**
     * Writes a blank PNG of the given width and height into external storage and returns its full
     * path.
     */
    private static String png(String name, int width, int height) throws Exception {
        String path = GameContext.PATH_EXTERNAL_STORAGE + name;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    private static void assertSize(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so outWidth and outHeight give the file's size without
        // loading its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals(path, width + "x" + height, options.outWidth + "x" + options.outHeight);
    }

    /**
     * Draws one frame on the GL thread and waits for it, which is when a pending screenshot is
     * taken.
     */
    private static void frame() throws Exception {
        GLSurfaceView.Renderer renderer = renderer();
        GameContext.GAME_VIEW.queueEvent(() -> renderer.onDrawFrame(null));
        awaitGL();
    }

    /** Each screenshot call is saved as a PNG on the next frame and reported with its type. */
    @Test
    public void screenshotsAreSavedOnNextFrame() throws Exception {
        GameContext.GAME_ENGINE_INIT_COMPLETED = true;
        GLSurfaceView.Renderer renderer = renderer();
        // The surface is 64 by 32, so the saved PNG must have that size.
        GameContext.GAME_VIEW.queueEvent(() -> renderer.onSurfaceChanged(null, 64, 32));
        // screenShot returns an empty string at once; the file only appears after the next frame.
        assertEquals("", NativeCallJava.screenShot("shot.png"));
        frame();
        String shot = GameContext.PATH_EXTERNAL_STORAGE + "shot.png";
        assertSize(shot, 64, 32);
        assertEquals(1, engine("NebulaGameGLRenderer.nativeScreenShot(" + shot + ", 1)").size());
        // The flag is cleared after the shot, so later frames take no second one.
        assertFalse(GameContext.IS_TAKE_PIC);

        NativeCallJava.screenShotAndShare("share.png");
        frame();
        String share = GameContext.PATH_EXTERNAL_STORAGE + "share.png";
        // screenShotFun is given no name, and its type-3 shot is expected under share.png, the
        // last name given.
        NativeCallJava.screenShotFun();
        frame();
        frame();
        assertEquals(1, engine("NebulaGameGLRenderer.nativeScreenShot(" + share + ", 2)").size());
        assertEquals(1, engine("NebulaGameGLRenderer.nativeScreenShot(" + share + ", 3)").size());
        // Exactly three shots in all, so no frame repeats a shot.
        assertEquals(3, engine("NebulaGameGLRenderer.nativeScreenShot(").size());
    }

    /** Circular and thumbnail images are written beside the source at their sizes; a missing file measures 0. */
    @Test
    public void circularAndThumbnailImages() throws Exception {
        String dir = GameContext.PATH_EXTERNAL_STORAGE;
        png("photo.png", 40, 20);
        assertEquals(40f, NativeCallJava.getImgWidth(dir + "photo.png"), 0f);
        assertEquals(20f, NativeCallJava.getImgHeight(dir + "photo.png"), 0f);
        // The circle is cut to the shorter edge, so a 40 by 20 source gives 20 by 20.
        assertEquals("round.png", NativeCallJava.getCircularImage(dir, "photo.png", "round.png"));
        assertSize(dir + "round.png", 20, 20);
        assertEquals("big.png", NativeCallJava.getThumbnailImage(dir, "photo.png", "big.png", 0));
        // Thumbnail sizes do not follow the 2:1 source: type 0 gives 2048 by 1152 and type 1 gives
        // 512 by 288.
        assertSize(dir + "big.png", 2048, 1152);
        assertEquals("small.png", NativeCallJava.getThumbnailImage(dir, "photo.png", "small.png", 1));
        assertSize(dir + "small.png", 512, 288);
        // A missing file measures 0 rather than throwing.
        assertEquals(0f, NativeCallJava.getImgWidth(dir + "none.png"), 0f);
        assertEquals(0f, NativeCallJava.getImgHeight(dir + "none.png"), 0f);
    }

    /** Saving to the album asks for storage first; a file that can't be saved reports 0. */
    @Test
    public void savePhotoAsksForStorage() throws Exception {
        // savePhoto returns true at once, before any file is touched; the save itself waits for
        // the permission.
        assertTrue(NativeCallJava.savePhoto(8, GameContext.PATH_EXTERNAL_STORAGE + "none.png", "none"));
        idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The save only runs after the activity is paused and resumed with the grant in place, and
        // its result, 0 for the missing file, arrives through the GL queue.
        controller.pause().resume();
        idle();
        awaitGL();
        assertEquals(1, engine("NativeCallJava.sendPhoneAlbumSaveResult(0)").size());
    }

    /** The uploaded image's safety check reaches the engine from its own thread. */
    @Test
    public void checkImgFunRunsNativeCheck() throws Exception {
        NativeCallJava.checkImgFun("head.png");
        // The check runs off the test thread, so the test polls instead of idling once.
        waitUntil(() -> !engine("NativeCallJava.dataSaftyCheck(head.png)").isEmpty());
    }
}
