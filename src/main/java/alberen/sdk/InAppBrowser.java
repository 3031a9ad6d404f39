/*
 * Shows a URL in a full-screen WebView activity started by open, which passes the URL, a
 * next-activity class name and a splash flag as intent extras. onCreate builds the layout first,
 * then configures the WebView and starts cookie sync. Deep links that the device can handle, and
 * page load errors, are handed to external apps, and isMarketOrTel then makes the next resume
 * leave the browser. Leaving goes through goBack, which notifies AlberenAdSDK and then either just
 * finishes or first launches the next activity. Page JavaScript reaches closeAd through the
 * "Android" bridge, and failures are reported through DebugTrack.
 */
package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * <p>
 * Reference to open a URI / ads in activity
 * </p>
 * 
 */
public class InAppBrowser extends Activity {

	/**
	 * Intent extra key that carries the page URL.
	 */
	public static final String DISPLAY_URL = "URL";
	private WebView mWebView;
	/**
	 * Static copy of the last URL passed to open; the error handler reopens this URL externally
	 * rather than the failing one.
	 */
	static String displayUrl;
	String nextActivityPath = "";
	int lineNumber;
	/**
	 * Set when the browser hands a link off to another app; onResume then calls goBack.
	 */
	boolean splashEnded, isMarketOrTel = false;
	String fullClassName =Thread.currentThread().getStackTrace()[2].getClassName();
	/**
	 * Keeps only the text after the last dot of the class name read from the stack, so a name such
	 * as "alberen.sdk.InAppBrowser" becomes "InAppBrowser".
	 */
	String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
	String class_name = "InAppBrowser";
	/**
	 * When non-null, closeAd dismisses it instead of leaving the browser.
	 */
	Dialog dialog;
	
	public static void open(Context context, String url, boolean boolSplashEnd,
			String strFirstActivityPath) {
		try{
			// The URL is kept in a static field as well as in the intent, for use by the
			// load-error handler.
			displayUrl = url;
			Intent intent = new Intent(context, InAppBrowser.class);
			intent.putExtra(DISPLAY_URL, url);
			intent.putExtra("strNextActivity", strFirstActivityPath);
			intent.putExtra("boolSplashEnd", boolSplashEnd);
			// NEW_TASK is required because the context may not be an activity, and Android rejects
			// startActivity from a non-activity context without it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch(Exception e){
			DebugTrack.SendExceptionReport(e.toString(), "open()", "", "", "", "", "InAppBrowser",0);
			DebugTrack.log("e",e.toString(), "InAppBrowser", 0, "open()");
		}

	}

	/**
	 * <p>
	 * Reference to onCreate()
	 * </p>
	 * Builds the browser view and loads the URL
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugTrack.logThread(class_name, "Start onCreate M");

		try 
		{
			// The result is set to OK up front, before any step that can fail.
			setResult(RESULT_OK);
			
			// The progress feature must be requested before setContentView; the chrome client set
			// up later drives this bar.
			requestWindowFeature(Window.FEATURE_PROGRESS);
			getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
					Window.PROGRESS_VISIBILITY_ON);
			
			// The view must be built first because building it creates mWebView, which
			// initializeWebView then configures.
			setContentView(get79BrowserView(this));
			initializeWebView();

			enableCookies();
		} 
		catch (Exception e) 
		{
			DebugTrack.SendExceptionReport(e.toString(), "onCreate()", "", "", "", "", "InAppBrowser",0);
			DebugTrack.log("e",e.toString(), "InAppBrowser", 0, "onCreate()");
		}
		DebugTrack.logThread(class_name, "Start onCreate M");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initializeWebView() 
	{
			DebugTrack.logThread(class_name, "Start initializeWebView M");
			try 
			{
				WebSettings webSettings = mWebView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setSupportZoom(true);
				webSettings.setBuiltInZoomControls(true);
				webSettings.setUseWideViewPort(true);
				// The next activity and the splash flag are read here and later used by goBack.
				nextActivityPath = getIntent().getStringExtra("strNextActivity");
				splashEnded = getIntent().getBooleanExtra("boolSplashEnd", false);
				mWebView.loadUrl(getIntent().getStringExtra(DISPLAY_URL));
				// Exposes WebAppInterface to page JavaScript as the global "Android".
				mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");

				mWebView.setDownloadListener(new DownloadListener() {

					public void onDownloadStart(String url, String arg1, String arg2, String arg3,long arg4) {
						// Downloads are handed to whatever app handles a view intent for the URL;
						// the other download details are not used.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
				});
				mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public void onReceivedError (WebView view, int errorCode, String description, String failingUrl){
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("i","79 browser url display errorCode  " + errorCode, className, lineNumber);
						
						// On any load error, the stored displayUrl is opened in an external viewer
						// and the flag makes onResume leave the browser. The error description,
						// failing URL and code are then reported.
						isMarketOrTel = true;
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(displayUrl));
						startActivity(i);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.SendExceptionReport(description, "79InAppBrowser", failingUrl, AlberenConstants.strPublisherId, "", "errorcode="+errorCode, className, lineNumber);
					}
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,String url) {
						// Returning false lets the WebView load the URL itself; true is returned
						// only when the URL is a deep link that an installed app can handle.
						boolean isHandled = false;
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("i","79 browser url display loading  " + url, className, lineNumber);
						if (url != null) {

							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		                     if (CheckIntentUtils.isDeepLink(url) && CheckIntentUtils.deviceCanHandleIntent(InAppBrowser.this,intent)) {
		                    	isMarketOrTel = true;
		                    	// goBack runs before the external app is started, so the browser
		                    	// finishes, or launches the next activity, as it hands off.
		                    	goBack();
		     					startActivity(intent);
		     					 isHandled = true;
		                      
		                     }
						}
						 return isHandled;
						}

					@Override
					public void onPageStarted(WebView view,
							String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("i","79 browser url display 11  " + view.getUrl(), className, lineNumber);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
					}
				});

				mWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView webView, int progress) {
						InAppBrowser.this.setTitle("Loading...");
						// WebView progress runs from 0 to 100 while the window progress bar runs
						// to 10000, so the value is scaled by 100. At 100 the title changes from
						// Loading... to the page URL.
						InAppBrowser.this.setProgress(progress * 100);

						if (progress == 100) {
							InAppBrowser.this.setTitle(webView.getUrl());
						}
					}
				});

			} 
			catch (Exception e) 
			{
				DebugTrack.SendExceptionReport(e.toString(), "initializeWebView()", "", "", "", "", "InAppBrowser",0);
				DebugTrack.log("e",e.toString(), "InAppBrowser", 0, "initializeWebView()");
			}
			DebugTrack.logThread(class_name,"end initializeWebView M");
	}
	
	private void enableCookies() 
	{
		// The sync manager must be created here before getInstance is used in this method, onPause
		// and onResume.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		try 
		{
			CookieSyncManager.getInstance().startSync();
			// Coming back from an app that a link was handed to leaves the browser instead of
			// showing the page again.
			if(isMarketOrTel)
			{
				goBack();
			}
		} catch (Exception e) 
		{
			DebugTrack.SendExceptionReport(e.toString(), "onResume()", "", "", "", "", "InAppBrowser",0);
			DebugTrack.log("e",e.toString(), "InAppBrowser", 0, "onResume()");
		}
 
	}

	private View get79BrowserView(Context context) 
	{
		DebugTrack.logThread(class_name, "Start get79BrowserView M");
		// The outer layout is returned even if building the inner views fails, so setContentView
		// always receives a view.
		LinearLayout m79BrowserView = new LinearLayout(context);
		try 
		{
			LinearLayout.LayoutParams browserLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			m79BrowserView.setLayoutParams(browserLayoutParams);
			m79BrowserView.setOrientation(LinearLayout.VERTICAL);

			// Main outer layout
			RelativeLayout outerLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams outerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			outerLayout.setLayoutParams(outerLayoutParams);
			m79BrowserView.addView(outerLayout);

			// Adding WebView 
			mWebView = new WebView(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.ABOVE, 1);
			mWebView.setLayoutParams(layoutParams);
			outerLayout.addView(mWebView);
			DebugTrack.logThread("InAppBrowser", "end get79BrowserView M");
		}

		catch (Exception e) 
		{
			DebugTrack.SendExceptionReport(e.toString(), "get79BrowserView()", "", "", "", "", "InAppBrowser",0);
			DebugTrack.log("e",e.toString(), "InAppBrowser", 0, "get79BrowserView()");
		}
		return m79BrowserView;
	}

	private void goBack() 
	{
		try {
			// Notifies AlberenAdSDK with the "adcl" code before leaving.
			AlberenAdSDK.OnVideoChecked("adcl");
			// Just finishes when the splash had already ended or the next-activity path is four
			// characters or fewer; otherwise it first starts the class named by that path in this
			// package.
			if (splashEnded || nextActivityPath.length() <= 4) {
				finish();
			} else {
				Intent intentLaunchnext = new Intent();
				intentLaunchnext.setClassName(this, nextActivityPath);
				startActivity(intentLaunchnext);
				finish();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "goBack()", "", "", "", "", "InAppBrowser",0);
			DebugTrack.log("e", e.toString(), "InAppBrowser", 0, "goBack()");
		}
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity first, and goBack may then still launch
		// the next activity.
		super.onBackPressed();
		try {
			goBack();
		} catch (Exception e) {
		}
	}

	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/**
		 * Called from page JavaScript and does nothing.
		 */
		@JavascriptInterface
		public void clickOnAdEvent(String msg) {

		}

		@JavascriptInterface
		public void closeAd(String msg) {

			if (dialog != null) {
				dialog.dismiss();
			} else {
				// JavaScript bridge calls arrive off the UI thread, so goBack is posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						goBack();
					}
				});
			}

		}
	}
}
