package shell.nebula.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import shell.GameContext;
import shell.ShellTest;
import shell.support.AppUtil;

/** A later start finds the files of an earlier copy (versionNum 1018) and mends them. */
public class CopyTaskTest extends ShellTest {

    private static final String V20 = "<conf version=\"1.0.20.0\" />";

    private String ext;
    private String inside;
    private SharedPreferences sp;

    @Before
    public void installed() {
        ext = GameContext.PATH_EXTERNAL_STORAGE;
        inside = activity.getFilesDir().getPath() + File.separator;
        sp = GameContext.SHELL_SP;
        AppUtil.copyAssets(activity, "resource", ext);
        AppUtil.copyAssets(activity, "pak", inside);
        sp.edit().putInt("versionNum", 1018).putString("media1Md5", "abc").commit();
        write(ext + "resVersion.xml", V20);
        write(inside + "Media1.pak", "update");
    }

    private static void write(String path, String text) {
        try {
            Files.write(Paths.get(path), text.getBytes());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)));
    }

    private void start() throws Exception {
        idleFor(3000);
        waitUntil(() -> GameContext.CAN_INIT_GAME);
        assertEquals(1, engine("VersionCheckAndDownload.checkVersionAndDownload(").size());
    }

    @Test
    public void currentFilesAreLeftAsTheEngineUpdatedThem() throws Exception {
        start();
        assertEquals(V20, read(ext + "resVersion.xml"));
        assertTrue(new File(inside + "Media1.pak").exists());
        assertEquals(1018, sp.getInt("versionNum", 0));
    }

    @Test
    public void newResBaseVerWipesAndCopiesAgain() throws Exception {
        write(ext + "baseVer.xml", "<conf resBaseVer=\"1.0.18.0\" codeBaseVer=\"1.0.19.0\" />");
        sp.edit().putBoolean("download_zip_flag", true).commit();
        start();
        assertFalse(new File(inside + "Media1.pak").exists());
        assertTrue(read(ext + "resVersion.xml").contains("1.0.19.0"));
        assertTrue(read(ext + "baseVer.xml").contains("resBaseVer=\"1.0.19.0\""));
        assertEquals("", sp.getString("media1Md5", null));
        assertFalse(sp.getBoolean("download_zip_flag", true));
        assertEquals(1019, sp.getInt("versionNum", 0));
    }

    /** A base version file without resBaseVer differs from the bundled one, and is copied again. */
    @Test
    public void missingResBaseVerCopiesAgain() throws Exception {
        write(ext + "baseVer.xml", "<conf codeBaseVer=\"1.0.19.0\" />");
        start();
        assertTrue(read(ext + "baseVer.xml").contains("resBaseVer=\"1.0.19.0\""));
    }

    @Test
    public void newCodeBaseVerDropsOldEngineAndCopiesVersionFilesOnly() throws Exception {
        write(ext + "baseVer.xml", "<conf resBaseVer=\"1.0.19.0\" codeBaseVer=\"1.0.18.0\" />");
        write(ext + "codeVersion.xml", "<conf version=\"1.0.18.0\" />");
        write(inside + "libSwordsman.so", "old engine");
        start();
        assertFalse(new File(inside + "libSwordsman.so").exists());
        assertTrue(read(ext + "baseVer.xml").contains("codeBaseVer=\"1.0.19.0\""));
        assertTrue(read(ext + "codeVersion.xml").contains("1.0.19.0"));
        assertEquals(V20, read(ext + "resVersion.xml"));
        assertEquals(1018, sp.getInt("versionNum", 0));
    }

    @Test
    public void quickRepairRestoresBundledFilesAndKeepsDownloads() throws Exception {
        sp.edit().putInt("GAME_REPAIR", 1).commit();
        start();
        assertTrue(read(ext + "resVersion.xml").contains("1.0.19.0"));
        assertTrue(new File(inside + "Media1.pak").exists());
        assertEquals(0, sp.getInt("GAME_REPAIR", -1));
        assertEquals(1019, sp.getInt("versionNum", 0));
    }

    @Test
    public void completeRepairWipesEverythingOnce() throws Exception {
        sp.edit().putInt("GAME_REPAIR", 2).commit();
        start();
        assertFalse(new File(inside + "Media1.pak").exists());
        assertTrue(read(ext + "resVersion.xml").contains("1.0.19.0"));
        assertEquals("", sp.getString("media1Md5", null));
        assertEquals(0, sp.getInt("GAME_REPAIR", -1));
    }

    /** A missing MediaWeek.pak asks for a full copy, which first checks the free space. */
    @Test
    public void fullCopyWithoutFreeSpaceWarnsAndFinishes() throws Exception {
        new File(inside + "MediaWeek.pak").delete();
        ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 300000, 1000, 1000);
        idleFor(3000);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please free up storage space. The game needs 1024MB",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(activity.isFinishing());
        assertFalse(new File(inside + "MediaWeek.pak").exists());
        assertTrue(engine("VersionCheckAndDownload.checkVersionAndDownload(").isEmpty());
    }
}
