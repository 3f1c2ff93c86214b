/*
 * Checks the event web page bridge. Once user info and a comma-separated list of allowed domains
 * are set, goToWmWebUrl adds a WebView to the activity content only for an allowed host. The
 * page's wpsdk JavaScript interface answers getUserMes with the stored info, leaves ajax
 * unanswered and passes custom events to the engine. The test ends by checking how SetGameUserInfo
 * maps its arguments onto the SDK call.
 */
package shell.thirdpart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wpsdk.activity.ActivitySDK;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import shell.NativeCallJava;
import shell.ShellTest;

public class PWRDWebActivitySDKTest extends ShellTest {

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /** Only an allowed page opens; getUserMes is answered, ajax not, custom reaches the engine. */
    @Test
    public void eventPageCallsReachGame() throws Exception {
        PWRDWebActivitySDK.destroy(); // the SDK's state outlives the app in the test JVM
        NativeCallJava.setWmWebUserInfo("{\"role\":\"r1\"}");
        NativeCallJava.setWmWebSecurityDomains("event.example,other.example");
        // The child count before any call marks where a new page view is added, and shows that the
        // disallowed host added none.
        int views = content().getChildCount();
        NativeCallJava.goToWmWebUrl("https://evil.example/x");
        idle();
        assertEquals(views, content().getChildCount());
        NativeCallJava.goToWmWebUrl("https://event.example/e");
        idle();
        ShadowWebView page = shadowOf((WebView) content().getChildAt(views));
        assertEquals("https://event.example/e", page.getLastLoadedUrl());

        ActivitySDK.JsBridge bridge = (ActivitySDK.JsBridge) page.getJavascriptInterface("wpsdk");
        bridge.call("wpsdk://getUserMes");
        idle();
        String answer = page.getLastEvaluatedJavascript();
        // The answer is checked by its end: the callback name followed by the user info JSON,
        // escaped as a string argument.
        assertTrue(answer, answer.endsWith("getUserMes\",\"{\\\"role\\\":\\\"r1\\\"}\")"));
        bridge.call("wpsdk://ajax?%7B%7D");
        idle();
        // ajax gets no answer, so the last evaluated script is still the getUserMes one.
        assertEquals(answer, page.getLastEvaluatedJavascript());
        String custom = "wpsdk://custom?" + Uri.encode("{\"type\":\"t1\",\"data\":\"d1\"}");
        bridge.call(custom);
        idle();
        assertEquals(1, engine("PWRDWebActivitySDK.syncWmWebCustomEvent(t1, d1)").size());
        answer = page.getLastEvaluatedJavascript();
        // A custom event is answered as well, with a script naming custom and ending in an empty
        // JSON object argument.
        assertTrue(answer, answer.contains("custom") && answer.endsWith(",\"{}\")"));

        // The fourth argument, r9, becomes roleId and the sixth, s2, becomes serviceId. The final
        // empty argument does not appear in setGameUserInfo.
        List<String> sent = sdk(() -> PWRDWebActivitySDK.SetGameUserInfo("app", "u1", "tk", "r9",
                "Hero", "s2", "Server 2", 30, 4, ""));
        assertEquals("[sdk: setGameUserInfo(appId=app, uid=u1, token=tk, serviceId=s2, serviceName=Server 2,"
                + " roleId=r9, roleName=Hero, roleLevel=30, roleVip=4)]", sent.toString());
    }
}
