/*
 * Checks the ways the engine can end or restart the app. Repair and exitGame restart MainActivity
 * in a new, cleared task, while the back key only finishes it. A script app found among the
 * installed packages brings a dialog whose button finishes the activity.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zaltavel.swordius.gp.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitTest extends ShellTest {

    /**
     * Other flags may also be set on the restart intent, so only NEW_TASK and CLEAR_TASK are
     * masked out and compared.
     */
    private void assertRestarted() {
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, MainActivity.class), restart.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.isFinishing());
    }

    /** Repair stores its mode for the next start's CopyTask and restarts the app. */
    @Test
    public void gameRepairStoresModeAndRestarts() {
        NativeCallJava.gameRepair(1);
        idle();
        assertEquals(1, GameContext.SHELL_SP.getInt("GAME_REPAIR", 0));
        assertRestarted();
        NativeCallJava.gameRepair(2);
        idle();
        assertEquals(2, GameContext.SHELL_SP.getInt("GAME_REPAIR", 0));
        assertRestarted();
        // Mode 3 is not stored, so the value from the previous call, 2, is still read, yet the app
        // restarts all the same.
        NativeCallJava.gameRepair(3);
        idle();
        assertEquals(2, GameContext.SHELL_SP.getInt("GAME_REPAIR", 0));
        assertRestarted();
    }

    /** The system back key ends the game; exitGame restarts it. */
    @Test
    public void systemBackExitsAndExitGameRestarts() {
        NativeCallJava.systemKeycodeBace();
        idle();
        assertTrue(activity.isFinishing());
        // The back key finishes without starting anything, unlike exitGame below.
        assertNull(shadowOf(activity).getNextStartedActivity());
        NativeCallJava.exitGame();
        idle();
        assertRestarted();
    }

    /**
     * Registers a package whose label is the name the engine passes, while its package name can be
     * matched as well.
     */
    private void installScriptApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.auto.click";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "AutoClicker";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** An installed script app named by the engine brings a warning that finishes. */
    @Test
    public void scriptAppShowsWarningThatFinishes() {
        installScriptApp();
        NativeCallJava.setPluginAppName("[\"AutoClicker\"]");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Script detected", shadowOf(dialog).getTitle().toString());
        // The activity must stay up until the dialog's positive button is pressed.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Names add up across calls, match package names too, and bad JSON still checks. */
    @Test
    public void scriptNamesAddUpAndMatchPackages() {
        // The first call names the package, but nothing is installed yet, so no dialog appears.
        NativeCallJava.setPluginAppName("[\"com.auto.click\", \"Other\"]");
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        installScriptApp();
        // Though this text is not JSON, the check still runs over the names kept from the first
        // call and now finds the installed app by its package name.
        NativeCallJava.setPluginAppName("not json");
        idle();
        assertEquals("Script detected",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
