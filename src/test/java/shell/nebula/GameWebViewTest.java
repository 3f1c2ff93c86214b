package shell.nebula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;

import shell.GameContext;
import shell.NativeCallJava;
import shell.ShellTest;

public class GameWebViewTest extends ShellTest {

    private static WebView open(String url, int type) {
        NativeCallJava.goToUrl(url, type);
        idle();
        return (WebView) GameContext.GAME_WEB_VIEW.getChildAt(0);
    }

    /** Type 0 opens the browser, 1 a page over the game, 3 a transparent one; close. */
    @Test
    public void goToUrlOpensBrowserOrPage() {
        NativeCallJava.goToUrl("https://news.example/a", 0);
        idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://news.example/a"), browser.getData());

        WebView web = open("https://news.example/b", 1);
        GameWebView page = GameContext.GAME_WEB_VIEW;
        assertEquals("https://news.example/b", shadowOf(web).getLastLoadedUrl());
        assertEquals(Color.WHITE, ((ColorDrawable) page.getBackground()).getColor());

        web = open("https://news.example/c", 3);
        assertFalse(page.isAttachedToWindow());
        page = GameContext.GAME_WEB_VIEW;
        assertNull(page.getBackground());
        assertEquals(Color.TRANSPARENT, shadowOf(web).getBackgroundColor());
        assertEquals("https://news.example/c", shadowOf(web).getLastLoadedUrl());

        page.getChildAt(1).performClick();
        assertNull(GameContext.GAME_WEB_VIEW);
        assertFalse(page.isAttachedToWindow());
    }
}
