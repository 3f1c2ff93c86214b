/*
 * Exercises the cloud storage bridge against a local bucket folder. Uploads, downloads and deletes
 * start through NativeCallJava. The test then follows the
 * QCloudService.setCurrentQCloudState(state, key) lines sent to the engine and checks the files in
 * the bucket and the download folder. awaitState holds the test until a given state line exists,
 * so files are only checked after the matching report.
 */
package shell.thirdpart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import shell.GameContext;
import shell.NativeCallJava;
import shell.ShellTest;

public class QCloudServiceTest extends ShellTest {

    // The service is made once per JVM, so its bucket root must outlive a test.
    static {
        // The property is set only when absent, so a root given on the command line wins. The
        // process id keeps separate JVM runs in separate folders.
        if (System.getProperty("cos.local.root") == null) {
            System.setProperty("cos.local.root", new File(System.getProperty("java.io.tmpdir"),
                    "cos-" + ProcessHandle.current().pid()).getPath());
        }
    }

    /**
     * Objects are stored under this folder by key, so saves/save.dat lives at
     * BUCKET/saves/save.dat.
     */
    private static final File BUCKET = new File(System.getProperty("cos.local.root"), "YOUR_BUCKET_NAME");

    private static void awaitState(int state, String name) throws InterruptedException {
        // Builds the exact engine line for this state and key, then waits until engine() returns
        // at least one such line.
        String line = "QCloudService.setCurrentQCloudState(" + state + ", " + name + ")";
        waitUntil(() -> !engine(line).isEmpty());
    }

    private static File write(String path, String text) throws IOException {
        File file = new File(path);
        // Missing folders are created first so that nested paths such as up/save.dat can be
        // written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A file goes up to the bucket, comes down beside the game, and is deleted. */
    @Test
    public void uploadDownloadAndDelete() throws Exception {
        File src = write(GameContext.PATH_EXTERNAL_STORAGE + "up/save.dat", "role 42");
        NativeCallJava.uploadToQCloud("saves/save.dat", src.getPath());
        awaitState(4, "saves/save.dat");
        // Besides the awaited state 4, exactly one state 1 report is expected for this key.
        assertEquals(1, engine("QCloudService.setCurrentQCloudState(1, saves/save.dat)").size());
        File object = new File(BUCKET, "saves/save.dat");
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(object.toPath()));

        String dir = GameContext.PATH_EXTERNAL_STORAGE + "down/";
        NativeCallJava.downloadFromQCloud("saves/save.dat", dir);
        awaitState(8, "saves/save.dat");
        assertEquals(1, engine("QCloudService.setCurrentQCloudState(5, saves/save.dat)").size());
        assertEquals("role 42", new String(Files.readAllBytes(new File(dir, "saves/save.dat").toPath()),
                StandardCharsets.UTF_8));
        // The download must leave no .tmp file beside the result.
        assertFalse(new File(dir, "saves/save.dat.tmp").exists());

        // A second download of the same object adds a second state 8 but no second state 5. idle
        // and awaitGL run here instead of awaitState(8), which the first 8 would already satisfy.
        NativeCallJava.downloadFromQCloud("saves/save.dat", dir);
        idle();
        awaitGL();
        assertEquals(2, engine("QCloudService.setCurrentQCloudState(8, saves/save.dat)").size());
        assertEquals(1, engine("QCloudService.setCurrentQCloudState(5, saves/save.dat)").size());

        NativeCallJava.deleteOneQCloudFile("saves/save.dat");
        waitUntil(() -> !object.exists());
        // These objects are written straight into the bucket folder and then removed with one
        // comma-separated key list.
        File a = write(new File(BUCKET, "m/a").getPath(), "a");
        File b = write(new File(BUCKET, "m/b").getPath(), "b");
        NativeCallJava.deleteMultiQCloudFile("m/a,m/b");
        waitUntil(() -> !a.exists() && !b.exists());
    }

    /** A missing source fails the upload (3); a missing object fails the download (7) and leaves no file. */
    @Test
    public void failedTransfersReachEngine() throws Exception {
        NativeCallJava.uploadToQCloud("x/none.dat", GameContext.PATH_EXTERNAL_STORAGE + "none.dat");
        awaitState(3, "x/none.dat");
        String dir = GameContext.PATH_EXTERNAL_STORAGE + "down2/";
        NativeCallJava.downloadFromQCloud("x/none.dat", dir);
        awaitState(7, "x/none.dat");
        assertFalse(new File(dir, "x/none.dat").exists());
        // A failed download must never report state 8.
        assertTrue(engine("QCloudService.setCurrentQCloudState(8,").isEmpty());
    }
}
