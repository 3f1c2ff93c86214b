/* Stand-in for the publisher's device SDK, which can't be had here: the device id ("ndid") is a
 * random id made once and kept in the app's SharedPreferences. */
package com.wpsdk.dfga.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DfgaPlatform {
    private static final DfgaPlatform INSTANCE = new DfgaPlatform();

    public static DfgaPlatform getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getDeviceInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("wpsdk", Context.MODE_PRIVATE);
        String ndid = prefs.getString("ndid", null);
        if (ndid == null) {
            ndid = UUID.randomUUID().toString();
            prefs.edit().putString("ndid", ndid).apply();
        }
        Map<String, String> info = new HashMap<>();
        info.put("ndid", ndid);
        return info;
    }
}
