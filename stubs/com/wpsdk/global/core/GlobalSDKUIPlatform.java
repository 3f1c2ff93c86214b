/* Stand-in for the publisher's global SDK, which can't be had here. Sign-in, billing, user center
 * and FAQ are not rebuilt: the player signs in as the guest of this device (the device id of
 * DfgaPlatform, a fresh token each time), billing answers unpaid, user center and FAQ report
 * opened. URLs, shares and permissions go to Android. Every call prints `sdk: method(args)`. */
package com.wpsdk.global.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.wpsdk.dfga.sdk.DfgaPlatform;
import com.wpsdk.global.share.factory.ShareObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class GlobalSDKUIPlatform {
    private static final GlobalSDKUIPlatform INSTANCE = new GlobalSDKUIPlatform();
    private static final int PERMISSION_REQUEST_CODE = 100;
    private static boolean paidForTest;

    private IGlobalSdkAPICallback.IInitCallback initCallback;
    private IGlobalSdkAPICallback.ILoginCallback loginCallback;
    private IGlobalSdkAPICallback.ILogoutCallback logoutCallback;
    private final UserInfo userInfo = new UserInfo();
    private String pushRoleId;
    private String pushServerId;

    // The permission request waiting for Android's answer, which is read when the activity
    // resumes after the permission dialog has paused it.
    private String[] pendingPermissions;
    private IGlobalSdkAPICallback.IPermissionCallback pendingCallback;
    private boolean pausedSinceRequest;

    public static GlobalSDKUIPlatform getInstance() {
        return INSTANCE;
    }

    /** For tests only: makes gameAddCash answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    static void print(String method, Object... args) {
        StringBuilder line = new StringBuilder("sdk: ").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                line.append(", ");
            }
            line.append(args[i] instanceof Object[] ? Arrays.toString((Object[]) args[i]) : args[i]);
        }
        System.out.println(line.append(')'));
    }

    public static class UserInfo {
        private String uid;

        public String getUid() {
            return uid;
        }
    }

    public void onCreate(Activity activity, Intent intent) {
        print("onCreate", intent);
    }

    public void setNavigationBarVisibility(boolean visible) {
        print("setNavigationBarVisibility", visible);
    }

    public void startDebug() {
        print("startDebug");
    }

    public void setLanguage(Context context, Locale locale) {
        print("setLanguage", locale);
    }

    public void initSdk(Activity activity, IGlobalSdkAPICallback.IInitCallback init,
                        IGlobalSdkAPICallback.ILoginCallback login,
                        IGlobalSdkAPICallback.ILogoutCallback logout) {
        print("initSdk");
        initCallback = init;
        loginCallback = login;
        logoutCallback = logout;
        initCallback.finish();
    }

    public void loginBySdkView(Activity activity) {
        print("loginBySdkView");
        userInfo.uid = DfgaPlatform.getInstance().getDeviceInfo(activity).get("ndid");
        loginCallback.onLoginSuccess(userInfo.uid, UUID.randomUUID().toString(), "guest");
    }

    public void logout(Activity activity) {
        print("logout");
        userInfo.uid = null;
        logoutCallback.onLogoutSuccess("guest");
    }

    public UserInfo getUserInfo(Context context) {
        print("getUserInfo");
        return userInfo;
    }

    public Map<String, String> getDFUniqueIDs(Context context) {
        print("getDFUniqueIDs");
        Map<String, String> ids = new HashMap<>();
        ids.put("ndid", DfgaPlatform.getInstance().getDeviceInfo(context).get("ndid"));
        return ids;
    }

    public void gameAddCash(Activity activity, String productId, String productName, String roleId,
                            String serverId, String notifyUrl, String extra,
                            IGlobalSdkAPICallback.IPayCallback callback) {
        print("gameAddCash", productId, productName, roleId, serverId, notifyUrl, extra);
        if (paidForTest) {
            callback.onPaySuccess();
        } else {
            callback.onPayFail(-1, "unpaid");
        }
    }

    public void openUrlByGame(Activity activity, String url, boolean fullScreen) {
        print("openUrlByGame", url, fullScreen);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openUserCenterBySdkView(Activity activity,
                                        IGlobalSdkAPICallback.IOpenUserCenterCallback callback) {
        print("openUserCenterBySdkView");
        callback.onOpenSuccess();
    }

    public void openAIHelpFAQS(Activity activity, String roleId, String roleName, String serverId,
                               IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        print("openAIHelpFAQS", roleId, roleName, serverId);
        callback.onOpenSuccess();
    }

    public void registerSdkPush(Context context, String roleId, String serverId) {
        print("registerSdkPush", roleId, serverId);
        pushRoleId = roleId;
        pushServerId = serverId;
    }

    public void shareOtherPlatforms(Activity activity, ShareObj shareObj,
                                    IGlobalSdkAPICallback.IShareCallback callback) {
        print("shareOtherPlatforms", shareObj.getSharePlatform(), shareObj.getShareType(),
                shareObj.getImgUri());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, shareObj.getImgUri());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
        callback.onShareSuccess();
    }

    /**
     * Asks Android for the permissions named by the keys of permissionInfo that are not granted
     * yet (all granted: answers at once). The answer is read when the activity next resumes after
     * a pause: granted, denied (every refused one) and permanently denied (the refused ones
     * Android will not ask for again).
     */
    public void requestPermission(Activity activity, boolean force, String[] tips,
                                  Map<String, String> permissionInfo,
                                  IGlobalSdkAPICallback.IPermissionCallback callback) {
        print("requestPermission", force, tips, permissionInfo);
        List<String> missing = new ArrayList<>();
        for (String permission : permissionInfo.keySet()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        pendingPermissions = permissionInfo.keySet().toArray(new String[0]);
        pendingCallback = callback;
        pausedSinceRequest = false;
        if (missing.isEmpty()) {
            answerPermissions(activity);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    private void answerPermissions(Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> permanentlyDenied = new ArrayList<>();
        for (String permission : pendingPermissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    permanentlyDenied.add(permission);
                }
            }
        }
        IGlobalSdkAPICallback.IPermissionCallback callback = pendingCallback;
        pendingPermissions = null;
        pendingCallback = null;
        callback.onPermissionResult(granted, denied, permanentlyDenied);
    }

    public void onPause(Activity activity) {
        print("onPause");
        pausedSinceRequest = true;
    }

    public void onResume(Activity activity) {
        print("onResume");
        if (pendingCallback != null && pausedSinceRequest) {
            answerPermissions(activity);
        }
    }

    public void onRestart(Activity activity) {
        print("onRestart");
    }

    public void onDestroy(Activity activity) {
        print("onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        print("onActivityResult", requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        print("onNewIntent", intent);
    }
}
