/*
 * Drives the passport login end to end. goToUrl with type 2 puts a WebView into
 * GameContext.GAME_WEB_VIEW, and its client lets ordinary pages load but takes the callback URL.
 * It then clears the view and sends the engine one ChannelSDK.sendCommonMsgToClient(2, ...) line
 * whose JSON carries the user id, decoded code, state and the SDK's user id.
 */
package shell.thirdpart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import shell.GameContext;
import shell.NativeCallJava;
import shell.ShellTest;

public class PWRDPassLinkedWebClientTest extends ShellTest {

    /** goToUrl type 2 opens the passport page; its code goes to the engine, the page closes. */
    @Test
    public void passportCodeReachesEngine() throws Exception {
        NativeCallJava.goToUrl("https://passport.example/auth", 2);
        idle();
        WebView web = (WebView) GameContext.GAME_WEB_VIEW.getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The login page URL, though it has a code, is left to the WebView (false), and the view
        // stays open.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://passport.example/login?code=x"));
        assertNotNull(GameContext.GAME_WEB_VIEW);
        assertTrue(client.shouldOverrideUrlLoading(web,
                "http://passport.example/cb?userid=u1&code=c%3D1&state=s1"));
        assertNull(GameContext.GAME_WEB_VIEW);
        awaitGL();
        List<String> sent = engine("ChannelSDK.sendCommonMsgToClient(2, ");
        assertEquals(1, sent.size());
        String line = sent.get(0);
        // The JSON is cut from the first brace to just before the closing parenthesis. Its token
        // is the URL-decoded code, so c%3D1 becomes c=1.
        JSONObject json = new JSONObject(line.substring(line.indexOf('{'), line.length() - 1));
        assertEquals("u1", json.getString("userId"));
        assertEquals("c=1", json.getString("token"));
        assertEquals("s1", json.getString("state"));
        assertEquals(GameContext.SDK.getUserId(), json.opt("laohuUserId"));
    }
}
