package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import alberen.sdk.mraid.CustomView;

/**
 * Activity that shows one ad and also listens for clicks, touches, media player events and audio
 * focus changes on its own views.
 */
public class DisplayAds extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		View.OnTouchListener, MediaPlayer.OnErrorListener,
		AudioManager.OnAudioFocusChangeListener {

	int iTimeOut, width;
	Timer timerKeepingSplashVisible;
	public static String strBannerFound = "", strZoneId, strLogURL = "";
	boolean boolPrepared, boolSkipButtonClicked, boolVideoRunCompleted,
			boolMediaErrorHandledForSplashStart,
			boolMediaErrorHandledForSplashEnd, boolRunning;
	static int lineNumber;
	static String strDownloadUrl = "", strVideoTrackURL = "",
			strSingleTLogURL, className = DisplayAds.fullClassName
					.substring(DisplayAds.fullClassName.lastIndexOf(".") + 1);

	public static int iKeepingSplashVisibleTimeOut = 0,
			iDisplaySkipButtonOnVideoAfterPeriod = 0;
	public static double VideoViewedPercentage = 0;

	public static String strLocBanner = "";
	boolean isNativeAd;
	VideoView m_movieView;

	ProgressDialog m_progressBar;
	View v;
	CustomView mraidView;
	Handler mHandler;
	QuequeManager quequeManager;
	ViewGroup customLayout;
	String strCurrentVideoTrackURL;
	boolean isVideoPlaying;

	@Override
	public void onAudioFocusChange(int focusChange) {
		DebugTrack.logThread(className, "Start onAudioFocusChange M");
		try {
			// A transient loss stops and releases the shared player instead of pausing it, so the
			// ad ends. Regaining focus does nothing.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				if (AlberenConstants.mp.isPlaying()) {
					AlberenAdSDK.OnVideoChecked("adcl");
					AlberenConstants.mp.stop();
					// Once released, the player cannot be started again.
					AlberenConstants.mp.release();
					sutdownRemaining();
				}
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {

			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				// A permanent loss ends every ad type except "audio", which keeps playing.
				if (!strBannerFound.equalsIgnoreCase("audio")) {
					if (AlberenConstants.mp.isPlaying()) {
						AlberenAdSDK.OnVideoChecked("adcl");
						AlberenConstants.mp.stop();
						AlberenConstants.mp.release();
						sutdownRemaining();
					}
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onAudioFocusChange()",
					"", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0,
					"onAudioFocusChange");
		}
		DebugTrack.logThread(className, "end onAudioFocusChange M");
	}

	/**
	 * Wraps one number in a list for the multi-recipient overload.
	 */
	public static boolean sendSms(Context context, String smsBody,
			String smsNumber) {
		return sendSms(context, smsBody, Collections.singletonList(smsNumber));
	}

	@SuppressLint("NewApi")
	public static boolean sendSms(Context context, String smsBody,
			List<String> smsNumbers) {
		DebugTrack.logThread(className, "Start sendSms M");
		try {
			// The same comma-joined numbers go into both the sms: URI and the "address" extra. The
			// body is set under both EXTRA_TEXT and "sms_body".
			String commaSeperatedString = TextUtils.join(",", smsNumbers);
			Uri uri = Uri.parse("sms:" + commaSeperatedString);
			Intent smsIntent = new Intent();
			smsIntent.setData(uri);
			smsIntent.putExtra(Intent.EXTRA_TEXT, smsBody);
			smsIntent.putExtra("sms_body", smsBody);
			smsIntent.putExtra("address", commaSeperatedString);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				smsIntent.setAction(Intent.ACTION_SENDTO);
				smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String defaultSmsPackageName = Telephony.Sms
						.getDefaultSmsPackage(context);
				// The default SMS app is pinned only on API 19 to 21.
				if (defaultSmsPackageName != null && Build.VERSION.SDK_INT < 22) {
					smsIntent.setPackage(defaultSmsPackageName);
				}
			} else {
				smsIntent.setAction(Intent.ACTION_VIEW);
				smsIntent.setType("vnd.android-dir/mms-sms");

			}
			// The method returns false only when no activity can handle the intent. Any other
			// exception is logged, and it still returns true.
			try {
				context.startActivity(smsIntent);
			} catch (ActivityNotFoundException e) {
				DebugTrack.SendExceptionReport(e.toString(), "sendSms()", "",
						"", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendSms");
				return false;
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "sendSms()", "", "",
					"", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendSms");
		}
		DebugTrack.logThread(className, "end sendSms M");
		return true;
	}

	/**
	 * Clears the MRAID view's content before finishing. Any exception is swallowed, so a failed
	 * teardown can also skip finish().
	 */
	public void finishActivity() {

		try {
			if (mraidView != null) {
				mraidView.removeContent();
				mraidView.removeAllViews();
			}

			finish();
		} catch (Exception e) {
		}

	}

	/**
	 * Each run adds 100 to iTimeOut, so the count is in milliseconds only if the task is scheduled
	 * every 100 ms. When the count reaches iKeepingSplashVisibleTimeOut, the ad is closed.
	 */
	class TimerKeepingSplashVisible extends TimerTask {

		@SuppressLint("NewApi")
		@Override
		public void run() {

			try {
				if (iTimeOut < iKeepingSplashVisibleTimeOut) {
					iTimeOut = iTimeOut + 100;
					// This is an exact match on a count that steps by 100. A period of 3000 fires
					// on the 30th run, but a value that is not a multiple of 100 never matches.
					if (iTimeOut == iDisplaySkipButtonOnVideoAfterPeriod) {
						mHandler.sendEmptyMessage(0);
					}
				} else {

					if (!boolSkipButtonClicked) {
						if (isNativeAd) {
							// Cancel and clear the timer before posting, so no later tick
							// re-enters this branch while the UI work is still pending.
							timerKeepingSplashVisible.cancel();
							timerKeepingSplashVisible = null;
							iTimeOut = 0;
							// Views may only be changed on the UI thread, but this task runs on
							// the Timer's thread.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									DebugTrack.logThread(className,
											"Start adcl Thread");
									if (v instanceof WebView && v != null) {
										((WebView) v).onPause();
										v = null;
									}
									customLayout.removeAllViews();
									AlberenAdSDK.OnVideoChecked("adcl");
									sutdownRemaining();
									DebugTrack.logThread(className,
											"End adcl Thread");
								}
							});
						} else {
							// 10 identifies this exit path; the other paths pass 12, 13 and 14.
							launchNextActivity(10);
							AlberenConstants.isCacheTimerRunning = false;
							finish();
						}
						// The native branch has already cleared the timer, hence the null check.
						if (timerKeepingSplashVisible != null)
							timerKeepingSplashVisible.cancel();
						timerKeepingSplashVisible = null;
						iTimeOut = 0;

					} else {
						// When skip was clicked, no next activity is launched here; the activity
						// only finishes.
						if (timerKeepingSplashVisible != null)
							timerKeepingSplashVisible.cancel();
						timerKeepingSplashVisible = null;
						iTimeOut = 0;
						AlberenConstants.isCacheTimerRunning = false;
						finish();
					}
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"TimerKeepingSplashVisible()", "", "", "", "",
						"DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"TimerKeepingSplashVisible");
			}
		}

	}

	/**
	 * Runs displayBanner() on the thread whose looper owns this handler. Exceptions are logged and
	 * not rethrown.
	 */
	@SuppressLint("HandlerLeak")
	class UIHandlerAfterFetchXML extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				displayBanner();
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"UIHandlerAfterFetchXML()", "", "", "", "",
						"DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"UIHandlerAfterFetchXML()");
			}
		}
	}

	public class WebAppInterface1 {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface1(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void closeAd(String msg) {
		}

		@JavascriptInterface
		public void clickOnAdEvent(String msg) {
		}
	}

	/**
	 * The video link is resolved off the main thread in doInBackground, and the VideoView is
	 * configured in onPostExecute on the UI thread.
	 */
	private class YoutubePlayer extends AsyncTask<Void, Void, Void> implements
			MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
			View.OnTouchListener {
		String m_movieUrl;
		MediaController m_mc;
		Context c;

		public YoutubePlayer(String movieUrl, Context con, VideoView VideoView) {

			super();
			try {
				isVideoPlaying = false;
				c = con;

				m_movieUrl = movieUrl;

				// video view to play youtube video
				m_movieView = new VideoView(con);
				m_movieView = VideoView;

				// configure progress bar
				m_progressBar = new ProgressDialog(con);
				m_progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_progressBar.setMessage("Loading ...");
				m_progressBar.setCanceledOnTouchOutside(false);
				m_progressBar
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							public void onCancel(DialogInterface arg0) {
								m_progressBar.dismiss();

							}
						});
				m_progressBar.show();

				// gives up on the video if it has not started playing in time
				Timer timer = new Timer();
				// Runs once, youtubeDelayTimer ms after construction, on the Timer's thread. If
				// playback has not begun by then, the ad is ended with code 12, unless skip was
				// clicked.
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						DebugTrack.logThread(className, "Start TimerTask Thread");
						if (!m_movieView.isPlaying() && !isVideoPlaying) {
							boolRunning = false;
							boolVideoRunCompleted = true;
							if (!boolSkipButtonClicked) {
								launchNextActivity(12);
								AlberenConstants.isCacheTimerRunning = false;
								finish();
							}
						}
						DebugTrack.logThread(className, "End TimerTask Thread");
					}
				};
				timer.schedule(task, AlberenConstants.youtubeDelayTimer);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "YoutubePlayer()",
						"", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"YoutubePlayer");

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If resolving fails, m_movieUrl keeps the link it was given.
				m_movieUrl = getUrlVideoRTSPByDOM(m_movieUrl);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "YoutubePlayer()",
						"", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"YoutubePlayer");

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Display display = getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				lineNumber = Thread.currentThread().getStackTrace()[2]
						.getLineNumber();
				DebugTrack.log("i", "youtube url Video " + width + " & "
						+ height, className, lineNumber);
				// video view configuration
				m_movieView.setBackgroundColor(Color.TRANSPARENT);
				m_movieView.setVideoURI(Uri.parse(m_movieUrl));
				m_mc = new MediaController(c);
				m_movieView.setMediaController(m_mc);
				m_mc.setPadding(0, 0, 0, 50);
				m_mc.setAnchorView(m_movieView);

				// stretch the video to fill its parent
				RelativeLayout.LayoutParams vvLayoutParams = (RelativeLayout.LayoutParams) m_movieView
						.getLayoutParams();
				vvLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				vvLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				m_movieView.setLayoutParams(vvLayoutParams);
				m_movieView.invalidate();
				m_movieView.requestFocus();
				// set video view event handlers
				m_movieView.setOnErrorListener(this);
				m_movieView.setOnCompletionListener(this);
				m_movieView.setOnPreparedListener(this);

			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "YoutubePlayer()",
						"", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"YoutubePlayer");

			}
		}

		/**
		 * Get the video url with the help of the DOM XML
		 * 
		 * @param url
		 *            : String
		 */
		public String getUrlVideoRTSPByDOM(String url) {
			String feedBaseUrl = "http://gdata.youtube.com/feeds/api/videos/";
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// refuse DOCTYPE declarations so no external entities get resolved
				try {
					dbf.setFeature(
							"http://apache.org/xml/features/disallow-doctype-decl",
							true);
				} catch (ParserConfigurationException e) {
				}
				DocumentBuilder documentBuilder;
				documentBuilder = dbf.newDocumentBuilder();
				String id = extractYoutubeId(url);
				HttpURLConnection connection = (HttpURLConnection) (new URL(
						feedBaseUrl + id)).openConnection();
				Document doc = documentBuilder.parse(connection
						.getInputStream());
				Element el = doc.getDocumentElement();
				NodeList list = el.getElementsByTagName("media:content");
				boolean found = false;
				String cursor = "";
				for (int i = 0; i < list.getLength(); i++) {
					Node node = list.item(i);
					if (node != null) {
						NamedNodeMap nodeMap = node.getAttributes();
						for (int j = 0; j < nodeMap.getLength(); j++) {

							Attr att = (Attr) nodeMap.item(j);
							// cursor keeps the last url seen. Any other yt:format value clears it,
							// and format "1" stops the scan of that node.
							if (att.getName().equalsIgnoreCase("url")) {

								cursor = att.getValue();
							}
							if (att.getName().equalsIgnoreCase("yt:format")
									&& att.getValue().equalsIgnoreCase("1")) {
								found = true;
								break;
							}
							if (att.getName().equalsIgnoreCase("yt:format")
									&& !att.getValue().equalsIgnoreCase("1"))
								cursor = "";
						}
						if (found) {
							if (cursor.isEmpty()) {
								for (int j = 0; j < nodeMap.getLength(); j++) {
									Attr att = (Attr) nodeMap.item(j);
									if (att.getName().equalsIgnoreCase("url")) {
										cursor = att.getValue();
									}
								}
							} else {
								url = cursor;
								break;
							}

						}
					}
				}
			} catch (Exception ex) {
				DebugTrack.SendExceptionReport(ex.toString(),
						"YoutubePlayer()", "", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", ex.toString(), "DisplayAds", 0,
						"YoutubePlayer");
			}
			return url;
		}

		/**
		 * Reads the "v" query parameter, so "watch?v=abc&t=5" gives "abc". With no query, a link
		 * containing "embed" yields the text after the last slash. Otherwise it returns null.
		 */
		private String extractYoutubeId(String url) throws MalformedURLException {
			String id = null;
			try {
				URL youtubeUrl = new URL(url);

				String query = youtubeUrl.getQuery();
				if (query != null) {
					for (String param : query.split("&")) {
						String pair[] = param.split("=");
						// A bare "v" with no "=" throws here. The exception is logged and id stays
						// as set so far.
						if (pair[0].equals("v")) {
							id = pair[1];
						}
					}
				} else if (url.contains("embed")) {
					id = url.substring(url.lastIndexOf("/") + 1);
				}
			} catch (Exception ex) {
				DebugTrack.SendExceptionReport(ex.toString(),
						"YoutubePlayer()", "", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", ex.toString(), "DisplayAds", 0,
						"YoutubePlayer");
			}
			return id;
		}

		/**
		 * Returning true tells MediaPlayer the error was handled, so onCompletion is not called as
		 * well. The two flags make the launch and the finish happen at most once even if the error
		 * is reported more than once.
		 */
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			try {

				AlberenAdSDK.OnVideoChecked("error");
				lineNumber = Thread.currentThread().getStackTrace()[2]
						.getLineNumber();
				DebugTrack.SendExceptionReport("VideoError", "Displayd_onError",
						strDownloadUrl, AlberenConstants.strPublisherId,
						strZoneId, "", className, lineNumber);
				boolRunning = false;
				if (!boolMediaErrorHandledForSplashStart) {
					boolMediaErrorHandledForSplashStart = true;
					launchNextActivity(13);
					if (!boolMediaErrorHandledForSplashEnd) {
						boolMediaErrorHandledForSplashEnd = true;
						AlberenConstants.isCacheTimerRunning = false;
						finish();
					}
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "YoutubePlayer()",
						"", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"YoutubePlayer");

			}
			return true;
		}

		/**
		 * Reports 100 percent, then moves on with code 14. If skip was clicked, the activity is
		 * left as is here.
		 */
		public void onCompletion(MediaPlayer mp) {
			try {
				VideoViewedPercentage = 100;
				sendVideoStatusOnRuntime(VideoViewedPercentage);
				boolRunning = false;
				boolVideoRunCompleted = true;
				if (!boolSkipButtonClicked) {
					launchNextActivity(14);
					AlberenConstants.isCacheTimerRunning = false;
					finish();
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "YoutubePlayer()",
						"", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"YoutubePlayer");

			}
		}

		public void onPrepared(final MediaPlayer mp) {
			// Overwrites the static log URL with this ad's value before it is sent.
			strLogURL = strSingleTLogURL;
			try {

				// The log URL is sent at once only when there is no queue and the network is up.
				// In every other case it is queued.
				if (AlberenConstants.isQueueAvailable) {
					quequeManager.addQuequeUrl("Log", "1", strLogURL,
							strLocBanner);
				} else if (AlberenConstants
						.isNetworkAvailable(AlberenConstants.appContext)) {
					TrackingProcessor processor = new TrackingProcessor(
							strLogURL, "Log", strLocBanner);
					TrackingPool.getExecutorThread().execute(processor);
				} else {
					quequeManager.addQuequeUrl("Log", "1", strLogURL,
							strLocBanner);
				}

				if (strVideoTrackURL.length() > 5) {
					strCurrentVideoTrackURL = strVideoTrackURL;
					String[] multipleVideoTrack = strCurrentVideoTrackURL
							.split("\\|");
					for (int i = 0; i < multipleVideoTrack.length; i++) {
						TrackingProcessor processor = new TrackingProcessor(
								multipleVideoTrack[i], "VideoTrackURL", "");
						TrackingPool.getExecutorThread().execute(processor);
					}
				} else {

					strCurrentVideoTrackURL = "";
				}

				mp.setOnBufferingUpdateListener(this);

				m_progressBar.setCanceledOnTouchOutside(true);
				m_movieView.setBackgroundColor(Color.TRANSPARENT);
				m_movieView.start();
				m_mc.show();

				boolPrepared = true;

				isVideoPlaying = true;
				// Restarts the elapsed count at the moment playback actually begins.
				iTimeOut = 0;
				startVideoDuration(m_movieView);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "YoutubePlayer()",
						"", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"YoutubePlayer");

			}
		}

		public void onBufferingUpdate(MediaPlayer arg0, int percent) {
			// The dialog is dismissed only once buffering reports 100 percent.
			if (percent == 100) {
				try {
					m_progressBar.dismiss();
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(),
							"YoutubePlayer()", "", "", "", "", "DisplayAds", 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0,
							"YoutubePlayer");

				}
			}
		}

		/**
		 * Returning false leaves the touch unconsumed, so the view's own handling still runs.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}
}
