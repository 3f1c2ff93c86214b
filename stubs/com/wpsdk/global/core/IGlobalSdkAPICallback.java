/* Stand-in for the publisher's global SDK, which can't be had here: the callback interfaces the
 * shell implements, with the methods it overrides. */
package com.wpsdk.global.core;

import java.util.List;

public interface IGlobalSdkAPICallback {

    interface IInitCallback {
        void finish();
    }

    interface ILoginCallback {
        void onLoginSuccess(String userId, String token, String loginMethod);

        void onLoginFail(int errCode, String errMsg, String loginMethod);

        void onLoginCancel();

        void onDisagreePrivacy();
    }

    interface ILogoutCallback {
        void onLogoutSuccess(String loginMethod);

        void onLogoutFail(int errCode, String errMsg);
    }

    interface IPayCallback {
        void onPayCancel();

        void onPaySuccess();

        void onPayFail(int code, String error);
    }

    interface IOpenUserCenterCallback {
        void onOpenSuccess();

        void onOpenFail();
    }

    interface IOpenAIHelpCallback {
        void onOpenSuccess();

        void onOpenFail();
    }

    interface IShareCallback {
        void onShareSuccess();

        void onShareCancel();

        void onShareFail();
    }

    interface IPermissionCallback {
        void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions,
                                List<String> permanentlyDeniedPermissions);
    }
}
