/* Stand-in for the publisher's global SDK, which can't be had here: the tracking calls. Analytics
 * is not rebuilt; each call prints the event with its values (`sdk: method(args)`). */
package com.wpsdk.global.core;

import android.content.Context;

import java.util.Map;

public class GlobalSDKGamePlatform {
    private static final GlobalSDKGamePlatform INSTANCE = new GlobalSDKGamePlatform();

    public static GlobalSDKGamePlatform getInstance() {
        return INSTANCE;
    }

    public void sdkTrackEvent(Context context, String event, Map<String, String> params) {
        GlobalSDKUIPlatform.print("sdkTrackEvent", event, params);
    }

    public void trackEventAD(Context context, String event, Map<String, String> params) {
        GlobalSDKUIPlatform.print("trackEventAD", event, params);
    }

    public void trackGameUpdateAssetEvent(Context context, String status, String url, String error) {
        GlobalSDKUIPlatform.print("trackGameUpdateAssetEvent", status, url, error);
    }

    public void trackGameResReqEvent(Context context, String status, String url, String error) {
        GlobalSDKUIPlatform.print("trackGameResReqEvent", status, url, error);
    }

    public void trackGameResDecEvent(Context context, String status, String error) {
        GlobalSDKUIPlatform.print("trackGameResDecEvent", status, error);
    }

    public void trackGameGetServerListEvent(Context context, String status, String url, String error) {
        GlobalSDKUIPlatform.print("trackGameGetServerListEvent", status, url, error);
    }

    public void trackEventRoleLoginError(Context context, String roleId, String serverId, String vip,
                                         String level, String ip, String port) {
        GlobalSDKUIPlatform.print("trackEventRoleLoginError", roleId, serverId, vip, level, ip, port);
    }

    public void trackEventRoleCreate(Context context, String roleId, String serverId, String vip,
                                     String level, String ip, String port) {
        GlobalSDKUIPlatform.print("trackEventRoleCreate", roleId, serverId, vip, level, ip, port);
    }

    public void trackEventRoleLogin(Context context, String roleId, String serverId, String vip,
                                    String level, String ip, String port) {
        GlobalSDKUIPlatform.print("trackEventRoleLogin", roleId, serverId, vip, level, ip, port);
    }

    public void trackEventRoleUpdate(Context context, String roleId, String serverId, String vip,
                                     String level) {
        GlobalSDKUIPlatform.print("trackEventRoleUpdate", roleId, serverId, vip, level);
    }

    public void trackEventRoleLogout(Context context, String roleId, String serverId, String vip,
                                     String level) {
        GlobalSDKUIPlatform.print("trackEventRoleLogout", roleId, serverId, vip, level);
    }
}
