/*
 * Contract for a vibration backend: set it up with an Activity, report whether it is supported,
 * and play an effect by name.
 */
package shell.thirdpart.MobileVibrate;

import android.app.Activity;

public interface MobileVibrateSDKInterface {

    void init(Activity context);
    int checkSupport();
    void setVibrate(String effectName);

}
