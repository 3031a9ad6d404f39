package alberen.sdk;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.Timer;

import alberen.sdk.mraid.CustomView;

public class DisplayAds extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		View.OnTouchListener, MediaPlayer.OnErrorListener,
		AudioManager.OnAudioFocusChangeListener {

	CustomView mraidView;
	ViewGroup customLayout;
	Button crossPortraitBtn, crossLandscapeBtn;
	ImageView unmutePortrait, unmuteLandscape, btnCrossPortrait,
	btnCrosslandscape;

	private String uniqueNumber;

	static String strDownloadUrl = "";
	static int lineNumber;
	public static String strZoneId;
	public static String strLogURL = "";
	static String strSingleTClickURL;
	static String strSingleTClickTrackURL;

	String strCurrentClickURL;
	String strCurrentClickTrackURL;

	static String strSingleTLogURL;
	public static int iKeepingSplashVisibleTimeOut = 0;

	static String multipleVdUrl = "";
	static String strVdStartTrackURL = "";
	static String strVdFirstTrackURL = "";
	static String strVdSecondTrackURL = "";
	static String strVdMidpointTrackURL = "";
	static String strVdCompleteTrackURL = "";
	public static double VideoViewedPercentage = 0;

	static String campinlocalpath50 = "";

	static String campinlocalpath250 = "";

	static String contenttype50 = "";

	static String contenttype250 = "";
	static String campainName = "";

	boolean click = false;

	boolean boolPrepared, boolRunning,
			boolSkipButtonClicked, boolVideoRunCompleted, boolRunningAudio;

	int iTimeOut;

	QuequeManager quequeManager;

	Context mContext;

	Timer timerKeepingSplashVisible;
	MediaPlayer mpevent;

	public static String strLocBanner = "";

	View v;

	boolean flagmute;

	boolean isNativeAd;

	String twentyfive, fifty, seventyfive, hundred;

	static boolean isSkipButton = false;

	/**
	 * These flags are static, so they are shared by every DisplayAds instance and stay set until
	 * something resets them.
	 */
	static boolean boolStartQuartileStatusSend = false,
			boolSecondQuartileStatusSend = false,
			boolthirdQuartileStatusSend = false,
			boolFourthQuartileStatusSend = false,
			boolFifthQuartileStatusSend = false;

	/**
	 * Takes the text after the last dot. With no dot, lastIndexOf gives -1, and the whole name is
	 * used.
	 */
	static String className = fullClassName.substring(fullClassName
			.lastIndexOf(".") + 1);
	
	
	/**
	 * Checks five progress thresholds in order and reports each one once per flag reset. Each flag
	 * is set before the report is posted, so a later call with a higher percentage cannot send the
	 * same slot again. Comparisons are strict, so a value equal to a threshold does not fire it.
	 */
	void sendStatusOnRuntimeAoudio(Double vdPercent) {
		try {

			if (!boolStartQuartileStatusSend
					&& (vdPercent > AlberenConstants.iStartVideoValue)) {
				boolStartQuartileStatusSend = true;
				try {

					((Activity) DisplayAds.this).runOnUiThread(new Runnable() {
						@Override
						public void run() {

							DebugTrack.logThread(className,
									"Start Audio Thread");
							sendVideoViewedSlotUrls(1);
							DebugTrack.logThread(className, "End Audio Thread");
						}

					});
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(),
							"sendStatusOnRuntimeAoudio()", "", "", "", "",
							"DisplayAds", 0);
					DebugTrack
							.log("e", e.toString(), "DisplayAds", 0,
									"sendStatusOnRuntimeAoudio");
					sendVideoViewedSlotUrls(1);

				}

			}

			if (!boolSecondQuartileStatusSend
					&& (vdPercent > AlberenConstants.iFirstVideoValue)) {
				boolSecondQuartileStatusSend = true;
				try {

					((Activity) DisplayAds.this).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DebugTrack.logThread(className,
									"Start Audio v25 Thread");
							AlberenAdSDK.OnVideoChecked("v25");
							sendVideoViewedSlotUrls(2);
							DebugTrack.logThread(className, "End Audio v25 Thread");
						}

					});
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(),
							"sendStatusOnRuntimeAoudio()", "", "", "", "",
							"DisplayAds", 0);
					DebugTrack
							.log("e", e.toString(), "DisplayAds", 0,
									"sendStatusOnRuntimeAoudio");
					AlberenAdSDK.OnVideoChecked("v25");
					sendVideoViewedSlotUrls(2);

				}

			}

			if (!boolthirdQuartileStatusSend
					&& (vdPercent > AlberenConstants.iSecondVideoValue)) {
				boolthirdQuartileStatusSend = true;
				try {

					((Activity) DisplayAds.this).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DebugTrack.logThread(className,
									"Start Audio 50 Thread");
							AlberenAdSDK.OnVideoChecked("v50");
							sendVideoViewedSlotUrls(3);
							DebugTrack.logThread(className, "End Audio v50 Thread");
						}

					});
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(),
							"sendStatusOnRuntimeAoudio()", "", "", "", "",
							"DisplayAds", 0);
					DebugTrack
							.log("e", e.toString(), "DisplayAds", 0,
									"sendStatusOnRuntimeAoudio");
					AlberenAdSDK.OnVideoChecked("v50");
					sendVideoViewedSlotUrls(3);
				}

			}

			if (!boolFourthQuartileStatusSend
					&& (vdPercent > AlberenConstants.iThirdVideoValue)) {
				boolFourthQuartileStatusSend = true;
				try {
					((Activity) DisplayAds.this).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DebugTrack.logThread(className,
									"Start Audio 75 Thread");
							AlberenAdSDK.OnVideoChecked("v75");
							sendVideoViewedSlotUrls(4);
							DebugTrack.logThread(className, "End Audio 75 Thread");
						}

					});
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(),
							"sendStatusOnRuntimeAoudio()", "", "", "", "",
							"DisplayAds", 0);
					DebugTrack
							.log("e", e.toString(), "DisplayAds", 0,
									"sendStatusOnRuntimeAoudio");
					AlberenAdSDK.OnVideoChecked("v75");
					sendVideoViewedSlotUrls(4);

				}

			}

			if (!boolFifthQuartileStatusSend
					&& (vdPercent > AlberenConstants.iFinalVideoValue)) {
				boolFifthQuartileStatusSend = true;
				// The final threshold also ends the audio run and, on the UI thread, clears the
				// cached campaign paths, content types and name.
				boolRunningAudio = false;

				try {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DebugTrack.logThread(className, "Start Audio vc Thread");
							if (isNativeAd) {
								customLayout.removeAllViews();
							}

							campinlocalpath50 = "";
							campinlocalpath250 = "";
							contenttype50 = "";
							contenttype250 = "";
							campainName = "";

							AlberenAdSDK.OnVideoChecked("vc");
							sendVideoViewedSlotUrls(5);
							DebugTrack.logThread(className, "End Audio vc Thread");
						}

					});

				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(),
							"sendStatusOnRuntimeAoudio()", "", "", "", "",
							"DisplayAds", 0);
					DebugTrack
							.log("e", e.toString(), "DisplayAds", 0,
									"sendStatusOnRuntimeAoudio");
					campinlocalpath50 = "";
					campainName = "";
					campinlocalpath250 = "";
					contenttype50 = "";
					contenttype250 = "";
					AlberenAdSDK.OnVideoChecked("vc");
					sendVideoViewedSlotUrls(5);

				}

			}

			// Each of these fields holds "package|Class", and the activity is built as package +
			// "." + Class. For example "com.example|Main" becomes "com.example.Main". A value
			// without a second token makes nextToken throw, which the outer catch logs.
			if (twentyfive != null) {

				StringTokenizer st = new StringTokenizer(twentyfive, "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();

				launchComponent(packagename, activity);

			}

			if (fifty != null) {

				StringTokenizer st = new StringTokenizer(fifty, "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();

				launchComponent(packagename, activity);
			}

			if (seventyfive != null) {

				StringTokenizer st = new StringTokenizer(seventyfive, "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();

				launchComponent(packagename, activity);
			}

			if (hundred != null) {

				StringTokenizer st = new StringTokenizer(hundred, "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();

				launchComponent(packagename, activity);
			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"sendStatusOnRuntimeAoudio()", "", "", "", "",
					"DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0,
					"sendStatusOnRuntimeAoudio");
		}
	}

	// For Mute/Unmute

	@Override
	public void onPrepared(MediaPlayer player) {
		// Holds the player so the mute controls and setMuteFromServer can change its volume later.
		DebugTrack.logThread(className, "Start onPrepared M");
		mpevent = player;

		try {
			unmutePortrait.setImageDrawable(LogoDrawable.UnMute
					.decodeImage(this));
			flagmute = true;
			boolPrepared = true;
			// Each prepared playback restarts the splash timeout count and takes the single-ad log
			// URL.
			iTimeOut = 0;
			strLogURL = strSingleTLogURL;

			// Only one pair of close controls stays visible. The button pair is hidden when
			// isSkipButton is set, and the image pair is hidden otherwise.
			if (isSkipButton) {
				crossLandscapeBtn.setVisibility(View.GONE);
				crossPortraitBtn.setVisibility(View.GONE);

			} else {
				btnCrossPortrait.setVisibility(View.GONE);
				btnCrosslandscape.setVisibility(View.GONE);
			}

			Delay_tvSkip();
			// This must run after mpevent is assigned above, because it sets the volume on that
			// player.
			setMuteFromServer();



		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onPrepared");
			lineNumber = Thread.currentThread().getStackTrace()[2]
					.getLineNumber();
			DebugTrack.SendExceptionReport(e.toString(), "onPrepared",
					strDownloadUrl, AlberenConstants.strPublisherId,
					strZoneId, "", className, lineNumber);
		}
		DebugTrack.logThread(className, "end onPrepared M");
	}

	/**
	 * A server value of "0" means sound on at full volume. Any other value mutes the player and
	 * shows the mute icon.
	 */
	private void setMuteFromServer() {
		try {
			if (AlberenConstants.strmute.equalsIgnoreCase("0")) {
				unmutePortrait.setImageDrawable(LogoDrawable.UnMute
						.decodeImage(mContext));
				unmuteLandscape.setImageDrawable(LogoDrawable.UnMute
						.decodeImage(mContext));
				mpevent.setVolume(1, 1);

			} else {
				unmutePortrait.setImageDrawable(LogoDrawable.Mute
						.decodeImage(mContext));
				unmuteLandscape.setImageDrawable(LogoDrawable.Mute
						.decodeImage(mContext));
				mpevent.setVolume(0, 0);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "setMuteFromServer()",
					"", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0,
					"setMuteFromServer");
		}
	}

	@Override
	public void onClick(View view) {
		DebugTrack.logThread(className, "Start onClick M");

		try {
			// The portrait and landscape close controls take the same skip path. Only the portrait
			// branch cancels the splash timer and sends the MRAID skip event.
			if (view == btnCrossPortrait || view == crossPortraitBtn) {
				AlberenAdSDK.OnVideoChecked("adcl");
				sutdownRemaining();
				if (isNativeAd) {
					campinlocalpath50 = "";
					campainName = "";
					campinlocalpath250 = "";
					contenttype50 = "";
					contenttype250 = "";
					customLayout.removeAllViews();
				} else {
					if (v instanceof WebView || v instanceof TextView) {
						// For web or text content, a skip counts only while the splash timer
						// exists and the timeout has not yet been reached. Setting iTimeOut past
						// the limit marks the visible time as used up.
						if (timerKeepingSplashVisible != null
								&& iTimeOut < iKeepingSplashVisibleTimeOut) {
							iTimeOut = iKeepingSplashVisibleTimeOut + 100;
							boolSkipButtonClicked = true;
						}
					} else if (v instanceof VideoView) {
						// For video, a skip counts only before playback has completed.
						if (!boolVideoRunCompleted) {
							boolSkipButtonClicked = true;
						}
					}

					if (boolSkipButtonClicked) {
						launchNextActivity(8);

						try {
							timerKeepingSplashVisible.cancel();
							timerKeepingSplashVisible = null;
							iTimeOut = 0;
						} catch (Exception e) {
							DebugTrack.SendExceptionReport(e.toString(),
									"onClick()", "", "", "", "", "DisplayAds",
									0);
							DebugTrack.log("e", e.toString(), "DisplayAds", 0,
									"onClick");
						}
						sutdownRemaining();

						if (mraidView != null) {
							sendMraidTracking(
									AlberenConstants.mSkip,
									strLocBanner,
									uniqueNumber,
									strLogURL);
						}
					}

				}

			} else if (view == btnCrosslandscape || view == crossLandscapeBtn) {
				AlberenAdSDK.OnVideoChecked("adcl");
				sutdownRemaining();
				if (isNativeAd) {
					campinlocalpath50 = "";
					campainName = "";
					campinlocalpath250 = "";
					contenttype50 = "";
					contenttype250 = "";
					customLayout.removeAllViews();

				} else {
					if (v instanceof WebView || v instanceof TextView) {
						if (timerKeepingSplashVisible != null
								&& iTimeOut < iKeepingSplashVisibleTimeOut) {
							iTimeOut = iKeepingSplashVisibleTimeOut + 100;
							boolSkipButtonClicked = true;
						}
					} else if (v instanceof VideoView) {
						if (!boolVideoRunCompleted) {
							boolSkipButtonClicked = true;
						}
					}

					if (boolSkipButtonClicked) {
						launchNextActivity(8);
						sutdownRemaining();

					}
				}

			}

			// After any handled click, web content is paused and the reference to it is dropped.
			if (v instanceof WebView) {
				WebView vWeb = (WebView) v;
				vWeb.onPause();
				v = null;
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onClick()", "", "",
					"", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onClick");
		}

		DebugTrack.logThread(className, "end onClick M");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		DebugTrack.logThread(className, "Start onCompletion M");
		try {

			// Completion forces 100 percent, so every remaining threshold is reported.
			VideoViewedPercentage = 100;

			sendVideoStatusOnRuntime(VideoViewedPercentage);

			boolRunning = false;
			boolVideoRunCompleted = true;
			sutdownRemaining();

			// The next screen is launched only if skip was not pressed, so skip and completion
			// never both advance.
			if (!boolSkipButtonClicked) {
				launchNextActivity(9);
				sutdownRemaining();
			}

			try {
				if (isNativeAd) {
					customLayout.removeAllViews();
				}

			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "onCompletion()",
						"", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"onCompletion");
			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onCompletion()", "",
					"", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onCompletion");
		}
		DebugTrack.logThread(className, "end onCompletion M");
	}

	/**
	 * Keeps at most two decimals and drops trailing zeros. For example 33.3333 formats as "33.33",
	 * giving 33.33, and 40.0 formats as "40", giving 40.0.
	 */
	double RoundTo2Decimals(double val) {
		DecimalFormat df2 = new DecimalFormat("###.##");
		return Double.valueOf(df2.format(val));
	}

	/**
	 * Status 1 to 5 selects the start, first, second, midpoint and complete URL lists in that
	 * order. Any other value sends nothing.
	 */
	void sendVideoViewedSlotUrls(int videoViewedStatus) {
		switch (videoViewedStatus) {
		case 1:
			try {
				sendMultipleVdTrackUrls(strVdStartTrackURL);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"sendVideoViewedSlotUrls()", "", "", "", "",
						"DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"sendVideoViewedSlotUrls");
			}
			break;
		case 2:
			try {
				sendMultipleVdTrackUrls(strVdFirstTrackURL);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"sendVideoViewedSlotUrls()", "", "", "", "",
						"DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"sendVideoViewedSlotUrls");
			}
			break;

		case 3:
			try {
				sendMultipleVdTrackUrls(strVdSecondTrackURL);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"sendVideoViewedSlotUrls()", "", "", "", "",
						"DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"sendVideoViewedSlotUrls");
			}
			break;

		case 4:
			try {
				sendMultipleVdTrackUrls(strVdMidpointTrackURL);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"sendVideoViewedSlotUrls()", "", "", "", "",
						"DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"sendVideoViewedSlotUrls");
			}
			break;

		case 5:
			try {
				sendMultipleVdTrackUrls(strVdCompleteTrackURL);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"sendVideoViewedSlotUrls()", "", "", "", "",
						"DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"sendVideoViewedSlotUrls");
			}
			break;

		}
	}

	/**
	 * Takes a "|"-separated list and handles each entry. "na" (any case) and empty entries are
	 * skipped, so "a|na||b" sends only a and b. When the queue is available every URL is queued.
	 * Otherwise a URL is sent now if the network is up and queued if not.
	 */
	void sendMultipleVdTrackUrls(String multipleVdTrackUrls) {
		try {

			// Every slot report clears the audio-started flag, whichever slot it is.
			AlberenConstants.isAudioAdStarted = false;

			// The session interval is saved only for non-native ads.
			if (!isNativeAd) {
				SessionManager.saveTimeInterval();

			}

			multipleVdUrl = multipleVdTrackUrls;
			String[] multipleVdURLs = multipleVdUrl.split("\\|");
			for (int i = 0; i < multipleVdURLs.length; i++) {
				if (AlberenConstants.isQueueAvailable) {
					if ((!multipleVdURLs[i].equalsIgnoreCase("na"))
							&& (!multipleVdURLs[i].equalsIgnoreCase(""))) {
						quequeManager.addQuequeUrl(
								"VDTrack", "1",
								multipleVdURLs[i], strLocBanner);

					}
				} else {
					if (AlberenConstants
							.isNetworkAvailable(AlberenConstants.appContext)) {
						if ((!multipleVdURLs[i].equalsIgnoreCase("na"))
								&& (!multipleVdURLs[i].equalsIgnoreCase(""))) {
							TrackingProcessor tProcess = new TrackingProcessor(
									multipleVdURLs[i],
									"VDTrack",
									strLocBanner);
							TrackingPool.getExecutorThread().execute(tProcess);

						}
					} else {
						if ((!multipleVdURLs[i].equalsIgnoreCase("na"))
								&& (!multipleVdURLs[i].equalsIgnoreCase(""))) {
							quequeManager.addQuequeUrl(
									"VDTrack",
									"1", multipleVdURLs[i], strLocBanner);

						}
					}
				}

			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"sendMultipleVdTrackUrls()", "", "", "", "", "DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0,
					"sendMultipleVdTrackUrls");
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		DebugTrack.logThread(className, "Start onTouch M");
		try {
			// Action 0 is ACTION_DOWN and 1 is ACTION_UP. An UP counts only while no click has
			// been taken yet.
			if ((event.getAction() == 0)
					|| (event.getAction() == 1 && !click)) {
				// The delay flag is consumed here, so only one click goes through until it is set
				// true again.
				if (AlberenConstants.isClickDelay) {
					AlberenConstants.isClickDelay = false;
					click = true;

					AlberenAdSDK.OnVideoChecked("onAdClick");

					sutdownRemaining();
					Context contextClicked = v.getContext();

					if (strSingleTClickURL != null) {
						strCurrentClickURL = strSingleTClickURL;
					} else {
						strCurrentClickURL = "";
					}

					// Click-track values of five characters or fewer are treated as empty. Longer
					// ones are split on "|" and every entry is fired, with no "na" filtering.
					if (strSingleTClickTrackURL.length() > 5) {
						strCurrentClickTrackURL = strSingleTClickTrackURL;

						String[] multipleClickTrack = strCurrentClickTrackURL.split("\\|");
						for (int i = 0; i < multipleClickTrack.length; i++) {
							TrackingProcessor tProcess = new TrackingProcessor(multipleClickTrack[i], "ClickTrackURL", "");
							TrackingPool.getExecutorThread().execute(tProcess);
						}

					} else {
						strCurrentClickTrackURL = "";
					}

					if ((!strCurrentClickURL.equalsIgnoreCase(""))
							&& ((!strCurrentClickURL.equalsIgnoreCase(" ")))) {

						if (timerKeepingSplashVisible != null) {
							timerKeepingSplashVisible.cancel();
							timerKeepingSplashVisible = null;
							iTimeOut = 0;
						}

						// A click URL containing "oadest=__vid", or one only two characters long,
						// is logged and not opened.
						if (strCurrentClickURL.contains("oadest=__vid") || strCurrentClickURL.length() == 2) {

							lineNumber = Thread.currentThread().getStackTrace()[2]
									.getLineNumber();
							DebugTrack
									.log("i",
											"79 click url from on touch oadest missing   "
													+ strSingleTClickURL
													+ strLogURL, className,
											lineNumber);
						} else {
							if (strCurrentClickURL.contains("oadest")) {
								// The URL is cut at "oadest" and rejoined with an empty logurl
								// between the parts, so the final URL equals the original text.
								int pos = strCurrentClickURL.indexOf("oadest");
								String laststring = strCurrentClickURL
										.substring(pos);
								String firststring = strCurrentClickURL
										.substring(0, pos);

								String logurl = "";
								String finalStrCurrentClickURL = firststring
										+ logurl + laststring;
								callToAction(strCurrentClickURL, contextClicked, finalStrCurrentClickURL);
							} else {

								lineNumber = Thread.currentThread()
										.getStackTrace()[2].getLineNumber();
								DebugTrack.log("i",
										"79 tracking click url  "
												+ strCurrentClickURL,
										className, lineNumber);
								String finalStrCurrentClickURL = strCurrentClickURL;

								lineNumber = Thread.currentThread()
										.getStackTrace()[2].getLineNumber();
								DebugTrack.log("i",
										"sventynine final url displayad"
												+ finalStrCurrentClickURL,
										className, lineNumber);

								openInAppBrowser(contextClicked, finalStrCurrentClickURL);
							}

						}

					}

				}

			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onTouch()", "", "",
					"", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onTouch");
		}
		DebugTrack.logThread(className, "end onTouch M");

		// Always returns true, so the touch is consumed in every case.
		return true;
	}

	
}
