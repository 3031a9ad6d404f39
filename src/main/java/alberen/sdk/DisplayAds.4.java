package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import java.util.Timer;

/**
 * Activity that shows an ad either as its own content or, for native ads, inside customLayout, and
 * receives the media player, touch and audio focus callbacks.
 */
public class DisplayAds extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		View.OnTouchListener, MediaPlayer.OnErrorListener,
		AudioManager.OnAudioFocusChangeListener {

	/**
	 * Shared by all instances; each logging site overwrites it just before use.
	 */
	static int lineNumber;
	public static String strZoneId;

	/**
	 * Keeps the text after the last dot, so "a.b.DisplayAds" gives "DisplayAds"; with no dot
	 * lastIndexOf returns -1 and the whole name is kept.
	 */
	static String className = DisplayAds.fullClassName
			.substring(DisplayAds.fullClassName.lastIndexOf(".") + 1);

	int width;
	RelativeLayout relLayout;
	Context mContext;
	RelativeLayout.LayoutParams lpVideoView;
	Handler mHandler;
	/**
	 * These statics outlive any one activity instance, so values set for one ad remain until
	 * something overwrites them.
	 */
	static String strSingleTBannerPath = "";
	static String strDownloadUrl = "";
	static boolean isSkipButton = false;
	public static String strLogURL = "";
	public static int iKeepingSplashVisibleTimeOut = 0;
	public static boolean boolOrientationLandscape = false;
	public static boolean boolLaunchSplashNotClickable = true;
	public static boolean boolExitSplashNotClickable = false;
	static String strSingleTLogURL;
	public static String strLocBanner = "";
	ImageView svntynineIconTopLeft;
	ImageView svntynineIconTopRight;
	ImageView svntynineIconBottomLeft;
	ImageView svntynineIconBottomCenter;
	ImageView svntynineIconTopCenter;
	ImageView svntynineIconBottomRight;
	QuequeManager quequeManager;

	Timer timerKeepingSplashVisible;

	public static String strSingleTBannerHieght = "";

	Button crossPortraitBtn;
	Button crossLandscapeBtn;
	ImageView btnCrossPortrait;
	ImageView btnCrosslandscape;
	ImageView unmutePortrait;
	ImageView unmuteLandscape;
	ImageView unmuteLandscape0;
	ImageView unmutePortrait0;
	TextView timeremainingBottom;
	TextView timeremainingBottomLandscape;
	TextView timeremainingTopL;
	TextView timeremainingTop;
	RelativeLayout footerInBottom;
	RelativeLayout footerInBottomLandscape;
	RelativeLayout footerInTopPortrait;
	RelativeLayout footerInTopLandscape;
	boolean boolAddedOrientation;
	ViewGroup customLayout;
	View v;
	boolean isNativeAd;

	int videowidth;
	int orientation;

	/**
	 * Runs displayBanner on the Looper of the thread that created it; failures are reported and
	 * logged, not rethrown.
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
						"UIHandlerAfterFetchXML()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"UIHandlerAfterFetchXML()");
			}

		};
	}

	/**
	 * The parameter v shadows the field v; this method lays out the passed view and leaves the
	 * field unchanged. relLayout, lpVideoView and the overlay views must already exist, since none
	 * are created here.
	 */
	private void displayMraid(View v) {
		// Throws NumberFormatException, not caught here, if strAdToCloseAfter is empty or not
		// numeric. Example: "10000" gives 15000.
		iKeepingSplashVisibleTimeOut = Integer
				.parseInt(AlberenConstants.strAdToCloseAfter) + 5000;
		// A Handler built without a Looper argument binds to the calling thread's Looper, so this
		// must run on a thread that has one, normally the UI thread.
		mHandler = new DisplayAds.UIHandlerAfterFetchXML();
		strLogURL = strSingleTLogURL;
		// The log URL is sent at once only when no queue is in use and the network is up;
		// otherwise it is queued for later delivery.
		if (AlberenConstants.isQueueAvailable) {
			quequeManager.addQuequeUrl("Log", "1", strLogURL, strLocBanner);
		} else {
			if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
				TrackingProcessor processorOnLoad = new TrackingProcessor(
						strLogURL, "Log", strLocBanner);
				TrackingPool.getExecutorThread().execute(processorOnLoad);
			} else {
				quequeManager.addQuequeUrl("Log", "1", strLogURL, strLocBanner);
			}

		}

		// strSingleTBannerHieght defaults to "", which fails to parse; that failure is swallowed
		// and then neither small nor large view tracking is sent. Heights below 200 count as
		// small: "150" sends mSmallView, "200" sends mLargeView.
		try {
			if (Integer.parseInt(strSingleTBannerHieght) < 200) {
				sendMraidTracking(AlberenConstants.mSmallView,
						strLocBanner, AlberenConstants.mSmallViewUnique,
						strLogURL);

			} else {
				sendMraidTracking(AlberenConstants.mLargeView,
						strLocBanner, AlberenConstants.mLargeViewUnique,
						strLogURL);

			}

		} catch (Exception e) {

		}

		// The timer is created once per instance, so repeated calls do not stack timers. It fires
		// every 100 ms from time zero on the Timer's own background thread, not on the UI thread.
		if (timerKeepingSplashVisible == null) {
			try {
				timerKeepingSplashVisible = new Timer();
				timerKeepingSplashVisible.scheduleAtFixedRate(
						new TimerKeepingSplashVisible(), 0, 100);

			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayInterstitial()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayInterstitial");
			}
		}

		v.setLayoutParams(lpVideoView);
		// Id 4 is the anchor that the footers in displayVideo reference through v.getId() in their
		// ALIGN_TOP and BELOW rules; keep the two in step.
		v.setId(4);
		// A view can have only one parent, so addView throws IllegalStateException if this runs
		// twice on the same relLayout or if these overlay views are already attached elsewhere.
		// Children added later are drawn on top, so the close buttons and icons lie over the ad
		// view.
		relLayout.addView(v);

		if (isSkipButton) {
			relLayout.addView(crossPortraitBtn);
			relLayout.addView(crossLandscapeBtn);
			crossPortraitBtn.setVisibility(View.VISIBLE);
		} else {
			relLayout.addView(btnCrossPortrait);
			relLayout.addView(btnCrosslandscape);
			btnCrossPortrait.setVisibility(View.VISIBLE);
		}

		relLayout.addView(svntynineIconTopLeft);
		relLayout.addView(svntynineIconTopRight);
		relLayout.addView(svntynineIconTopCenter);
		relLayout.addView(svntynineIconBottomLeft);
		relLayout.addView(svntynineIconBottomCenter);
		relLayout.addView(svntynineIconBottomRight);

		try {
			this.setContentView(relLayout);
		} catch (Exception e) {
		}

	}

	@SuppressLint("NewApi")
	public void displayVideo() {

		DebugTrack.logThread(className,"Start displayVideo M");
		try {
			AlberenConstants.strAdtypeIdforCallBack = "video";
			// An empty path skips building a new video view; the footers below are still built
			// against whatever v holds.
			if (!strSingleTBannerPath.equals("")) {

				AlberenConstants.changeDisplayCounter = true;

				if (strSingleTBannerPath.contains("youtube")) {

					lineNumber = Thread.currentThread().getStackTrace()[2]
							.getLineNumber();
					DebugTrack.log("i", "type== Youtube "
							+ strSingleTBannerPath, className, lineNumber);

				} else {
					if (!strSingleTBannerPath.contains("file://"))
						strSingleTBannerPath = "file://"
								+ strSingleTBannerPath;

				}

				v = new VideoView(mContext);

				if (boolOrientationLandscape) {
					// The orientation lock and fullscreen flag are applied at most once per
					// instance.
					if (!boolAddedOrientation) {
						boolAddedOrientation = true;
						try {

							DisplayAds.this
									.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

							DisplayAds.this.getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN,

									WindowManager.LayoutParams.FLAG_FULLSCREEN);

						} catch (Exception e) {
							DebugTrack.log("e", e.toString(), "DisplayAds",
									0, "displayVideo");
							lineNumber = Thread.currentThread()
									.getStackTrace()[2].getLineNumber();
							DebugTrack
									.SendExceptionReport(e.toString(),
											"displayVideo", strDownloadUrl,
											AlberenConstants.strPublisherId,
											strZoneId, "", className,
											lineNumber);
						}
					}
				}
				try {
					if (strSingleTBannerPath.contains("youtube")) {
						lineNumber = Thread.currentThread().getStackTrace()[2]
								.getLineNumber();
						DebugTrack.log("d", 
								"Start youtube " + strSingleTBannerPath,
								className, lineNumber);
						new YoutubePlayer(strSingleTBannerPath, mContext,
								(VideoView) v).execute();

						// Either flag being false attaches the touch listener; a view holds a
						// single touch listener, so setting it twice has no further effect.
						if (!boolLaunchSplashNotClickable) {
							((VideoView) v).setOnTouchListener(this);
						}
						if (!boolExitSplashNotClickable) {
							((VideoView) v).setOnTouchListener(this);
						}

					} else {
						showVideo();
					}

				} catch (Exception e) {

					DebugTrack.log("e", e.toString(), "DisplayAds", 0,
							"displayVideo");
					lineNumber = Thread.currentThread().getStackTrace()[2]
							.getLineNumber();
					DebugTrack.SendExceptionReport(e.toString(),
							"displayVideo", strDownloadUrl,
							AlberenConstants.strPublisherId, strZoneId, "",
							className, lineNumber);
				}

				try {
					// All three branches add the same children in the same order; they differ only
					// in the condition that selects them.
					if (AlberenConstants.btnTopPositoion) {

						v.setLayoutParams(lpVideoView);
						v.setId(4);
						relLayout.addView(v);

						if (isSkipButton) {
							relLayout.addView(crossPortraitBtn);
							relLayout.addView(crossLandscapeBtn);
						} else {
							relLayout.addView(btnCrossPortrait);
							relLayout.addView(btnCrosslandscape);
						}

						relLayout.addView(svntynineIconTopLeft);
						relLayout.addView(svntynineIconTopCenter);
						relLayout.addView(svntynineIconTopRight);
						relLayout.addView(svntynineIconBottomLeft);
						relLayout.addView(svntynineIconBottomCenter);
						relLayout.addView(svntynineIconBottomRight);

					} else if (!boolOrientationLandscape) {

						v.setLayoutParams(lpVideoView);
						v.setId(4);

						relLayout.addView(v);

						if (isSkipButton) {
							relLayout.addView(crossPortraitBtn);
							relLayout.addView(crossLandscapeBtn);
						} else {
							relLayout.addView(btnCrossPortrait);
							relLayout.addView(btnCrosslandscape);
						}

						relLayout.addView(svntynineIconTopLeft);
						relLayout.addView(svntynineIconTopCenter);
						relLayout.addView(svntynineIconTopRight);
						relLayout.addView(svntynineIconBottomLeft);
						relLayout.addView(svntynineIconBottomCenter);
						relLayout.addView(svntynineIconBottomRight);
					} else {
						v.setLayoutParams(lpVideoView);
						v.setId(4);
						relLayout.addView(v);

						if (isSkipButton) {
							relLayout.addView(crossPortraitBtn);
							relLayout.addView(crossLandscapeBtn);
						} else {
							relLayout.addView(btnCrossPortrait);
							relLayout.addView(btnCrosslandscape);
						}

						relLayout.addView(svntynineIconTopLeft);
						relLayout.addView(svntynineIconTopCenter);
						relLayout.addView(svntynineIconTopRight);
						relLayout.addView(svntynineIconBottomLeft);
						relLayout.addView(svntynineIconBottomCenter);
						relLayout.addView(svntynineIconBottomRight);
					}

				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(),
							"displayVideo()", "", "", "", "", "DisplayAds",
							0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0,
							"displayVideo");
				}

			}

			/* Top footer for landscape orientation */
			footerInTopLandscape = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams footerlp_topL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			footerlp_topL.addRule(RelativeLayout.ALIGN_TOP, v.getId());
			// Margins scale with width using integer division. For width 1080 the top margin is 63
			// and the right 43, and the mute icon below is 54 px square. With width 0 they all
			// collapse to 0.
			footerlp_topL.setMargins(0, width / 17, width / 25, 5);
			try {
				// setY is called before the footer has been laid out, so its top is still 0 and
				// this leaves a translation of -60 px that survives layout: the footer is drawn 60
				// px above where RelativeLayout places it. The same holds for the setX(-10f) and
				// setX(10f) calls below.
				if (Build.VERSION.SDK_INT >= 16)
					footerInTopLandscape.setY(-60f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			footerInTopLandscape.setLayoutParams(footerlp_topL);
			RelativeLayout.LayoutParams lp4_topL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp4_topL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp4_topL.setMargins(0, 0, width / 40, 0);
			timeremainingTopL = new TextView(mContext);
			timeremainingTopL.setTextColor(Color.GRAY);
			timeremainingTopL.setTextSize(10);
			try {
				if (Build.VERSION.SDK_INT >= 16)
					timeremainingTopL.setX(-10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			timeremainingTopL.setLayoutParams(lp4_topL);
			footerInTopLandscape.addView(timeremainingTopL);
			RelativeLayout.LayoutParams lp3_topL = new RelativeLayout.LayoutParams(
					width / 20, width / 20);
			lp3_topL.addRule(RelativeLayout.ALIGN_BASELINE,
					timeremainingTopL.getId());
			lp3_topL.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			unmuteLandscape0 = new ImageView(mContext);
			unmuteLandscape0.setImageDrawable(LogoDrawable.UnMute
					.decodeImage(mContext));
			try {
				if (Build.VERSION.SDK_INT >= 16)
					unmuteLandscape0.setX(10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}

			unmuteLandscape0.setLayoutParams(lp3_topL);
			footerInTopLandscape.addView(unmuteLandscape0);

			relLayout.addView(footerInTopLandscape);

			/* Top footer for portrait orientation */
			footerInTopPortrait = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams footerlp0 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			footerlp0.addRule(RelativeLayout.ALIGN_TOP, v.getId());
			footerlp0.setMargins(0, width / 30, width / 25, 5);
			try {
				if (Build.VERSION.SDK_INT >= 16)
					footerInTopPortrait.setY(-60f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			footerInTopPortrait.setLayoutParams(footerlp0);
			RelativeLayout.LayoutParams lp40 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp40.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			timeremainingTop = new TextView(mContext);
			timeremainingTop.setTextColor(Color.GRAY);
			timeremainingTop.setTextSize(10);
			try {
				if (Build.VERSION.SDK_INT >= 16)
					timeremainingTop.setX(-10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			timeremainingTop.setLayoutParams(lp40);
			footerInTopPortrait.addView(timeremainingTop);
			RelativeLayout.LayoutParams lp30 = new RelativeLayout.LayoutParams(
					width / 20, width / 20);
			lp30.addRule(RelativeLayout.ALIGN_BASELINE, timeremainingTop.getId());
			lp30.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			unmuteLandscape = new ImageView(mContext);
			unmuteLandscape.setImageDrawable(LogoDrawable.UnMute
					.decodeImage(mContext));
			try {
				if (Build.VERSION.SDK_INT >= 16)
					unmuteLandscape.setX(10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}

			unmuteLandscape.setLayoutParams(lp30);
			footerInTopPortrait.addView(unmuteLandscape);

			relLayout.addView(footerInTopPortrait);

			/* Bottom footer for portrait orientation */
			footerInBottom = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams footerlp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			footerlp1.addRule(RelativeLayout.BELOW, v.getId());
			// Native ads use a smaller top gap: width 1080 gives 72 normally and 21 when native.
			footerlp1.setMargins(5, width / 15, 5, 5);
			if (isNativeAd) {
				footerlp1.setMargins(5, width / 50, 5, 5);
			}
			try {
				if (Build.VERSION.SDK_INT >= 16)
					footerInBottom.setY(-60f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			footerInBottom.setLayoutParams(footerlp1);

			/* Add mute button in footer */
			RelativeLayout.LayoutParams lp41 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp41.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			timeremainingBottom = new TextView(mContext);
			timeremainingBottom.setTextColor(Color.GRAY);
			timeremainingBottom.setTextSize(10);
			try {
				if (Build.VERSION.SDK_INT >= 16)
					timeremainingBottom.setX(-10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			timeremainingBottom.setLayoutParams(lp41);
			footerInBottom.addView(timeremainingBottom);
			RelativeLayout.LayoutParams lp31 = new RelativeLayout.LayoutParams(
					width / 20, width / 20);
			// Native ads size the mute icon from videowidth instead: videowidth 900 gives a 60 px
			// square.
			if (isNativeAd) {
				lp31 = new RelativeLayout.LayoutParams(videowidth / 15,
						videowidth / 15);
			}

			lp31.addRule(RelativeLayout.ALIGN_BASELINE,
					timeremainingBottom.getId());
			lp31.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			unmutePortrait = new ImageView(mContext);
			unmutePortrait.setImageDrawable(LogoDrawable.UnMute
					.decodeImage(mContext));
			try {
				if (Build.VERSION.SDK_INT >= 16)
					unmutePortrait.setX(10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}

			unmutePortrait.setLayoutParams(lp31);
			footerInBottom.addView(unmutePortrait);

			relLayout.addView(footerInBottom);
			/* End Add mute button in footer */

			/* Bottom footer for landscape orientation */
			footerInBottomLandscape = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams footerlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			footerlp.addRule(RelativeLayout.BELOW, v.getId());
			footerlp.setMargins(5, width / 42, 5, 0);

			try {
				if (Build.VERSION.SDK_INT >= 16)
					footerInBottomLandscape.setY(-60f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}

			footerInBottomLandscape.setLayoutParams(footerlp);

			/* Add mute button in footer in land scape orientation */
			RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			timeremainingBottomLandscape = new TextView(mContext);
			timeremainingBottomLandscape.setTextColor(Color.GRAY);
			timeremainingBottomLandscape.setTextSize(10);
			try {
				if (Build.VERSION.SDK_INT >= 16)
					timeremainingBottomLandscape.setX(-10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			timeremainingBottomLandscape.setLayoutParams(lp4);
			footerInBottomLandscape.addView(timeremainingBottomLandscape);
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
					width / 20, width / 20);
			lp3.addRule(RelativeLayout.ALIGN_BASELINE,
					timeremainingBottomLandscape.getId());
			lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			unmutePortrait0 = new ImageView(mContext);
			unmutePortrait0.setImageDrawable(LogoDrawable.UnMute
					.decodeImage(mContext));
			try {
				if (Build.VERSION.SDK_INT >= 16)
					unmutePortrait0.setX(10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}

			unmutePortrait0.setLayoutParams(lp3);
			footerInBottomLandscape.addView(unmutePortrait0);
			/* End Add mute button in footer in land scape orientation */

			relLayout.addView(footerInBottomLandscape);

			if (!isNativeAd) {
				// Only non-native ads read orientation from the configuration; a native ad keeps
				// whatever the field already holds, and the int default 0 falls into the landscape
				// branch. Configuration.ORIENTATION_PORTRAIT is 1.
				orientation = this.getResources().getConfiguration().orientation;
			}

			if (orientation == 1) {
				footerInBottom.setVisibility(View.VISIBLE);
				footerInBottomLandscape.setVisibility(View.GONE);
				footerInTopPortrait.setVisibility(View.GONE);
				footerInTopLandscape.setVisibility(View.GONE);
			} else {
				// In landscape the footer goes to the edge opposite the logo: a top logo shows the
				// bottom footer, a bottom logo the top one. Any other logo position changes no
				// visibility, so all four footers stay visible.
				if (AlberenConstants.strLogoPosition
						.equalsIgnoreCase("topleft")
						|| AlberenConstants.strLogoPosition
								.equalsIgnoreCase("topcenter")
						|| AlberenConstants.strLogoPosition
								.equalsIgnoreCase("topright")) {
					footerInBottom.setVisibility(View.GONE);
					footerInBottomLandscape.setVisibility(View.VISIBLE);
					footerInTopPortrait.setVisibility(View.GONE);
					footerInTopLandscape.setVisibility(View.GONE);
				} else if (AlberenConstants.strLogoPosition
						.equalsIgnoreCase("bottomleft")
						|| AlberenConstants.strLogoPosition
								.equalsIgnoreCase("bottomcenter")
						|| AlberenConstants.strLogoPosition
								.equalsIgnoreCase("bottomright")) {
					footerInBottom.setVisibility(View.GONE);
					footerInBottomLandscape.setVisibility(View.GONE);
					footerInTopPortrait.setVisibility(View.GONE);
					footerInTopLandscape.setVisibility(View.VISIBLE);
				}

			}

			try {
				if (isNativeAd) {
					// The custom container is emptied first so it holds only relLayout; relLayout
					// itself must not already have a parent.
					customLayout.removeAllViews();
					customLayout.addView(relLayout);
				} else {
					if (relLayout != null) {
						this.setContentView(relLayout);
					}
				}

			} catch (Exception e) {
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
				lineNumber = Thread.currentThread().getStackTrace()[2]
						.getLineNumber();
				DebugTrack.SendExceptionReport(e.toString(), "displayVideo",
						strDownloadUrl, AlberenConstants.strPublisherId,
						strZoneId, "", className, lineNumber);
			}

			/* Mute button listener */

			muteButtonListener();

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "displayVideo()", "",
					"", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0,
					"displayVideo");
		}
		DebugTrack.logThread(className,"end displayVideo M");
	}

}
