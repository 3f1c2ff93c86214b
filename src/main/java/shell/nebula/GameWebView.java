/*
 * Stacks a WebView with JavaScript and DOM storage turned on under a close button pinned
 * top-right. The caller supplies the WebViewClient and places the frame on screen. close detaches
 * the frame, destroys the WebView and clears the shared GameContext reference, so an instance
 * cannot be reused after it.
 */
package shell.nebula;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import shell.GameContext;

/**
 * The full-screen web page shown over the game, with a close button in its top right corner.
 */
public class GameWebView extends FrameLayout {
    private WebView webView;

    /**
     * @param transparent the page is drawn without a background, so the game shows through
     */
    public GameWebView(Context context, WebViewClient client, boolean transparent) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(client);
        if (transparent) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // When not transparent, the frame behind the page is painted white; the web view keeps
            // its own background.
            setBackgroundColor(Color.WHITE);
        }
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageButton closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Added after the web view, so the button draws above the page.
        addView(closeButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Removes the page from the screen and clears GameContext.GAME_WEB_VIEW.
     */
    public void close() {
        // The frame may never have been added to a parent; the WebView is destroyed either way.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        webView.destroy();
        // Cleared whether or not this instance is the one GameContext holds.
        GameContext.GAME_WEB_VIEW = null;
    }
}
