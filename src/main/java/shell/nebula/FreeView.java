/*
 * Hosts a web view inside a RelativeLayout that can be sized to a share of the screen and dragged
 * within it. OnUpdateInfo is the entry point: it reads the screen size from GameContext, works out
 * a 16:9 box scaled by a percentage, configures and loads the child web view found by its id, and
 * applies the size as layout params. onMeasure then keeps width and height in step with the
 * measured size. onTouchEvent, fed by the system or by OnTouch, uses that size with the screen
 * bounds to move the view by calling layout directly.
 */
package shell.nebula;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.wpsdk.activity.ActivitySDK;
import com.wpsdk.activity.R;

import shell.GameContext;
import shell.thirdpart.PWRDWebActivitySDK;

/**
 * 活动版webview 浮窗
 */
public class FreeView extends RelativeLayout {
	private boolean isDrag = false; // 是否开始拖动
	private float downX, downY;
	private int maxWidth, maxHeight; // 屏幕的宽高
	private int width, height; // 浮窗的宽高
	private boolean isCanDrag = false;
	private Context context;// 主环境

	public boolean isDrag() // 是否开始拖动
	{
		return this.isDrag;
	}

	/**
	 * The passed context goes to the superclass only; the stored context is always
	 * GameContext.CONTEXT, so that must be set before this view is inflated.
	 */
	public FreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = GameContext.CONTEXT;
	}

	/**
	 * Both this and closeWeb look the child up by id each time and do nothing when it is absent.
	 */
	public void reloadWeb() {
		MyWebView webView = findViewById(R.id.gamewebviewdiy);
		if (webView != null) {
			webView.reload();
		}
	}

	public void closeWeb() {
		MyWebView webView = findViewById(R.id.gamewebviewdiy);
		if (webView != null) {
			webView.destroy();
		}
	}

	/**
	 * The screen size is read here rather than in the constructor, so a size change takes effect
	 * on the next call.
	 */
	public void OnUpdateInfo(final String url, final int iScreenPercent,
			boolean isCanDrag) {
		this.isCanDrag = isCanDrag;

		this.maxWidth = (int) (GameContext.WIDTH);
		this.maxHeight = (int) (GameContext.HEIGHT);

		float fMaxWH = 100f;
		float fWidth = GameContext.WIDTH;
		float fHeight = GameContext.HEIGHT;
		// Dividing by 16 and 9 gives the unit of the largest 16:9 box that fits, and the smaller
		// unit wins. For 2400x1080, fGW is 150 and fGH is 120, so the unit is 120.
		float fGW = fWidth / 16;
		float fGH = fHeight / 9;

		if (fGW > fGH) {
			fMaxWH = fGH;
		} else {
			fMaxWH = fGW;
		}
		// With unit 120 and iScreenPercent 50 this gives 960 by 540. With 100 it gives 1920 by
		// 1080, the full height of a 2400x1080 screen.
		float fMaxNewW = fMaxWH * 16 * iScreenPercent / 100;
		float fMaxNewH = fMaxWH * 9 * iScreenPercent / 100;
		this.width = (int) (fMaxNewW);
		this.height = (int) (fMaxNewH);

		Log.e("FreeView", "OnUpdateInfo width=" + width + ";height=" + height);

		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				this.width, this.height);

		MyWebView webView = findViewById(R.id.gamewebviewdiy);

		// An empty url skips all web view setup and loading, but the new size below is still
		// applied.
		if (webView != null && !"".equals(url)) {
			PWRDWebActivitySDK.setWebSecurityDomains("");
			WebSettings setting = webView.getSettings();
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setGeolocationEnabled(true);
			webView.getSettings().setDatabaseEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			setting.setSupportZoom(true);
			// 支持手动缩放
			setting.setBuiltInZoomControls(true);
			// 去除webview的缩放按钮。
			setting.setDisplayZoomControls(false);

			setting.setPluginState(WebSettings.PluginState.ON);
			webView.setWebChromeClient(new WebChromeClient());

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
				}
			}
			setting.setPluginState(WebSettings.PluginState.ON);
			setting.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
			setting.setAllowFileAccess(true); // 设置可以访问文件
			setting.setLoadsImagesAutomatically(true); // 支持自动加载图片
			setting.setDefaultTextEncodingName("utf-8");// 设置编码格式
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				setting.setMediaPlaybackRequiresUserGesture(false);
			}
			// 监听页面加载情况
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap bt) {
				}

				@Override
				public void onPageFinished(WebView v, String surl) {
					v.getSettings().setJavaScriptEnabled(true);
					super.onPageFinished(v, surl);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}
			});
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
				}
			});

			webView.setInitialScale(2);
			ActivitySDK.getInstance().setUniWebView(webView, null);
			webView.loadUrl(url);
			Log.e("webview", "loadurl=" + url);
		}
		// Layout params are set last, so the next measure pass reports the new size to onMeasure.
		setLayoutParams(mParams);
		Log.e("FreeView", "OnUpdateInfo down");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.width = getMeasuredWidth();
		this.height = getMeasuredHeight();
	}

	/**
	 * Lets other code forward touch events it received into the drag logic.
	 */
	public void OnTouch(MotionEvent event) {
		onTouchEvent(event);
	}

	// 拖拽
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// With dragging off, the event is ignored and not consumed.
		if (!isCanDrag) {
			return false;
		}

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isDrag = false;
			downX = event.getX();
			downY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE: {
			float curX = event.getX();
			float curY = event.getY();
			float offsetX = curX - downX; // 触屏产生的位移偏移量
			float offsetY = curY - downY;

			// Moves under 3 pixels on both axes count as no drag, so a tap with slight jitter
			// stays a tap and isDrag resets to false.
			if (Math.abs(offsetX) > 3.0f || Math.abs(offsetY) > 3.0f) {
				int left = (int) (getLeft() + offsetX); // 新的浮窗的left
				int right = left + width; // 新的浮窗的 right
				int top = (int) (getTop() + offsetY); // 新的浮窗的 top
				int bottom = height + top; // 新的浮窗的bottom

				// Clamping keeps the whole window on screen. With maxWidth 1920 and width 960, a
				// left of 1000 gives right 1960, so left becomes 960 and right 1920.
				if (left < 0) // 限制拖动点不能超过屏幕的范围
				{
					left = 0;
					right = 0 + width;
				} else if (right > maxWidth) {
					left = maxWidth - width;
					right = maxWidth;
				}
				if (top < 0) {
					top = 0;
					bottom = 0 + height;
				} else if (bottom > maxHeight) {
					top = maxHeight - height;
					bottom = maxHeight;
				}
				// Places the view directly, without changing its layout params.
				layout(left, top, right, bottom);
				isDrag = true;
			} else {
				isDrag = false;
			}
		}
			break;

		case MotionEvent.ACTION_UP:
			setPressed(false);
			break;

		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			break;
		}
		return false; // return false才可以响应Click事件
	}

	@SuppressWarnings("deprecation")
	public static int getMaxWidth(Context context) {
		WindowManager wmanager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wmanager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	@SuppressWarnings("deprecation")
	public static int getMaxHeight(Context context) {
		WindowManager wmanager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wmanager.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
