/*
 * Plays every named effect as the same 30 ms vibration on the system vibrator that init fetches.
 * checkSupport reports 1 only for the matching maker with a working vibrator, and 0 otherwise.
 */
package shell.thirdpart.MobileVibrate;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Vibration backend for Honor phones. The maker's effect library is part of the device, so each
 * named effect is played as one short vibration on the system vibrator.
 */
public class HonourVibrateSDK implements MobileVibrateSDKInterface {

    private static final long EFFECT_MS = 30;

    private Vibrator vibrator;

    @Override
    public void init(Activity context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public int checkSupport() {
        // The maker comparison ignores case. Before init, vibrator is null, which also gives 0.
        if ("honor".equalsIgnoreCase(Build.MANUFACTURER) && vibrator != null && vibrator.hasVibrator()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void setVibrate(String effectName) {
        if (effectName == null || effectName.length() == 0) {
            return;
        }
        // VibrationEffect exists only from API 26 on; older systems use the plain millisecond
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(EFFECT_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(EFFECT_MS);
        }
    }
}
