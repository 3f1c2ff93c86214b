/*
 * Checks the album pickers end to end. A call from the engine starts a gallery or chooser activity
 * for a result, and the test answers it through Robolectric. The picked bytes must then be copied
 * into external storage under the engine's name and reported to the engine on the GL thread. The
 * camera path also covers the permission request, a cancel, and a photo read back from the capture
 * file.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class AlbumTest extends ShellTest {

    /** The gallery's answer: a content URI serving the picked file's bytes. */
    private Intent picked(String id, String text) {
        // Robolectric's content resolver serves the registered stream for this exact URI, so the
        // id only keeps the image and video answers apart.
        Uri uri = Uri.parse("content://media/external/file/" + id);
        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        return new Intent().setData(uri);
    }

    /**
     * Reads a saved file back as UTF-8 so it can be compared with the text that picked served.
     */
    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(GameContext.PATH_EXTERNAL_STORAGE, name).toPath()),
                StandardCharsets.UTF_8);
    }

    /** The picked image and video are copied under their save names and reach the engine. */
    @Test
    public void pickedImageAndVideoReachEngine() throws Exception {
        // With CAMERA already granted, no permission request comes before the picker starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NativeCallJava.selectImageFromAlbum("head.png", 0);
        idle();
        IntentForResult image = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", image.intent.getType());
        // The image and video pickers use distinct request codes, 58369 and 58370, which is how
        // their results are told apart.
        assertEquals(58369, image.requestCode);
        shadowOf(activity).receiveResult(image.intent, Activity.RESULT_OK, picked("7", "image"));
        // The report to the engine is queued on the GL thread, so it only shows in the engine's
        // lines after that queue has drained.
        awaitGL();
        String head = GameContext.PATH_EXTERNAL_STORAGE + "head.png";
        assertEquals(1, engine("BaseActivity.selectImageResult(" + head + ", 0)").size());
        assertEquals("image", read("head.png"));

        NativeCallJava.selectVideoFromAlbum("clip.mp4");
        idle();
        IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("video/*", video.intent.getType());
        assertEquals(58370, video.requestCode);
        shadowOf(activity).receiveResult(video.intent, Activity.RESULT_OK, picked("8", "video"));
        awaitGL();
        assertEquals(1, engine("BaseActivity.selectVideoResult(" + GameContext.PATH_EXTERNAL_STORAGE + "clip.mp4)").size());
        assertEquals("video", read("clip.mp4"));
    }

    /** The camera permission comes first; type 1 also offers the camera, whose photo comes back without data. */
    @Test
    public void cameraPermissionPhotoAndCancel() throws Exception {
        NativeCallJava.selectImageFromAlbum("cam.png", 1);
        idle();
        // Without the permission only the request is made; the loop drains every started activity
        // and fails if any of them is the image picker.
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            assertNotEquals(58369, started.requestCode);
        }

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NativeCallJava.selectImageFromAlbum("cam.png", 1);
        idle();
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The camera intent travels in the chooser's initial intents, and its EXTRA_OUTPUT URI
        // names the file the camera would fill.
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());

        // A cancelled result must reach no BaseActivity callback at all, which the bare prefix
        // match checks.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        awaitGL();
        assertTrue(engine("BaseActivity.").isEmpty());
        // The OK result carries no data intent, so the copied bytes can only come from the capture
        // file written here.
        Files.write(photo.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        awaitGL();
        assertEquals(1, engine("BaseActivity.selectImageResult(" + GameContext.PATH_EXTERNAL_STORAGE + "cam.png, 1)").size());
        assertEquals("photo", read("cam.png"));
    }
}
