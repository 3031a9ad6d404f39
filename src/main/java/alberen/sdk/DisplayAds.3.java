package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

import alberen.sdk.mraid.CustomView;

/**
 * Full-screen ad activity that shows video, audio, interstitial or MRAID creatives from the stored
 * banner row. It sends opportunity tracking and hands off to a next activity when the ad ends or
 * is left.
 */
public class DisplayAds extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener,
		MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {

	static int lineNumber;
	public static String strPubID;
	static String strSingleTClickTrackURL;
	static String strSingleTClickURL;
	static String strSingleTLogURL;
	public static String strZoneId;
	public static String strlocation;
	public static String strBannerFound = "";
	public static String strBannerId = "";
	static String strSingleTBannerPath = "";
	static String strSingleTBannerType = "";
	static String strDownloadUrl = "";
	static String strVideoTrackURL = "";
	static String strVdStartTrackURL = "";
	static String strVdFirstTrackURL = "";
	static String strVdSecondTrackURL = "";
	static String strVdMidpointTrackURL = "";
	static String strVdCompleteTrackURL = "";
	static String campinlocalpath50 = "";
	static String campinlocalpath250 = "";
	static String contenttype50 = "";
	static String contenttype250 = "";
	static String campainName = "";
	public static int iKeepingSplashVisibleTimeOut = 0;
	public static double VideoViewedPercentage = 0.0;
	static boolean boolLookingForSplash = false;
	public static String strLocBanner = "";
	/**
	 * Keeps the text after the last dot, so "a.b.DisplayAds" gives "DisplayAds". With no dot, the
	 * whole name is kept.
	 */
	static String className = DisplayAds.fullClassName.substring(DisplayAds.fullClassName.lastIndexOf(".") + 1);
	public static boolean onBackPress = false;
	public static boolean isExpanded = false;
	ViewGroup customLayout;
	Handler handlerAfterFetchXml = null;
	Context mContext;
	ProgressDialog m_progressBar;
	CustomView mraidView;
	ScheduledExecutorService myScheduledExecutorService;
	QuequeManager quequeManager;
	RelativeLayout relLayout;
	Thread threadSendAudioTraking;
	Thread threadSendVideoTraking;
	Timer timerKeepingSplashVisible;
	ImageView unmutePortrait;
	View v;
	boolean isNxtActivityLanch = true;
	boolean click = false;
	int iTimeOut;
	boolean boolSkipButtonClicked;
	boolean boolVideoRunCompleted;
	boolean boolRunning;
	boolean boolRunningAudio;
	boolean boolMovedToNextActivity;
	int startideoWaitingTime;
	boolean Skipvalue;
	boolean isNativeAd;
	boolean customViewCalls;
	boolean backPress;
	boolean playFromPrePost;

	@Override
	protected void onResume() {
		DebugTrack.logThread(className, "Start onResume M");
		try {
			// Click and skip state are reset on every resume.
			click = false;
			Skipvalue = false;
			// onBackPress stays set after a back press, so a leaving activity does not restart its
			// video.
			if (!onBackPress) {
				try {
					if (v instanceof VideoView) {
						unmutePortrait.setImageDrawable(LogoDrawable.UnMute
								.decodeImage(mContext));
						((VideoView) v).start();
					}
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "onResume()", "", "", "", "", "DisplayAds", 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onResume()");
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onResume()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onResume()");

		}

		 DebugTrack.logThread(className, "end onResume M");
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		DebugTrack.logThread(className, "Start onPause M");
		try {
			// When isVideoResume is set, the video or web view is only paused so onResume can
			// continue it. Otherwise the ad is torn down.
			if (!AlberenConstants.isVideoResume) {
				sutdownRemaining();
				AlberenAdSDK.OnVideoChecked("adcl");
				boolRunning = false;
				if (isNativeAd) {
					// Native ads only clear the campaign fields and the host layout. They never
					// launch a next activity here.
					campinlocalpath50 = "";
					campainName = "";
					campinlocalpath250 = "";
					contenttype50 = "";
					contenttype250 = "";
					customLayout.removeAllViews();
				} else {					
					if (v instanceof WebView || v instanceof TextView) {
						if (timerKeepingSplashVisible != null) {
							// Pushes iTimeOut past iKeepingSplashVisibleTimeOut and marks the ad
							// as skipped. For example, a timeout of 5000 sets iTimeOut to 5100.
							if (iTimeOut < iKeepingSplashVisibleTimeOut) {
								iTimeOut = iKeepingSplashVisibleTimeOut + 100;
								boolSkipButtonClicked = true;
							}
						}
					} else if (v instanceof VideoView) {
						if (!boolVideoRunCompleted) {
							boolSkipButtonClicked = true;
						}
					}
					if (isNxtActivityLanch) {
						// The next activity is launched with code 8 only when the pause did not
						// come from a back press or a click. Those paths handle navigation
						// themselves.
						if (!backPress && !click) {
							launchNextActivity(8);
							try {
								timerKeepingSplashVisible.cancel();
								timerKeepingSplashVisible = null;
								iTimeOut = 0;
							} catch (Exception e) {
								DebugTrack.SendExceptionReport(e.toString(), "onPause()", "", "", "", "", "DisplayAds", 0);
								DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onPause()");

							}
						}
					}
				}
				if (v instanceof WebView) {
					((WebView) v).onPause();
					// Clearing v means later lifecycle calls no longer treat this web view as the
					// current ad.
					v = null;
				}
			} else {
				if (v instanceof VideoView) {
					((VideoView) v).pause();
				}
				if (v instanceof WebView) {
					((WebView) v).onPause();
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onPause()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onPause()");

		}
		 DebugTrack.logThread(className, "end onPause M");
	}

	public void sutdownRemaining() {
		DebugTrack.logThread(className, "Start sutdownRemaining M");
		try {
			// The video tracking thread is interrupted only when the executor exists.
			// boolRunningAudio is cleared only when an audio thread existed.
			if (myScheduledExecutorService != null) {
				myScheduledExecutorService.shutdown();
				boolRunning = false;
				if (threadSendVideoTraking != null) {
					threadSendVideoTraking.interrupt();
					threadSendVideoTraking = null;
				}
			}
			if (threadSendAudioTraking != null) {
				threadSendAudioTraking.interrupt();
				threadSendAudioTraking = null;
				boolRunningAudio = false;
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "sutdownRemaining()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sutdownRemaining()");
		}
		
		 DebugTrack.logThread(className, "end sutdownRemaining M");
	}

	@Override
	public void onStart() {
		DebugTrack.logThread(className, "Start onStart M");
		Cursor ad = null;
		try {
			// super.onStart() is called only for non-native ads.
			if (!isNativeAd) {
				super.onStart();
			}
			if (m_progressBar != null) {
				m_progressBar.dismiss();
			}
			boolRunning = true;
			// adfromIsReady is a one-shot flag. It is cleared before use so the next onStart takes
			// the normal path.
			if (AlberenConstants.adfromIsReady) {
				AlberenConstants.adfromIsReady = false;
				launchNextActivity(2);
			} else {
				AlberenConstants.strDisplayVideoZoineId = AlberenConstants.strStartZoneId;
				if (!isNativeAd) {
					AlberenConstants.adShow = SessionManager.checktoAdShow();
				} else {
					AlberenConstants.adShow = true;
				}
				ad = Database.getInstance().getBannerDetail("",
						AlberenConstants.strDisplayVideoZoineId, AlberenConstants.adFrom);
				String bannerFound = "";
				// With no row, bannerFound stays "" and the non-audio branch runs. The count check
				// at the fetchBanner call then launches the next activity instead.
				if (ad.getCount() > 0) {
					ad.moveToFirst();
					bannerFound = ad.getString(ad
							.getColumnIndex("image_type"));
				}
				if (bannerFound.equalsIgnoreCase("audio")) {
					// The shared player is released before a new ad plays so two players never
					// hold audio at once.
					if (AlberenConstants.mp != null)
						AlberenConstants.mp.release();
					playFromPrePost = true;
					sendOppurtunityStatus(strLocBanner, AlberenConstants.strPublisherId,
							AlberenConstants.strDisplayVideoZoineId);
					playAudioAd(AlberenConstants.appContext, AlberenConstants.strDisplayVideoZoineId);
				} else {				
					sendOppurtunityStatus(strLocBanner, AlberenConstants.strPublisherId,
							AlberenConstants.strDisplayVideoZoineId);
					if (AlberenConstants.mp != null)
						AlberenConstants.mp.release();
					try {
						if (v instanceof VideoView) {
							if (!((VideoView) v).isPlaying()) {
								((VideoView) v).start();
							}
						} else {
							if (AlberenConstants.adShow && ad.getCount() > 0) {
								fetchBanner(ad);
							} else {
								launchNextActivity(2);
							}
						}
					} catch (Exception e) {
						DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onStart");
						lineNumber = Thread.currentThread().getStackTrace()[2]
								.getLineNumber();
						DebugTrack.SendExceptionReport(e.toString(), "onStart",
								strDownloadUrl, AlberenConstants.strPublisherId, strZoneId,
								"", className, lineNumber);
					} finally {
						if (ad != null)
							ad.close();
					}
				}
			}
		} catch (Exception e) {			
			DebugTrack.SendExceptionReport(e.toString(), "onStart()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onStart()");

		}

		DebugTrack.logThread(className, "end onStart M");
	}

	void sendOppurtunityStatus(String loc, String publisherID, String strZoneId) {
		// Opportunity tracking is skipped entirely when adFrom is "2".
		if (!AlberenConstants.adFrom.equalsIgnoreCase("2")) {
			DebugTrack.logThread(className, "Start sendOppurtunityStatus M");
			try {
				String OppurtunityUrl = AlberenConstants.strOppurtunityUrl + "&rea="
						+ SessionManager.strAdNotShowReasion + "&zid=" + strZoneId;
				// customViewCalls reports the location as "native" for a single send and is then
				// cleared.
				if (customViewCalls) {
					strlocation = "native";
					customViewCalls = false;
				} else {
					strlocation = loc;
				}
				strPubID = publisherID;
				// With the queue on, every URL is queued. Without it, a URL is sent at once only
				// when the network is up and is otherwise queued.
				if (AlberenConstants.isQueueAvailable) {
					quequeManager.addQuequeUrl("Opportunity", "1",
							OppurtunityUrl, strlocation);
				} else {
					if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
						TrackingProcessor contentProcess = new TrackingProcessor(
								OppurtunityUrl, "Opportunity", strlocation);
						TrackingPool.getExecutorThread().execute(contentProcess);
					} else {
						quequeManager.addQuequeUrl("Opportunity", "1",
								OppurtunityUrl, strlocation);
					}
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "sendOppurtunityStatus()", "", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendOppurtunityStatus()");
			}
			DebugTrack.logThread(className, "end sendOppurtunityStatus M");
		}
	}

	/**
	 * Copies the first row into the static fields that displayBanner reads. All of them must be
	 * set before displayBanner is called.
	 */
	public void fetchBanner(Cursor ad) {
		DebugTrack.logThread(className, "Start fetchBanner M");
		try {
			ad.moveToFirst();
			strSingleTClickURL = ad.getString(ad.getColumnIndex("image_click"));
			strSingleTLogURL = ad.getString(ad.getColumnIndex("image_log"));
			strSingleTBannerPath = "file://"
					+ ad.getString(ad.getColumnIndex("Creative_file_path"));
			strSingleTClickTrackURL = ad.getString(ad
					.getColumnIndex("image_clicktrack"));
			strDownloadUrl = ad.getString(ad.getColumnIndex("image_url"));
			strVideoTrackURL = ad.getString(ad
					.getColumnIndex("video_trackurl"));
			strVdStartTrackURL = ad.getString(ad
					.getColumnIndex("image_vdstarttrack"));
			strVdFirstTrackURL = ad.getString(ad
					.getColumnIndex("image_vdfirsttrack"));
			strVdSecondTrackURL = ad.getString(ad
					.getColumnIndex("image_vdsecondtrack"));
			strVdMidpointTrackURL = ad.getString(ad
					.getColumnIndex("image_vdmidpointtrack"));
			strVdCompleteTrackURL = ad.getString(ad
					.getColumnIndex("image_vdcompletetrack"));
			strBannerId = ad.getString(ad.getColumnIndex("image_bannerId"));
			strZoneId = ad.getString(ad.getColumnIndex("image_zoneId"));
			strBannerFound = ad.getString(ad.getColumnIndex("image_type"));
			AlberenConstants.strAdToCloseAfter = ad.getString(ad.getColumnIndex("banner_skip"));
			campinlocalpath50 = ad.getString(ad.getColumnIndex("local_path50"));
			campinlocalpath250 = ad
					.getString(ad.getColumnIndex("local_path250"));
			contenttype50 = ad.getString(ad.getColumnIndex("content_type50"));
			contenttype250 = ad.getString(ad.getColumnIndex("content_type250"));
			campainName = ad.getString(ad.getColumnIndex("campain_name"));
			// The download URL doubles as the type string so displayBanner can detect ".zip"
			// creatives.
			strSingleTBannerType = strDownloadUrl;
			displayBanner();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "fetchBanner()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "fetchBanner()");

		}
		DebugTrack.logThread(className, "end fetchBanner M");
	}

	public void waitingThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DebugTrack.logThread(className, "Start waitingThread");
				try {
					Looper.prepare();
					while (boolLookingForSplash) {
						DebugTrack.logThread(className, "Start waitingThread whileLoop..");
						try {
							// Polls every startideoWaitingTime ms and gives up once the shared
							// Counter passes 30. At 500 ms that is about 31 sleeps, roughly 15.5
							// s. Counter is reset only on that timeout, so a count left over from
							// an earlier run shortens the next wait.
							Thread.sleep(startideoWaitingTime);
							AlberenConstants.Counter++;
							if (AlberenConstants.Counter > 30) {
								boolLookingForSplash = false;
								AlberenConstants.Counter = 0;
							}
						} catch (Exception e) {
							DebugTrack.SendExceptionReport(e.toString(), "waitingThread()", "", "", "", "", "DisplayAds", 0);
							DebugTrack.log("e", e.toString(), "DisplayAds", 0, "waitingThread()");

						}
					}
					handlerAfterFetchXml.sendEmptyMessage(0);
					// loop() does not return until this thread's looper quits, so the end log
					// waits until then.
					Looper.loop();
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "waitingThread()", "", "", "", "", "DisplayAds", 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "waitingThread()");
				}
				DebugTrack.logThread(className, "End waitingThread");
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		DebugTrack.logThread(className, "Start onBackPressed M");
		try {
			onBackPress = true;
			backPress = true;
			sutdownRemaining();
			if (AlberenConstants.strMidInterstitial.equalsIgnoreCase("1")) {
				AlberenAdSDK.OnVideoChecked("adcl");
			}

			if (VideoViewedPercentage > 0) {
				// Reports progress rounded down to a whole quarter. For example, 63.0 gives 63/25
				// = 2.52, which truncates to 2 and sends 50.0. Anything under 25 sends 0.0, and
				// nothing is sent at exactly 0.
				int a = (int) (VideoViewedPercentage / 25);
				sendVideoStatusOnRuntime((double) a * 25);
			}
			// Returning to the first activity requires a mid-interstitial flag of "1" and a class
			// path longer than five characters. The flag is reset so this happens only once.
			if ((AlberenConstants.strMidInterstitial.equalsIgnoreCase("1"))
					&& (AlberenConstants.strFirstActivityPath.length() > 5)) {
				AlberenConstants.strMidInterstitial = "0";
				onBackPress = false;
				// View removal is posted to the UI thread because layouts may be changed only
				// there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DebugTrack.logThread(className, "Start removeAllViews Thread");
						if (relLayout != null) {
							relLayout.removeAllViews();
							relLayout.invalidate();
						}
						DebugTrack.logThread(className, "End removeAllViews Thread");
					}
				});
				try {
					Intent iActivity = new Intent();
					iActivity.setClassName(getApplicationContext(),
							AlberenConstants.strFirstActivityPath);
					startActivity(iActivity);
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "onBackPressed()", "", "", "", "", "DisplayAds", 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onBackPressed()");
					finish();
				}
			}
			finish();			
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onBackPressed()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onBackPressed()");

		}
		DebugTrack.logThread(className, "end onBackPressed M");
		super.onBackPressed();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugTrack.logThread(className, "Start onDestroy M");
		try {
			AlberenConstants.isCacheTimerRunning = false;
			if (timerKeepingSplashVisible != null) {
				// Moves iTimeOut past the splash timeout before the timer is cancelled, the same
				// way onPause does.
				iTimeOut = iKeepingSplashVisibleTimeOut + 10;
				timerKeepingSplashVisible.cancel();
				timerKeepingSplashVisible = null;
			}
			// Session state is reset and the database closed only when the ad did not hand off to
			// a next activity.
			if (!boolMovedToNextActivity) {
				boolMovedToNextActivity = false;
				AlberenConstants.boolStarted = false;
				Database.closeDB();
				boolLookingForSplash = false;
			}
			// The cached song list is cleared on every destroy, whatever the ad type.
			CreativeCaching.arrayofSongs.clear();
			
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onDestroy()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onDestroy()");

		}
		DebugTrack.logThread(className, "end onDestroy M");
	}

	public void displayBanner() {
		DebugTrack.logThread(className, "Start displayBanner M");
		try {
			if (relLayout != null) {
				relLayout.removeAllViews();
				relLayout.invalidate();
			}
			isExpanded = false;
			// A zip download that is not typed as video is shown as MRAID, so a ".zip" URL with
			// type "image" becomes "mraid". "mraid" matches none of the branches below and is
			// handled after the try block.
			if (strSingleTBannerType.contains(".zip")
					&& !strBannerFound.contains("video")) {
				strBannerFound = "mraid";
			}
			if (strBannerFound.equalsIgnoreCase("video")) {
				// The counter is updated only for ids longer than one character.
				if (strBannerId.length() > 1) {
					Database.getInstance().updateBannerCounter(strBannerId);
				}
				SessionManager.saveUserDayCapping();
				SessionManager.saveUserSessionCapping();
				displayVideo();
			} else if (strBannerFound.equalsIgnoreCase("interstitial")
					|| strBannerFound.equalsIgnoreCase("image")
					|| strBannerFound.equalsIgnoreCase("html")) {
				if (strBannerId.length() > 1) {
					Database.getInstance().updateBannerCounter(strBannerId);
				}
				SessionManager.saveUserDayCapping();
				SessionManager.saveUserSessionCapping();
				String packageName = Parameter.getInstance().getPackageName(AlberenConstants.appContext);
				// One hard-coded package name always skips the interstitial and moves on with code
				// 20.
				if (!packageName.equalsIgnoreCase("com.gaana")) {
					displayInterstitial();
				} else {
					launchNextActivity(20);
				}
			} else if (strBannerFound.equalsIgnoreCase("")) {
				// A failure report that throws is ignored so the next activity still launches.
				try {
					if (AlberenConstants.isFailureTrackingActive) {
						DebugTrack.SendFailureReport();
					}
				} catch (Exception e) {

				}
				launchNextActivity(20);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "displayBanner()", "", "", "", "",
					"DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "displayBanner()");

		}
		if (strBannerFound.equalsIgnoreCase("mraid")) {
			CustomView.isDisplayBanners = 1;
			if (strSingleTBannerPath.contains("file://"))
				strSingleTBannerPath += "mraid/index.html";
			else
				strSingleTBannerPath = "file://" + strSingleTBannerPath
						+ "mraid/index.html";
			new File(strSingleTBannerPath.replace(
					"file://", "").intern());
			mraidView = new CustomView(this, strSingleTBannerPath);
			displayMraid(mraidView);
		}

		DebugTrack.logThread(className, "end displayBanner M");
	}

}
