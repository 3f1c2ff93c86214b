/*
 * Forwards game analytics calls to GlobalSDKGamePlatform, routing each named event to the matching
 * tracking method and filling its arguments from a JSON payload. All three entry points do nothing
 * unless GameContext.is_CanSdkTrackEvent is true, and all pass GameContext.CONTEXT to the
 * platform. logEvent handles named events, logEventRole handles role lifecycle events by numeric
 * type, and logEventAD passes ad events through as a string map. No state is kept between calls.
 */
package shell.support.SDKUtils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wpsdk.global.core.GlobalSDKGamePlatform;

import java.util.HashMap;
import java.util.Map;

import shell.GameContext;
import shell.thirdpart.AnalyticsSDK;

public class AllAnalyticsSDK implements AnalyticsSDK{
        /**
         * Log tag shared by every debug message in the class.
         */
        private static String TAG = "AllAnalyticsSDK";
        @Override
        public void logEvent(String key, String jsonStr) {
            // Checked before parsing, so with tracking off even malformed JSON is never touched.
            if (!GameContext.is_CanSdkTrackEvent) {
                return;
            }
            // jsonStr is parsed once as a tree, read for the named fields below and as a map for
            // params. A payload that is not a JSON object gives an empty object, so every field
            // reads as "" and params is empty.
            JsonElement element = new JsonParser().parse(jsonStr);
            JsonObject payload = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject() ;
            // Missing keys fall back to ""; a key present with an array or object value makes
            // getAsString throw instead.
            String ip = payload.get("ip") != null ? payload.get("ip").getAsString() : "" ;
            String port = payload.get("port") != null ? payload.get("port").getAsString() : "" ;
            String error = payload.get("error") != null ? payload.get("error").getAsString() : "" ;
            String url = payload.get("url") != null ? payload.get("url").getAsString() : "" ;
            String roleid = payload.get("roleid") != null ? payload.get("roleid").getAsString() : "" ;
            String serverid = payload.get("serverid") != null ? payload.get("serverid").getAsString() : "" ;
            String vip = payload.get("vip") != null ? payload.get("vip").getAsString() : "" ;
            String level = payload.get("level") != null ? payload.get("level").getAsString() : "" ;
            // Holds every top-level field of the payload but is only read by the tutorial,
            // roleReconnection and default branches; the other events use the named fields or
            // nothing.
            Map<String, String> params = new Gson().fromJson(payload, Map.class);
            Log.d(TAG, "[GoogleAnalyticsSDK]+key +"+key);
            // Asset update, resource request and server-list events each come as
            // begin/success/error triples carrying url, while decryption events carry no url;
            // error text reaches the platform only on the error stage, with "" passed otherwise.
            switch(key){
                case "gameUpdateAssetBegin":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameUpdateAssetBegin");
                    GlobalSDKGamePlatform.getInstance().trackGameUpdateAssetEvent(GameContext.CONTEXT, "begin", url, "");
                    break;
                case "gameUpdateAssetSuccess":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameUpdateAssetSuccess");
                    GlobalSDKGamePlatform.getInstance().trackGameUpdateAssetEvent(GameContext.CONTEXT, "success", url, "");
                    break;
                case "gameUpdateAssetError":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameUpdateAssetError");
                    GlobalSDKGamePlatform.getInstance().trackGameUpdateAssetEvent(GameContext.CONTEXT, "error", url, error);
                    break;

                case "gameResReqBegin":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameResReqBegin");
                    GlobalSDKGamePlatform.getInstance().trackGameResReqEvent(GameContext.CONTEXT, "begin", url, "");
                    break;
                case "gameResReqSuccess":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameResReqSuccess");
                    GlobalSDKGamePlatform.getInstance().trackGameResReqEvent(GameContext.CONTEXT, "success", url, "");
                    break;
                case "gameResReqError":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameResReqError");
                    GlobalSDKGamePlatform.getInstance().trackGameResReqEvent(GameContext.CONTEXT, "error", url, error);
                    break;

                case "gameResDecBegin":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameResDecBegin");
                    GlobalSDKGamePlatform.getInstance().trackGameResDecEvent(GameContext.CONTEXT, "begin", "");
                    break;
                case "gameResDecSuccess":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameResDecSuccess");
                    GlobalSDKGamePlatform.getInstance().trackGameResDecEvent(GameContext.CONTEXT, "success", "");
                    break;
                case "gameResDecError":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameResDecError");
                    GlobalSDKGamePlatform.getInstance().trackGameResDecEvent(GameContext.CONTEXT, "error", error);
                    break;

                case "gameGetServerListBegin":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameGetServerListBegin");
                    GlobalSDKGamePlatform.getInstance().trackGameGetServerListEvent(GameContext.CONTEXT, "begin", url, "");
                    break;
                case "gameGetServerListSuccess":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameGetServerListSuccess");
                    GlobalSDKGamePlatform.getInstance().trackGameGetServerListEvent(GameContext.CONTEXT, "success", url, "");
                    break;
                case "gameGetServerListError":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameGetServerListError");
                    GlobalSDKGamePlatform.getInstance().trackGameGetServerListEvent(GameContext.CONTEXT, "error", url, error);
                    break;
                // The three CG events carry no parameters, so the payload is parsed but its values
                // are dropped.
                case "gameBeginCG":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameBeginCG");
                    GlobalSDKGamePlatform.getInstance().sdkTrackEvent(GameContext.CONTEXT, key, null);
                    break;
                case "gameEndCG":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameEndCG");
                    GlobalSDKGamePlatform.getInstance().sdkTrackEvent(GameContext.CONTEXT, key, null);
                    break;
                case "gameSkipCG":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+gameSkipCG");
                    GlobalSDKGamePlatform.getInstance().sdkTrackEvent(GameContext.CONTEXT, key, null);
                    break;
                case "roleLoginErrorSDK":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+roleLoginErrorSDK");
                    // Uses the named fields read above; any missing one arrives as "".
                    GlobalSDKGamePlatform.getInstance().trackEventRoleLoginError(GameContext.CONTEXT, roleid, serverid,vip,level,ip,port);
                    break;
                case "Toturial_begin":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+Toturial_begin");
                    GlobalSDKGamePlatform.getInstance().sdkTrackEvent(GameContext.CONTEXT, key, params);
                    break;
                case "Toturial_complete":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+Toturial_complete");
                    GlobalSDKGamePlatform.getInstance().sdkTrackEvent(GameContext.CONTEXT, key, params);
                    break;
                case "roleReconnection":
                    Log.d(TAG, "[GoogleAnalyticsSDK]+roleReconnection");
                    GlobalSDKGamePlatform.getInstance().sdkTrackEvent(GameContext.CONTEXT, key, params);
                    break;
                // Any key not listed above is sent as a generic event named by the key itself,
                // with the whole payload as params, so new events need no new case.
                default:
                    Log.d(TAG, "[GoogleAnalyticsSDK]+default");
                    GlobalSDKGamePlatform.getInstance().sdkTrackEvent(GameContext.CONTEXT, key, params);
            }

        }

        @Override
        public void logEventRole(int type, String roleId, String serverId, int vipLevel, int roleLevel, String ip, String port) {
            if (!GameContext.is_CanSdkTrackEvent) {
                return;
            }

            switch (type){
                case 1:
                    // Create_role
                    Log.d(TAG, "[GoogleAnalyticsSDK]+Create_role");
                    // The platform takes levels as strings, so both ints are converted with
                    // String.valueOf; ip and port are passed only for create and login.
                    GlobalSDKGamePlatform.getInstance().trackEventRoleCreate(GameContext.CONTEXT,roleId,serverId,String.valueOf(vipLevel),String.valueOf(roleLevel),ip,port);
                    break;
                case 2:
                    //RoleLogin
                    Log.d(TAG, "[GoogleAnalyticsSDK]+RoleLogin");
                    GlobalSDKGamePlatform.getInstance().trackEventRoleLogin(GameContext.CONTEXT,roleId,serverId,String.valueOf(vipLevel),String.valueOf(roleLevel),ip,port);
                    break;
                case 3:
                    //Level{n}
                    Log.d(TAG, "[GoogleAnalyticsSDK]+Level{n}");
                    GlobalSDKGamePlatform.getInstance().trackEventRoleUpdate(GameContext.CONTEXT,roleId,serverId,String.valueOf(vipLevel),String.valueOf(roleLevel));
                    break;
                case 4:
                    //RoleLogout
                    Log.d(TAG, "[GoogleAnalyticsSDK]+RoleLogout");
                    GlobalSDKGamePlatform.getInstance().trackEventRoleLogout(GameContext.CONTEXT,roleId,serverId,String.valueOf(vipLevel),String.valueOf(roleLevel));
                    break;
            }
        }

        @Override
        public void logEventAD(String key, String jsonStr) {
            if (!GameContext.is_CanSdkTrackEvent) {
                return;
            }
            Log.d(TAG, "[GoogleAnalyticsSDK]+AD"+key);
            if (jsonStr == null || jsonStr.isEmpty()) {
                // Replacing null or empty input with "{}" makes Gson yield an empty map, since
                // Gson returns null for an empty string.
                jsonStr = "{}";
            }
            HashMap<String, String> params = new Gson().fromJson(jsonStr, HashMap.class);
            GlobalSDKGamePlatform.getInstance().trackEventAD(GameContext.CONTEXT,key,params);
        }


}
