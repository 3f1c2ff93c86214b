/*
 * Passes every touch to its FreeView parent first, and gives it to the page only when the FreeView
 * is not dragging.
 */
package shell.nebula;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The web view inside the floating FreeView (layout_free_view, id gamewebviewdiy). It covers the
 * FreeView, so it hands its touches to the FreeView for dragging; a drag is not passed to the page.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FreeView freeView = (FreeView) getParent();
        freeView.OnTouch(event);
        // The parent must be a FreeView or the cast throws; during a drag the short-circuit skips
        // the page's own handling.
        return freeView.isDrag() || super.onTouchEvent(event);
    }
}
