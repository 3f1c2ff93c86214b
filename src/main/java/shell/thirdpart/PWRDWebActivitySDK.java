/*
 * Wraps the web activity SDK. init builds an ActivityConfig with comma-separated security domains
 * and a JS action listener, then initializes the SDK and sets isInit. Pages call back through that
 * listener into doAction, which answers by function name with USER_INFO or an empty reply, or
 * forwards a custom event to native code. setWebSecurityDomains initializes only while isInit is
 * false, and destroy releases the SDK and clears the flag, so a later call initializes again.
 */
package shell.thirdpart;

import android.text.TextUtils;
import android.util.Log;

import com.wpsdk.activity.ActivityConfig;
import com.wpsdk.activity.ActivitySDK;
import com.wpsdk.activity.callback.ResultCallBack;
import com.wpsdk.activity.models.BaseInfo;
import com.wpsdk.activity.models.GameUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import shell.GameContext;

/**
 * 活动页SDK的初始化、用户信息设置及JS调用处理
 */
public class PWRDWebActivitySDK {
    private static boolean isInit;
    private static ActivityConfig.Builder configBuilder;
    /**
     * Returned as-is to pages calling getUserMes; while it is empty, the page gets no reply to
     * that call.
     */
    public static String USER_INFO = "";

    public static native void syncWmWebCustomEvent(String type, String data);

    public static void init(final String domain) {
        configBuilder = new ActivityConfig.Builder();
        configBuilder.setSize(-1, -1);
        configBuilder.setPosition(-1, -1);
        // 地址栏的白名单，多个用逗号隔开
        String[] webSecurityDomains = domain.split(",");
        configBuilder.setWebSecurityDomains(webSecurityDomains);
        configBuilder.setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
            @Override
            public void onJsAction(String url, final ResultCallBack callBack) {
                // Empty results, such as ajax's or an empty USER_INFO, leave callBack uninvoked.
                final String r = doAction(url);
                if (!TextUtils.isEmpty(r)) {
                    callBack.onResult(r);
                }
            }
        });
        configBuilder.setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
            @Override
            public void onWebClose() {

            }
        });
        String publicKey = "YOUR_SIGN_KEY";
        configBuilder.addSignInfo("YOUR_PRODUCT_ID", publicKey);
        ActivityConfig activityConfig = configBuilder.build();
        ActivitySDK.getInstance().init(activityConfig);
        isInit = true;
    }

    /**
     * Returns {} for a missing function name, for unknown names and for custom events. Only
     * getUserMes can return other content, and ajax returns the empty string.
     */
    private static String doAction(String url) {
        String result = "{}";
        BaseInfo baseInfo = new BaseInfo(url);
        String funcName = baseInfo.getFuncname();
        if (TextUtils.isEmpty(funcName)) {
            return result;
        }
        switch (funcName) {
            case "getUserMes":   // userMes信息
                result = USER_INFO;
                break;
            case "ajax"://网络请求,游戏内默认不相应网络请求
                result = "";
                break;
            case "custom": // 调用游戏内方法
                JSONObject obj;
                String type = "";
                String data = "";
                // If type or data is missing, the exception keeps whatever was read so far, and
                // the native event still fires, possibly with empty strings.
                try {
                    obj = baseInfo.getJsonObject();
                    type = obj.getString("type");
                    data = obj.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                syncWmWebCustomEvent(type, data); // 同步调用到游戏客户端的接口
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Does not check isInit, so it relies on init having already run.
     */
    public static void showWebViewWithUrl(String url) {
        ActivitySDK.getInstance().showWebViewWithUrl(GameContext.CONTEXT, url);
    }

    public static void destroy() {
        ActivitySDK.getInstance().release();
        isInit = false;
    }

    /**
     * Levels are sent as decimal strings, e.g. roleLevel 35 becomes "35". serverId and serverName
     * go to the builder's service fields.
     */
    public static void SetGameUserInfo(String appID, String uid, String token, String roleId,
                                       String roleName, String serverId, String serverName,
                                       int roleLevel, int roleVip, String ext) {

        GameUserInfo.Builder gameUserInfoBuilder = new GameUserInfo.Builder();
        gameUserInfoBuilder.setAppId(appID);
        gameUserInfoBuilder.setUid(uid);
        gameUserInfoBuilder.setToken(token);

        gameUserInfoBuilder.setServiceId(serverId);
        gameUserInfoBuilder.setServiceName(serverName);
        gameUserInfoBuilder.setRoleId(roleId);
        gameUserInfoBuilder.setRoleName(roleName);
        gameUserInfoBuilder.setRoleLevel(roleLevel + "");
        gameUserInfoBuilder.setRoleVip(roleVip + "");
        Log.e("PWRDWebActivitySDK", "SetGameUserInfo: setAppId:" + appID + " setUid:" + uid);

        ActivitySDK.getInstance().setGameUserInfo(GameContext.CONTEXT, gameUserInfoBuilder.build());
    }

    /**
     * Acts only while isInit is false, so the domain list from the first call stays in force until
     * destroy resets the flag.
     */
    public static void setWebSecurityDomains(String domain) {
        if (!isInit) {
            init(domain);
        }
    }
}
