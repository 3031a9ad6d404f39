package alberen.sdk;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisplayAds extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener, MediaPlayer.OnErrorListener,
		AudioManager.OnAudioFocusChangeListener {

	public static String strZoneId;

	public static String strBannerFound = "";

	// ////////////// Values read for the audio ad
	static String strSingleTClickURL;
	static String strSingleTLogURL;
	static String strSingleTBannerPath = "";
	static String strSingleTClickTrackURL;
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
	static boolean isSkipButton = false;

	public static String strBannerId = "";

	public static double VideoViewedPercentage = 0.00;

	public static String strLocBanner = "";
	static boolean boolStartQuartileStatusSend = false, boolSecondQuartileStatusSend = false, boolthirdQuartileStatusSend = false,
			boolFourthQuartileStatusSend = false, boolFifthQuartileStatusSend = false;
	public static int iSetTimeOut, iDisplaySkipButtonOnVideoAfterPeriod;
	public static String strLogURL = "";
	/**
	 * Strips the package part. For example, "a.b.DisplayAds" gives "DisplayAds"; a name without a
	 * dot is kept whole, because lastIndexOf returns -1.
	 */
	static String className = DisplayAds.fullClassName.substring(DisplayAds.fullClassName.lastIndexOf(".") + 1);
	ImageView btnCrossPortrait;
	ImageView btnCrosslandscape;
	Button crossLandscapeBtn;
	Button crossPortraitBtn;
	ViewGroup customLayout;
	Context mContext;
	QuequeManager quequeManager;
	RelativeLayout relLayout;
	double dAdDisplayDelay;
	Thread threadSendAudioTraking;
	boolean boolRunningAudio, Skipvalue, isNativeAd;
	int orientation, videowidth, videoheight;
	String bannerType, strCurrentVideoTrackURL;
	boolean customViewCalls, playFromPrePost;

	// /////////////////////////////////////////////////// Native API

	private void Delay_tvSkip() {
		try {
			long Timetodelay = iDisplaySkipButtonOnVideoAfterPeriod;
			if (!isNativeAd) {
				orientation = getResources().getConfiguration().orientation;
			}
			Handler handler2 = new Handler();
			// The Handler binds to the calling thread's Looper, so this must run on a thread that
			// has one. The Thread object is only used as a Runnable: its run() executes on that
			// looper thread and start() is never called.
			handler2.postDelayed(new Thread() {
				public void run() {
					DebugTrack.logThread("DisplayAds", "Start skip Thread");
					Skipvalue = true;
					AlberenAdSDK.OnVideoChecked("skip");

					// isSkipButton selects the Button pair; otherwise the ImageView pair is used.
					if (isNativeAd) {
						if (isSkipButton) {
							crossPortraitBtn.setVisibility(View.GONE);
							crossLandscapeBtn.setVisibility(View.VISIBLE);
						} else {
							btnCrossPortrait.setVisibility(View.GONE);
							btnCrosslandscape.setVisibility(View.VISIBLE);
						}
						// Native video ads, or native ads with isNativeCrossButton set, keep the
						// cross shown above. All other native ads hide every close control.
						if (AlberenConstants.isNativeCrossButton || bannerType.equalsIgnoreCase("video")) {

						} else {
							try {
								if (crossPortraitBtn != null) {
									crossPortraitBtn.setVisibility(View.GONE);
								}
								if (crossLandscapeBtn != null) {
									crossLandscapeBtn.setVisibility(View.GONE);
								}
								if (btnCrosslandscape != null) {
									btnCrosslandscape.setVisibility(View.GONE);
								}
								if (btnCrossPortrait != null) {
									btnCrossPortrait.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						try {
							orientation = getResources().getConfiguration().orientation;
							switch (orientation) {
							case Configuration.ORIENTATION_PORTRAIT:
								try {
									if (isSkipButton) {
										try {
											crossPortraitBtn.setVisibility(View.VISIBLE);
										} catch (Exception e) {
										}
										try {
											crossLandscapeBtn.setVisibility(View.GONE);
										} catch (Exception e) {
										}
									} else {
										btnCrossPortrait.setVisibility(View.VISIBLE);
										btnCrosslandscape.setVisibility(View.GONE);
									}
								} catch (Exception e) {

								}
								break;
							default:
								try {
									if (isSkipButton) {
										crossPortraitBtn.setVisibility(View.GONE);
										crossLandscapeBtn.setVisibility(View.VISIBLE);
									} else {
										btnCrosslandscape.setVisibility(View.VISIBLE);
										btnCrossPortrait.setVisibility(View.GONE);
									}
								} catch (Exception e) {
								}
								break;
							}

						} catch (Exception e) {

						}
					}
					DebugTrack.logThread("DisplayAds", "End skip Thread");
				}
			}, Timetodelay);
			// The click delay has its own timer. clickDelayTime must parse as an int of
			// milliseconds; otherwise the catch below runs after the skip timer was already
			// posted.
			new Handler().postDelayed(new Thread() {
				public void run() {
					AlberenConstants.isClickDelay = true;
				}
			}, Integer.parseInt(AlberenConstants.clickDelayTime));

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "Delay_tvSkip()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "Delay_tvSkip");
		}
	}

	/**
	 * For example, 300 dp at density 2.0 is 600 px.
	 */
	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	/**
	 * Native entry point that renders the zone's stored ad into the given layout and takes its
	 * size from the layout's LayoutParams.
	 */
	public void customView(Context context, ViewGroup mainlaytout) {
		try {
			AlberenConstants.strFirstActivityPath = "";
			AlberenConstants.strDisplayVideoZoineId = AlberenConstants.strStartZoneId;
			customViewCalls = true;
			isNativeAd = true;

			this.mContext = context;
			String bannerFound = "";
			this.customLayout = mainlaytout;
			getScreenOrientation(context);
			ViewGroup.LayoutParams l = this.customLayout.getLayoutParams();
			videoheight = l.height;
			videowidth = l.width;

			AlberenConstants.iCounterForSplashHit = iSetTimeOut;
			this.initConstants();
			quequeManager = new QuequeManager(this.mContext);
			APC.getInstance().initializingRuntimeVariables();
			this.initializelocalVariables();
			try {
				AlberenConstants.OS_version = android.os.Build.VERSION.RELEASE;
				AlberenConstants.brand = Build.MANUFACTURER;
				AlberenConstants.model = Build.MODEL;
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "customView()", "", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0, "customView");
			}
			AlberenConstants.isCacheTimerRunning = true;
			AlberenConstants.appContext = context;
			// ---------------------------------------------------Checking the
			// Banner Availability In Database

			Cursor adCursor = null;
			try {
				adCursor = Database.getInstance().getBannerDetail("", AlberenConstants.strDisplayVideoZoineId,
						AlberenConstants.adFrom);
				if (adCursor.getCount() > 0) {
					adCursor.moveToFirst();

					bannerFound = adCursor.getString(adCursor.getColumnIndex("image_type"));
					// The parsed value is discarded. A non-numeric image_height throws here, which
					// lands in the catch below and skips createView().
					Integer.parseInt(adCursor.getString(adCursor.getColumnIndex("image_height")));
					if (bannerFound.equalsIgnoreCase("video")) {
						bannerType = bannerFound;
						// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, which becomes a fixed 300x200
						// dp video area. Only -2 is replaced; explicit sizes and MATCH_PARENT (-1)
						// are kept as given.
						if ((videoheight == -2) || (videowidth == -2)) {
							videowidth = (int) dipToPixels(mContext, 300.00f);
							videoheight = (int) dipToPixels(mContext, 200.00f);
						}
					} else {
						// Non-video ads use 250 dp height and the full screen width, again only
						// where the layout asked for wrap_content.
						if (videoheight == -2) {
							videoheight = (int) dipToPixels(mContext, 250.00f);
						}
						if (videowidth == -2) {
							videowidth = mContext.getResources().getDisplayMetrics().widthPixels;
						}
					}
					// Audio banners get no view. A zone with no stored banner still gets
					// createView().
					if (!bannerFound.equalsIgnoreCase("audio")) {
						createView(this.mContext);
					}
				} // / Checking the Banner Availability
				else {
					createView(this.mContext);
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "customView()", "", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0, "customView");
			} finally {
				// This runs in finally, so the video layout is shown even when a later step above
				// threw, as long as bannerFound was already read as "video".
				if (bannerFound.equalsIgnoreCase("video")) {
					relLayout.setVisibility(View.VISIBLE);
				}

				if (adCursor != null)
					adCursor.close();
			}

			// In native mode, onStart() is called directly once the view is set up.
			onStart();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "customView()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "customView");
		}
	}

	// ///////////////////////////////////////////////// Native API End

	public void playAudioAd(Context context, String zoneID) {
		// Plays the stored audio ad for zoneID on the shared player and starts its skip timer,
		// tracking and progress polling. Audio focus is requested with this class as the listener.
		try {
			AlberenConstants.strAdtypeIdforCallBack = "audio";
			boolRunningAudio = true;
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			// The quartile flags are reset for each new audio play.
			boolStartQuartileStatusSend = false;
			boolSecondQuartileStatusSend = false;
			boolthirdQuartileStatusSend = false;
			boolFourthQuartileStatusSend = false;
			boolFifthQuartileStatusSend = false;
			try {

				this.mContext = context;
				AlberenConstants.appContext = context;

				AlberenConstants.iCounterForSplashHit = iSetTimeOut;
				this.initConstants();
				quequeManager = new QuequeManager(this.mContext);
				APC.getInstance().initializingRuntimeVariables();
				this.initializelocalVariables();

				// -----------------------------------------Checking the
				// Banner
				// Availability In Database
				Cursor adCursor = Database.getInstance().getBannerDetail("audio", zoneID, AlberenConstants.adFrom);
				if (adCursor.getCount() > 0) {
					adCursor.moveToFirst();

					// The player lives in a static shared field, so the previous one is released
					// before it is replaced, and only one audio ad plays at a time.
					if (AlberenConstants.mp != null)
						AlberenConstants.mp.release();
					try {
						SessionManager.saveUserDayCapping();
						SessionManager.saveUserSessionCapping();

						strSingleTClickURL = adCursor.getString(adCursor.getColumnIndex("image_click"));
						strSingleTLogURL = adCursor.getString(adCursor.getColumnIndex("image_log"));
						strSingleTBannerPath = "file://"
								+ adCursor.getString(adCursor.getColumnIndex("Creative_file_path"));
						strSingleTClickTrackURL = adCursor.getString(adCursor.getColumnIndex("image_clicktrack"));
						strDownloadUrl = adCursor.getString(adCursor.getColumnIndex("image_url"));

						strVideoTrackURL = adCursor.getString(adCursor.getColumnIndex("video_trackurl"));

						strVdStartTrackURL = adCursor.getString(adCursor.getColumnIndex("image_vdstarttrack"));
						strVdFirstTrackURL = adCursor.getString(adCursor.getColumnIndex("image_vdfirsttrack"));
						strVdSecondTrackURL = adCursor.getString(adCursor.getColumnIndex("image_vdsecondtrack"));
						strVdMidpointTrackURL = adCursor.getString(adCursor.getColumnIndex("image_vdmidpointtrack"));
						strVdCompleteTrackURL = adCursor.getString(adCursor.getColumnIndex("image_vdcompletetrack"));

						strBannerId = adCursor.getString(adCursor.getColumnIndex("image_bannerId"));
						strZoneId = adCursor.getString(adCursor.getColumnIndex("image_zoneId"));
						strBannerFound = adCursor.getString(adCursor.getColumnIndex("image_type"));

						campinlocalpath50 = adCursor.getString(adCursor.getColumnIndex("local_path50"));
						campinlocalpath250 = adCursor.getString(adCursor.getColumnIndex("local_path250"));
						contenttype50 = adCursor.getString(adCursor.getColumnIndex("content_type50"));
						contenttype250 = adCursor.getString(adCursor.getColumnIndex("content_type250"));
						campainName = adCursor.getString(adCursor.getColumnIndex("campain_name"));
						Uri myUri = Uri.parse(strSingleTBannerPath);
						AlberenConstants.mp = MediaPlayer.create(context, myUri);
						AlberenConstants.mp.start();
						AlberenConstants.isAudioAdStarted = true;
						boolRunningAudio = true;
						try {
							// Converts the duration from milliseconds to seconds. For example,
							// 15500 becomes "15.5".
							Double double1 = Double.parseDouble(AlberenConstants.mp.getDuration() + "") / 1000;
							AlberenConstants.audioAdDuration = double1.toString();
						} catch (Exception e) {
							DebugTrack.SendExceptionReport(e.toString(), "playAudioAd()", "", "", "", "", "DisplayAds", 0);
							DebugTrack.log("e", e.toString(), "DisplayAds", 0, "playAudioAd");
						}
						try {
							AlberenAdSDK.OnVideoChecked("vs");
						} catch (Exception e) {
							DebugTrack.SendExceptionReport(e.toString(), "playAudioAd()", "", "", "", "", "DisplayAds", 0);
							DebugTrack.log("e", e.toString(), "DisplayAds", 0, "playAudioAd");
							// This is retried once. A second failure leaves the inner try through
							// the outer catch, skipping the rest of the setup.
							AlberenAdSDK.OnVideoChecked("vs");
						}
						audioDelay_tvSkip();
						strLogURL = strSingleTLogURL;
						// playFromPrePost suppresses the opportunity report for one play only and
						// is cleared right after. When it is set, strLocBanner keeps its previous
						// value.
						if (!playFromPrePost) {
							strLocBanner = "audio";
							sendOppurtunityStatus(strLocBanner, AlberenConstants.strPublisherId,
									AlberenConstants.strDisplayVideoZoineId);
						}
						playFromPrePost = false;

						// The banner counter is updated only for ids longer than one character.
						if (strBannerId.length() > 1) {
							Database.getInstance().updateBannerCounter(strBannerId);
						}

						audioTracking();
						startAudioDuration();

						// The activity finishes unless a follow-up path longer than 5 characters
						// is set and the ad was not started from the background. A "post"
						// placement also finishes instead of launching.
						if (!(AlberenConstants.strFirstActivityPath.length() > 5)
								|| AlberenConstants.adFromBackground) {
							this.finish();
						} else {

							if (!strLocBanner.equalsIgnoreCase("post")) {
								launchNextActivity(2);
							} else {
								this.finish();
							}
						}

					} catch (IllegalArgumentException e) {
						DebugTrack.SendExceptionReport(e.toString(), "playAudioAd()", "", "", "", "", "DisplayAds", 0);
						DebugTrack.log("e", e.toString(), "DisplayAds", 0, "playAudioAd");
						Boolean.parseBoolean(AlberenConstants.strDebugMode);
					} catch (SecurityException e) {
						Boolean.parseBoolean(AlberenConstants.strDebugMode);
					} catch (IllegalStateException e) {
						Boolean.parseBoolean(AlberenConstants.strDebugMode);
					}
					// The listeners are attached after start(). They are attached even when the
					// block above ended in one of its caught exceptions.
					AlberenConstants.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							AlberenAdSDK.OnVideoChecked("adcl");
							AlberenConstants.mp.stop();
							AlberenConstants.mp.release();
							sutdownRemaining();
						}
					});
					AlberenConstants.mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
							AlberenAdSDK.OnVideoChecked("error");
							// Returning false makes MediaPlayer also call the completion listener,
							// so an error is followed by "adcl", stop, release and
							// sutdownRemaining().
							return false;
						}
					});
				} // /Checking the Banner Availability
				else {
					strLogURL = strSingleTLogURL;
					strLocBanner = "Audio";
					// With no stored audio banner, an Opportunity hit is sent with rea=NoAdtoShow
					// and the zone id.
					TrackingProcessor processor = new TrackingProcessor(AlberenConstants.strOppurtunityUrl
							+ "&rea=" + "NoAdtoShow" + "&zid=" + zoneID, "Opportunity", strLocBanner);
					TrackingPool.getExecutorThread().execute(processor);
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "playAudioAd()", "", "", "", "", "DisplayAds", 0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0, "playAudioAd");
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "playAudioAd()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "playAudioAd");
		}

	}

	public void stopAd() {
		try {
			campinlocalpath50 = "";
			campinlocalpath250 = "";
			contenttype50 = "";
			contenttype250 = "";
			campainName = "";
			boolRunningAudio = false;
			AlberenConstants.isAudioAdStarted = false;
			// Only a playing ad reports "adcl" and is stopped. The campaign fields are cleared in
			// every case.
			if (AlberenConstants.mp.isPlaying()) {
				AlberenAdSDK.OnVideoChecked("adcl");
				AlberenConstants.mp.stop();
				sutdownRemaining();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "stopAd()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "stopAd");
		}
	}

	public int getScreenOrientation(Context con) {
		try {
			Activity context = (Activity) con;
			Display getOrient = context.getWindowManager().getDefaultDisplay();

			// Find the orientation
			orientation = Configuration.ORIENTATION_UNDEFINED;
			// Orientation is derived from the display size: 1080x1920 is portrait, and equal sides
			// give ORIENTATION_SQUARE. The result is also stored in the orientation field.
			if (getOrient.getWidth() == getOrient.getHeight()) {
				orientation = Configuration.ORIENTATION_SQUARE;
			} else {
				if (getOrient.getWidth() < getOrient.getHeight()) {
					orientation = Configuration.ORIENTATION_PORTRAIT;
				} else {
					orientation = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getScreenOrientation()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "getScreenOrientation");
		}
		return orientation;
	}

	public void audioTracking()

	{

		DebugTrack.logThread(className, "Start audioTracking M");
		try {
			if (strVideoTrackURL.length() > 5) {
				strCurrentVideoTrackURL = strVideoTrackURL;

				// The track field may hold several URLs separated by '|'. Each one is sent as its
				// own request, so "a|b" yields two hits. Values of 5 characters or fewer are
				// treated as absent.
				String[] multipleVideoTrack = strCurrentVideoTrackURL.split("\\|");
				for (int i = 0; i < multipleVideoTrack.length; i++) {
					TrackingProcessor processor = new TrackingProcessor(multipleVideoTrack[i], "VideoTrackURL", "");
					TrackingPool.getExecutorThread().execute(processor);

				}
			} else {
				strCurrentVideoTrackURL = "";
			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "audioTracking()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "audioTracking");
		}
		DebugTrack.logThread(className, "end audioTracking M");

	}

	private void startAudioDuration() {

		threadSendAudioTraking = new Thread(new Runnable() {

			boolean boolAdSetVisible = false, boolImpressionVideoHit = false;

			@Override
			public void run() {
				// Polls once a second until boolRunningAudio is cleared, for example by stopAd().
				// Progress is only computed while the shared player is playing.
				while (boolRunningAudio) {
					try {
						Thread.sleep(1000);
						if (AlberenConstants.mp.isPlaying()) {
							Double currentPosition = Double.parseDouble("" + AlberenConstants.mp.getCurrentPosition());

							// dAdDisplayDelay is compared against the playback position in
							// milliseconds.
							if (!boolAdSetVisible && currentPosition > dAdDisplayDelay) {
								boolAdSetVisible = true;
							}
							if (!boolImpressionVideoHit) {

								Thread t = new Thread(new Runnable() {
									@Override
									public void run() {

										boolImpressionVideoHit = true;
										hitImpressionForVideo();

									}
								});
								t.start();
							}
							// Despite its name, this holds the remaining milliseconds. For
							// example, with a 30000 ms duration at position 7500, 22500 ms remain
							// and the viewed share is 100 - 75 = 25.00.
							Double playedPercentage = Double.parseDouble("" + AlberenConstants.mp.getDuration()) - AlberenConstants.mp.getCurrentPosition();
							Double AudioViewed = 100 - (playedPercentage / Double.parseDouble("" + AlberenConstants.mp.getDuration())) * 100;
							VideoViewedPercentage = RoundTo2Decimals(AudioViewed);
							sendStatusOnRuntimeAoudio(VideoViewedPercentage);
						}
					} catch (Exception e) {
						DebugTrack.SendExceptionReport(e.toString(), "startAudioDuration()", "", "", "", "", "DisplayAds", 0);
						DebugTrack.log("e", e.toString(), "DisplayAds", 0, "startAudioDuration");
					}

				}
			}
		});
		threadSendAudioTraking.start();
	}

	private void audioDelay_tvSkip() {
		// The skip event for audio is only reported after this many milliseconds; no button is
		// shown.
		long Timetodelay = iDisplaySkipButtonOnVideoAfterPeriod;
		Handler handler2 = new Handler();
		handler2.postDelayed(new Thread() {
			public void run() {
				DebugTrack.logThread("DisplayAds", "Start skip Thread");
				try {
					AlberenAdSDK.OnVideoChecked("skip");
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "audioDelay_tvSkip()", "", "", "", "", "DisplayAds", 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "audioDelay_tvSkip");
				}
				DebugTrack.logThread("DisplayAds", "End skip Thread");
			}
		}, Timetodelay);
	}

	private boolean isValidEmail_id(String email) {
		Pattern pattern = null;
		Matcher matcher = null;
		try {
			String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
			pattern = Pattern.compile(EMAIL_PATTERN);
			matcher = pattern.matcher(email);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "isValidEmail_id()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "isValidEmail_id");
		}
		return matcher.matches();
	}

}
