package alberen.sdk;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.Timer;

public class DisplayAds extends Activity
		implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		View.OnTouchListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
	
	/** ********************************** All Variables ************************************ */
	View v;
	public static String strZoneId;
	public static String strBannerId = "";
	static String strSingleTBannerPath = "", strSingleTClickURL, strSingleTLogURL;
	boolean isNativeAd, isHtmlJsBanner;
	static String strDownloadUrl = "";
	boolean flagmute;
	static int lineNumber;
	static boolean isSkipButton = false;
	public static String strLogURL = "";
	public static int iKeepingSplashVisibleTimeOut = 0;
	Context mContext;
	QuequeManager quequeManager;
	Timer timerKeepingSplashVisible;
	RelativeLayout relLayout;
	Button crossLandscapeBtn;
	ImageView btnCrossPortrait;
	ImageView btnCrosslandscape;
	Button crossPortraitBtn;
	ImageView svntynineIconTopLeft;
	ImageView svntynineIconTopCenter;
	ImageView svntynineIconTopRight;
	ImageView svntynineIconBottomLeft;
	ImageView svntynineIconBottomCenter;
	ImageView svntynineIconBottomRight;
	ImageView unmuteLandscape;
	ImageView unmutePortrait;
	ImageView unmuteLandscape0;
	ImageView unmutePortrait0;
	MediaPlayer mpevent;
	ViewGroup customLayout;
	public static boolean boolLaunchSplashNotClickable = true;
	public static boolean boolExitSplashNotClickable = false;
	public static String strLocBanner = "";
	static String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);

	public static int widthstatic = 320, heightstatic = 480;
	int width;
	/** ********************************** All Variables ************************************ */

	/** ******************* Class for handling javascript event from html ******************** */
	public class WebAppInterface1 {
		Context mContext;

		/** Instantiate the interface and set the context. */
		WebAppInterface1(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void closeAd(String i) {

		}

		@JavascriptInterface
		public void clickOnAdEvent(String i) {

		}
	}

	/** ******************* Class for handling javascript event from html ******************** */

	private void muteButtonListener() {
		try {
			unmutePortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (flagmute) {
						unmutePortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmutePortrait0.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteLandscape0.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						flagmute = false;
						mpevent.setVolume(0, 0);
					} else {
						unmutePortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmutePortrait0.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteLandscape0.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						flagmute = true;
						mpevent.setVolume(1, 1);
					}
				}
			});
			unmuteLandscape.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (flagmute) {
						unmutePortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmutePortrait0.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteLandscape0.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						flagmute = false;
						mpevent.setVolume(0, 0);
					} else {
						unmutePortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmutePortrait0.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteLandscape0.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						flagmute = true;
						mpevent.setVolume(1, 1);
					}
				}
			});
			unmuteLandscape0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (flagmute) {
						unmutePortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmutePortrait0.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteLandscape0.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						flagmute = false;
						mpevent.setVolume(0, 0);
					} else {
						unmutePortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmutePortrait0.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteLandscape0.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						flagmute = true;
						mpevent.setVolume(1, 1);
					}
				}
			});
			unmutePortrait0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (flagmute) {
						unmutePortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmutePortrait0.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteLandscape0.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						flagmute = false;
						mpevent.setVolume(0, 0);
					} else {
						unmutePortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmutePortrait0.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteLandscape0.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						flagmute = true;
						mpevent.setVolume(1, 1);
					}
				}
			});

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "muteButtonListener()", "", "", "", "", "DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "muteButtonListener");
		}
	}

	private void sendMraidTracking(String event, String strlocation, String unique, String logurl) {
		String bannerId = "", zoneId = "";

		// pick the bannerid and zoneid parameters out of the log URL's query string
		for (int i = 0; i < logurl.split("\\?")[1].split("\\&").length; i++) {
			if (logurl.split("\\?")[1].split("\\&")[i].toString().contains("bannerid")) {
				bannerId = logurl.split("\\?")[1].split("\\&")[i].toString();
			}
			if (logurl.split("\\?")[1].split("\\&")[i].toString().contains("zoneid")) {
				zoneId = logurl.split("\\?")[1].split("\\&")[i].toString();
			}
		}

		String strMraidTracking = AlberenConstants.strMraidtrackingUrl.replace("bannerid=000",
				bannerId);
		strMraidTracking = strMraidTracking.replace("zoneid=0000", zoneId);
		strMraidTracking = strMraidTracking.replace("event=open", "event=" + event);
		strMraidTracking = strMraidTracking.replace("bl=launch", "bl=" + strlocation);
		strMraidTracking = strMraidTracking.replace("unique=1", "unique=" + unique);
		if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
			TrackingProcessor tp = new TrackingProcessor(strMraidTracking, "MraidTracking",
					strlocation);
			TrackingPool.getExecutorThread().execute(tp);
		}
	}

	public void displayInterstitial() {

		DebugTrack.logThread(className, "Start displayInterstitial M");
		try {

			if (!strSingleTBannerPath.equals("")) {
				String html = "";
				AlberenConstants.changeDisplayCounter = true;
				boolean isAdFRomURL = false;
				if (strSingleTBannerPath.contains("htmlPath")) {
					iKeepingSplashVisibleTimeOut = Integer
							.parseInt(AlberenConstants.strAdToCloseAfter) + 5000;

					try {

						String temp = strSingleTBannerPath.split("-")[1];

						if (Uri.parse(temp).getScheme() == null) {
							html = new String(Base64.decode(temp, Base64.DEFAULT));
						}

						else {
							isAdFRomURL = true;
							html = MacroHandling.MacroReplacing(temp);

						}

						isHtmlJsBanner = true;
						strSingleTClickURL = "";

					} catch (Exception ex) {
						DebugTrack.log("e", ex.toString(), "DisplayAds", 0, "displayInterstitial");
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.SendExceptionReport(ex.toString(), "displayInterstitial", strDownloadUrl,
								AlberenConstants.strPublisherId, strZoneId, "", className,
								lineNumber);
					}
				} else {
					int width = 290;
					iKeepingSplashVisibleTimeOut = Integer
							.parseInt(AlberenConstants.strAdToCloseAfter);

					if (!strSingleTBannerPath.contains("file://")) {
						strSingleTBannerPath = "file://" + strSingleTBannerPath;
					}

					String HTML_FORMAT_IMAGE;
					if (isNativeAd) {
						width = 200;
						int height = (heightstatic * 240) / widthstatic;
						String data = "<html><head><meta name=\"viewport\"\"" + "content=\"width=240,height="
								+ height + " initial-scale=1.0 \" /></head>";

						HTML_FORMAT_IMAGE = data
								+ "<body style='margin:0px;padding:0px'><center><img width=\""
								+ width + "px\"" + "src=\"%s\"" + "\" /></center></body></html>";
					} else {
						width = 300;
						int height = (heightstatic * 320) / widthstatic;
						String data = "<html><head><meta name=\"viewport\"\"" + "content=\"width=320,height="
								+ height + " initial-scale=1.0 \" /></head>";

						HTML_FORMAT_IMAGE = data
								+ "<body style='margin:0px;padding:0px'><center><img width=\""
								+ width + "px\"" + "src=\"%s\""
								+ "\"  /></center></body></html>";

					}
					html = String.format(HTML_FORMAT_IMAGE, strSingleTBannerPath);
				}

				lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("i", "79 HTML TO BE DISPLAYED IS: " + html, className, lineNumber);

				if (!Parameter.getInstance()
						.getPackageName(AlberenConstants.appContext)
						.equalsIgnoreCase("com.gaana")) {
					v = (View) new WebView(mContext);

					if (!isHtmlJsBanner) {
						if (!boolLaunchSplashNotClickable) {
							((WebView) v).setOnTouchListener(this);
						}
						if (!boolExitSplashNotClickable) {
							((WebView) v).setOnTouchListener(this);
						}

					}

					((WebView) v).setBackgroundColor(Color.TRANSPARENT);
					((WebView) v).getSettings().setUseWideViewPort(false);
					((WebView) v).getSettings().setLayoutAlgorithm(
							WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

					((WebView) v).getSettings().setJavaScriptEnabled(true);
					((WebView) v).setVerticalScrollBarEnabled(false);
					((WebView) v).setHorizontalScrollBarEnabled(false);

					if (!isAdFRomURL) {
						((WebView) v).loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
						relLayout.setVisibility(View.VISIBLE);
					} else {

						relLayout.setVisibility(View.VISIBLE);

						CookieSyncManager.createInstance(mContext);
						CookieSyncManager.getInstance().startSync();

						((WebView) v).loadUrl(html);

						((WebView) v).addJavascriptInterface(new WebAppInterface1(mContext),
								"Android");

						((WebView) v).setWebViewClient(new WebViewClient() {

							@Override
							public void onReceivedError(WebView view, int errorCode,
									String description, final String failingUrl) {
								Log.e("", failingUrl);
							}

							@Override
							public boolean shouldOverrideUrlLoading(WebView view,
									String url) {

								{

									if (url != null) {

										final Intent startIntent = new Intent(
												Intent.ACTION_VIEW, Uri.parse(url));
										if (CheckIntentUtils.isDeepLink(url)
												&& CheckIntentUtils.deviceCanHandleIntent(mContext,
														startIntent)) {
											startActivity(startIntent);
											return true;
										}
									}
								}
								return false;
							}

							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon) {
								super.onPageStarted(view, url, favicon);

							}

							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
							}
						});

						((WebView) v).setWebChromeClient(new WebChromeClient() {

							@Override
							public void onProgressChanged(WebView webView, int progress) {

								try {
									DisplayAds.this.setTitle("Loading...");
									DisplayAds.this.setProgress(progress * 100);

									if (progress == 100) {
										DisplayAds.this.setTitle(webView.getUrl());
									}
								} catch (Exception ex) {

								}
							}
						});

					}

				} else {
					launchNextActivity(20);
				}

				if (!isNativeAd)

					SessionManager.saveTimeInterval();

				strLogURL = strSingleTLogURL;

				hitMeditionAndRemoveBanner();

				hit79MeditionAndRemoveBanner();

				if (AlberenConstants.isQueueAvailable) {
					quequeManager.addQuequeUrl("Log", "1", strLogURL, strLocBanner);
				} else {
					if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
						TrackingProcessor tp = new TrackingProcessor(strLogURL, "Log", strLocBanner);
						TrackingPool.getExecutorThread().execute(tp);
					} else {
						quequeManager.addQuequeUrl("Log", "1", strLogURL, strLocBanner);
					}
				}

				if (timerKeepingSplashVisible == null) {
					try {
						timerKeepingSplashVisible = new Timer();
						timerKeepingSplashVisible.scheduleAtFixedRate(
								new TimerKeepingSplashVisible(), 0, 100);
					} catch (Exception e) {
						DebugTrack.SendExceptionReport(e.toString(), "displayInterstitial()", "", "",
								"", "", "DisplayAds", 0);
						DebugTrack.log("e", e.toString(), "DisplayAds", 0, "displayInterstitial");
					}

				}
				/*
				 * ON RELATIVE LAYOUT
				 */

				RelativeLayout.LayoutParams rrp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				if (isNativeAd) {

					rrp.addRule(RelativeLayout.BELOW, svntynineIconTopCenter.getId());
					rrp.setMargins(2, 2, 2, 2);
					rrp.addRule(RelativeLayout.CENTER_IN_PARENT);

					svntynineIconBottomRight.setVisibility(View.GONE);

					if (isSkipButton) {
						crossPortraitBtn.setVisibility(View.GONE);
					} else {
						btnCrossPortrait.setVisibility(View.GONE);
					}

				} else {
					rrp.addRule(RelativeLayout.CENTER_IN_PARENT);

					if (isSkipButton) {
						rrp.addRule(RelativeLayout.BELOW, crossPortraitBtn.getId());
					} else {
						rrp.addRule(RelativeLayout.BELOW, btnCrossPortrait.getId());
					}

					rrp.setMargins(1, width / 6, 1, 0);
				}

				if (heightstatic > 0) {
					rrp.height = heightstatic;
				} else {
					rrp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				}

				try {
					relLayout.addView((WebView) v, rrp);
					if (isSkipButton) {
						relLayout.addView(crossPortraitBtn);
						relLayout.addView(crossLandscapeBtn);
					} else {

						relLayout.addView(btnCrossPortrait);
						relLayout.addView(btnCrosslandscape);

					}

					relLayout.addView(svntynineIconTopLeft);
					relLayout.addView(svntynineIconTopRight);
					relLayout.addView(svntynineIconTopCenter);

					relLayout.addView(svntynineIconBottomLeft);
					relLayout.addView(svntynineIconBottomCenter);
					relLayout.addView(svntynineIconBottomRight);

					try {
						if (isNativeAd) {
							customLayout.removeAllViews();
							customLayout.addView(relLayout);

						}

						else {
							if (relLayout != null)
								setContentView(relLayout);

						}
					} catch (Exception ex) {
						DebugTrack.log("e", ex.toString(), "DisplayAds", 0, "displayInterstitial");
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.SendExceptionReport(ex.toString(), "displayInterstitial", strDownloadUrl,
								AlberenConstants.strPublisherId, strZoneId, "", className,
								lineNumber);
					}

					Delay_tvSkip();

				} catch (Exception e) {

					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "displayInterstitial");
					lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
					DebugTrack.SendExceptionReport(e.toString(), "displayInterstitial", strDownloadUrl,
							AlberenConstants.strPublisherId, strZoneId, "", className, lineNumber);
				}

			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "displayInterstitial()", "", "", "", "",
					"DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "displayInterstitial");
		}
		DebugTrack.logThread(className, "end displayInterstitial M");

	}

	private void hitMeditionAndRemoveBanner() {
		/*********
		 * Remove the banner from the database and request mediation ads on the UI thread
		 ***********/

		runOnUiThread(new Runnable() {
			public void run() {
				DebugTrack.logThread(className, "Start hitMeditionAndRemoveBanner Thread");
				try {
					Database.getInstance().removeVast(strBannerId);
					MediationAds.getInstance().getMaediationAds(strZoneId + "");
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "hitMeditionAndRemoveBanner()", "",
							"", "", "", "DisplayAds", 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "hitMeditionAndRemoveBanner");
				}

				DebugTrack.logThread(className, "End hitMeditionAndRemoveBanner Thread");
			}
		});
	}
}
