package alberen.sdk.mraid;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The container of a rich-media (MRAID) creative: a WebView that loads the creative's page.
 */
public class CustomView extends FrameLayout {

	/** Set to 1 by DisplayAds while a rich-media banner is shown. */
	public static int isDisplayBanners = 0;

	private WebView webView;

	public CustomView(Context context, String url) {
		super(context);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.setWebViewClient(new WebViewClient());
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.loadUrl(url);
	}

	/**
	 * Stops the page and removes its WebView.
	 */
	public void removeContent() {
		if (webView != null) {
			webView.stopLoading();
			removeView(webView);
			webView.destroy();
			webView = null;
		}
	}
}
