/*
 * Checks the file work the engine asks for in the app's inside folder: unzipping updates, copying
 * paks, checking them against stored MD5 values and restoring the week pak. It also checks
 * downloads that run on worker threads and report back to the engine.
 */
package shell;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import shell.support.AppUtil;

public class ResourceTest extends ShellTest {

    /** The app's inside folder, once InitTask has set it for this start. */
    private String inside() throws Exception {
        // The expected folder is the files dir with a trailing separator; the splash's 3000 ms
        // pass first so InitTask can set PATH_APP_INSIDE.
        String inside = activity.getFilesDir().getPath() + File.separator;
        idleFor(3000);
        waitUntil(() -> inside.equals(GameContext.PATH_APP_INSIDE));
        return inside;
    }

    private static String read(String path) throws Exception {
        // Uses the default charset, which is enough for the ASCII test texts.
        return new String(Files.readAllBytes(Paths.get(path)));
    }

    /** The engine unzips an update, copies a pak, stores its MD5 and restores the week pak. */
    @Test
    public void engineUnzipsCopiesAndChecksPaks() throws Exception {
        String inside = inside();
        File zip = new File(inside, "update.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The directory entry comes first, and the pak's bytes follow under base/.
            out.putNextEntry(new ZipEntry("base/"));
            out.putNextEntry(new ZipEntry("base/Media2.pak"));
            out.write("media 2".getBytes());
        }
        // Waits for the version task to exist, then removes the welcome layout with code 21,
        // before the engine calls are made.
        waitUntil(() -> GameContext.TASK_VERSION_AND_DOWNLOAD != null);
        assertEquals(0, NativeCallJava.commonInterfaceFun(21, ""));
        idle();
        assertTrue(NativeCallJava.unZipFolder(zip.getPath(), inside));
        idle();
        assertTrue(NativeCallJava.copyFile(inside + "base/Media2.pak", inside + "base/Media4.pak"));
        assertEquals("media 2", read(inside + "base/Media4.pak"));

        // Media2 has its file but no MD5 yet, so it needs a download; once both MD5 values are
        // set, the files that are present need none.
        assertTrue(NativeCallJava.checkPreNeedDownload(2));
        NativeCallJava.setMedia2PakMD5("md5-2");
        NativeCallJava.setMedia4PakMD5("md5-4");
        assertFalse(NativeCallJava.checkPreNeedDownload(2));
        assertFalse(NativeCallJava.checkPreNeedDownload(4));

        // Whatever the week pak held is replaced by the placeholder text.
        Files.write(Paths.get(inside + "MediaWeek.pak"), "week 12".getBytes());
        assertTrue(NativeCallJava.clearWeekPak());
        assertEquals("MediaWeek placeholder pak\n", read(inside + "MediaWeek.pak"));
    }

    /** A pak needs a download when its MD5 is empty or its file is missing; bad paths fail. */
    @Test
    public void pakChecksAndFileErrors() throws Exception {
        String inside = inside();
        new File(inside + "base").mkdirs();
        Files.write(Paths.get(inside + "base/Media1.pak"), "media 1".getBytes());
        // An empty MD5 means a download even though the file exists.
        NativeCallJava.setMedia1PakMD5("");
        assertTrue(NativeCallJava.checkPreNeedDownload(1));
        NativeCallJava.setMedia1PakMD5("md5-1");
        assertFalse(NativeCallJava.checkPreNeedDownload(1));
        NativeCallJava.setMedia3PakMD5("md5-3");
        // Media3 has an MD5 but no file yet; renaming Media1 supplies the file, and the need goes
        // away.
        assertTrue(NativeCallJava.checkPreNeedDownload(3));
        assertTrue(new File(inside + "base/Media1.pak").renameTo(new File(inside + "base/Media3.pak")));
        assertFalse(NativeCallJava.checkPreNeedDownload(3));

        assertFalse(NativeCallJava.unZipFolder(inside + "none.zip", inside));
        // A file that is not a zip, such as an HTML error page, makes unzip fail the same way a
        // missing file does.
        Files.write(Paths.get(inside + "page.zip"), "<html>not found</html>".getBytes());
        assertFalse(NativeCallJava.unZipFolder(inside + "page.zip", inside));
        assertFalse(NativeCallJava.copyFile(inside + "none.pak", inside + "base/Media2.pak"));
        // A failed copy leaves no partial target behind.
        assertFalse(new File(inside + "base/Media2.pak").exists());
    }

    /** Downloads run on their own threads and report back on the GL thread. */
    @Test
    public void engineDownloadsReportWhenDone() throws Exception {
        // These flags are static and outlive a test, so they are cleared before the downloads that
        // set them.
        AppUtil.heroInfoFinish = false;
        AppUtil.serverListFinish = false;
        NativeCallJava.DownLoadFileThreadFun("http://cdn.example/a.pak", "a.pak", 3);
        NativeCallJava.UpdateBigRes(2);
        NativeCallJava.DownLoadHeroInfo();
        NativeCallJava.DownLoadSeverList();
        // The two over reports can land in either order, so their counts are summed instead of
        // awaited one by one.
        waitUntil(() -> NativeCallJava.IsDownLoadHeroInfoComplete()
                && NativeCallJava.IsDownLoadSeverListComplete()
                && engine("NativeCallJava.UpdateFileThreadDownLoadOver(").size()
                        + engine("NativeCallJava.OthersResDownloadOver(").size() == 2);

        assertEquals(singletonList("engine: NativeCallJava.UpdateDownLoadFileThreadFun(http://cdn.example/a.pak, a.pak, 3)"),
                engine("NativeCallJava.UpdateDownLoadFileThreadFun("));
        assertEquals(singletonList("engine: NativeCallJava.UpdateFileThreadDownLoadOver(0, a.pak, 3)"),
                engine("NativeCallJava.UpdateFileThreadDownLoadOver("));
        // UpdateBigRes(2) is passed on as UpdateOthersRes with the base/ folder under the inside
        // path.
        assertEquals(singletonList("engine: NativeCallJava.UpdateOthersRes(" + GameContext.PATH_APP_INSIDE + "base/, 2)"),
                engine("NativeCallJava.UpdateOthersRes("));
        assertEquals(singletonList("engine: NativeCallJava.OthersResDownloadOver(0)"),
                engine("NativeCallJava.OthersResDownloadOver("));
        assertEquals(1, engine("NativeCallJava.getRoleMsg()").size());
        assertEquals(1, engine("NativeCallJava.getServerXml(2)").size());
    }
}
