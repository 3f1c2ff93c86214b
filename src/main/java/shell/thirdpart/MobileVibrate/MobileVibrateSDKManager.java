/*
 * Keeps a static registry of vibration SDKs keyed by hardware type, and routes calls either to one
 * registered SDK or to all of them. putSDK fills the registry. The By-Mobile methods look up one
 * entry and do nothing if it is absent. The All methods walk the map, whose HashMap order is
 * unspecified, and stop at the first entry that fails their check. An SDK should be initialized,
 * through initAll or initByMobile, before vibrations are requested.
 */
package shell.thirdpart.MobileVibrate;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobileVibrateSDKManager {

    /**
     * One SDK per hardware value, so a second putSDK for the same key replaces the earlier SDK.
     */
    private static Map<MobileHardware, MobileVibrateSDKInterface> MobileSDKs = new HashMap<>();

    public static void putSDK(MobileHardware mobile, MobileVibrateSDKInterface sdk){
        if(mobile != null && sdk != null)
        MobileSDKs.put(mobile, sdk);
    }

    /**
     * 初始化所有内容
     */
    public static void initAll(Activity context){
        for(Map.Entry<MobileHardware, MobileVibrateSDKInterface> entry : MobileSDKs.entrySet()){

            // A null value ends the loop, so any entries not yet visited are left uninitialized.
            if(entry.getValue() != null)
                entry.getValue().init(context);
            else
                break;
        }
    }

    public static void initByMobile(MobileHardware mobileHardware, Activity context){
        if(MobileSDKs.containsKey(mobileHardware)){
            MobileSDKs.get(mobileHardware).init(context);
        }
    }

    public static int checkSupportByMobile(MobileHardware mobileHardware){
        if(MobileSDKs.containsKey(mobileHardware)){
            return MobileSDKs.get(mobileHardware).checkSupport();
        }
        // Returns 0 when no SDK is registered for the hardware, the same value setVibrateAll
        // treats as a reason to stop.
        return 0;
    }

    public static void setVibrateByMobile(MobileHardware mobileHardware, String effectName){
        if(MobileSDKs.containsKey(mobileHardware)){
            MobileSDKs.get(mobileHardware).setVibrate(effectName);
        }
    }

    public static void setVibrateAll(String effectName){
        Log.e("honnour", "setVibrateAll: 1");
        for(Map.Entry<MobileHardware, MobileVibrateSDKInterface> entry : MobileSDKs.entrySet()){
            if(entry.getValue() != null) {
                Log.e("honnour", "setVibrateAll: 2");
                // A 0 from checkSupport stops the whole loop, not just this entry, so SDKs later
                // in the iteration order get no vibration.
                if(entry.getValue().checkSupport() == 0){
                    break;
                }
                Log.e("honnour", "setVibrateAll: 3");
                entry.getValue().setVibrate(effectName);
            }else
                break;
        }
    }

    public enum MobileHardware{
       HONOUR
    }
}
