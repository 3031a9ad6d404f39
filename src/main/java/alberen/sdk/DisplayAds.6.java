package alberen.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Activity that plays a video ad, polls playback once a second and reports start, quartile and
 * completion events; the quartile flags and campaign fields are static, so all instances share
 * them.
 */
public class DisplayAds extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener, MediaPlayer.OnErrorListener,
		AudioManager.OnAudioFocusChangeListener {

	static int lineNumber;
	public static String strZoneId;
	public static String strBannerId = "";
	static String strSingleTBannerPath = "";
	static String strDownloadUrl = "";
	static String multipleVdUrl = "";
	static String campinlocalpath50 = "";
	static String campinlocalpath250 = "";
	static String contenttype50 = "";
	static String contenttype250 = "";
	static String campainName = "";
	public static String strLogURL = "";
	public static double VideoViewedPercentage = 0.0;
	public static boolean boolLaunchSplashNotClickable = true;
	public static boolean boolExitSplashNotClickable = false;
	static boolean boolStartQuartileStatusSend = false;
	static boolean boolSecondQuartileStatusSend = false;
	static boolean boolthirdQuartileStatusSend = false;
	static boolean boolFourthQuartileStatusSend = false;
	static boolean boolFifthQuartileStatusSend = false;
	public static String strLocBanner = "";
	/**
	 * Keeps the text after the last '.', e.g. "a.b.DisplayAds" gives "DisplayAds"; with no dot,
	 * lastIndexOf returns -1 and the whole string is kept.
	 */
	static String className = DisplayAds.fullClassName.substring(DisplayAds.fullClassName.lastIndexOf(".") + 1);

	ViewGroup customLayout;
	RelativeLayout.LayoutParams lpCrossButtonLandscape;
	RelativeLayout.LayoutParams lpIconImageTopCenter;
	RelativeLayout.LayoutParams lpIconImageTopLeft;
	RelativeLayout.LayoutParams lpIconImageTopRight;
	Display mDisplay;
	ScheduledExecutorService myScheduledExecutorService;
	QuequeManager quequeManager;
	Thread t;
	Thread threadSendVideoTraking;
	View v;
	int videoHight;
	int width;
	double dAdDisplayDelay;
	boolean boolRunning;
	String twentyfive;
	String fifty;
	String seventyfive;
	String hundred;
	boolean isNativeAd;
	int orientation;
	int hight;
	Handler monitorHandler;

	
	/**
	 * Runs on its own thread so the 20 s wait never blocks the caller. The banner is removed from
	 * the database before any mediation call.
	 */
	private void hit79MeditionAndRemoveBanner() {
		t =  new Thread(new Runnable() {

			@Override
			public void run() {

				DebugTrack.logThread(className , "Start hit79MeditionAndRemoveBanner Thread");
				try {
					Database.getInstance().removeVast(strBannerId);
					// If the data is not loaded yet, waits once for 20 s and checks again; if
					// still null, nothing is mediated.
					if(AJ.vast79Data == null) {
						try {
							Thread.sleep((long)20000);
						} catch (InterruptedException e) {
							DebugTrack.SendExceptionReport(e.toString() , "hit79MeditionAndRemoveBanner()" , "" , "" , "" , "" , "DisplayAds" , 0);
							DebugTrack.log("e", e.toString(), "DisplayAds", 0, "hit79MeditionAndRemoveBanner");
						}
					} 
					if(AJ.vast79Data != null) {
						for(int i=0;i<AJ.vast79Data.size();i++) {
							HashMap<String , String> temp = (HashMap<String, String>) AJ.vast79Data.get(i);
							// Banner ids match case-insensitively, and every matching entry is
							// passed on, not just the first.
							if(temp.get("vBannerId").toString().equalsIgnoreCase(strBannerId)) {
								MediationAds.getInstance().for79Mediation(temp);
							}
						}
					}
				}
				catch(Exception e) {
					DebugTrack.SendExceptionReport(e.toString() , "hit79MeditionAndRemoveBanner()" , "" , "" , "" , "" , "DisplayAds" , 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "hit79MeditionAndRemoveBanner");
				}
				DebugTrack.logThread(className , "End hit79MeditionAndRemoveBanner Thread");
			}
		});

		t.start();
	}

	/**
	 * Starts playback and tracking. The quartile flags are reset here, so each call can report
	 * every event again.
	 */
	public void showVideo() throws IOException {

		try {
			hitMeditionAndRemoveBanner();
			hit79MeditionAndRemoveBanner();
			boolRunning = true;
			boolStartQuartileStatusSend = false;
			boolSecondQuartileStatusSend = false;
			boolthirdQuartileStatusSend = false;
			boolFourthQuartileStatusSend = false;
			boolFifthQuartileStatusSend = false;

			((VideoView)v).setVideoPath(strSingleTBannerPath);
			if((VideoView)v != null )
			{
				startVideoDuration(((VideoView)v));
				((VideoView)v).requestFocus();
				((VideoView)v).start();
				((VideoView)v).setBackgroundColor(Color.TRANSPARENT);
				((VideoView)v).setClickable(true);

				// ticks the monitor handler once a second
				myScheduledExecutorService = Executors.newScheduledThreadPool(1);
				// With a fixed delay, each tick starts 1 s after the previous one finishes. Each
				// call creates a new executor.
				myScheduledExecutorService.scheduleWithFixedDelay(new Runnable(){

					@Override
					public void run() {
						@SuppressWarnings("unused")
						long timeStamp = System.currentTimeMillis();

						monitorHandler.sendMessage(monitorHandler.obtainMessage());

					}
				},
				0,
				1000,
				TimeUnit.MILLISECONDS);


				// The touch listener is attached if either splash flag is false.
				if(!boolLaunchSplashNotClickable)
					((VideoView)v).setOnTouchListener(this);
				if(!boolExitSplashNotClickable)
					((VideoView)v).setOnTouchListener(this);
				((VideoView)v).setOnCompletionListener(this);
				((VideoView)v).setOnPreparedListener(this);
				((VideoView)v).setOnErrorListener(this);
				
				if(!isNativeAd) {
					// The Thread object is only used as a Runnable. The handler calls run() on its
					// looper thread after 200 ms, so no new thread starts. A view reports size 0
					// until laid out, and the delay gives layout time to run first.
					new Handler().postDelayed(new Thread()
					{
						@Override
						public void run() 
						{
							DebugTrack.logThread(className , "Start showVideo Thread");

							try
							{
								int hight = 0;
								Display mDisplay = getWindowManager().getDefaultDisplay();
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
									// portrait mode
									if(v != null) {
										videoHight = ((VideoView)v).getWidth();
									}
									hight = mDisplay.getWidth();
								}
								else{
									// landscape mode
									if(v != null) {
										videoHight = ((VideoView)v).getHeight();
									}
									hight = mDisplay.getHeight();
								}

								// In portrait, both sides of this check are widths despite the
								// names. Threshold example: width 1080 gives (1080/20)*3 = 162 px.
								// A larger gap clears the icon margins; otherwise they move down
								// by 1080/40 = 27 px.
								if(hight-videoHight > (width/20)*3) {
									lpIconImageTopLeft.setMargins(0, 0, 0, 0);
									lpIconImageTopCenter.setMargins(0, 0, 0, 0);
									lpIconImageTopRight.setMargins(0, 0, 0, 0);
									lpCrossButtonLandscape.setMargins(0,  0,  0 , 0);

									// Bottom logo positions push the cross button down by width/17
									// (63 px at 1080) with a 10 px right margin.
									if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft") || AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter") || AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright") )
										lpCrossButtonLandscape.setMargins(0, width/17,10,0);
								}
								else
								{
									lpIconImageTopLeft.setMargins(0, width/40, 0, 0);
									lpIconImageTopCenter.setMargins(0,  width/40, 0, 0);
									lpIconImageTopRight.setMargins(0,  width/40, 0, 0);
									lpCrossButtonLandscape.setMargins(0,  width/32,10 , 0);

								}

							}
							catch(Exception e) {
								DebugTrack.SendExceptionReport(e.toString() , "showVideo()" , "" , "" , "" , "" , "DisplayAds" , 0);
								DebugTrack.log("e", e.toString(), "DisplayAds", 0, "showVideo");
							}
							DebugTrack.logThread(className , "End showVideo Thread");
						}
					},200);
				}
			}
		} 
		catch (Exception e)
		{
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "showVideo");
			// Index 2 is the frame that called showVideo, so this records the caller's line, not
			// the failing one.
			lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber(); 
			DebugTrack.SendExceptionReport(e.toString(), "showVideo", strDownloadUrl, AlberenConstants.strPublisherId, strZoneId, "", className, lineNumber);
		}
	}

	public void hitImpressionForVideo()
	{

		try {
			sendMultipleImpressionForVideo(strLogURL);
		}
		catch(Exception e) {
			DebugTrack.SendExceptionReport(e.toString() , "hitImpressionForVideo()" , "" , "" , "" , "" , "DisplayAds" , 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "hitImpressionForVideo");
		}
	}

	/**
	 * The input is split on '|', e.g. "a|b" gives two URLs; an empty string gives one empty entry.
	 * Each URL has its own try, so one failure does not stop the rest.
	 */
	void sendMultipleImpressionForVideo(String urlStr)
	{
		try {
			multipleVdUrl = urlStr;
			String[] multipleIURLs = urlStr.split("\\|");

			for (int i = 0; i < multipleIURLs.length; i++)
			{
				try
				{
					// URLs are queued when the queue is enabled or the network is down. Otherwise
					// they are sent at once through the tracking pool.
					if(AlberenConstants.isQueueAvailable)
					{
						quequeManager.addQuequeUrl("Impression", "1", multipleIURLs[i], strLocBanner);
					}
					else
					{
						if(AlberenConstants.isNetworkAvailable(AlberenConstants.appContext))
						{
							TrackingProcessor processor = new TrackingProcessor(multipleIURLs[i], "Impression", strLocBanner);
							TrackingPool.getExecutorThread().execute(processor);

						}
						else
						{
							quequeManager.addQuequeUrl("Impression", "1", multipleIURLs[i], strLocBanner);
						}
					}
				}
				catch (Exception e) {

					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendMultipleImpressionForVideo");
					lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber(); 
					DebugTrack.SendExceptionReport(e.toString(), "sendMultipleImpressionForVideo", multipleVdUrl, AlberenConstants.strPublisherId, strZoneId, "", className, lineNumber);
				}
			}
		}
		catch(Exception e) {
			DebugTrack.SendExceptionReport(e.toString() , "sendMultipleImpressionForVideo()" , "" , "" , "" , "" , "DisplayAds" , 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendMultipleImpressionForVideo");
		}
	}

	/**
	 * Polls once a second until boolRunning turns false. That flag is cleared by
	 * sendVideoStatusOnRuntime when the final threshold is passed. Nothing is computed while the
	 * video is paused.
	 */
	public void startVideoDuration(final VideoView videoView) 
	{

		threadSendVideoTraking = new Thread(new Runnable() {

			boolean boolAdSetVisible = false; 
			boolean boolImpressionVideoHit = false;

			@Override
			public void run() {

				while (boolRunning){

					@SuppressWarnings("unused")
					long timeStamp = System.currentTimeMillis();
					
					try {

						Thread.sleep(1000);

						if(videoView.isPlaying()) {

							// Position and duration are read from v, not videoView; showVideo
							// passes v itself.
							Double CurrentTime = Double.parseDouble(""+((VideoView)v).getCurrentPosition());
							Double totalDuration = Double.parseDouble(""+((VideoView)v).getDuration());

							if(!boolAdSetVisible && CurrentTime > dAdDisplayDelay) {
								boolAdSetVisible = true;
							}

							// The impression flag is set by the spawned thread, not by this loop.
							// The network work runs off the polling thread.
							if(!boolImpressionVideoHit){
								new Thread(new Runnable() {

									@Override
									public void run() {
										System.currentTimeMillis();
										boolImpressionVideoHit = true;
										hitImpressionForVideo();
									}
								}).start();
							}

							// Reduces to current/total*100, e.g. 15000 of 60000 ms gives 45000,
							// then 75, then 25.0. A zero duration gives NaN or infinity here, not
							// an exception.
							Double minus = totalDuration-CurrentTime;
							Double div = minus/totalDuration*100;
							Double rem = 100.0 - div;

							VideoViewedPercentage = RoundTo2Decimals(rem);

							sendVideoStatusOnRuntime(VideoViewedPercentage);
						}

					}
					catch(Exception e)
					{
						DebugTrack.SendExceptionReport(e.toString() , "startVideoDuration()" , "" , "" , "" , "" , "DisplayAds" , 0);
						DebugTrack.log("e", e.toString(), "DisplayAds", 0, "startVideoDuration");
					}
					
				}
			}
		});
		threadSendVideoTraking.start();
	}

	/**
	 * Each flag is set before the UI post, so an event fires at most once per showVideo. A jump
	 * past several thresholds fires all of them in order within one call. If runOnUiThread throws,
	 * the catch runs the same work on the current thread.
	 */
	void sendVideoStatusOnRuntime(Double vdPercent)
	{
		try {
			if(boolStartQuartileStatusSend != true && vdPercent > AlberenConstants.iStartVideoValue)
			{
				boolStartQuartileStatusSend = true;
				try 
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							DebugTrack.logThread(className , "Start vs Thread");
							AlberenAdSDK.OnVideoChecked("vs");
							sendVideoViewedSlotUrls(1);
							DebugTrack.logThread(className , "End vs Thread");
						}
					});
				} 
				catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString() , "sendVideoStatusOnRuntime()" , "" , "" , "" , "" , "DisplayAds" , 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendVideoStatusOnRuntime");
					AlberenAdSDK.OnVideoChecked("vs");
					sendVideoViewedSlotUrls(1);
				}
			}

			//for 25%---------------------------------------------------------
			if(boolSecondQuartileStatusSend != true && vdPercent > AlberenConstants.iFirstVideoValue)
			{
				boolSecondQuartileStatusSend = true;
				try 
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							DebugTrack.logThread(className , "Start v25 Thread");
							AlberenAdSDK.OnVideoChecked("v25");
							sendVideoViewedSlotUrls(2);
							DebugTrack.logThread(className , "End v25 Thread");
						}
					});
				} 
				catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString() , "sendVideoStatusOnRuntime()" , "" , "" , "" , "" , "DisplayAds" , 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendVideoStatusOnRuntime");
					AlberenAdSDK.OnVideoChecked("v25");
					sendVideoViewedSlotUrls(2);
				}
			}

			//for 50%---------------------------------------------------------
			if(boolthirdQuartileStatusSend != true && vdPercent > AlberenConstants.iSecondVideoValue)
			{
				boolthirdQuartileStatusSend = true;
				try 
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							DebugTrack.logThread(className , "Start v50 Thread");
							AlberenAdSDK.OnVideoChecked("v50");
							sendVideoViewedSlotUrls(3);
							DebugTrack.logThread(className , "End v50 Thread");
						}
					});
				} 
				catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString() , "sendVideoStatusOnRuntime()" , "" , "" , "" , "" , "DisplayAds" , 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendVideoStatusOnRuntime");
					AlberenAdSDK.OnVideoChecked("v50");
					sendVideoViewedSlotUrls(3);
				}
			}

			//for 75%---------------------------------------------------------          
			if(boolFourthQuartileStatusSend != true && vdPercent > AlberenConstants.iThirdVideoValue)
			{
				boolFourthQuartileStatusSend = true;
				try
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							DebugTrack.logThread(className , "Start v75 Thread");
							AlberenAdSDK.OnVideoChecked("v75");
							sendVideoViewedSlotUrls(4);
							DebugTrack.logThread(className , "End v75 Thread");
						}
					});
				} 
				catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString() , "sendVideoStatusOnRuntime()" , "" , "" , "" , "" , "DisplayAds" , 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendVideoStatusOnRuntime");
					AlberenAdSDK.OnVideoChecked("v75");
					sendVideoViewedSlotUrls(4);
				}
			}
			//for 100%---------------------------------------------------------           
			if(boolFifthQuartileStatusSend != true && vdPercent > AlberenConstants.iFinalVideoValue)
			{
				boolFifthQuartileStatusSend = true;
				// Cleared before posting, so the polling loop exits after this tick.
				boolRunning = false;
				try 
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							DebugTrack.logThread(className , "Start vc Thread");
							if(isNativeAd) {
								customLayout.removeAllViews();
							}
							
							campinlocalpath50 = "";
							campinlocalpath250 = "";
							contenttype50 = "";
							contenttype250 = "";
							campainName = "";
							AlberenAdSDK.OnVideoChecked("vc");
							sendVideoViewedSlotUrls(5);
							DebugTrack.logThread(className , "End vc Thread");
						}
					});
				} 
				catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString() , "sendVideoStatusOnRuntime()" , "" , "" , "" , "" , "DisplayAds" , 0);
					DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendVideoStatusOnRuntime");
					campinlocalpath50 = "";
					campinlocalpath250 = "";
					contenttype50 = "";
					contenttype250 = "";
					campainName = "";
					AlberenAdSDK.OnVideoChecked("vc");
					sendVideoViewedSlotUrls(5);
				}
			}

			// each non-null entry is "package|activity" and gets launched
			if(twentyfive != null)
			{
				// Example: "com.example|Main" launches "com.example.Main" in package
				// "com.example". A missing second token throws, and the outer catch handles it.
				// These launches are not gated by the flags, so they run on every call while the
				// field is non-null.
				StringTokenizer st = new StringTokenizer(twentyfive , "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();
				launchComponent(packagename, activity);

			}

			if(fifty != null)
			{
				StringTokenizer st = new StringTokenizer(fifty , "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();
				launchComponent(packagename, activity);

			}

			if(seventyfive != null)
			{
				StringTokenizer st = new StringTokenizer(seventyfive , "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();
				launchComponent(packagename, activity);

			}

			if(hundred != null)
			{
				StringTokenizer st = new StringTokenizer(hundred , "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();
				launchComponent(packagename, activity);

			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString() , "sendVideoStatusOnRuntime()" , "" , "" , "" , "" , "DisplayAds" , 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendVideoStatusOnRuntime");
		}
	}
}
