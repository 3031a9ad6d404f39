package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Activity that shows an ad, plays its media and routes a click to an action. It also listens for
 * playback, touch and audio-focus events.
 */
public class DisplayAds extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener{

	// Banner view global variables
	ViewGroup customLayout;
	RelativeLayout relLayout;
	Context mContext;
	public static String strZoneId;
	boolean isNxtActivityLanch = true;



	static String strDownloadUrl = "";

	// Media Player
	static String campinlocalpath50 = "";
	static String campinlocalpath250 = "";


	static String contenttype50 = "";
	static String contenttype250 = "";

	static String campainName ="";

	public static String strLocBanner="";
	static String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
	static int lineNumber;

	// Media player time handler

	TextView timeremainingTop;
	TextView timeremainingBottom;
	View v;
	TextView timeremainingTopL;
	TextView timeremainingBottomLandscape;
	boolean boolMediaErrorHandledForSplashStart;
	boolean boolMediaErrorHandledForSplashEnd;

	boolean boolRunning, boolMovedToNextActivity;
	
	String strCurrentClickURL;
	
	boolean isNativeAd;

	@SuppressLint("NewApi") private void callToAction(String strContImp, Context con, String strCurrentClickURL) {
		try {

			DebugTrack.logThread(className, "Start callToAction M");

			// Native ads live inside a host layout, so the views are cleared instead of
			// navigating, and no next activity is passed.
			if (isNativeAd) {
				customLayout.removeAllViews();
				callAction(con, strCurrentClickURL, "");
			} else {

				String nextActClsPath = "";


				// Pre and mid return to the first activity after the action. Post passes an empty
				// path, so only this activity closes.
				if (strLocBanner.equalsIgnoreCase("pre")) {
					nextActClsPath = AlberenConstants.strFirstActivityPath;
				}

				if (strLocBanner.equalsIgnoreCase("mid")) {
					nextActClsPath = AlberenConstants.strFirstActivityPath;
				}

				if (strLocBanner.equalsIgnoreCase("post")) {
					nextActClsPath = "";
				}
				callAction(con, strCurrentClickURL, nextActClsPath);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"callToAction()",
					"",
					"",
					"",
					"",
					"DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0,
					"callToAction");
			// Any failure falls through to the normal next screen, so the user is not left on the
			// ad.
			launchNextActivity(23);
		}

		DebugTrack.logThread(className, "end callToAction M");
	}

	@SuppressLint("NewApi")
	private void callAction(Context con, String strCurrentClickUrl,
							String nextActClsPath) throws UnsupportedEncodingException {

		DebugTrack.logThread(className, "Start callAction M");
		
		int i1 = 0;
		int i2 = 0;
		String strTempClickURL="";
		String strDestClickURLFinal="";
		String strdestsplitcontent="";
		String[] arrdest=null;


		// The destination is parsed from the field strCurrentClickURL. The parameter
		// strCurrentClickUrl is only handed to the browser fallback. A URL without "__vid" or
		// "://" throws here, and the outer catch only logs it, so no action runs.
		try {
			// The action is encoded in the stored click URL between "oadest=" and "__vid"
			i1=strCurrentClickURL.indexOf("oadest=");
			strTempClickURL = strCurrentClickURL.substring(i1+7);
			i2=strTempClickURL.indexOf("__vid");
			strDestClickURLFinal = strTempClickURL.substring(0,i2);
			strDestClickURLFinal= URLDecoder.decode(strDestClickURLFinal, "UTF-8");

			strdestsplitcontent = strDestClickURLFinal.split("://")[1];

			arrdest = strdestsplitcontent.split("/");


			if (arrdest[0].equalsIgnoreCase("sms")) {

				// Every branch finishes this activity (and may open the next screen) before
				// starting the external app. The intents start from appContext, which is not an
				// Activity, so each one needs FLAG_ACTIVITY_NEW_TASK.
				callToActionNextActivity(nextActClsPath);

				try {
					// The number must be longer than 2 characters and the body must be present.
					// With fewer than three segments the index throws and is only logged, and the
					// SMS app is not opened.
					if ((arrdest[1].length() > 2 && (arrdest[2].length() > 0))) {

						String smsBody = arrdest[2];
						smsBody = URLDecoder.decode(smsBody);

						Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
								Uri.parse("smsto:" + arrdest[1]));
						smsIntent.putExtra("sms_body", smsBody);
						smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AlberenConstants.appContext.startActivity(smsIntent);
					}
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(
							e.toString(),
							"callAction()",
							"",
							"",
							"",
							"",
							"DisplayAds",
							0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0,
							"callAction");
				}
			} else if (arrdest[0].equalsIgnoreCase("call")) {

				callToActionNextActivity(nextActClsPath);

				try {
					if (arrdest[1].length() > 0) {

						Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + arrdest[1]));
						phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AlberenConstants.appContext.startActivity(phoneIntent);
					}
				} catch (Exception e) {

					DebugTrack.SendExceptionReport(
							e.toString(),
							"callAction()",
							"",
							"",
							"",
							"",
							"DisplayAds",
							0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0,"callAction");
					launchNextActivity(23);
				}
			} else if (arrdest[0].equalsIgnoreCase("email")) {
				callToActionNextActivity(nextActClsPath);

				try {
					if (arrdest[1].length() > 0) {
						String strEmailId = arrdest[1];

						if (isValidEmail_id(strEmailId)) {
							// Subject and body are required segments. With fewer than four
							// segments the index throws, and the catch falls back to
							// launchNextActivity(23).
							String strSubject = arrdest[2];
							String strBody = arrdest[3];

							strSubject = URLDecoder.decode(strSubject, "UTF-8");
							strBody = URLDecoder.decode(strBody, "UTF-8");

							if (strEmailId.length() > 0) {
								Intent i = new Intent(Intent.ACTION_SEND);
								i.putExtra(Intent.EXTRA_EMAIL, new String[]{strEmailId});
								i.putExtra(Intent.EXTRA_SUBJECT, strSubject);
								i.putExtra(Intent.EXTRA_TEXT, strBody);
								// The intent is pinned to the Gmail compose activity. If it is not
								// installed, startActivity throws and the catch path runs.
								i.setClassName("com.google.android.gm",
										"com.google.android.gm.ComposeActivityGmail");
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								AlberenConstants.appContext.startActivity(i);
							}
						}
					}

				} catch (Exception e) {
					DebugTrack.SendExceptionReport(
							e.toString(),
							"callAction()",
							"",
							"",
							"",
							"",
							"DisplayAds",
							0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0,
							"callAction");
					launchNextActivity(23);
				}
			} else if (arrdest[0].equalsIgnoreCase("calender")) {
				callToActionNextActivity(nextActClsPath);

				try {

					String strCalTitle = arrdest[2];
					strCalTitle = URLDecoder.decode(strCalTitle, "UTF-8");

					// The segment is "start,end" in epoch milliseconds, for example "1000,2000",
					// and either half may be empty. A non-numeric value makes Long.parseLong
					// throw, and the whole calendar action is dropped.
					String strCalDate = arrdest[1];
					String[] calendaritem = strCalDate.split(",");
					String strCalStDate = "";
					String strCalEndDate = "";
					try {
						if (calendaritem[0].length() > 0) {
							strCalStDate = calendaritem[0];
						}
					} catch (Exception e) {
						DebugTrack.SendExceptionReport(
								e.toString(),
								"callAction()",
								"",
								"",
								"",
								"",
								"DisplayAds",
								0);
						DebugTrack.log("e", e.toString(), "DisplayAds", 0,
								"callAction");
					}

					try {
						if (calendaritem[1].length() > 0) {
							strCalEndDate = calendaritem[1];
						}
					} catch (Exception e) {
						DebugTrack.SendExceptionReport(
								e.toString(),
								"callAction()",
								"",
								"",
								"",
								"",
								"DisplayAds",
								0);
						DebugTrack.log("e", e.toString(), "DisplayAds", 0,"callAction");
					}

					Intent intent = new Intent(Intent.ACTION_EDIT);
					intent.setType("vnd.android.cursor.item/event");

					if (!strCalStDate.equalsIgnoreCase("")) {
						intent.putExtra("beginTime",
								Long.parseLong(strCalStDate));
					}
					if (!strCalEndDate.equalsIgnoreCase("")) {
						intent.putExtra("endTime",
								Long.parseLong(strCalEndDate));
					}
					// Every event created this way repeats yearly.
					intent.putExtra("rrule", "FREQ=YEARLY");
					intent.putExtra("title", strCalTitle);

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AlberenConstants.appContext.startActivity(intent);

				} catch (Exception e) {
					DebugTrack.SendExceptionReport(
							e.toString(),
							"callAction()",
							"",
							"",
							"",
							"",
							"DisplayAds",
							0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0,"callAction");
					launchNextActivity(23);
				}
			}

			else if (arrdest[0].equalsIgnoreCase("image")) {

				callToActionNextActivity(nextActClsPath);
				try {
					if (arrdest[1].length() > 0) {

						String strImageUrl = URLDecoder.decode(arrdest[1], "UTF-8");
						downloadImage(strImageUrl);
					}
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(
							e.toString(),
							"callAction()",
							"",
							"",
							"",
							"",
							"DisplayAds",
							0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0,
							"callAction");
					launchNextActivity(23);
				}

			} else if (arrdest[0].equalsIgnoreCase("map")) {

				callToActionNextActivity(nextActClsPath);

				try {
					String strMapUrl = arrdest[1];

					// The geo:0,0?q=<text> form asks a maps app to search for the text instead of
					// opening fixed coordinates.
					Uri geoLocation = Uri.parse("geo:0,0?")
							.buildUpon()
							.appendQueryParameter("q", strMapUrl).build();

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(geoLocation);

					// Without an app that handles geo: URIs nothing is started, and no fallback
					// runs.
					if (intent
							.resolveActivity(AlberenConstants.appContext
									.getPackageManager()) != null) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AlberenConstants.appContext.startActivity(intent);
					}

				} catch (Exception e) {
					DebugTrack.SendExceptionReport(
							e.toString(),
							"callAction()",
							"",
							"",
							"",
							"",
							"DisplayAds",
							0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0,
							"callAction");
					launchNextActivity(23);
				}

			} else {
				openInAppBrowser(con, strCurrentClickUrl);
				finish();
			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"callAction()",
					"",
					"",
					"",
					"",
					"DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "callAction");
		}

		DebugTrack.logThread(className, "end callAction M");
	}

	/**
	 * Paths of 5 characters or fewer, including the "" used for post and native ads, only finish
	 * this activity.
	 */
	private void callToActionNextActivity(String nextActClsPath) {

		try {
			// A path longer than 5 characters is taken as a class name in this package and started
			// before finishing.
			if (nextActClsPath.length() > 5) {

				Intent intentLaunchnext = new Intent();
				intentLaunchnext.setClassName(this, nextActClsPath);
				startActivity(intentLaunchnext);// launch activity

				finish();
			} else {
				finish();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"callToActionNextActivity()",
					"",
					"",
					"",
					"",
					"DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0,
					"callToActionNextActivity");
		}
	}
	
	private void downloadImage(String StrImgUrl)
	{
		try
		{
			File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

			Uri Download_Uri = Uri.parse(StrImgUrl);
			DownloadManager downloadManager = (DownloadManager) AlberenConstants.appContext
					.getSystemService(
							Context.DOWNLOAD_SERVICE);

			DownloadManager.Request request = new DownloadManager.Request(
					Download_Uri);

			// Downloads run over Wi-Fi or mobile data, but not while roaming.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			// The file is named after the MD5 of the URL, so the same URL always gets the same
			// name, with no extension.
			request.setDestinationInExternalPublicDir(folder.getAbsolutePath(),
					Parameter.md5(StrImgUrl));

			downloadManager.enqueue(request);
		}catch(Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "downloadImage()", "",
					"", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "downloadImage");
		}
	}

	private void openInAppBrowser(Context con, String strCurrentClickUrl) {
		try {

			// Macros are replaced before either browser sees the URL.
			strCurrentClickUrl = MacroHandling.MacroReplacing(strCurrentClickUrl);

			// "0" selects the in-app browser. Any other value hands the URL to an external
			// ACTION_VIEW handler, and this activity is not finished.
			if (AlberenConstants.strBrowser.equalsIgnoreCase("0")) {

				if (isNativeAd) {
					InAppBrowser.open(con, strCurrentClickUrl, false, "");
					customLayout.removeAllViews();
				} else {
					String nextActClsPath = "";
					boolean isFinishable = true;

					// For pre and mid the browser must not finish on close, because it goes on to
					// the first activity. Post passes the path but lets it finish.
					if (strLocBanner.equalsIgnoreCase("pre")) {
						isFinishable = false;
						nextActClsPath = AlberenConstants.strFirstActivityPath;
					}

					// Mid consumes the first-activity path by clearing it after reading. A later
					// launchNextActivity then sees an empty path and only finishes.
					if (strLocBanner.equalsIgnoreCase("mid")) {
						isFinishable = false;
						nextActClsPath = AlberenConstants.strFirstActivityPath;
						AlberenConstants.strFirstActivityPath = "";
					}

					if (strLocBanner.equalsIgnoreCase("post")) {
						nextActClsPath = AlberenConstants.strFirstActivityPath;
					}

					InAppBrowser.open(con, strCurrentClickUrl,
							isFinishable, nextActClsPath);

					finish();
				}
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(strCurrentClickUrl));
				startActivity(intent);
			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"openInAppBrowser()",
					"",
					"",
					"",
					"",
					"DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0,
					"openInAppBrowser");
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		DebugTrack.logThread(className, "Start onError M");

		boolean IsonErrorHandled = false;

		try {

			AlberenAdSDK.OnVideoChecked("error");

			boolRunning = false;

			lineNumber = Thread.currentThread().getStackTrace()[2]
					.getLineNumber();

			DebugTrack.SendExceptionReport(
					"MediaPlayerError",
					"DisplayAd_onerror",
					strDownloadUrl,
					AlberenConstants.strPublisherId,
					strZoneId,
					"",
					className, lineNumber);

			// Splash with media start handler
			if (!boolMediaErrorHandledForSplashStart) {
				IsonErrorHandled = true;
				boolMediaErrorHandledForSplashStart = true;
				// Only the first error moves on to the next screen. The second block only
				// finishes.
				launchNextActivity(11);

				AlberenConstants.isCacheTimerRunning = false;
				finish();
			}

			// Splash with media end handler
			if (!boolMediaErrorHandledForSplashEnd) {
				IsonErrorHandled = true;
				boolMediaErrorHandledForSplashEnd = true;

				AlberenConstants.isCacheTimerRunning = false;
				finish();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"onError()",
					"",
					"",
					"",
					"",
					"DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onError");
		}
		DebugTrack.logThread(className, "end onError M");
		return IsonErrorHandled;
	}

	// Launch next activity
	public void launchNextActivity(int reason) {
		try {

			// runOnUiThread runs at once on the UI thread and queues otherwise. From a background
			// thread, the static resets below may happen after the navigation that follows.
			isNxtActivityLanch = false;

			runOnUiThread(new Runnable() {
				public void run() {

					DebugTrack.logThread(className, "Start launchNextActivity Thread");

					campinlocalpath50 = "";
					campinlocalpath250 = "";
					contenttype50 = "";
					contenttype250 = "";
					campainName="";


					SessionManager.brightnessMethod();

					DebugTrack.logThread(className, "End launchNextActivity Thread");


				}
			});

			if (AlberenConstants.strMidInterstitial.equalsIgnoreCase("1")) {
				// The mid-interstitial flag is reset once any exit path runs.
				AlberenConstants.strMidInterstitial = "0";
			}

			// An empty first-activity path means there is nowhere to return to, so the activity
			// only closes.
			if (AlberenConstants.strFirstActivityPath.length() == 0) {
				finish();
			} else {
				try {
					// Leaving a pre ad resets isPostCalled, so a post ad can be shown again.
					if (strLocBanner.equalsIgnoreCase("pre"))
						AlberenConstants.isPostCalled = false;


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


					// For post, the host activity in mContext is closed instead of starting a new
					// one.
					if (strLocBanner.equalsIgnoreCase("post")) {
						((Activity) mContext).finish();
					} else {

						if (isNativeAd) {
							customLayout.removeAllViews();
						} else {
							Intent intent = new Intent();
							intent.setClassName(mContext,
									AlberenConstants.strFirstActivityPath);
							startActivity(intent);
							boolMovedToNextActivity = true;

							// This activity is closed straight away only when the zone status
							// contains "0". The finish() after the else block still runs in every
							// case.
							if (AlberenConstants.strZoneActiveStatus.contains("0")) {
								finish();
							}
						}

					}
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(
							e.toString(),
							"launchNextActivity()",
							"",
							"",
							"",
							"",
							"DisplayAds",
							0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0,
							"launchNextActivity");
				}
			}
			finish();

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"launchNextActivity()",
					"",
					"",
					"",
					"",
					"DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0,
					"launchNextActivity");
		}
	}

	private ImageView getButton(Drawable draw) {
		ImageView imButton = new ImageView(mContext);

		try {

			// A weight of 1 makes these buttons share a row's width equally.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

			param.gravity = Gravity.CENTER_VERTICAL;

			imButton.setLayoutParams(param);
			imButton.setImageDrawable(draw);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"getButton()",
					"",
					"",
					"",
					"",
					"DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "getButton");
		}
		return imButton;
	}

	// Get close button image
	private ImageView closeButton(Drawable draw) {
		ImageView imButton = new ImageView(mContext);

		try {
			// Sizes are in pixels, not dp, so the button looks smaller on denser screens.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(60,
					60);

			imButton.setLayoutParams(param);

			imButton.setImageDrawable(draw);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"closeButton()",
					"",
					"",
					"",
					"",
					"DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "closeButton");
		}
		return imButton;
	}

	private Button closeButton() {
		Button imButton = new Button(mContext);
		imButton.setText(AlberenConstants.strSkipTextLaunchSplash);

		try {

			// 100 x 70 pixels, not dp.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					100, 70);
			imButton.setLayoutParams(param);

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"closeButton()",
					"",
					"",
					"",
					"",
					"DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "closeButton");
		}
		return imButton;
	}

	// Media player monitor
	@SuppressLint("HandlerLeak")
	private void mediaPlayerMonitor() {

		DebugTrack.logThread(className, "Start mediaPlayerMonitor M");

		try {

			// The remaining time is (duration - position) / 1000 with integer division. For
			// example, 30000 - 12500 = 17500 ms shows "17 seconds remaining".
			if ((VideoView) v != null) {

				// When position equals duration, 0 is shown and the countdown is stopped.
				if (((VideoView) v).getDuration() == ((VideoView) v)
						.getCurrentPosition()) {
					timeremainingTop.setText(String.valueOf((((VideoView) v).getDuration() - ((VideoView) v).getCurrentPosition()) / 1000) + " seconds remaining ");
					timeremainingTopL.setText(String.valueOf((((VideoView) v).getDuration() - ((VideoView) v).getCurrentPosition()) / 1000) + " seconds remaining ");
					timeremainingBottom.setText(String.valueOf((((VideoView) v).getDuration() - ((VideoView) v).getCurrentPosition()) / 1000) + " seconds remaining ");
					timeremainingBottomLandscape.setText(String.valueOf((((VideoView) v).getDuration() - ((VideoView) v).getCurrentPosition()) / 1000) + " seconds remaining ");
					sutdownRemaining();
				} else {
					timeremainingTop.setText(String.valueOf((((VideoView) v).getDuration() - ((VideoView) v).getCurrentPosition()) / 1000) + " seconds remaining ");
					timeremainingTopL.setText(String.valueOf((((VideoView) v).getDuration() - ((VideoView) v).getCurrentPosition()) / 1000) + " seconds remaining ");
					timeremainingBottom.setText(String.valueOf((((VideoView) v).getDuration() - ((VideoView) v).getCurrentPosition()) / 1000) + " seconds remaining ");
					timeremainingBottomLandscape.setText(String.valueOf((((VideoView) v).getDuration() - ((VideoView) v).getCurrentPosition()) / 1000) + " seconds remaining ");
				}

			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"mediaPlayerMonitor()",
					"",
					"",
					"",
					"",
					"DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0,
					"mediaPlayerMonitor");
		}

		DebugTrack.logThread(className, "end mediaPlayerMonitor M");
	}

	/**
	 * Starts an explicit launcher component in a new task and closes this activity. If the
	 * component is missing, the exception is only logged and the activity stays open.
	 */
	private void launchComponent(String packageName, String activityName) {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);

			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(packageName, activityName));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"launchComponent()",
					"",
					"",
					"",
					"",
					"DisplayAds",
					0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0,
					"launchComponent");
		}
	}
}
