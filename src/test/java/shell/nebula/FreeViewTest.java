package shell.nebula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltavel.swordius.gp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import shell.GameContext;
import shell.NativeCallJava;
import shell.ShellTest;

public class FreeViewTest extends ShellTest {

    private WebView open(int screenPercent, boolean canDrag) {
        NativeCallJava.GotoUrlDIY("https://event.example/p", screenPercent, canDrag);
        idleFor(100);
        return GameContext.GAME_FREE_VIEW.findViewById(R.id.gamewebviewdiy);
    }

    /** The floating page opens at a share of the 16:9 screen and follows the engine. */
    @Test
    public void floatingPageFollowsEngineCalls() throws Exception {
        WebView first = open(30, true);
        WebView web = open(50, true);
        assertTrue(shadowOf(first).wasDestroyCalled());
        FreeView view = GameContext.GAME_FREE_VIEW;
        ShadowWebView page = shadowOf(web);
        assertEquals("https://event.example/p", page.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertEquals(235, view.getLayoutParams().width);
        assertEquals(132, view.getLayoutParams().height);

        NativeCallJava.SetWebViewVisible(false);
        NativeCallJava.ReloadWebView();
        NativeCallJava.AddDanmuToWebView("a \"b\"");
        idle();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(1, page.getReloadInvocations());
        assertEquals("addDanmu(\"a \\\"b\\\"\")", page.getLastEvaluatedJavascript());
        NativeCallJava.SetWebViewVisible(true);
        NativeCallJava.ClientCallWmWebView("t", "k", "v");
        NativeCallJava.ChangeWebViewFrame(100, false);
        idleFor(100);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("clientCallWmWebView(\"t\",\"k\",\"v\")", page.getLastEvaluatedJavascript());
        assertEquals(470, view.getLayoutParams().width);

        NativeCallJava.CloseWebView();
        idle();
        assertNull(GameContext.GAME_FREE_VIEW);
        assertFalse(view.isAttachedToWindow());
        assertTrue(page.wasDestroyCalled());
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A touch drag on the page moves the window within the screen, if it may be dragged. */
    @Test
    public void dragMovesWindowWithinScreen() throws Exception {
        // The player's finger lands on the page (Robolectric's WebView has no size to hit).
        WebView web = open(50, true);
        FreeView view = GameContext.GAME_FREE_VIEW;
        touch(web, MotionEvent.ACTION_DOWN, 10, 10);
        touch(web, MotionEvent.ACTION_MOVE, 12, 12);
        assertEquals(0, view.getLeft());
        touch(web, MotionEvent.ACTION_MOVE, 60, 40);
        assertEquals(50, view.getLeft());
        assertEquals(30, view.getTop());
        touch(web, MotionEvent.ACTION_MOVE, 1000, 1000);
        assertEquals(470 - 235, view.getLeft());
        assertEquals(320 - 132, view.getTop());
        touch(web, MotionEvent.ACTION_MOVE, -1000, -1000);
        assertEquals(0, view.getLeft());
        assertEquals(0, view.getTop());
        touch(web, MotionEvent.ACTION_UP, 0, 0);

        NativeCallJava.ChangeWebViewFrame(50, false);
        idleFor(100);
        touch(web, MotionEvent.ACTION_DOWN, 10, 10);
        touch(web, MotionEvent.ACTION_MOVE, 60, 40);
        assertEquals(0, view.getLeft());
    }
}
