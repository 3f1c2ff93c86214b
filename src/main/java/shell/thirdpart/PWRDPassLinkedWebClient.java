/*
 * Watches navigation in a WebView opened for passport authorization. Both shouldOverrideUrlLoading
 * variants funnel into urlIntercept, which catches redirects to the passport prefix, splits the
 * query into key=value pairs and passes them to receiveLoginResult. That method packs userid,
 * code, state and the SDK user id into JSON, posts it to the native client on the GL thread, then
 * closes GameContext.GAME_WEB_VIEW.
 */
package shell.thirdpart;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import shell.GameContext;
import shell.nebula.opengles.NebulaGameGLSurfaceView;

/**
 * 描述：处理只用于拉起通行证页进行授权登录webviewclient
 */
public class PWRDPassLinkedWebClient extends WebViewClient {

    private static String TAG = "PWRDPassLinkedWebClient";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.v(TAG, "shouldOverrideUrlLoading new");
        return urlIntercept(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.v(TAG, "shouldOverrideUrlLoading old");
        return urlIntercept(view, url);
    }

    /**
     * Returning true stops the WebView from loading the URL. Any other URL, or an exception while
     * parsing, returns false and the page loads normally.
     */
    public boolean urlIntercept(WebView view, String url) {
        Log.v(TAG, "url:" + url);
        //拦截http://passport.example的协议，拿到code回传到游戏
        if (url.startsWith("http://passport.example")) {
            try {
                // With no question mark, indexOf gives -1 and substring(0) keeps the whole URL, so
                // parsing still runs over it.
                int index = url.indexOf("?");
                String query = url.substring(index + 1);
                String[] stringArray = query.split("&");
                if (stringArray != null && stringArray.length > 0) {
                    receiveLoginResult(stringArray);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 处理授权结果
     */
    private void receiveLoginResult(String[] stringArray) {
        String userid = "";
        String code = "";
        String state = "";

        // Checks run in order, so a pair containing userid= never reaches the code branch. The
        // value is everything after the first equals sign, and a later duplicate key overwrites an
        // earlier one. For example, userid=12&code=a%2Bb&state=s yields userid 12, code a+b and
        // state s; keys that are absent stay empty.
        for (String kv : stringArray) {
            if (kv.contains("userid=")) {
                userid = URLDecoder.decode(kv.substring(kv.indexOf("=") + 1));
            } else if (kv.contains("code=")) {
                code = URLDecoder.decode(kv.substring(kv.indexOf("=") + 1));
            } else if (kv.contains("state=")) {
                state = URLDecoder.decode(kv.substring(kv.indexOf("=") + 1));
            }
        }

        final String lhUserId = GameContext.SDK.getUserId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userid);
            jsonObject.put("laohuUserId", lhUserId);
            jsonObject.put("state", state);
            // The authorization code is sent under the key token.
            jsonObject.put("token", code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String userInfo = jsonObject.toString();
        // The native call runs later on the GL thread, while the web view below is closed on the
        // current thread right after posting.
        NebulaGameGLSurfaceView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ChannelSDK.sendCommonMsgToClient(2, userInfo);
            }
        });

        if (GameContext.GAME_WEB_VIEW != null) {
            GameContext.GAME_WEB_VIEW.close();
        }
    }

}
