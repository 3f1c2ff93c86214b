/*
 * Checks, through Robolectric's vibrator shadow, that native calls drive the device vibrator:
 * gameVibration vibrates only after the main looper runs, code 14 of commonInterfaceFun reports
 * effect support and code 13 plays a named effect.
 */
package shell.thirdpart.MobileVibrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowVibrator;

import shell.NativeCallJava;
import shell.ShellTest;

public class VibrationTest extends ShellTest {

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /** The game vibrates for half a second. */
    @Test
    public void gameVibrationVibrates() {
        NativeCallJava.gameVibration();
        // The call itself starts nothing; the 500 ms vibration appears only once idle() has run
        // the queued work.
        assertFalse(vibrator().isVibrating());
        idle();
        assertTrue(vibrator().isVibrating());
        assertEquals(500, vibrator().getMilliseconds());
    }

    /** Effects play on Honor phones with a vibrator only; 14 reports that support. */
    @Test
    public void effectsPlayOnlyOnHonor() {
        ShadowBuild.setManufacturer("HONOR");
        assertEquals(1, NativeCallJava.commonInterfaceFun(14, ""));
        // An empty effect name plays nothing, while "click" plays 30 ms that are over after
        // idleFor(30).
        NativeCallJava.commonInterfaceFun(13, "");
        assertFalse(vibrator().isVibrating());
        NativeCallJava.commonInterfaceFun(13, "click");
        assertTrue(vibrator().isVibrating());
        assertEquals(30, vibrator().getMilliseconds());
        idleFor(30);
        assertFalse(vibrator().isVibrating());

        // Support needs both a vibrator and the HONOR maker. Either one missing gives 0, and
        // without HONOR a click plays nothing.
        vibrator().setHasVibrator(false);
        assertEquals(0, NativeCallJava.commonInterfaceFun(14, ""));
        vibrator().setHasVibrator(true);
        ShadowBuild.setManufacturer("samsung");
        assertEquals(0, NativeCallJava.commonInterfaceFun(14, ""));
        NativeCallJava.commonInterfaceFun(13, "click");
        assertFalse(vibrator().isVibrating());
    }
}
