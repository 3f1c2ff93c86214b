/*
 * Connects the game shell's ChannelSDK hooks to GlobalSDKUIPlatform for login, logout, payment,
 * sharing, the user center and AIHelp pages, and forwards activity lifecycle events to it. init
 * has to run first, because it registers the callbacks through which a login success reaches
 * goLogin and a logout success resets GameContext's login flags and calls accountChange on the GL
 * thread. goLogin builds a JSON login payload and passes it to setAccountString on the GL thread
 * after a delay. State is shared through static GameContext fields and through the static role
 * fields that submitUserInfo fills. Native-side requests arrive as numeric codes through
 * commonInterfaceFun and shareByType, and these methods turn them into SDK calls.
 */
package com.zaltavel.swordius.gp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.wpsdk.dfga.sdk.DfgaPlatform;
import com.wpsdk.global.core.GlobalSDKUIPlatform;
import com.wpsdk.global.core.IGlobalSdkAPICallback;
import com.wpsdk.global.share.factory.ShareObj;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import shell.GameContext;
import shell.NativeCallJava;
import shell.nebula.opengles.NebulaGameGLSurfaceView;
import shell.support.AppUtil;
import shell.thirdpart.ChannelSDK;

public class GlobalSDK extends ChannelSDK {

    private static String TAG="GlobalSDK";

    /**
     * Last role and server reported by submitUserInfo; they hold empty strings and 0 until the
     * first call.
     */
    private static String ROLE_NAME="";
    private static String ROLE_ID="";
    private static int ROLE_LEVEL;
    private static int VIP_LEVEL;
    private static String SERVER_ID="";
    private static String SERVER_NAME="";
    /**
     * Platform codes copied from BuildConfig: PF fills both pf and pfSub in the login payload, and
     * init makes PL GameContext's BI key and sub-channel.
     */
    private static String PF = BuildConfig.PF;
    private static String PL = BuildConfig.PL;


    @Override
    public void specialFunctionForChannel(String s, int i, String s1) {

    }

    @Override
    public void init(Activity activity, Bundle bundle) {
        // These are set before initSdk so that any later goLogin already reads PL as its pl field.
        GameContext.CHANNEL_BI_KEY = PL;
        GameContext.CHANNEL_SUB = PL;

        GlobalSDKUIPlatform.getInstance().setNavigationBarVisibility(true);
        Log.d(TAG, "GlobalSDKGamePlatform.initSdk");
        GlobalSDKUIPlatform.getInstance().startDebug();

        GlobalSDKUIPlatform.getInstance().initSdk(activity, new IGlobalSdkAPICallback.IInitCallback() {
            @Override
            public void finish() {
                Log.d(TAG, "GlobalSDKGamePlatform.initSdk.finish");
                // Marks SDK tracking as usable only after the SDK has reported that init finished.
                GameContext.is_CanSdkTrackEvent = true;
                Locale locale = new Locale("en");//设置sdk面板语言
                GlobalSDKUIPlatform.getInstance().setLanguage(GameContext.CONTEXT,locale);
            }
        }, new IGlobalSdkAPICallback.ILoginCallback() {
            @Override
            public void onLoginSuccess(String userId, String token, String loginMethod) {
                // Hands the SDK's user id and token to goLogin, which turns them into the
                // game-side login payload.
                goLogin(userId, token);
                Log.d(TAG, "GlobalSDKGamePlatform.initSdk.onLoginSuccess");
            }

            @Override
            public void onLoginFail(int errCode, String errMsg, String loginMethod) {
                Log.d(TAG, "GlobalSDKGamePlatform.initSdk.onLoginFail");
                //登录失败
            }
            @Override
            public void onLoginCancel() {
                Log.d(TAG, "GlobalSDKGamePlatform.initSdk.onLoginCancel登陆取消/直接删除失败/直接删除成功/账号恢复失败，都会回调登陆取消");
            }
            @Override
            public void onDisagreePrivacy() {
                // 不同意隐私政策
                Log.d(TAG, "GlobalSDKGamePlatform.initSdk.onDisagreePrivacy");
            }
        }, new IGlobalSdkAPICallback.ILogoutCallback() {
            @Override
            public void onLogoutSuccess(String loginMethod) {
                Log.d(TAG, "GlobalSDKGamePlatform.initSdk.onLogoutSuccess");
                // Logout sets the flags back to the game-login state, the reverse of what goLogin
                // sets.
                GameContext.GAME_LOGIN = true;
                GameContext.USER_LOGIN = false;
                // Switches to the GL thread, the same thread goLogin uses to deliver login data,
                // before calling accountChange.
                GameContext.GAME_VIEW.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        accountChange();
                    }
                });
                //退出登录成功
            }

            @Override
            public void onLogoutFail(int errCode, String errMsg) {
                Log.d(TAG, "GlobalSDKGamePlatform.initSdk.onLogoutFail");
                //退出登录失败
            }
        });
    }

    /**
     * Sets the login flags and the device id first, then serializes the login fields into one JSON
     * string; a JSONException from put stops the method before anything is scheduled, so only the
     * flags and device id have changed.
     */
    private void goLogin(final String userId, final String token) {
        GameContext.GAME_LOGIN = false;
        GameContext.USER_LOGIN = true;

        // The ndid entry of the DFGA device info becomes both GameContext.NEW_DEVICE_ID and the
        // payload's mac field.
        GameContext.NEW_DEVICE_ID = (String) DfgaPlatform.getInstance().getDeviceInfo(GameContext.CONTEXT.getApplicationContext()).get("ndid");
        // deviceToken reads the ndid key from the UI platform's unique ids, a source separate from
        // the one above.
        final String deviceToken = (String) GlobalSDKUIPlatform.getInstance().getDFUniqueIDs(GameContext.CONTEXT).get("ndid");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pf", PF);
            jsonObject.put("os", GameContext.os);
            jsonObject.put("userId", userId);
            jsonObject.put("token", token);
            jsonObject.put("pfSub", PF);
            jsonObject.put("mac", GameContext.NEW_DEVICE_ID);
            jsonObject.put("deviceToken", deviceToken);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("pl", GameContext.CHANNEL_SUB);
            jsonObject.put("civicType", GameContext.CIVIC_TYPE);
            // Serialized here so the delayed runnable captures a fixed string rather than the
            // mutable JSONObject.
            final String loginInfos = jsonObject.toString();

            // The payload is posted to HANDLER with an 800 ms delay and then handed to the GL
            // thread; the try inside only covers that hand-off, not the work that later runs on
            // the GL thread.
            GameContext.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(TAG, "login info ready for userId " + userId);
                        GameContext.GAME_VIEW.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                GlobalSDK.setAccountString(loginInfos);
                                // Sent in the same GL task right after the account string, so the
                                // two arrive together.
                                GlobalSDK.setDeviceMsg("{}");
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG,  e.getMessage());
                    }
                }
            }, 800);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void login(Activity activity, int i) {
        Log.d(TAG, "GlobalSDKGamePlatform.login");
        GlobalSDKUIPlatform.getInstance().loginBySdkView(activity);
    }

    @Override
    public void logout(Activity activity) {

        GlobalSDKUIPlatform.getInstance().logout(activity);
    }

    /**
     * Picks one of two payment routes by GameContext.isWebApp: the web route opens a URL in the
     * SDK's browser, and the native route calls gameAddCash with a callback endpoint chosen by
     * getIsSubmittal.
     */
    @Override
    public void pay(final Activity activity, final String productId, final String productName, final int money, String roleId, int serverId) {
        if (GameContext.isWebApp) {
            String appId = GameContext.CONTEXT.getString(R.string.appId);
            Log.d(TAG, "[GlobalSDK]"+"appId"+appId);
            String userId = GameContext.SDK.getUserId();
            Log.d(TAG, "[GlobalSDK]"+"userId"+userId);
            Log.d(TAG, "[GlobalSDK]"+"appId"+"th.com.xxamc.yb.third");
            // A productId equal to that exact string leaves out the productid parameter, and any
            // other id appends it. Example: productId "gem60", appId A, userId U, roleId R and
            // serverId 5 give " ?appid=A&uid=U&roleid=R&serverid=5&productid=gem60".
            if(productId.equals("th.com.xxamc.yb.third")){
                String normalPayUrl = " ?appid=" + appId + "&uid=" + userId + "&roleid=" + roleId + "&serverid=" + serverId;
                Log.d(TAG, "[GlobalSDK]"+"normalPayUrl::::"+normalPayUrl);
                GlobalSDKUIPlatform.getInstance().openUrlByGame(activity, normalPayUrl, true);
            }else{
                String otherPayUrl = " ?appid=" + appId + "&uid=" + userId + "&roleid=" + roleId + "&serverid=" + serverId + "&productid=" + productId;
                Log.d(TAG, "[GlobalSDK]"+"otherPayUrl::::"+otherPayUrl);
                GlobalSDKUIPlatform.getInstance().openUrlByGame(activity, otherPayUrl, true);
            }
        }else {
            String backurl;
            // Chooses which payment callback endpoint is passed to the SDK; the two share one path
            // and differ only in host and port.
            if (getIsSubmittal()) {
                Log.d(TAG, "[GlobalSDK]"+"getIsSubmittal"+getIsSubmittal());
                backurl = "http://pay-review.example:8008/platform/pay/onegb";
            } else {
                Log.d(TAG, "[GlobalSDK]"+"getIsSubmittal"+getIsSubmittal());
                backurl = "http://pay-live.example:8080/platform/pay/onegb";
            }
            // productId fills both of the first two arguments and serverId is sent as a decimal
            // string. The callbacks only log, so no pay result reaches the game from here.
            GlobalSDKUIPlatform.getInstance().gameAddCash(activity, productId, productId, roleId, serverId + "", backurl, "",
                    new IGlobalSdkAPICallback.IPayCallback() {

                        @Override
                        public void onPayCancel() {
                            Log.d(TAG, "[GlobalSDK]"+"onPayCancel");
                        }

                        @Override
                        public void onPaySuccess() {
                            Log.d(TAG, "[GlobalSDK]"+"onPaySuccess");
                        }

                        @Override
                        public void onPayFail(int code, String error) {
                            Log.d(TAG, "[GlobalSDK]"+"onPayFail");
                        }
                    });
        }
    }

    /**
     * Opens the SDK user center; the results are only logged and nothing is returned to the game.
     * commonInterfaceFun reaches it with code 9.
     */
    public void openUser(Activity activity) {
        GlobalSDKUIPlatform.getInstance().openUserCenterBySdkView(activity, new IGlobalSdkAPICallback.IOpenUserCenterCallback() {
            @Override
            public void onOpenSuccess() {
                //打开用户中心成功
                Log.d(TAG, "[GlobalSDK]+"+"onOpenUser:onOpenSuccess");
            }

            @Override
            public void onOpenFail() {
                //打开用户中心失败
                Log.d(TAG, "[GlobalSDK]+"+"onOpenUser:onOpenFail");
            }
        });
    }

    /**
     * Passes role and server identifiers to the AIHelp FAQ page; commonInterfaceFun supplies them,
     * and they can be null when its params are empty or fail to parse.
     */
    public void openAIHelpFAQS(Activity activity, final String roleId, final String roleName, final String serverId) {
        GlobalSDKUIPlatform.getInstance().openAIHelpFAQS(activity, roleId, roleName, serverId, new IGlobalSdkAPICallback.IOpenAIHelpCallback() {
            @Override
            public void onOpenSuccess() {
                //打开AIHelp成功
                Log.d(TAG, "[GlobalSDK] + "+"Aihelp onOpenSuccess");
            }

            @Override
            public void onOpenFail() {
                //打开AIHelp失败
                Log.d(TAG, "[GlobalSDK] + "+"Aihelp 服务端未配置");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {

    }

    @Override
    public void toutiaoTrackEvent(String s, String s1) {
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so repeats from holding the key do nothing,
        // yet the method returns true for every key and none reach default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Once the engine is up, the back key goes to the native side on the UI thread; before
            // that it exits the game directly.
            if (GameContext.GAME_ENGINE_INIT_COMPLETED) {
                GameContext.CONTEXT.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeCallJava.keycodeBack();

                    }
                });
            } else {
                AppUtil.exitGame();
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "[GlobalSDKGamePlatform] + onStart");
    }

    /**
     * Pause, resume, restart, destroy, activity results and new intents are forwarded to the SDK,
     * while start and stop are only logged.
     */
    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "[GlobalSDKGamePlatform] + onPause");
        GlobalSDKUIPlatform.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "[GlobalSDKGamePlatform] + onResume");
        GlobalSDKUIPlatform.getInstance().onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "[GlobalSDKGamePlatform] + onRestart");
        GlobalSDKUIPlatform.getInstance().onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "[GlobalSDKGamePlatform] + onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "[GlobalSDKGamePlatform] + onDestroy");
        GlobalSDKUIPlatform.getInstance().onDestroy(activity);
    }

    @Override
    public boolean handleActivityResult(int i, int i1, Intent intent) {
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "[GlobalSDKGamePlatform] + onActivityResult");
        GlobalSDKUIPlatform.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "[GlobalSDKGamePlatform] + onNewIntent");
        GlobalSDKUIPlatform.getInstance().onNewIntent(activity, intent);
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public boolean forceUpdate() {
        return false;
    }

    @Override
    public void setChannelFps(int i) {

    }

    @Override
    public String getUserId() {
        // Reads the uid from the SDK's current user info on each call; the web payment route uses
        // it as the uid parameter.
        return GlobalSDKUIPlatform.getInstance().getUserInfo(GameContext.CONTEXT).getUid();
    }

    @Override
    public String getChannelId(Activity activity) {
        return null;
    }

    /**
     * Caches the role fields, reports a role event when an analytics SDK is set, and registers for
     * push when roleEventType is 2.
     */
    @Override
    public void submitUserInfo(Activity activity, int roleEventType, String roleId, String roleName, String serverId, String serverName, int roleLevel, int vipLevel, String partyId, String jsonString) {
        ROLE_NAME=roleName;
        ROLE_ID=roleId;
        ROLE_LEVEL=roleLevel;
        VIP_LEVEL =vipLevel;
        SERVER_ID=serverId;
        SERVER_NAME=serverName;
        if (GameContext.ANALYTICS_SDK != null) {
            // A null or empty jsonString becomes "{}", and JSON that is not an object becomes an
            // empty object, so ip and port default to "". Example: {"port":8000} gives portString
            // "8000" and ipString "". Unlike commonInterfaceFun, this method has no
            // JsonSyntaxException catch, so malformed text propagates to the caller.
            String data = "{}";
            if (jsonString != null && !jsonString.isEmpty()) {
                data = jsonString;
            }
            JsonElement jsonElement = new JsonParser().parse(data);
            JsonObject obj;
            if (jsonElement.isJsonObject()) {
                obj = jsonElement.getAsJsonObject();
            } else {
                obj = new JsonObject();
            }

            String ipString = "";
            if (obj.get("ip") != null) {
                ipString = obj.get("ip").getAsString();
            }

            String portString = "";
            if (obj.get("port") != null) {
                portString = obj.get("port").getAsString();
            }
            GameContext.ANALYTICS_SDK.logEventRole(roleEventType, roleId, serverId,
                    vipLevel, roleLevel, ipString, portString);

        }

        // Push registration depends only on the event type and happens whether or not analytics is
        // configured.
        if (roleEventType == 2) {
            GlobalSDKUIPlatform.getInstance().registerSdkPush(GameContext.CONTEXT, roleId, serverId);
        }
    }

    @Override
    public void shareByType(int type, String path, String content) {
        // Game share codes map to SDK platform codes: 15 becomes 3, 11 becomes 1, 13 becomes 16,
        // and 18 and 19 pass through unchanged; any other type returns before the file is touched.
        int platform = 0;
        switch (type) {
            case 15:
                platform = 3;
                break;
            case 18:
                platform = 18;
                break;
            case 19:
                platform = 19;
                break;
            case 11:
                platform = 1;
                break;
            case 13:
                platform = 16;
                break;
            default:
                return;
        }


        File file = new File(path);
        Log.e(TAG, "path：" + path);
        Uri uri = null;
        // A missing file still goes ahead and shares with a null image URI; an existing file is
        // exposed under the authority APPLICATION_ID plus ".fileprovider", which getUriForFile
        // needs configured as a FileProvider.
        if (file.exists()) {
            uri = FileProvider.getUriForFile(GameContext.CONTEXT, BuildConfig.APPLICATION_ID+".fileprovider", file);
            Log.e(TAG, "文件存在" + uri);
        } else {
            Log.e(TAG, "文件不存在");
        }

        //设置分享对象
        ShareObj shareObj = new ShareObj.Builder()
                .setSharePlatform(platform)
                .setShareType(2)
                .setImgUri(uri)
                .build();
        // platform is reassigned in the switch, so this copy is what lets the anonymous callback
        // report which SDK platform was used.
        int sharePlatform = platform;
        GlobalSDKUIPlatform.getInstance()
                .shareOtherPlatforms(GameContext.CONTEXT, shareObj, new IGlobalSdkAPICallback.IShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        Log.d(TAG, "[ GlobalSDK ]onShareSuccess");
                        String shareSuccess = GameContext.CONTEXT.getString(R.string.share_success);
                        Toast.makeText(GameContext.CONTEXT, shareSuccess, Toast.LENGTH_SHORT).show();
                        // Success reports "1" to Lua with the platform code, while cancel and fail
                        // both report "0", so the status alone cannot tell those two apart.
                        sendLuaShareResult("1", String.valueOf(sharePlatform));
                    }

                    @Override
                    public void onShareCancel() {
                        Log.d(TAG, "[ GlobalSDK ]onShareCancel");
                        String shareCancel = GameContext.CONTEXT.getString(R.string.share_cancelled);
                        Toast.makeText(GameContext.CONTEXT, shareCancel, Toast.LENGTH_SHORT).show();
                        sendLuaShareResult("0", String.valueOf(sharePlatform));
                    }

                    @Override
                    public void onShareFail() {
                        Log.d(TAG, "[ GlobalSDK ]onShareFail");
                        String shareFailed = GameContext.CONTEXT.getString(R.string.share_failed);
                        Toast.makeText(GameContext.CONTEXT, shareFailed, Toast.LENGTH_SHORT).show();
                        sendLuaShareResult("0", String.valueOf(sharePlatform));

                    }
                });
    }

    /**
     * Dispatches on funCode: 9 opens the user center, 10 opens the AIHelp FAQ, and other codes do
     * nothing; it returns 0 in every case.
     */
    @Override
    public int commonInterfaceFun(int funCode, String params) {


        if(funCode == 9){
            Log.e(TAG, "用户中心") ;
            // GameContext.CONTEXT serves as the Activity argument here.
            openUser(GameContext.CONTEXT);
        }else if(funCode == 10){
            String roleId=null;
            String roleName=null;
            String sid=null;
            // Empty params, or a JsonSyntaxException during parsing, leave all three ids null;
            // otherwise each missing key becomes "". Example: {"roleID":7} gives roleId "7",
            // roleName "" and sid "".
            if(!params.equals("")) {
                try {
                    JsonElement jsonElement = new JsonParser().parse(params);

                    JsonObject obj;
                    if (jsonElement.isJsonObject()) {
                        obj = jsonElement.getAsJsonObject();
                    } else {
                        obj = new JsonObject();
                    }
                    if (obj.get("serverID") != null) {
                        sid = obj.get("serverID").getAsString();
                    }else {
                        sid="";
                    }
                    if (obj.get("roleID") != null) {
                        roleId = obj.get("roleID").getAsString();
                    } else {
                        roleId = "";
                    }
                    if(obj.get("roleName")!=null){
                        roleName = obj.get("roleName").getAsString();
                    } else {
                        roleName = "";
                    }
                }catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                }
            }
            openAIHelpFAQS(GameContext.CONTEXT, roleId, roleName, sid);
            Log.e(TAG, "AIHelp");

        }

        return 0;
    }
}
