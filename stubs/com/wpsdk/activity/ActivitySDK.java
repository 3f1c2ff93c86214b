/* Stand-in for the publisher's activity pages SDK, which can't be had here: shows event pages full
 * screen in a WebView over the activity and gives pages a JavaScript bridge to the game.
 * The bridge is the JavaScript object "wpsdk":
 *     wpsdk.call(url)  hands url (its form: see models.BaseInfo) to the OnJsActionListener; the
 *                      game's answer comes back to the page as wpsdkResult(url, result).
 *     wpsdk.close()    closes the full-screen page, as the back key does. */
package com.wpsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wpsdk.activity.callback.ResultCallBack;
import com.wpsdk.activity.models.GameUserInfo;

import org.json.JSONObject;

public class ActivitySDK {
    private static final String TAG = "ActivitySDK";
    private static final ActivitySDK INSTANCE = new ActivitySDK();

    private ActivityConfig config;
    private GameUserInfo gameUserInfo;
    private WebView page;

    public interface OnJsActionListener {
        void onJsAction(String url, ResultCallBack callBack);
    }

    public interface OnWebCloseListener {
        void onWebClose();
    }

    public static ActivitySDK getInstance() {
        return INSTANCE;
    }

    public void init(ActivityConfig config) {
        this.config = config;
    }

    /**
     * Shows url full screen over the activity (context) and returns true, or refuses it with a log
     * line and returns false when init has not run or its host is not in the whitelist. An empty
     * whitelist (or one of blank entries only) lets every host in.
     */
    public boolean showWebViewWithUrl(Context context, String url) {
        if (config == null || !isAllowed(Uri.parse(url).getHost())) {
            Log.w(TAG, "page refused: " + url);
            return false;
        }
        if (page == null) {
            page = new WebView(context);
            page.getSettings().setJavaScriptEnabled(true);
            page.getSettings().setDomStorageEnabled(true);
            page.setWebViewClient(new WebViewClient());
            page.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        closePage();
                    }
                    return true;
                }
            });
            setUniWebView(page, null);
            ((Activity) context).addContentView(page, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.requestFocus();
        }
        page.loadUrl(url);
        return true;
    }

    private boolean isAllowed(String host) {
        boolean empty = true;
        for (String domain : config.webSecurityDomains) {
            if (!domain.trim().isEmpty()) {
                empty = false;
                if (domain.trim().equals(host)) {
                    return true;
                }
            }
        }
        return empty;
    }

    /** Gives webView the bridge of the pages; the second argument is not used by this stand-in. */
    public void setUniWebView(WebView webView, Object unused) {
        webView.addJavascriptInterface(new JsBridge(webView), "wpsdk");
    }

    /** Closes the page and forgets the config. */
    public void release() {
        closePage();
        config = null;
    }

    /** Keeps the player's account and role for the pages and prints "sdk: setGameUserInfo(...)". */
    public void setGameUserInfo(Context context, GameUserInfo info) {
        gameUserInfo = info;
        System.out.println("sdk: setGameUserInfo(" + info + ")");
    }

    private void closePage() {
        if (page == null) {
            return;
        }
        ((ViewGroup) page.getParent()).removeView(page);
        page.destroy();
        page = null;
        if (config != null && config.onWebCloseListener != null) {
            config.onWebCloseListener.onWebClose();
        }
    }

    /** The "wpsdk" object of the page. WebView calls it off the main thread, so it posts. */
    public class JsBridge {
        private final WebView webView;

        JsBridge(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void call(final String url) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (config == null || config.onJsActionListener == null) {
                        return;
                    }
                    config.onJsActionListener.onJsAction(url, new ResultCallBack() {
                        @Override
                        public void onResult(String result) {
                            webView.evaluateJavascript("wpsdkResult(" + JSONObject.quote(url) + ","
                                    + JSONObject.quote(result) + ")", null);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void close() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView == page) {
                        closePage();
                    }
                }
            });
        }
    }
}
