/*
 * Shows one cached ad, either as a full-screen Android activity or inside a host ViewGroup as a
 * native ad, and then hands control back to the host app. onStart, or customView for native ads,
 * reads the banner row for the start zone from the local Database. fetchBanner copies the row's
 * columns into static fields, and displayBanner uses them to pick video, image or HTML
 * interstitial, or MRAID display; audio rows go to playAudioAd instead. While a video or audio ad
 * plays, background threads poll its progress once a second and turn it into threshold callbacks
 * and tracking URLs, sent either directly to TrackingPool or through QuequeManager. A 100 ms timer
 * ends timed ads, and the skip, completion, error and click handlers all lead to
 * launchNextActivity, which opens the configured first activity or finishes. Much of the state is
 * static or lives in AlberenConstants, so it outlives a single instance and depends on the order
 * of lifecycle calls.
 */
package alberen.sdk;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class DisplayAds extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener,MediaPlayer.OnErrorListener , AudioManager.OnAudioFocusChangeListener {
	
	/**
	 * Columns of the banner being shown, filled by fetchBanner or playAudioAd and read by the
	 * display and tracking methods. The five strVd...TrackURL fields hold "|"-separated URL lists,
	 * one list per progress threshold. Because the fields are static, they keep the last banner's
	 * values after the activity is gone, and the next banner overwrites them.
	 */
	static String strSingleTBannerPath="", strSingleTBannerType="",strDownloadUrl="", strVideoTrackURL="",multipleVdUrl="",strVdStartTrackURL="",strVdFirstTrackURL="",strVdSecondTrackURL="",
			      strVdThirdTrackURL="", strVdCompleteTrackURL="";
	/**
	 * Campaign paths, content types and name of the current banner. launchNextActivity, stopAd,
	 * the native close paths and the final progress threshold all reset them to empty strings, so
	 * they only hold values while an ad is active.
	 */
	static String campinlocalpath50="", campinlocalpath250="", contenttype50="", contenttype250="",campainName="";
	
	/**
	 * Set in initializelocalVariables: false only when the skip text is exactly "X" in any case.
	 * When true, the close controls are text Buttons (crossPortraitBtn and crossLandscapeBtn).
	 * Otherwise they are ImageView cross icons (btnCrossPortrait and btnCrosslandscape).
	 * setViewTheme creates only one of these two pairs, so the other pair stays null.
	 */
	static boolean isSkipButton=false;
	
	/*Splash Timer Thread params*/
	
	public static String strLogURL="",strButtonSkipText="", strButtonSkipSplashEndText="";
	public static String strVideoPath="";
	/**
	 * Copied into AlberenConstants.iCounterForSplashHit at every init. No method in this class
	 * gives it a value other than its initial 0.
	 */
	public static int iSetTimeOut= 0;
	/**
	 * How long a timed ad stays up, in milliseconds, as compared against iTimeOut by
	 * TimerKeepingSplashVisible. MRAID and HTML banners use banner_skip + 5000; image banners use
	 * banner_skip alone.
	 */
	public static int iKeepingSplashVisibleTimeOut= 0;
	/**
	 * Delay in milliseconds before the close control appears and the "skip" callback fires. Parsed
	 * from AlberenConstants.strSkipToAppearAfter in initializelocalVariables.
	 */
	public static int iDisplaySkipButtonOnVideoAfterPeriod= 0;
	/**
	 * Share of the current video or audio that has played, from 0 to 100, rounded to two decimals
	 * by RoundTo2Decimals. onCompletion forces it to 100 so that every remaining threshold fires.
	 */
	public static double VideoViewedPercentage = 0;
	/**
	 * When true, displayVideo locks the activity to landscape the first time a video is shown.
	 */
	public static boolean boolOrientationLandscape=false;
	
	/**
	 * Loop condition of waitingThread. The thread also clears it itself after more than 30
	 * one-second rounds.
	 */
	static boolean boolLookingForSplash=false;
	/**
	 * When false, the ad view gets this activity as its touch listener, so a tap opens the click
	 * URL. The two flags set the same listener, so either one being false is enough to make the ad
	 * clickable.
	 */
	public static boolean boolLaunchSplashNotClickable=true;
	public static boolean boolExitSplashNotClickable=false;
	static boolean boolRuntimeParamsSet=false;
	/**
	 * One flag per progress threshold (start, first, second, third, final). Each is set the moment
	 * its threshold is passed, so each callback and URL list is sent once per ad. showVideo and
	 * playAudioAd reset all five, and the video and audio paths share them.
	 */
	static boolean boolStartQuartileStatusSend=false; 
	static boolean boolSecondQuartileStatusSend=false;
	static boolean boolthirdQuartileStatusSend=false; 
	static boolean boolFourthQuartileStatusSend=false;
	static boolean boolFifthQuartileStatusSend=false;
	
	public static int iTimeStart;
	static int lineNumber;
	/**
	 * strZoneId and strBannerId come from the banner row. strlocation and strPubID are overwritten
	 * by every sendOppurtunityStatus call.
	 */
	public static String strPubID,strZoneId,strlocation,strBannerId="",strBannerTypeStart,strBannerTypeEnd,strBannerFound="";
	public static String[] strBannerTypeStartArr,strBannerTypeEndArr;
	/**
	 * Placement label that every tracking send carries. It is compared with "pre", "mid" and
	 * "post" to decide where clicks and launchNextActivity lead. playAudioAd sets it to "audio" or
	 * "Audio".
	 */
	public static String strLocBanner="";
	
	/**
	 * For native ads, videowidth and videoheight are the host layout's size in pixels, set in
	 * customView. videoSpan is the measured span of the video, set after layout.
	 */
	int videoheight,videowidth,videoSpan;
	static String strSingleTClickTrackURL, strSingleTLogURL,strSingleTClickURL;
	
	/**
	 * isNxtActivityLanch is cleared by launchNextActivity, so a later onPause does not launch the
	 * next screen a second time. click is set by the first accepted tap and reset in onResume.
	 */
	boolean isNxtActivityLanch= true, click=false;
	static boolean exception_report=true;	
	/**
	 * Index 2 of the stack trace captured when the class is loaded. className, the part after the
	 * last dot, tags every DebugTrack call in this file.
	 */
	static String fullClassName = Thread.currentThread().getStackTrace()[2].getClassName();
	static String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
	final String TAG = "Display Ads";
	/**
	 * Milliseconds counted by TimerKeepingSplashVisible in steps of 100. Setting it above
	 * iKeepingSplashVisibleTimeOut ends the wait at the timer's next tick.
	 */
	int iTimeOut = 0;
	
	/**
	 * Position in milliseconds after which the progress loops mark the ad as visible.
	 */
	double dAdDisplayDelay = 1000;
	
	String strCurrentVideoTrackURL, strCurrentClickURL, strCurrentClickTrackURL;
	String strPackage;
	
	boolean boolPrepared = false;
	boolean boolKeepLoading = true;
	
	
	/**
	 * Set when the user closes the ad early or leaves the screen. With it set, the completion path
	 * does not launch the next screen, and the timer only finishes.
	 */
	boolean boolSkipButtonClicked = false;
	
	/**
	 * Set once the video completes or the YouTube fallback timer gives up. A close after that is
	 * no longer counted as a skip.
	 */
	boolean boolVideoRunCompleted = false;
	boolean boolAddedOrientation = false;
	/**
	 * These two flags make onError and the YouTube error handler run their end path only once,
	 * even if the player reports several errors.
	 */
	boolean boolMediaErrorHandledForSplashStart = false;
	boolean boolMediaErrorHandledForSplashEnd = false;
	/**
	 * Loop condition of the video progress thread. It is cleared on pause, final threshold,
	 * completion, error, destroy and by sutdownRemaining when the executor exists.
	 */
	boolean boolRunning=true;
	/**
	 * Loop condition of the audio progress thread started by startAudioDuration.
	 */
	boolean boolRunningAudio=true;
	/**
	 * Set after launchNextActivity starts the first activity. onDestroy then leaves the database
	 * open and AlberenConstants.boolStarted unchanged.
	 */
	boolean boolMovedToNextActivity=false;
	
	/**Member variables**/
	
	int width,screenSpan = 0;
	long createdTime;
	Calendar calendar;
	/**
	 * Fixed-rate 100 ms timer used for timed ads; null whenever no timer is running. The display
	 * methods start one only when it is null, and every path that cancels it also nulls it and
	 * resets iTimeOut.
	 */
	Timer timerKeepingSplashVisible;
	ProgressDialog m_progressBar;
	/**
	 * The VideoView's MediaPlayer, captured in onPrepared. The mute icons and setMuteFromServer
	 * change its volume.
	 */
	MediaPlayer mpevent;
	
	/**
	 * Four footer bars, each holding a remaining-time label and a mute icon. Only one is visible
	 * at a time, chosen from the orientation and the logo position.
	 */
	RelativeLayout footerInBottom,footerInBottomLandscape,footerInTopLandscape,footerInTopPortrait,relLayout;
	View v;
	ImageView btnCrossPortrait,btnCrosslandscape,unmuteBottomPortrait,unmuteTopPortrait,unmuteBottomLandscape,unmuteTopLandscape;
	TextView timeremainingBottom,timeremainingBottomLandscape,timeremainingTop,timeremainingTopL;
	
	Button crossPortraitBtn,crossLandscapeBtn;
	/**
	 * Holds tracking URLs when the queue is enabled or no network is available.
	 */
	QuequeManager quequeManager;
	
	private String uniqueNumber="1";
	/**
	 * mHandler is only set by displayMraid. onConfigurationChanged signals it to rebuild the
	 * banner. waitingThread signals handlerAfterFetchXml.
	 */
	Handler handlerAfterFetchXml,mHandler;
	Thread mediationThread;
	Thread threadSendAudioTraking;
	Thread threadSendVideoTraking;
	//creating object of ScheduledExecutorService
	ScheduledExecutorService myScheduledExecutorService;
	
	// creating layoutparams for image objects
	RelativeLayout.LayoutParams lpIconImageBottomCenter ;
	/**
	 * Layout rules for the six logo positions, the video, the two close controls and the root
	 * layout. addPostionRule and setLogoPostion build them; the delayed margin checks in showVideo
	 * and onConfigurationChanged change them later.
	 */
	RelativeLayout.LayoutParams lpIconImageBottomLeft ;
	RelativeLayout.LayoutParams lpIconImageBottomRight ;	
	RelativeLayout.LayoutParams lpIconImageTopCenter ;
	RelativeLayout.LayoutParams lpIconImageTopLeft ;
	RelativeLayout.LayoutParams lpIconImageTopRight ;
	RelativeLayout.LayoutParams lpVideoView ;	
	RelativeLayout.LayoutParams lpCrossButtonPortrait ;
	RelativeLayout.LayoutParams lpCrossButtonLandscape ;
	RelativeLayout.LayoutParams lpRelLayoutMain ;
	
	// creating image views for the icons
	ImageView svntynineIconBottomCenter ;
	/**
	 * Six copies of the logo, one for each allowed position. setLogoPostion shows only the one
	 * named by AlberenConstants.strLogoPosition.
	 */
	ImageView svntynineIconBottomLeft ;
	ImageView svntynineIconBottomRight ;	
	ImageView svntynineIconTopCenter ;
	ImageView svntynineIconTopLeft;
	ImageView svntynineIconTopRight ;	
	
	/**
	 * Context used to build every view. onCreate sets it from AlberenConstants.appContext, and
	 * customView and playAudioAd set it to the caller's context.
	 */
	Context mContext;
    /**
     * Non-null only while an MRAID banner is shown. onClick then also counts the close as a skip
     * and sends MRAID skip tracking.
     */
    CustomView mraidView;
    
    boolean creativePresent=true;
    boolean isVideoPlaying=false;
    
    /**
     * Sleep per waitingThread round, in milliseconds. With the 30-round limit, the wait lasts
     * about 30 seconds.
     */
    int startideoWaitingTime = 1000;
    
    /**
     * The view the YouTube player drives. The YoutubePlayer constructor sets it to the activity's
     * VideoView.
     */
    VideoView m_movieView = null;
    
    /**
     * True while sound is on. Each mute icon flips it and sets the volume to 0 or 1 to match.
     */
    boolean flagmute = true;
    boolean Skipvalue = false;
    /**
     * Optional launch targets taken from the intent extras "25", "50", "75" and "100". The
     * progress methods open each one when its threshold flag is set, then clear it.
     */
    String twentyfive = null;
    String fifty = null;
    String seventyfive = null;
    String hundred = null;
    /**
     * Set for HTML/JS banners. Their WebView gets no touch listener, and their click URL is
     * cleared.
     */
    boolean isHtmlJsBanner = false;
    /**
     * True when customView shows the ad inside a host ViewGroup instead of as its own screen. Many
     * branches then clear customLayout instead of launching or finishing.
     */
    boolean isNativeAd = false;
    /**
     * Set by customView so the next opportunity report uses the location "native" instead of
     * strLocBanner.
     */
    boolean customViewCalls = false;
    boolean backPress = false;
    /**
     * Set by onStart before it plays an audio ad, because it has already sent the opportunity
     * report; playAudioAd then skips its own report.
     */
    boolean playFromPrePost = false;
    /**
     * "video" when the native banner is a video. Close controls then stay visible even without
     * AlberenConstants.isNativeCrossButton.
     */
    String bannerType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugTrack.logThread(className,"Start onCreate M");
		try {
		
			// Creation time in milliseconds. No method in this file reads it.
			createdTime = System.currentTimeMillis();
		
			mContext = this;
			// mContext keeps the value AlberenConstants.appContext held before this call, so views
			// are not built with this activity as their context. The application context replaces
			// the shared value a few lines below.
			mContext = AlberenConstants.appContext;
            
			
			// The orientation is read before the window flags are chosen. requestWindowFeature
			// must run before any content is set, which is why it comes ahead of createView.
			orientation = getResources().getConfiguration().orientation;
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Portrait keeps the status bar, and landscape goes fullscreen. onConfigurationChanged
			// swaps the flags the same way on rotation.
			if(orientation == Configuration.ORIENTATION_PORTRAIT)
            {			
            	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,  
            		    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
            }else{
            	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
         		    WindowManager.LayoutParams.FLAG_FULLSCREEN); 
            }
			
			isNativeAd = false;  
			
			Display mDisplay = getWindowManager().getDefaultDisplay();
			// Screen size in pixels. displayInterstitial uses it for the WebView height and the
			// viewport height, and it stays at 320x480 until this line runs.
			widthstatic = mDisplay.getWidth();
			heightstatic = mDisplay.getHeight();
			
			quequeManager = new QuequeManager(this);
			Bundle extra = getIntent().getExtras();
			// A null bundle leaves all four launch targets null, so no extra app is opened during
			// playback.
			if (extra != null) {
				twentyfive = extra.getString("25");
				fifty = extra.getString("50");
				seventyfive = extra.getString("75");
				hundred = extra.getString("100");	
			}
			// Marks the caching timer as running. onDestroy and the end paths set it back to
			// false.
			AlberenConstants.isCacheTimerRunning=true;
			AlberenConstants.appContext = getApplicationContext(); 
			// Loads the settings from AlberenConstants into the statics before createView reads
			// isSkipButton.
			initializelocalVariables();
			Cursor c = null;
			 try 
		     {AlberenConstants.strDisplayVideoZoineId=AlberenConstants.strStartZoneId;
			   // Looks up the first banner for the start zone. Only the first row is used.
			   c = Database.getInstance().getBannerDetail("",AlberenConstants.strDisplayVideoZoineId,AlberenConstants.adFrom);					
				 if(c.getCount()>0)
				 {					
					c.moveToFirst();
							// Audio ads need no layout, so createView is skipped for them. When no
							// row exists, the view is still built.
							if(!(c.getString(c.getColumnIndex("image_type"))).equalsIgnoreCase("audio"))
							{
							  createView(mContext);
							}
				 }else
				 {		    	
					   createView(mContext);
				 }
		     } catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),"onCreate()",  "", "", "", "","DisplayAds",0);
				DebugTrack.log("e",e.toString(),"DisplayAds",0, "onCreate()");
		     }finally 
		     { 
			   // Closes the cursor on every path, including when createView threw.
			   if(c != null)
			   	{	c.close(); }
		     }
   }
		
   	 catch (Exception e) {
		DebugTrack.SendExceptionReport(e.toString(),"onCreate()",  "", "", "", "","DisplayAds",0);
		DebugTrack.log("e",e.toString(),"DisplayAds",0, "onCreate()");
	}
	 DebugTrack.logThread(className,"end onCreate M");
}
	
	public void initAdPosition(Context con) {
		try {
			// Resets the placement flags before the zone settings are read again.
			// AlberenConstants.isPostCalled starts as true here.
			AlberenConstants.isPostCalled = true;
			AlberenConstants.isStartInterstitial = false;
			AlberenConstants.isEndInterstitial = false;
			DebugTrack.logThread(className,"Start initAdPosition M");
			AlberenConstants.appContext = con;
			// Order of the three steps: the local statics are first pushed into AlberenConstants,
			// then the runtime variables are re-initialized, and finally the values are read back
			// into the statics.
			initConstants();
			AlberenConstants.iCounterForSplashHit = iSetTimeOut;
			APC.getInstance().initializingRuntimeVariables();
			initializelocalVariables();
			// "1" marks a zone active. Any other value leaves the interstitial flag false.
			if(AlberenConstants.strIsStartZoneActive.equalsIgnoreCase("1"))
			{
				AlberenConstants.isStartInterstitial = true;
			}
			if(AlberenConstants.strIsEndZoneActive.equalsIgnoreCase("1"))
			{
				AlberenConstants.isEndInterstitial = true;
			}
			// With both zones active, the activity launches the first activity at once.
			// launchNextActivity already calls finish, and the extra finish call only repeats it.
			if(AlberenConstants.isStartInterstitial && AlberenConstants.isEndInterstitial)
			{
				launchNextActivity(1);
				finish();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),"initAdPosition()",  "", "", "", "","DisplayAds",0);
			DebugTrack.log("e",e.toString(),"DisplayAds",0, "initAdPosition()");
		}
		DebugTrack.logThread(className,"end initAdPosition M");
	}
	
	public static void initConstants() {
		DebugTrack.logThread(className,"Start initConstants M");
		try {
			// Booleans are stored as text, for example "" + false gives "false", and
			// initializelocalVariables reads them back with Boolean.parseBoolean.
			AlberenConstants.strVideoLandMode = "" + boolOrientationLandscape;
			// An empty local skip text leaves the stored text unchanged, so the previous value
			// survives.
			if(strButtonSkipText.length() > 0)
			{
				AlberenConstants.strSkipTextLaunchSplash = strButtonSkipText;
			}
			if(strButtonSkipSplashEndText.length() > 0)
			{
				AlberenConstants.strSkipTextExitSplash = strButtonSkipSplashEndText;
			}
			AlberenConstants.strLaunchSplashNotClick = "" + boolLaunchSplashNotClickable;
			AlberenConstants.strExitSplashNotClick = "" + boolExitSplashNotClickable;
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),"initConstants()",  "", "", "", "","DisplayAds",0);
			DebugTrack.log("e",e.toString(),"DisplayAds",0, "initConstants()");
		}
		DebugTrack.logThread(className,"end initConstants M");
	}
	
	/*
	 * Read the runtime settings back into the local static variables
	 */
	private static void initializelocalVariables() {
		DebugTrack.logThread(className,"Start initializelocalVariables M");
		try {
			// Boolean.parseBoolean gives false for any text other than "true" in any case,
			// including empty text.
			boolOrientationLandscape = Boolean.parseBoolean(AlberenConstants.strVideoLandMode);
			// A non-numeric strSkipToAppearAfter makes Integer.parseInt throw. The outer catch
			// then skips the remaining assignments and the profile load.
			iDisplaySkipButtonOnVideoAfterPeriod = Integer.parseInt(AlberenConstants.strSkipToAppearAfter);
			strButtonSkipText = AlberenConstants.strSkipTextLaunchSplash;
			strButtonSkipSplashEndText = AlberenConstants.strSkipTextExitSplash;
			boolLaunchSplashNotClickable = Boolean.parseBoolean(AlberenConstants.strLaunchSplashNotClick);
			boolExitSplashNotClickable = Boolean.parseBoolean(AlberenConstants.strExitSplashNotClick);
			try {
				// Only the exact text "X", in any case, selects the icon close buttons. Any other
				// text, including empty text, selects the text Buttons.
				if(strButtonSkipText.equalsIgnoreCase("X"))
				{
					isSkipButton = false;
				}else
				{
					isSkipButton = true;
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),"initializelocalVariables()",  "", "", "", "","DisplayAds",0);
				DebugTrack.log("e",e.toString(),"DisplayAds",0, "initializelocalVariables()");
			}
			getLocalProfileDetails();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),"initializelocalVariables()",  "", "", "", "","DisplayAds",0);
			DebugTrack.log("e",e.toString(),"DisplayAds",0, "initializelocalVariables()");
		}
		// Walks the "&"-separated pairs only when there are more than five. Each pair is expected
		// in key=value form, and this loop sits outside the try above.
		String[] mRaidkvPairs = AlberenConstants.strSNRichMediaEvent.split("&");
		if(mRaidkvPairs.length > 5)
		{
			for(String s : mRaidkvPairs)
			{
				String[] kv = s.split("=");
				String key = kv[0];
				String value = kv[1];
				key.equals("specialkey");
			}
		}
		DebugTrack.logThread(className,"end initializelocalVariables M");
	}
	
	/*
	 * Load the stored user profile into the constants
	 */
	private static void getLocalProfileDetails() {
		DebugTrack.logThread(className,"start getLocalProfileDetails M");
		try {
			// Reads eight profile strings from the default SharedPreferences, each defaulting to
			// "". It needs AlberenConstants.appContext to be set before the call.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
			AlberenConstants.age = prefs.getString("age", "");
			AlberenConstants.dob = prefs.getString("dob", "");
			AlberenConstants.language = prefs.getString("language", "");
			AlberenConstants.gender = prefs.getString("gender", "");
			AlberenConstants.email = prefs.getString("email", "");
			AlberenConstants.complilationId = prefs.getString("complilationId", "");
			AlberenConstants.contentLanguage = prefs.getString("contentLanguage", "");
			AlberenConstants.customVaraible = prefs.getString("customVaraible", "");
			// userinfo becomes true if any of the eight values is non-empty. This method never
			// sets it back to false.
			if(AlberenConstants.age.length()>0||AlberenConstants.dob.length()>0||AlberenConstants.language.length()>0||AlberenConstants.gender.length()>0
					|| AlberenConstants.email.length()>0||AlberenConstants.complilationId.length()>0
					|| AlberenConstants.contentLanguage.length()>0||AlberenConstants.customVaraible.length()>0){
				AlberenConstants.userinfo = true;
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),"getLocalProfileDetails()",  "", "", "", "","DisplayAds",0);
			DebugTrack.log("e",e.toString(),"DisplayAds",0, "getLocalProfileDetails()");
		}
		DebugTrack.logThread(className,"end getLocalProfileDetails M");
	}
	
	/**
	 * Defaults until onCreate reads the display. A native ad that never passes through onCreate
	 * keeps 320x480.
	 */
	public static int widthstatic = 320;
	public static int heightstatic = 480;
	/**
	 * Set by onBackPressed. While it is true, onResume does not restart the video.
	 */
	public static boolean onBackPress = false;
	public static boolean isExpanded = false;
	public static String strSingleTBannerHieght="";
	
	/**
	 * The host container for native ads, given to customView. The native paths clear it to remove
	 * the ad.
	 */
	ViewGroup customLayout;
	
	Display mDisplay ;
	
	/**
	 * The Handler is created while the activity is constructed, so it is bound to that thread's
	 * looper. mediaPlayerMonitor therefore runs there, even though the ticks are sent from the
	 * executor thread started in showVideo.
	 */
	Handler monitorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				DisplayAds.this.mediaPlayerMonitor();
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),"handleMessage()",  "", "", "", "","DisplayAds",0);
				DebugTrack.log("e",e.toString(),"DisplayAds",0, "handleMessage");
			}
		}
	};
	
	/**
	 * Portrait until onCreate reads the real orientation.
	 */
	int orientation = Configuration.ORIENTATION_PORTRAIT;
	/*
	 * Create layout according to orientation
	 */
	private void createView(Context context){      	
		DebugTrack.logThread(className,"Start createView M");
		try{           
	        
	        // width takes heightPixels in portrait and widthPixels in landscape. On a phone this
	        // is the longer side in both cases; for example, a 1080x1920 portrait screen gives
	        // width 1920. All icon and button sizes below are fractions of it.
	        DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
	     
	        // Get device height based on orientation
	        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	        {     
	            width = metrics.heightPixels;
	            
	        }else {        	
	        	
	            width = metrics.widthPixels;
	            
	           }	
	        
	        // Set the theme of the view 
	        setViewTheme(context);
	        
	        // Set the size and position for all the images
	        addPostionRule();
	        
	        // Set the size and position for the main layout
		 relLayout.setLayoutParams(lpRelLayoutMain);
			      
	      // Runs after addPostionRule because it sets the bottom logos' rules and the
	      // close-control visibility on views that setViewTheme created.
	      setLogoPostion();
	      
	      	// Brightness is only changed when the SDK setting asks for it.
	      	if(AlberenConstants.isBrightControl)
	      		setBrightness();
	     
		  }catch (Exception e) {
			 DebugTrack.SendExceptionReport(e.toString(),
		        		"createView()",  "", "", "", "","DisplayAds",0);
		   DebugTrack.log("e",e.toString(),"DisplayAds",0, "createView()");
	}
	DebugTrack.logThread(className,"end createView M");
}
   	
	

	private void addPostionRule()
	{
		try
		{
			// Native ads size their controls from the host's videowidth. Full-screen ads use
			// width.
			if (isNativeAd)
			{
				if(isSkipButton)
				{
					// Text skip Buttons are a fixed 100x70 pixels, whatever the screen size.
					lpCrossButtonPortrait = new RelativeLayout.LayoutParams(100, 70);
					lpCrossButtonPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonPortrait.addRule(RelativeLayout.BELOW,
							svntynineIconTopCenter.getId());
		
					lpCrossButtonLandscape = new RelativeLayout.LayoutParams(100, 70);
					lpCrossButtonLandscape.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonLandscape.setMargins(0, 0, 0, 0);
		
					crossPortraitBtn.setLayoutParams(lpCrossButtonPortrait);
					crossPortraitBtn.setOnClickListener(this);
					crossLandscapeBtn.setLayoutParams(lpCrossButtonLandscape);
					crossLandscapeBtn.setOnClickListener(this);
				}
				else
				{
					// Example: videowidth 600 gives a 30x30 portrait cross and a 60x60 landscape
					// cross.
					lpCrossButtonPortrait = new RelativeLayout.LayoutParams(videowidth / 20, videowidth / 20);
					lpCrossButtonPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonPortrait.addRule(RelativeLayout.BELOW, svntynineIconTopCenter.getId());
	
					lpCrossButtonLandscape = new RelativeLayout.LayoutParams(videowidth / 10, videowidth / 10);
					lpCrossButtonLandscape.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonLandscape.setMargins(0, 0, 0, 0);
		
					btnCrossPortrait.setLayoutParams(lpCrossButtonPortrait);
					btnCrossPortrait.setOnClickListener(this);
					btnCrosslandscape.setLayoutParams(lpCrossButtonLandscape);
					btnCrosslandscape.setOnClickListener(this);
				}
				
				// The native top-center logo is a quarter of the host width wide and a twentieth
				// high. For videowidth 600 that is 150x30.
				lpIconImageTopCenter = new RelativeLayout.LayoutParams(videowidth / 4, videowidth / 20);
				lpIconImageTopCenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				svntynineIconTopCenter.setLayoutParams(lpIconImageTopCenter);
				
				// The native root and the video take exactly the host's size. customView has
				// already replaced a WRAP_CONTENT size with a dp size.
				lpRelLayoutMain = new RelativeLayout.LayoutParams(videowidth, videoheight);
				lpVideoView = new RelativeLayout.LayoutParams(videowidth, videoheight);
				
				lpIconImageTopCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lpVideoView.addRule(RelativeLayout.BELOW, svntynineIconTopCenter.getId());
				lpVideoView.setMargins(0, 0, 0, 0);
				lpVideoView.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				relLayout.setBackgroundColor(Color.TRANSPARENT);
			    // The native root starts hidden. customView shows it for video, and
			    // displayInterstitial shows it when the WebView loads.
			    relLayout.setVisibility(View.GONE);		
				
			}
			else
			{
				if(isSkipButton)
				{
					lpCrossButtonPortrait = new RelativeLayout.LayoutParams(100, 70);
					lpCrossButtonPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonPortrait.addRule(RelativeLayout.BELOW, svntynineIconTopCenter.getId());
					// The top margin is width/18; for example, 1920 gives 106 px.
					lpCrossButtonPortrait.setMargins(0, width / 18, 0, 10);
		
					lpCrossButtonLandscape = new RelativeLayout.LayoutParams(100, 70);
					lpCrossButtonLandscape.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonLandscape.setMargins(0, width / 34, 10, 0);
		
					crossPortraitBtn.setLayoutParams(lpCrossButtonPortrait);
					crossPortraitBtn.setOnClickListener(this);
		
					crossLandscapeBtn.setLayoutParams(lpCrossButtonLandscape);
					crossLandscapeBtn.setOnClickListener(this);
				}
				else
				{
					lpCrossButtonPortrait = new RelativeLayout.LayoutParams(width / 20, width / 20);
					lpCrossButtonPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonPortrait.addRule(RelativeLayout.BELOW, svntynineIconTopCenter.getId());
					lpCrossButtonPortrait.setMargins(0, width / 18, 0, 10);
	
					lpCrossButtonLandscape = new RelativeLayout.LayoutParams(width / 20, width / 20);
					lpCrossButtonLandscape.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpCrossButtonLandscape.setMargins(0, width / 34, 10, 0);
	
					btnCrosslandscape.setLayoutParams(lpCrossButtonLandscape);
					btnCrosslandscape.setOnClickListener(this);
	
					btnCrossPortrait.setLayoutParams(lpCrossButtonPortrait);
					btnCrossPortrait.setOnClickListener(this);
				}
				
				// Each top logo is width/5 by width/20; for example, 1920 gives 384x96.
				lpIconImageTopLeft = new RelativeLayout.LayoutParams(width / 5, width / 20);
				lpIconImageTopLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				svntynineIconTopLeft.setLayoutParams(lpIconImageTopLeft);
				lpIconImageTopLeft.setMargins(0, 0, 0, 0);
				lpIconImageTopLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
				lpIconImageTopCenter = new RelativeLayout.LayoutParams(width / 5, width / 20);
				lpIconImageTopCenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				svntynineIconTopCenter.setLayoutParams(lpIconImageTopCenter);
				lpIconImageTopCenter.setMargins(0, 0, 0, 0);
				lpIconImageTopCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		
				lpIconImageTopRight = new RelativeLayout.LayoutParams(width / 5, width / 20);
				lpIconImageTopRight.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				svntynineIconTopRight.setLayoutParams(lpIconImageTopRight);
				// The top-right logo keeps a right margin of width/18 so it does not overlap the
				// close control.
				lpIconImageTopRight.setMargins(0, 0, width / 18, 0);
				lpIconImageTopRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
				// The full-screen root wraps its content.
				lpRelLayoutMain = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
						android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		
				// The video box is a width x width square with a top margin of width/20; for
				// example, 1920 gives 96 px. CENTER_IN_PARENT centers it.
				lpVideoView = new RelativeLayout.LayoutParams(width, width);
				lpVideoView.setMargins(5, width / 20, 5, 5);
				lpVideoView.addRule(RelativeLayout.CENTER_IN_PARENT);
		
				relLayout.setBackgroundColor(Color.TRANSPARENT);
			}

		} catch (Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "addPostionRule()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "addPostionRule()");
		}
	}
	
	private void setLogoPostion()
	{
		try
		{
			// Bottom logos are width/5 by width/10, twice the height of the top ones.
			lpIconImageBottomLeft = new RelativeLayout.LayoutParams(width / 5, width / 10);
			lpIconImageBottomLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpIconImageBottomLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			svntynineIconBottomLeft.setLayoutParams(lpIconImageBottomLeft);
	
			lpIconImageBottomCenter = new RelativeLayout.LayoutParams(width / 5, width / 10);
			lpIconImageBottomCenter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpIconImageBottomCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
			svntynineIconBottomCenter.setLayoutParams(lpIconImageBottomCenter);
	
			lpIconImageBottomRight = new RelativeLayout.LayoutParams(width / 5, width / 10);
			lpIconImageBottomRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpIconImageBottomRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			svntynineIconBottomRight.setLayoutParams(lpIconImageBottomRight);
			
			// The close pair stays hidden until Delay_tvSkip shows the control that matches the
			// orientation.
			if (isSkipButton)
			{
				crossLandscapeBtn.setVisibility(View.GONE);
				crossPortraitBtn.setVisibility(View.GONE);
			}
			else
			{
				btnCrossPortrait.setVisibility(View.GONE);
				btnCrosslandscape.setVisibility(View.GONE);
			}
			
			if (isNativeAd)
			{
				// Native layouts only give the top-center logo position rules, so native ads
				// always use that position.
				AlberenConstants.strLogoPosition = "topcenter";
			}
			// A known position shows exactly one logo. An unknown value leaves all six at their
			// default visibility.
			if(AlberenConstants.strLogoPosition.equalsIgnoreCase("topleft"))
			{
				svntynineIconTopLeft.setVisibility(View.VISIBLE);
				svntynineIconTopCenter.setVisibility(View.GONE);
				svntynineIconTopRight.setVisibility(View.GONE);
				svntynineIconBottomLeft.setVisibility(View.GONE);
				svntynineIconBottomRight.setVisibility(View.GONE);
				svntynineIconBottomCenter.setVisibility(View.GONE);

			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("topcenter"))
			{
				svntynineIconTopLeft.setVisibility(View.GONE);
				svntynineIconTopCenter.setVisibility(View.VISIBLE);
				svntynineIconTopRight.setVisibility(View.GONE);
				svntynineIconBottomLeft.setVisibility(View.GONE);
				svntynineIconBottomRight.setVisibility(View.GONE);
				svntynineIconBottomCenter.setVisibility(View.GONE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("topright"))
			{
				svntynineIconTopLeft.setVisibility(View.GONE);
				svntynineIconTopCenter.setVisibility(View.GONE);
				svntynineIconTopRight.setVisibility(View.VISIBLE);
				svntynineIconBottomLeft.setVisibility(View.GONE);
				svntynineIconBottomRight.setVisibility(View.GONE);
				svntynineIconBottomCenter.setVisibility(View.GONE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft"))
			{
				svntynineIconTopLeft.setVisibility(View.GONE);
				svntynineIconTopCenter.setVisibility(View.GONE);
				svntynineIconTopRight.setVisibility(View.GONE);
				svntynineIconBottomLeft.setVisibility(View.VISIBLE);
				svntynineIconBottomRight.setVisibility(View.GONE);
				svntynineIconBottomCenter.setVisibility(View.GONE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter"))
			{
				svntynineIconTopLeft.setVisibility(View.GONE);
				svntynineIconTopCenter.setVisibility(View.GONE);
				svntynineIconTopRight.setVisibility(View.GONE);
				svntynineIconBottomLeft.setVisibility(View.GONE);
				svntynineIconBottomRight.setVisibility(View.GONE);
				svntynineIconBottomCenter.setVisibility(View.VISIBLE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright"))
			{
				svntynineIconTopLeft.setVisibility(View.GONE);
				svntynineIconTopCenter.setVisibility(View.GONE);
				svntynineIconTopRight.setVisibility(View.GONE);
				svntynineIconBottomLeft.setVisibility(View.GONE);
				svntynineIconBottomRight.setVisibility(View.VISIBLE);
				svntynineIconBottomCenter.setVisibility(View.GONE);
			}
			// Native non-video ads hide every logo unless the native cross-button setting is on.
			if(isNativeAd && AlberenConstants.isNativeCrossButton==false && bannerType.equalsIgnoreCase("video")==false)
			{
				
				
				try
	            {
					svntynineIconTopLeft.setVisibility(View.GONE);
					svntynineIconTopCenter.setVisibility(View.GONE);
					svntynineIconTopRight.setVisibility(View.GONE);
					svntynineIconBottomLeft.setVisibility(View.GONE);
					svntynineIconBottomRight.setVisibility(View.GONE);
					svntynineIconBottomCenter.setVisibility(View.GONE);
	            }
	            catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
			}

		} catch (Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "setLogoPostion()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "setLogoPostion()");
		}
	}

	private void setViewTheme(Context context)
	{
		try
		{
			// Every call creates a new root layout. Views from an earlier root are not carried
			// over.
			relLayout = new RelativeLayout(mContext);
			
			// strTheme "white" or "black" sets strAjTheme to "0" or "1". Any other theme keeps the
			// stored strAjTheme.
			if (AlberenConstants.strTheme.equalsIgnoreCase("white"))
			{
				AlberenConstants.strAjTheme = "0";
			}
			if (AlberenConstants.strTheme.equalsIgnoreCase("black"))
			{
				AlberenConstants.strAjTheme = "1";
			}
	
			// "1" selects the dark assets, a black background and the black theme. Any other value
			// selects the light ones.
			if (AlberenConstants.strAjTheme.equalsIgnoreCase("1"))
			{
				if (isSkipButton)
				{
					// Only the close pair that matches isSkipButton is created, so the other
					// pair's fields stay null.
					crossPortraitBtn = closeButton();
					crossLandscapeBtn = closeButton();
				}
				else
				{
					btnCrossPortrait = closeButton(LogoDrawable.Close1.decodeImage(context));
					btnCrosslandscape = closeButton(LogoDrawable.Close1.decodeImage(context));
				}
	
				svntynineIconTopLeft = getButton(LogoDrawable.Logo1.decodeImage(context));
				svntynineIconTopCenter = getButton(LogoDrawable.Logo1.decodeImage(context));
				svntynineIconTopRight = getButton(LogoDrawable.Logo1.decodeImage(context));
				svntynineIconBottomLeft = getButton(LogoDrawable.Logo1.decodeImage(context));
				svntynineIconBottomRight = getButton(LogoDrawable.Logo1.decodeImage(context));
				svntynineIconBottomCenter = getButton(LogoDrawable.Logo1.decodeImage(context));
	
	
				relLayout.setBackgroundColor(Color.BLACK);
	
				// Called after setContentView would be too late to affect the window; here it runs
				// before any content is set.
				setTheme(android.R.style.Theme_Black_NoTitleBar);
			}
			else
			{
	
				if (isSkipButton)
				{
					crossPortraitBtn = closeButton();
					crossLandscapeBtn = closeButton();
				}
				else
				{
					btnCrossPortrait = closeButton(LogoDrawable.Close0.decodeImage(context));
					btnCrosslandscape = closeButton(LogoDrawable.Close0.decodeImage(context));
				}
	
	
				svntynineIconTopLeft = getButton(LogoDrawable.Logo0.decodeImage(context));
				svntynineIconTopCenter = getButton(LogoDrawable.Logo0.decodeImage(context));
				svntynineIconTopRight = getButton(LogoDrawable.Logo0.decodeImage(context));
				svntynineIconBottomLeft = getButton(LogoDrawable.Logo0.decodeImage(context));
				svntynineIconBottomRight = getButton(LogoDrawable.Logo0.decodeImage(context));
				svntynineIconBottomCenter = getButton(LogoDrawable.Logo0.decodeImage(context));
	
				relLayout.setBackgroundColor(Color.WHITE);
	
				setTheme(android.R.style.Theme_Light_NoTitleBar);
			}

		} catch (Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "setViewTheme()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "setViewTheme()");
		}
	}
	
	private void setBrightness()
	{
		// Saves the current system brightness, with 100 if unset, in
		// AlberenConstants.screenBrightness, then writes 125. Writing this system setting requires
		// the write-settings permission, and a refusal ends in the catch.
		try
		{
			// Brightness control
			AlberenConstants.screenBrightness = Settings.System.getInt(mContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 100);

			if (AlberenConstants.isBrightControl)
			{
		       Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
			}
		} catch (Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "setBrightness()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "setBrightness()");
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		DebugTrack.logThread(className, "Start onConfigurationChanged M");
		
		try
		{
			mDisplay = getWindowManager().getDefaultDisplay();
			
			// Native ads are sized by their host, so only full-screen ads redo the margin check.
			if (!isNativeAd)
			{

				// The Thread object only serves as a Runnable. postDelayed runs its run() on the
				// main thread after 200 ms, once the views have been laid out in the new
				// orientation.
				new Handler().postDelayed(new Thread()
				{
					@Override
					public void run()
					{
						
						DebugTrack.logThread(className, "Start onConfigurationChanged Thread");
						try
						{
							// isNativeAd is checked again at run time. If it turned true during
							// the delay, screenSpan and videoSpan keep their previous values.
							if (!isNativeAd)
							{
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
								{
									// v must be the VideoView here. For other ad types the cast
									// throws, the catch below logs it, and the margins stay as
									// they were.
									videoSpan =  ((VideoView) v).getWidth();
									screenSpan = mDisplay.getWidth();
								}
								else
								{
									videoSpan =  ((VideoView) v).getHeight();
									screenSpan = mDisplay.getHeight();
								}

							}
							

							// The threshold is three icon heights; for example, width 1920 gives
							// (1920/20)*3 = 288 px. A larger gap between the screen and the video
							// clears the top margins. Otherwise the icons move down width/40 = 48
							// px and the landscape cross moves down width/32 = 60 px.
							if ((screenSpan-videoSpan) > ((width / 20) *3))
							{
								lpIconImageTopLeft.setMargins(0, 0, 0, 0);
								lpIconImageTopCenter.setMargins(0, 0, 0, 0);
								lpIconImageTopRight.setMargins(0, 0, 0, 0);
								lpCrossButtonLandscape.setMargins(0, 0, 0, 0);

								if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft") ||
								   AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter") ||
								   AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright") )
								{
									// With the logo at the bottom, the landscape close control
									// moves down width/17; for example, 1920 gives 112 px.
									lpCrossButtonLandscape.setMargins(0, width / 17, 10, 0);
								}
							} 
							else
							{
								lpIconImageTopLeft.setMargins(0, width / 40, 0, 0);
								lpIconImageTopCenter.setMargins(0, width / 40, 0, 0);								
								lpIconImageTopRight.setMargins(0, width / 40, 0, 0);
							
								lpCrossButtonLandscape.setMargins(0, width / 32, 10, 0);
							}
						} 
						catch (Exception e) 
						{
							DebugTrack.SendExceptionReport(e.toString(), "onConfigurationChanged()", "", "", "", "", "DisplayAds", 0);
							DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onConfigurationChanged()");
						}
						
						DebugTrack.logThread(className, "End onConfigurationChanged Thread");
						
					}

				}, 200);

			}

			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				// Landscape drops the not-fullscreen flag and goes fullscreen, as onCreate does.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);

					lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("d", "On Config Change LANDSCAPE ", className,
						lineNumber);

				// Close controls are shown only after Delay_tvSkip has set Skipvalue. From then
				// on, the control that matches the new orientation is the visible one.
				if (Skipvalue)
				{
						if (isSkipButton)
						{
							crossLandscapeBtn.setVisibility(View.VISIBLE);
							crossPortraitBtn.setVisibility(View.GONE);
						}
						else
						{
							btnCrosslandscape.setVisibility(View.VISIBLE);
							btnCrossPortrait.setVisibility(View.GONE);
						}
				}

				// In landscape, the footer sits on the side away from the logo. A top logo gives
				// the bottom landscape footer, and a bottom logo gives the top one. The null
				// checks cover ads that never built footers, since only displayVideo creates them.
				if (AlberenConstants.strLogoPosition.equalsIgnoreCase("topleft")
						|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topcenter")
						|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topright"))
				{
					if (footerInBottom != null)
					{
						footerInBottom.setVisibility(View.GONE);
					}
					if (footerInBottomLandscape != null)
					{
						footerInBottomLandscape.setVisibility(View.VISIBLE);
					}
					if (footerInTopPortrait != null)
					{
						footerInTopPortrait.setVisibility(View.GONE);
					}
					if (footerInTopLandscape != null)
					{
						footerInTopLandscape.setVisibility(View.GONE);
					}

				}

				else if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft")
						|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter")
						|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright"))
				{
					if (footerInBottom != null)
					{
						footerInBottom.setVisibility(View.GONE);
					}
					if (footerInBottomLandscape != null)
					{
						footerInBottomLandscape.setVisibility(View.GONE);
					}
					if (footerInTopPortrait != null)
					{
						footerInTopPortrait.setVisibility(View.GONE);
					}
					if (footerInTopLandscape != null)
					{
						footerInTopLandscape.setVisibility(View.VISIBLE);
					}
				}

			}
			else
			{
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

				if (Skipvalue)
				{
						if (isSkipButton)
						{
							crossPortraitBtn.setVisibility(View.VISIBLE);
							crossLandscapeBtn.setVisibility(View.GONE);
						}
						else
						{
							btnCrossPortrait.setVisibility(View.VISIBLE);
							btnCrosslandscape.setVisibility(View.GONE);
						}
				}

				// Portrait always uses the bottom portrait footer, whatever the logo position.
				if (footerInBottom != null)
				{
					footerInBottom.setVisibility(View.VISIBLE);
				}
				if (footerInBottomLandscape != null)
				{
					footerInBottomLandscape.setVisibility(View.GONE);
				}
				if (footerInTopPortrait != null)
				{
					footerInTopPortrait.setVisibility(View.GONE);
				}
				if (footerInTopLandscape != null)
				{
					footerInTopLandscape.setVisibility(View.GONE);
				}	

			}
			
			// Native non-video ads without the native cross-button setting keep all close controls
			// hidden after rotation.
			if(isNativeAd && AlberenConstants.isNativeCrossButton==false && bannerType.equalsIgnoreCase("video")==false)
			{
				
				
				try
	            {
					// Only one of the two pairs is created, so the other is null.
					if (crossLandscapeBtn != null)
						crossLandscapeBtn.setVisibility(View.GONE);
					if (crossPortraitBtn != null)
						crossPortraitBtn.setVisibility(View.GONE);
					if (btnCrosslandscape != null)
						btnCrosslandscape.setVisibility(View.GONE);
					if (btnCrossPortrait != null)
						btnCrossPortrait.setVisibility(View.GONE);
	            }
	            catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
			}
			
			// Only displayMraid sets mHandler, so only MRAID banners are rebuilt through
			// displayBanner after a rotation.
			if(mHandler!=null)
				mHandler.sendEmptyMessage(0);
			
		}
		catch (Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "onConfigurationChanged()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "onConfigurationChanged()");
		}
		
		DebugTrack.logThread(className, "end onConfigurationChanged M");
	}

	@Override
	protected void onResume() {
		DebugTrack.logThread(className, "Start onResume M");
		try {
			// A returning user can click again, and the close control waits for its delay before
			// showing in the next rotation handling.
			click = false;
			Skipvalue = false;
			// After a back press, the video is not restarted.
			if (!onBackPress) {
				try {
					if (v instanceof VideoView) {
						// The unmute image is restored when the video restarts. The volume itself
						// is not changed.
						unmuteBottomPortrait.setImageDrawable(LogoDrawable.UnMute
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
		// super.onResume runs last, after the video restart.
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		DebugTrack.logThread(className, "Start onPause M");
		try {
			// When isVideoResume is false, leaving the screen counts as closing the ad: tracking
			// stops, "adcl" is reported, and the next screen may launch. When it is true, the
			// video or WebView is only paused so it can resume.
			if (!AlberenConstants.isVideoResume) {
				sutdownRemaining();
				AlberenAdSDK.OnVideoChecked("adcl");
				boolRunning = false;
				if (isNativeAd) {
					campinlocalpath50 = "";
					campainName = "";
					campinlocalpath250 = "";
					contenttype50 = "";
					contenttype250 = "";
					customLayout.removeAllViews();
				} else {					
					if (v instanceof WebView || v instanceof TextView) {
						if (timerKeepingSplashVisible != null) {
							// Moving iTimeOut past the limit and marking a skip makes the timer's
							// next tick finish without launching again.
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
					// The next screen is launched only if nothing has launched it yet and the
					// pause did not come from a back press or a click, which run their own exits.
					if (isNxtActivityLanch) {
						if (!backPress && !click) {
							launchNextActivity(8);
							try {
								// If the timer is already null, this throws, and the catch only
								// logs it.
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
				// A WebView is paused and dropped, so later code sees v as null.
				if (v instanceof WebView) {
					((WebView) v).onPause();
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
			// The progress thread is interrupted only together with the executor, since showVideo
			// creates both. Clearing boolRunning also ends its loop at the next check if the
			// interrupt lands outside sleep.
			if (myScheduledExecutorService != null) {
				myScheduledExecutorService.shutdown();
				boolRunning = false;
				if (threadSendVideoTraking != null) {
					threadSendVideoTraking.interrupt();
					threadSendVideoTraking = null;
				}
			}
			// Clears boolRunningAudio as well, so the audio loop stops even if the interrupt lands
			// outside sleep.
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
			// When customView calls this method directly for a native ad, super.onStart is
			// skipped.
			if (!isNativeAd) {
				super.onStart();
			}
			// Closes the YouTube loading dialog left from an earlier display.
			if (m_progressBar != null) {
				m_progressBar.dismiss();
			}
			boolRunning = true;
			// A ready ad from elsewhere skips this screen: the flag is consumed and the next
			// screen is opened.
			if (AlberenConstants.adfromIsReady) {
				AlberenConstants.adfromIsReady = false;
				launchNextActivity(2);
			} else {
				AlberenConstants.strDisplayVideoZoineId = AlberenConstants.strStartZoneId;
				if (!isNativeAd) {
					// SessionManager decides whether capping allows an ad. Native ads are always
					// allowed.
					AlberenConstants.adShow = SessionManager.checktoAdShow();
				} else {
					AlberenConstants.adShow = true;
				}
				ad = Database.getInstance().getBannerDetail("",
						AlberenConstants.strDisplayVideoZoineId, AlberenConstants.adFrom);
				// Stays "" when the zone has no row, so the code continues on the non-audio path.
				String bannerFound = "";
				if (ad.getCount() > 0) {
					ad.moveToFirst();
					bannerFound = ad.getString(ad
							.getColumnIndex("image_type"));
				}
				if (bannerFound.equalsIgnoreCase("audio")) {
					// Releases any audio ad still held in the shared player before a new one
					// starts.
					if (AlberenConstants.mp != null)
						AlberenConstants.mp.release();
					// Set before playAudioAd so it skips its own opportunity report, since the
					// next line sends one.
					playFromPrePost = true;
					sendOppurtunityStatus(strLocBanner, AlberenConstants.strPublisherId,
							AlberenConstants.strDisplayVideoZoineId);
					playAudioAd(AlberenConstants.appContext, AlberenConstants.strDisplayVideoZoineId);
				} else {				
					// An ad is allowed but none is stored, so the opportunity report carries the
					// reason NoAdtoShow.
					if (AlberenConstants.adShow && ad.getCount() == 0) {
						SessionManager.strAdNotShowReasion = "NoAdtoShow";
					}
					sendOppurtunityStatus(strLocBanner, AlberenConstants.strPublisherId,
							AlberenConstants.strDisplayVideoZoineId);
					if (AlberenConstants.mp != null)
						AlberenConstants.mp.release();
					try {
						// A VideoView that already exists, for example after returning to the
						// activity, is restarted instead of being fetched again.
						if (v instanceof VideoView) {
							if (!((VideoView) v).isPlaying()) {
								((VideoView) v).start();
							}
						} else {
							// A banner is fetched only when capping allows it and a row exists.
							// Otherwise the next screen opens with code 2.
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
		// No report is sent at all when adFrom is "2".
		if (!AlberenConstants.adFrom.equalsIgnoreCase("2")) {
			DebugTrack.logThread(className, "Start sendOppurtunityStatus M");
			try {
				// Example: the reason NoAdtoShow and zone 12 give strOppurtunityUrl +
				// "&rea=NoAdtoShow&zid=12".
				String OppurtunityUrl = AlberenConstants.strOppurtunityUrl + "&rea="
						+ SessionManager.strAdNotShowReasion + "&zid=" + strZoneId;
				if (customViewCalls) {
					strlocation = "native";
					customViewCalls = false;
				} else {
					strlocation = loc;
				}
				strPubID = publisherID;
				// The routing used for every tracked URL in this file: the queue when queuing is
				// enabled, a direct send when a network is available, and the queue again
				// otherwise.
				if (AlberenConstants.isQueueAvailable) {
					quequeManager.addQuequeUrl("Opportunity", "1",
							OppurtunityUrl, strlocation);
				} else {
					if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
						TrackingPool.getExecutorThread().execute(new TrackingProcessor(
								OppurtunityUrl, "Opportunity", strlocation));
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

	public void fetchBanner(Cursor ad) {
		DebugTrack.logThread(className, "Start fetchBanner M");
		try {
			// Always reads the first row, whatever position the caller left the cursor at.
			ad.moveToFirst();
			strSingleTClickURL = ad.getString(ad.getColumnIndex("image_click"));
			strSingleTLogURL = ad.getString(ad.getColumnIndex("image_log"));
			strSingleTBannerPath = "file://"
					+ ad.getString(ad.getColumnIndex("Creative_file_path"));
			strSingleTClickTrackURL = ad.getString(ad
					.getColumnIndex("image_clicktrack"));
			strSingleTBannerHieght = ad.getString(ad.getColumnIndex("image_height"));
			strDownloadUrl = ad.getString(ad.getColumnIndex("image_url"));
			strVideoTrackURL = ad.getString(ad
					.getColumnIndex("video_trackurl"));
			strVdStartTrackURL = ad.getString(ad
					.getColumnIndex("image_vdstarttrack"));
			strVdFirstTrackURL = ad.getString(ad
					.getColumnIndex("image_vdfirsttrack"));
			strVdSecondTrackURL = ad.getString(ad
					.getColumnIndex("image_vdsecondtrack"));
			strVdThirdTrackURL = ad.getString(ad
					.getColumnIndex("image_vdmidpointtrack"));
			strVdCompleteTrackURL = ad.getString(ad
					.getColumnIndex("image_vdcompletetrack"));
			strBannerId = ad.getString(ad.getColumnIndex("image_bannerId"));
			strZoneId = ad.getString(ad.getColumnIndex("image_zoneId"));
			strBannerFound = ad.getString(ad.getColumnIndex("image_type"));
			// banner_skip is later parsed as the close time in milliseconds, so it must be numeric
			// for timed ads.
			AlberenConstants.strAdToCloseAfter = ad.getString(ad.getColumnIndex("banner_skip"));
			campinlocalpath50 = ad.getString(ad.getColumnIndex("local_path50"));
			campinlocalpath250 = ad
					.getString(ad.getColumnIndex("local_path250"));
			contenttype50 = ad.getString(ad.getColumnIndex("content_type50"));
			contenttype250 = ad.getString(ad.getColumnIndex("content_type250"));
			campainName = ad.getString(ad.getColumnIndex("campain_name"));
			// displayBanner's ".zip" check looks at the download URL, not at the local creative
			// path.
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
					// Polls in startideoWaitingTime steps, 1000 ms each.
					while (boolLookingForSplash) {
						DebugTrack.logThread(className, "Start waitingThread whileLoop..");
						try {
							Thread.sleep(startideoWaitingTime);
							AlberenConstants.Counter++;
							// The counter lives in AlberenConstants and is reset only when this
							// thread gives up, so earlier rounds count toward the limit of 30.
							if (AlberenConstants.Counter > 30) {
								boolLookingForSplash = false;
								AlberenConstants.Counter = 0;
							}
						} catch (Exception e) {
							DebugTrack.SendExceptionReport(e.toString(), "waitingThread()", "", "", "", "", "DisplayAds", 0);
							DebugTrack.log("e", e.toString(), "DisplayAds", 0, "waitingThread()");

						}
					}
					// The signal is sent after the wait ends, for either reason. Looper.loop then
					// keeps this thread alive to serve its looper.
					handlerAfterFetchXml.sendEmptyMessage(0);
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
			// onBackPress blocks the restart in onResume. backPress stops onPause from launching
			// the next screen.
			onBackPress = true;
			backPress = true;
			sutdownRemaining();
			if (AlberenConstants.strMidInterstitial.equalsIgnoreCase("1")) {
				AlberenAdSDK.OnVideoChecked("adcl");
			}

			// Reports the share seen, rounded down to a whole quarter. For example, 62.5 gives 2
			// quarters and reports 50, firing any threshold below 50 that has not been sent yet.
			if (VideoViewedPercentage > 0) {
				int quartersViewed = (int) (VideoViewedPercentage / 25);
				sendVideoStatusOnRuntime((double) quartersViewed * 25);
			}
			// A mid interstitial with a first-activity path longer than five characters returns to
			// that activity, and the mid flag is cleared so it is not shown again.
			if ((AlberenConstants.strMidInterstitial.equalsIgnoreCase("1"))
					&& (AlberenConstants.strFirstActivityPath.length() > 5)) {
				AlberenConstants.strMidInterstitial = "0";
				onBackPress = false;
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
			// finish always runs, and super.onBackPressed below also finishes.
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
			// Marks the caching timer as stopped for the rest of the SDK.
			AlberenConstants.isCacheTimerRunning = false;
			if (timerKeepingSplashVisible != null) {
				// iTimeOut is pushed past the limit so a tick already in flight cannot start the
				// end path.
				iTimeOut = iKeepingSplashVisibleTimeOut + 10;
				timerKeepingSplashVisible.cancel();
				timerKeepingSplashVisible = null;
			}
			// The video's monitor ticks and progress polling end with the screen. The audio
			// tracking is left running, since an audio ad plays on after this activity.
			if (myScheduledExecutorService != null) {
				myScheduledExecutorService.shutdown();
			}
			boolRunning = false;
			// Only when no next activity was launched does destroy close the database and clear
			// AlberenConstants.boolStarted.
			if (!boolMovedToNextActivity) {
				boolMovedToNextActivity = false;
				AlberenConstants.boolStarted = false;
				Database.closeDB();
				boolLookingForSplash = false;
			}
			// Clears the shared list in CreativeCaching.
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
			// Old views are removed first, so a rebuild after rotation does not stack two ads.
			if (relLayout != null) {
				relLayout.removeAllViews();
				relLayout.invalidate();
			}
			isExpanded = false;
			// A .zip download that is not a video is shown as MRAID.
			if (strSingleTBannerType.contains(".zip")
					&& !strBannerFound.contains("video")) {
				strBannerFound = "mraid";
			}
			if (strBannerFound.equalsIgnoreCase("video")) {
				// Banner ids of one character or less are not counted.
				if (strBannerId.length() > 1) {
					Database.getInstance().updateBannerCounter(strBannerId);
				}
				// Day and session capping are saved before display. A display that fails later has
				// still been counted.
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
				// One fixed host package never shows image or HTML interstitials and goes straight
				// on with code 20.
				String packageName = Parameter.getInstance().getPackageName(AlberenConstants.appContext);
				if (!packageName.equalsIgnoreCase("com.gaana")) {
					displayInterstitial();
				} else {
					launchNextActivity(20);
				}
			} else if (strBannerFound.equalsIgnoreCase("")) {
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
		// MRAID display sits outside the try above, so it still runs if that part threw.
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

	@SuppressLint("HandlerLeak")
	class UIHandlerAfterFetchXML extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every message just redisplays the current banner from the static fields.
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

	private void displayMraid(View v) {
		// For example, a banner_skip of "10000" gives 15000 ms, or 150 timer ticks.
		iKeepingSplashVisibleTimeOut = Integer
				.parseInt(AlberenConstants.strAdToCloseAfter) + 5000;
		// The handler is created on the main thread, which lets onConfigurationChanged trigger a
		// rebuild.
		mHandler = new DisplayAds.UIHandlerAfterFetchXML();
		strLogURL = strSingleTLogURL;
		if (AlberenConstants.isQueueAvailable) {
			quequeManager.addQuequeUrl("Log", "1", strLogURL, strLocBanner);
		} else {
			if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
				TrackingPool.getExecutorThread().execute(new TrackingProcessor(
						strLogURL, "Log", strLocBanner));
			} else {
				quequeManager.addQuequeUrl("Log", "1", strLogURL, strLocBanner);
			}

		}

		// strSingleTBannerHieght is the banner's image_height, set in fetchBanner. A value that
		// fails to parse is swallowed, and then neither small nor large view tracking is sent.
		// Heights below 200 count as small: "150" sends mSmallView, "200" sends mLargeView.
		try {
			// strSingleTBannerHieght must be set by fetchBanner before this method runs.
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

		// Reuses a running timer, so a rebuild after rotation does not restart the countdown.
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
		// Id 4 is the ad view's id throughout this file, and the footers in displayVideo align to
		// it.
		v.setId(4);
		relLayout.addView(v);

		// MRAID shows the portrait close control at once, without waiting for Delay_tvSkip.
		if (isSkipButton) {
			relLayout.addView(crossPortraitBtn);
			relLayout.addView(crossLandscapeBtn);
			crossPortraitBtn.setVisibility(View.VISIBLE);
		} else {
			relLayout.addView(btnCrossPortrait);
			relLayout.addView(btnCrosslandscape);
			btnCrossPortrait.setVisibility(View.VISIBLE);
		}

		// Views are added after the ad view, so the logos are drawn above it.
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
			// Tells the SDK's callbacks that the current ad is a video.
			AlberenConstants.strAdtypeIdforCallBack = "video";
			// An empty creative path skips building the video. The footer code below still runs
			// and needs v.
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

				// A new VideoView replaces any earlier ad view on every call.
				v = new VideoView(mContext);

				if (boolOrientationLandscape) {
					// The landscape lock is requested only once per activity instance.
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
						// The YouTube stream is resolved in the background. YoutubePlayer's own
						// listeners take over the view.
						new YoutubePlayer(strSingleTBannerPath, mContext,
								(VideoView) v).execute();

						// Either flag being false makes the video clickable.
						if (!boolLaunchSplashNotClickable) {
							((VideoView) v).setOnTouchListener(this);
						}
						if (!boolExitSplashNotClickable) {
							((VideoView) v).setOnTouchListener(this);
						}

					} else {
						// Local videos start playing, tracking and the monitor ticks here.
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
					// All three branches add the same views in the same order. Later views draw on
					// top, so the video sits under the close controls and the logos.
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
			// Each footer aligns to the ad view's id and is shifted 60 px up with setY, behind a
			// JELLY_BEAN check.
			RelativeLayout.LayoutParams footerTopLandscapeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			footerTopLandscapeParams.addRule(RelativeLayout.ALIGN_TOP, v.getId());
			// The margins scale with width; for example, 1920 gives a top margin of 112 and a
			// right margin of 76.
			footerTopLandscapeParams.setMargins(0, width / 17, width / 25, 5);
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					footerInTopLandscape.setY(-60f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			footerInTopLandscape.setLayoutParams(footerTopLandscapeParams);
			RelativeLayout.LayoutParams timeTopLandscapeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			timeTopLandscapeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			timeTopLandscapeParams.setMargins(0, 0, width / 40, 0);
			timeremainingTopL = new TextView(mContext);
			timeremainingTopL.setTextColor(Color.GRAY);
			// All four remaining-time labels use 10 sp gray text. mediaPlayerMonitor fills them.
			timeremainingTopL.setTextSize(10);
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					timeremainingTopL.setX(-10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			timeremainingTopL.setLayoutParams(timeTopLandscapeParams);
			footerInTopLandscape.addView(timeremainingTopL);
			RelativeLayout.LayoutParams muteTopLandscapeParams = new RelativeLayout.LayoutParams(
					width / 20, width / 20);
			muteTopLandscapeParams.addRule(RelativeLayout.ALIGN_BASELINE,
					timeremainingTopL.getId());
			muteTopLandscapeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			unmuteTopLandscape = new ImageView(mContext);
			// Every mute icon starts with the unmute image. setMuteFromServer and the taps change
			// it later.
			unmuteTopLandscape.setImageDrawable(LogoDrawable.UnMute
					.decodeImage(mContext));
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					unmuteTopLandscape.setX(10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}

			unmuteTopLandscape.setLayoutParams(muteTopLandscapeParams);
			footerInTopLandscape.addView(unmuteTopLandscape);

			relLayout.addView(footerInTopLandscape);

			/* Top footer for portrait orientation */
			footerInTopPortrait = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams footerTopPortraitParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			footerTopPortraitParams.addRule(RelativeLayout.ALIGN_TOP, v.getId());
			footerTopPortraitParams.setMargins(0, width / 30, width / 25, 5);
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					footerInTopPortrait.setY(-60f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			footerInTopPortrait.setLayoutParams(footerTopPortraitParams);
			RelativeLayout.LayoutParams timeTopPortraitParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			timeTopPortraitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			timeremainingTop = new TextView(mContext);
			timeremainingTop.setTextColor(Color.GRAY);
			timeremainingTop.setTextSize(10);
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					timeremainingTop.setX(-10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			timeremainingTop.setLayoutParams(timeTopPortraitParams);
			footerInTopPortrait.addView(timeremainingTop);
			RelativeLayout.LayoutParams muteTopPortraitParams = new RelativeLayout.LayoutParams(
					width / 20, width / 20);
			muteTopPortraitParams.addRule(RelativeLayout.ALIGN_BASELINE, timeremainingTop.getId());
			muteTopPortraitParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			unmuteTopPortrait = new ImageView(mContext);
			unmuteTopPortrait.setImageDrawable(LogoDrawable.UnMute
					.decodeImage(mContext));
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					unmuteTopPortrait.setX(10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}

			unmuteTopPortrait.setLayoutParams(muteTopPortraitParams);
			footerInTopPortrait.addView(unmuteTopPortrait);

			relLayout.addView(footerInTopPortrait);

			/* Bottom footer for portrait orientation */
			footerInBottom = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams footerBottomPortraitParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			footerBottomPortraitParams.addRule(RelativeLayout.BELOW, v.getId());
			// The bottom portrait footer sits width/15 below the video; for example, 1920 gives
			// 128. Native ads use width/50 instead.
			footerBottomPortraitParams.setMargins(5, width / 15, 5, 5);
			if (isNativeAd) {
				footerBottomPortraitParams.setMargins(5, width / 50, 5, 5);
			}
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					footerInBottom.setY(-60f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			footerInBottom.setLayoutParams(footerBottomPortraitParams);

			/* Add mute button in footer */
			RelativeLayout.LayoutParams timeBottomPortraitParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			timeBottomPortraitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			timeremainingBottom = new TextView(mContext);
			timeremainingBottom.setTextColor(Color.GRAY);
			timeremainingBottom.setTextSize(10);
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					timeremainingBottom.setX(-10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			timeremainingBottom.setLayoutParams(timeBottomPortraitParams);
			footerInBottom.addView(timeremainingBottom);
			RelativeLayout.LayoutParams muteBottomPortraitParams = new RelativeLayout.LayoutParams(
					width / 20, width / 20);
			// Native mute icons scale with the host width; for example, videowidth 600 gives
			// 40x40.
			if (isNativeAd) {
				muteBottomPortraitParams = new RelativeLayout.LayoutParams(videowidth / 15,
						videowidth / 15);
			}

			muteBottomPortraitParams.addRule(RelativeLayout.ALIGN_BASELINE,
					timeremainingBottom.getId());
			muteBottomPortraitParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			unmuteBottomPortrait = new ImageView(mContext);
			unmuteBottomPortrait.setImageDrawable(LogoDrawable.UnMute
					.decodeImage(mContext));
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					unmuteBottomPortrait.setX(10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}

			unmuteBottomPortrait.setLayoutParams(muteBottomPortraitParams);
			footerInBottom.addView(unmuteBottomPortrait);

			relLayout.addView(footerInBottom);
			/* End Add mute button in footer */

			/* Bottom footer for landscape orientation */
			footerInBottomLandscape = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams footerBottomLandscapeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			footerBottomLandscapeParams.addRule(RelativeLayout.BELOW, v.getId());
			// The landscape bottom footer sits width/42 below the video; for example, 1920 gives
			// 45.
			footerBottomLandscapeParams.setMargins(5, width / 42, 5, 0);

			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					footerInBottomLandscape.setY(-60f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}

			footerInBottomLandscape.setLayoutParams(footerBottomLandscapeParams);

			/* Add mute button in footer in land scape orientation */
			RelativeLayout.LayoutParams timeBottomLandscapeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			timeBottomLandscapeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			timeremainingBottomLandscape = new TextView(mContext);
			timeremainingBottomLandscape.setTextColor(Color.GRAY);
			timeremainingBottomLandscape.setTextSize(10);
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					timeremainingBottomLandscape.setX(-10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}
			timeremainingBottomLandscape.setLayoutParams(timeBottomLandscapeParams);
			footerInBottomLandscape.addView(timeremainingBottomLandscape);
			RelativeLayout.LayoutParams muteBottomLandscapeParams = new RelativeLayout.LayoutParams(
					width / 20, width / 20);
			muteBottomLandscapeParams.addRule(RelativeLayout.ALIGN_BASELINE,
					timeremainingBottomLandscape.getId());
			muteBottomLandscapeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			unmuteBottomLandscape = new ImageView(mContext);
			unmuteBottomLandscape.setImageDrawable(LogoDrawable.UnMute
					.decodeImage(mContext));
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					unmuteBottomLandscape.setX(10f);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayVideo()", "", "", "", "", "DisplayAds",
						0);
				DebugTrack.log("e", e.toString(), "DisplayAds", 0,
						"displayVideo");
			}

			unmuteBottomLandscape.setLayoutParams(muteBottomLandscapeParams);
			footerInBottomLandscape.addView(unmuteBottomLandscape);
			/* End Add mute button in footer in land scape orientation */

			relLayout.addView(footerInBottomLandscape);

			if (!isNativeAd) {
				// Only non-native ads read orientation from the configuration; a native ad keeps
				// whatever the field already holds.
				orientation = this.getResources().getConfiguration().orientation;
			}

			// Portrait shows only the bottom portrait footer. Landscape picks the footer opposite
			// the logo, and with an unknown logo position no footer is changed.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				footerInBottom.setVisibility(View.VISIBLE);
				footerInBottomLandscape.setVisibility(View.GONE);
				footerInTopPortrait.setVisibility(View.GONE);
				footerInTopLandscape.setVisibility(View.GONE);
			} else {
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
				// A native ad replaces whatever the host container held. A full-screen ad becomes
				// the activity's content.
				if (isNativeAd) {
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

	/** ******************* Class for handling javascript event from html ******************** */
	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context. */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/**
		 * Both methods are exposed to page JavaScript under the name "Android" by
		 * displayInterstitial, only for banners loaded from a URL.
		 */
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
			// All four icons share flagmute and switch all four images together, so the footers
			// stay in step whichever one is tapped. The volume is 0 or 1 on both channels.
			unmuteBottomPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (flagmute) {
						unmuteBottomPortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteBottomLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteTopPortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteTopLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						flagmute = false;
						mpevent.setVolume(0, 0);
					} else {
						unmuteBottomPortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteBottomLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteTopPortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteTopLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						flagmute = true;
						mpevent.setVolume(1, 1);
					}
				}
			});
			unmuteTopPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (flagmute) {
						unmuteBottomPortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteBottomLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteTopPortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteTopLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						flagmute = false;
						mpevent.setVolume(0, 0);
					} else {
						unmuteBottomPortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteBottomLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteTopPortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteTopLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						flagmute = true;
						mpevent.setVolume(1, 1);
					}
				}
			});
			unmuteTopLandscape.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (flagmute) {
						unmuteBottomPortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteBottomLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteTopPortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteTopLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						flagmute = false;
						mpevent.setVolume(0, 0);
					} else {
						unmuteBottomPortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteBottomLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteTopPortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteTopLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						flagmute = true;
						mpevent.setVolume(1, 1);
					}
				}
			});
			unmuteBottomLandscape.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (flagmute) {
						unmuteBottomPortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteBottomLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteTopPortrait.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						unmuteTopLandscape.setImageDrawable(LogoDrawable.Mute.decodeImage(mContext));
						flagmute = false;
						mpevent.setVolume(0, 0);
					} else {
						unmuteBottomPortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteBottomLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteTopPortrait.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
						unmuteTopLandscape.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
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
		// image_log lists the log URLs, each followed by "|"; the ids are taken from the first.
		logurl = logurl.split("\\|")[0];

		// pick the bannerid and zoneid parameters out of the log URL's query string
		for (int i = 0; i < logurl.split("\\?")[1].split("\\&").length; i++) {
			// Keeps the whole pair, for example "bannerid=55". contains() also matches longer
			// names that include "bannerid" or "zoneid", and a later match wins.
			if (logurl.split("\\?")[1].split("\\&")[i].contains("bannerid")) {
				bannerId = logurl.split("\\?")[1].split("\\&")[i];
			}
			if (logurl.split("\\?")[1].split("\\&")[i].contains("zoneid")) {
				zoneId = logurl.split("\\?")[1].split("\\&")[i];
			}
		}

		// Fills the template by text replacement. For example, "bannerid=55" becomes "bid=55" in
		// place of "bid=000", "zoneid=7" becomes "zid=7" in place of "zid=0000", and the event,
		// location and uniqueness values replace "me=open", "bl=launch" and "uniq=1". A
		// placeholder missing from the template is just left out.
		String strMraidTracking = AlberenConstants.strMraidtrackingUrl.replace("bid=000",
				bannerId.replace("bannerid", "bid"));
		strMraidTracking = strMraidTracking.replace("zid=0000", zoneId.replace("zoneid", "zid"));
		strMraidTracking = strMraidTracking.replace("me=open", "me=" + event);
		strMraidTracking = strMraidTracking.replace("bl=launch", "bl=" + strlocation);
		strMraidTracking = strMraidTracking.replace("uniq=1", "uniq=" + unique);
		// MRAID tracking goes out only when a network is available. It is never queued.
		if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
			TrackingPool.getExecutorThread().execute(new TrackingProcessor(strMraidTracking, "MraidTracking",
					strlocation));
		}
	}

	public void displayInterstitial() {

		DebugTrack.logThread(className, "Start displayInterstitial M");
		try {

			if (!strSingleTBannerPath.equals("")) {
				String html = "";
				AlberenConstants.changeDisplayCounter = true;
				boolean isAdFRomURL = false;
				// A path containing "htmlPath" carries the HTML itself. The part after the first
				// "-" is either Base64 HTML, when it has no URI scheme, or a URL loaded after
				// macro replacement. These banners stay up 5000 ms longer than images.
				if (strSingleTBannerPath.contains("htmlPath")) {
					iKeepingSplashVisibleTimeOut = Integer
							.parseInt(AlberenConstants.strAdToCloseAfter) + 5000;

					try {

						// The split limit of 2 keeps any later dashes inside the source.
						String htmlSource = strSingleTBannerPath.split("-", 2)[1];

						if (Uri.parse(htmlSource).getScheme() == null) {
							html = new String(Base64.decode(htmlSource, Base64.DEFAULT));
						}

						else {
							isAdFRomURL = true;
							html = MacroHandling.MacroReplacing(htmlSource);

						}

						isHtmlJsBanner = true;
						// The click URL is cleared, so these banners do not open a click
						// destination from onTouch.
						strSingleTClickURL = "";

					} catch (Exception ex) {
						DebugTrack.log("e", ex.toString(), "DisplayAds", 0, "displayInterstitial");
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.SendExceptionReport(ex.toString(), "displayInterstitial", strDownloadUrl,
								AlberenConstants.strPublisherId, strZoneId, "", className,
								lineNumber);
					}
				} else {
					// Image banners are wrapped in a small HTML page that centers the image.
					// Native ads use a 240 px viewport and 200 px image; full-screen ads use 320
					// and 300.
					int imageWidth = 290;
					iKeepingSplashVisibleTimeOut = Integer
							.parseInt(AlberenConstants.strAdToCloseAfter);

					if (!strSingleTBannerPath.contains("file://")) {
						strSingleTBannerPath = "file://" + strSingleTBannerPath;
					}

					String HTML_FORMAT_IMAGE;
					if (isNativeAd) {
						imageWidth = 200;
						// The viewport keeps the screen's aspect ratio. For example, 1080x1920
						// gives 1920*240/1080 = 426, with integer division.
						int height = (heightstatic * 240) / widthstatic;
						String viewportHead = "<html><head><meta name=\"viewport\"\"" + "content=\"width=240,height="
								+ height + " initial-scale=1.0 \" /></head>";

						HTML_FORMAT_IMAGE = viewportHead
								+ "<body style='margin:0px;padding:0px'><center><img width=\""
								+ imageWidth + "px\"" + "src=\"%s\"" + "\" /></center></body></html>";
					} else {
						imageWidth = 300;
						// For example, 1080x1920 gives 1920*320/1080 = 568.
						int height = (heightstatic * 320) / widthstatic;
						String viewportHead = "<html><head><meta name=\"viewport\"\"" + "content=\"width=320,height="
								+ height + " initial-scale=1.0 \" /></head>";

						HTML_FORMAT_IMAGE = viewportHead
								+ "<body style='margin:0px;padding:0px'><center><img width=\""
								+ imageWidth + "px\"" + "src=\"%s\""
								+ "\"  /></center></body></html>";

					}
					html = String.format(HTML_FORMAT_IMAGE, strSingleTBannerPath);
				}

				lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("i", "79 HTML TO BE DISPLAYED IS: " + html, className, lineNumber);

				// The same fixed package as in displayBanner skips the WebView and moves on with
				// code 20.
				if (!Parameter.getInstance()
						.getPackageName(AlberenConstants.appContext)
						.equalsIgnoreCase("com.gaana")) {
					v = new WebView(mContext);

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

					// Local HTML loads with an empty base URL. A remote URL gets cookie syncing,
					// the JavaScript interface and its own clients.
					if (!isAdFRomURL) {
						((WebView) v).loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
						relLayout.setVisibility(View.VISIBLE);
					} else {

						relLayout.setVisibility(View.VISIBLE);

						CookieSyncManager.createInstance(mContext);
						CookieSyncManager.getInstance().startSync();

						((WebView) v).loadUrl(html);

						((WebView) v).addJavascriptInterface(new WebAppInterface(mContext),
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
										// Deep links that some app on the device can handle open
										// in that app. Everything else stays in the WebView, since
										// the method returns false.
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
									// Activity progress runs from 0 to 10000, so the page's 0 to
									// 100 is scaled by 100.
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

				// Native ads do not save the time interval.
				if (!isNativeAd)

					SessionManager.saveTimeInterval();

				strLogURL = strSingleTLogURL;

				// The UI-thread part runs first. The second part continues on its own thread.
				hitMeditionAndRemoveBanner();

				hit79MeditionAndRemoveBanner();

				if (AlberenConstants.isQueueAvailable) {
					quequeManager.addQuequeUrl("Log", "1", strLogURL, strLocBanner);
				} else {
					if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
						TrackingPool.getExecutorThread().execute(new TrackingProcessor(strLogURL, "Log", strLocBanner));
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

				RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				// Native ads place the WebView under the top-center logo and hide the bottom-right
				// logo and the portrait close control.
				if (isNativeAd) {

					webViewParams.addRule(RelativeLayout.BELOW, svntynineIconTopCenter.getId());
					webViewParams.setMargins(2, 2, 2, 2);
					webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

					svntynineIconBottomRight.setVisibility(View.GONE);

					if (isSkipButton) {
						crossPortraitBtn.setVisibility(View.GONE);
					} else {
						btnCrossPortrait.setVisibility(View.GONE);
					}

				} else {
					webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

					if (isSkipButton) {
						webViewParams.addRule(RelativeLayout.BELOW, crossPortraitBtn.getId());
					} else {
						webViewParams.addRule(RelativeLayout.BELOW, btnCrossPortrait.getId());
					}

					// Full-screen ads sit below the portrait close control with a top margin of
					// width/6; for example, 1920 gives 320.
					webViewParams.setMargins(1, width / 6, 1, 0);
				}

				// The height is the full screen height, for example 1920. WRAP_CONTENT is used
				// only if no height was read.
				if (heightstatic > 0) {
					webViewParams.height = heightstatic;
				} else {
					webViewParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				}

				try {
					relLayout.addView((WebView) v, webViewParams);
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

					// Schedules the close control and the click delay once the views are in place.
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
					// Runs on the UI thread. It removes the shown banner's VAST row and asks
					// MediationAds for ads for the same zone.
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

	
	private void hit79MeditionAndRemoveBanner() {
		mediationThread =  new Thread(new Runnable() {

			@Override
			public void run() {

				DebugTrack.logThread(className , "Start hit79MeditionAndRemoveBanner Thread");
				try {
					// Runs on its own thread. When AJ.vast79Data is still null it waits 20 s once,
					// then passes each entry whose vBannerId equals strBannerId, in any case, to
					// for79Mediation.
					Database.getInstance().removeVast(strBannerId);
					if(AJ.vast79Data == null) {
						try {
							Thread.sleep(20000);
						} catch (InterruptedException e) {
							DebugTrack.SendExceptionReport(e.toString() , "hit79MeditionAndRemoveBanner()" , "" , "" , "" , "" , "DisplayAds" , 0);
							DebugTrack.log("e", e.toString(), "DisplayAds", 0, "hit79MeditionAndRemoveBanner");
						}
					} 
					if(AJ.vast79Data != null) {
						for(int i=0;i<AJ.vast79Data.size();i++) {
							HashMap<String , String> vastBanner = (HashMap<String, String>) AJ.vast79Data.get(i);
							if(vastBanner.get("vBannerId").toString().equalsIgnoreCase(strBannerId)) {
								MediationAds.getInstance().for79Mediation(vastBanner);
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

		mediationThread.start();
	}

	public void showVideo() throws IOException {

		try {
			hitMeditionAndRemoveBanner();
			hit79MeditionAndRemoveBanner();
			// Clearing the threshold flags lets a new video report every threshold again.
			boolRunning = true;
			boolStartQuartileStatusSend = false;
			boolSecondQuartileStatusSend = false;
			boolthirdQuartileStatusSend = false;
			boolFourthQuartileStatusSend = false;
			boolFifthQuartileStatusSend = false;

			((VideoView)v).setVideoPath(strSingleTBannerPath);
			if(v != null )
			{
				// The progress thread starts before playback and only measures while isPlaying is
				// true.
				startVideoDuration(((VideoView)v));
				((VideoView)v).requestFocus();
				((VideoView)v).start();
				((VideoView)v).setBackgroundColor(Color.TRANSPARENT);
				((VideoView)v).setClickable(true);

				// ticks the monitor handler once a second
				myScheduledExecutorService = Executors.newScheduledThreadPool(1);
				// Ticks start at once, 1000 ms apart, until sutdownRemaining or onDestroy shuts
				// the executor down.
				myScheduledExecutorService.scheduleWithFixedDelay(new Runnable(){

					@Override
					public void run() {
						monitorHandler.sendMessage(monitorHandler.obtainMessage());

					}
				},
				0,
				1000,
				TimeUnit.MILLISECONDS);


				// Either flag being false makes the video clickable.
				if(!boolLaunchSplashNotClickable)
					((VideoView)v).setOnTouchListener(this);
				if(!boolExitSplashNotClickable)
					((VideoView)v).setOnTouchListener(this);
				((VideoView)v).setOnCompletionListener(this);
				((VideoView)v).setOnPreparedListener(this);
				((VideoView)v).setOnErrorListener(this);
				
				if(!isNativeAd) {
					// As in onConfigurationChanged, this runs on the main thread 200 ms later,
					// once the VideoView has a size.
					new Handler().postDelayed(new Thread()
					{
						@Override
						public void run() 
						{
							DebugTrack.logThread(className , "Start showVideo Thread");

							try
							{
								int screenSpan = 0;
								Display mDisplay = getWindowManager().getDefaultDisplay();
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
									// portrait mode
									if(v != null) {
										videoSpan = ((VideoView)v).getWidth();
									}
									screenSpan = mDisplay.getWidth();
								}
								else{
									// landscape mode
									if(v != null) {
										videoSpan = ((VideoView)v).getHeight();
									}
									screenSpan = mDisplay.getHeight();
								}

								// In portrait, both sides of this check are widths. Threshold example: width 1080 gives (1080/20)*3 = 162 px.
								// A larger gap clears the icon margins; otherwise they move down
								// by 1080/40 = 27 px.
								if(screenSpan-videoSpan > (width/20)*3) {
									lpIconImageTopLeft.setMargins(0, 0, 0, 0);
									lpIconImageTopCenter.setMargins(0, 0, 0, 0);
									lpIconImageTopRight.setMargins(0, 0, 0, 0);
									lpCrossButtonLandscape.setMargins(0,  0,  0 , 0);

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
			lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber(); 
			DebugTrack.SendExceptionReport(e.toString(), "showVideo", strDownloadUrl, AlberenConstants.strPublisherId, strZoneId, "", className, lineNumber);
		}
	}

	public void hitImpressionForVideo()
	{

		try {
			// strLogURL may hold several "|"-separated URLs, and each is sent as its own
			// impression.
			sendMultipleImpressionForVideo(strLogURL);
		}
		catch(Exception e) {
			DebugTrack.SendExceptionReport(e.toString() , "hitImpressionForVideo()" , "" , "" , "" , "" , "DisplayAds" , 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "hitImpressionForVideo");
		}
	}

	void sendMultipleImpressionForVideo(String urlStr)
	{
		try {
			multipleVdUrl = urlStr;
			// Example: "a|b" gives two entries. Empty and "na" entries are not filtered here,
			// unlike in sendMultipleVdTrackUrls.
			String[] multipleIURLs = urlStr.split("\\|");

			for (int i = 0; i < multipleIURLs.length; i++)
			{
				try
				{
					if(AlberenConstants.isQueueAvailable)
					{
						quequeManager.addQuequeUrl("Impression", "1", multipleIURLs[i], strLocBanner);
					}
					else
					{
						if(AlberenConstants.isNetworkAvailable(AlberenConstants.appContext))
						{
							TrackingPool.getExecutorThread().execute(new TrackingProcessor(multipleIURLs[i], "Impression", strLocBanner));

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

	public void startVideoDuration(final VideoView videoView) 
	{

		threadSendVideoTraking = new Thread(new Runnable() {

			boolean boolAdSetVisible = false; 
			boolean boolImpressionVideoHit = false;

			@Override
			public void run() {

				// Wakes once a second while boolRunning is true. Position and duration come from
				// v, which for YouTube videos is the same view as videoView.
				while (boolRunning){

					try {

						Thread.sleep(1000);

						if(videoView.isPlaying()) {

							Double CurrentTime = Double.parseDouble(""+((VideoView)v).getCurrentPosition());
							Double totalDuration = Double.parseDouble(""+((VideoView)v).getDuration());

							if(!boolAdSetVisible && CurrentTime > dAdDisplayDelay) {
								boolAdSetVisible = true;
							}

							// The spawned thread sets boolImpressionVideoHit itself, so the
							// impression goes out on the first playing tick.
							if(!boolImpressionVideoHit){
								new Thread(new Runnable() {

									@Override
									public void run() {
										boolImpressionVideoHit = true;
										hitImpressionForVideo();
									}
								}).start();
							}

							// Example: duration 20000 and position 5000 leave 15000 ms, which is
							// 75% remaining, so 25.0 is reported as viewed.
							Double remainingMs = totalDuration-CurrentTime;
							Double remainingPercent = remainingMs/totalDuration*100;
							Double viewedPercent = 100.0 - remainingPercent;

							VideoViewedPercentage = RoundTo2Decimals(viewedPercent);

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

	void sendVideoStatusOnRuntime(Double vdPercent)
	{
		try {
			// Each threshold from AlberenConstants is compared with a strict >. One call can pass
			// several; for example, with the start, first and second thresholds all below 60, a
			// value of 60 fires vs, v25 and v50 in that order.
			if(boolStartQuartileStatusSend != true && vdPercent > AlberenConstants.iStartVideoValue)
			{
				// The flag is set before posting, so the next tick cannot post the same callback
				// again.
				boolStartQuartileStatusSend = true;
				try 
				{
					// Callbacks and URL sends run on the UI thread. If posting throws, the catch
					// runs them on the calling thread instead.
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
				// Passing the final threshold also ends the progress loop.
				boolRunning = false;
				try 
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							DebugTrack.logThread(className , "Start vc Thread");
							// A native ad is removed from its host once the final threshold is
							// reached.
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

			// each non-null entry is "package|activity" and gets launched once its threshold's
			// flag is set
			if(twentyfive != null && boolSecondQuartileStatusSend)
			{
				// Example: "com.example|Main" launches "com.example.Main" in package
				// "com.example". A missing second token throws, and the outer catch handles it.
				// The field is cleared after the launch, so each launch runs once.
				StringTokenizer st = new StringTokenizer(twentyfive , "|");
				// With no "|" in the value, the second nextToken throws, and the outer catch logs
				// it.
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();
				launchComponent(packagename, activity);
				twentyfive = null;

			}

			if(fifty != null && boolthirdQuartileStatusSend)
			{
				StringTokenizer st = new StringTokenizer(fifty , "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();
				launchComponent(packagename, activity);
				fifty = null;

			}

			if(seventyfive != null && boolFourthQuartileStatusSend)
			{
				StringTokenizer st = new StringTokenizer(seventyfive , "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();
				launchComponent(packagename, activity);
				seventyfive = null;

			}

			if(hundred != null && boolFifthQuartileStatusSend)
			{
				StringTokenizer st = new StringTokenizer(hundred , "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();
				launchComponent(packagename, activity);
				hundred = null;

			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString() , "sendVideoStatusOnRuntime()" , "" , "" , "" , "" , "DisplayAds" , 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "sendVideoStatusOnRuntime");
		}
	}
	
	
	void sendStatusOnRuntimeAoudio(Double vdPercent) {
		try {

			// Same thresholds and flags as the video method. The start threshold here sends only
			// the start URLs and no "vs" callback, because playAudioAd already reported "vs".
			if (!boolStartQuartileStatusSend
					&& (vdPercent > AlberenConstants.iStartVideoValue)) {
				boolStartQuartileStatusSend = true;
				try {

					runOnUiThread(new Runnable() {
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

					runOnUiThread(new Runnable() {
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

					runOnUiThread(new Runnable() {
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
					runOnUiThread(new Runnable() {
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
				// The final threshold ends the audio progress loop.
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
			// without a second token makes nextToken throw, which the outer catch logs. Each one
			// is launched once its threshold's flag is set, and then cleared so it runs once.
			if (twentyfive != null && boolSecondQuartileStatusSend) {

				StringTokenizer st = new StringTokenizer(twentyfive, "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();

				launchComponent(packagename, activity);
				twentyfive = null;

			}

			if (fifty != null && boolthirdQuartileStatusSend) {

				StringTokenizer st = new StringTokenizer(fifty, "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();

				launchComponent(packagename, activity);
				fifty = null;
			}

			if (seventyfive != null && boolFourthQuartileStatusSend) {

				StringTokenizer st = new StringTokenizer(seventyfive, "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();

				launchComponent(packagename, activity);
				seventyfive = null;
			}

			if (hundred != null && boolFifthQuartileStatusSend) {

				StringTokenizer st = new StringTokenizer(hundred, "|");
				String packagename = st.nextToken();
				String activity = packagename + "." + st.nextToken();

				launchComponent(packagename, activity);
				hundred = null;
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
		// The player is stored first so the mute code below can change its volume.
		DebugTrack.logThread(className, "Start onPrepared M");
		mpevent = player;

		try {
			unmuteBottomPortrait.setImageDrawable(LogoDrawable.UnMute
					.decodeImage(this));
			flagmute = true;
			boolPrepared = true;
			// Restarts the timer count. Videos are not ended by the timer, since only the timed-ad
			// paths start one.
			iTimeOut = 0;
			strLogURL = strSingleTLogURL;

			// Close controls stay hidden until Delay_tvSkip shows them after the skip delay.
			if (isSkipButton) {
				crossLandscapeBtn.setVisibility(View.GONE);
				crossPortraitBtn.setVisibility(View.GONE);

			} else {
				btnCrossPortrait.setVisibility(View.GONE);
				btnCrosslandscape.setVisibility(View.GONE);
			}

			Delay_tvSkip();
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

	private void setMuteFromServer() {
		try {
			// "0" starts with sound. Any other value starts muted. Only the two portrait icons are
			// updated here.
			if (AlberenConstants.strmute.equalsIgnoreCase("0")) {
				unmuteBottomPortrait.setImageDrawable(LogoDrawable.UnMute
						.decodeImage(mContext));
				unmuteTopPortrait.setImageDrawable(LogoDrawable.UnMute
						.decodeImage(mContext));
				mpevent.setVolume(1, 1);

			} else {
				unmuteBottomPortrait.setImageDrawable(LogoDrawable.Mute
						.decodeImage(mContext));
				unmuteTopPortrait.setImageDrawable(LogoDrawable.Mute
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
			// The portrait close control, whichever kind exists.
			if (view == btnCrossPortrait || view == crossPortraitBtn) {
				// "adcl" is reported and tracking stops before the ad type is checked, so every
				// close reports it.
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
					// For timed ads, such as WebView, TextView or MRAID banners, a close counts as
					// a skip only while the timer is still counting. Moving iTimeOut past the
					// limit makes the next tick just finish.
					if (v instanceof WebView || v instanceof TextView || mraidView != null) {
						if (timerKeepingSplashVisible != null
								&& iTimeOut < iKeepingSplashVisibleTimeOut) {
							iTimeOut = iKeepingSplashVisibleTimeOut + 100;
							boolSkipButtonClicked = true;
						}
					} else if (v instanceof VideoView) {
						// A video close counts as a skip unless the video has already completed.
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

						// MRAID closes also send skip tracking with the uniqueness value "1".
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
					// Same checks as the portrait branch. This branch does not cancel the timer or
					// send MRAID skip tracking, and the timer's next tick finishes because
					// iTimeOut is already past the limit.
					if (v instanceof WebView || v instanceof TextView || mraidView != null) {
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

			// The WebView is paused and dropped whichever control was tapped.
			if (v instanceof WebView) {
				((WebView) v).onPause();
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

			// Forcing 100 fires every threshold not yet sent, including the final one.
			VideoViewedPercentage = 100;

			sendVideoStatusOnRuntime(VideoViewedPercentage);

			boolRunning = false;
			boolVideoRunCompleted = true;
			sutdownRemaining();

			// Launch with code 9 only when the user has not skipped. A skip has already launched
			// the next screen.
			if (!boolSkipButtonClicked) {
				launchNextActivity(9);
				sutdownRemaining();
			}

			try {
				if (isNativeAd) {
					// A native ad is removed from its host when playback ends.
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

	double RoundTo2Decimals(double val) {
		// Formats to at most two decimals, then parses back. For example, 33.3333 becomes "33.33"
		// and then 33.33.
		return Double.valueOf(new DecimalFormat("###.##").format(val));
	}

	/**
	 * Status 1 to 5 selects the start, first, second, third and complete URL lists in that
	 * order. Any other value sends nothing.
	 */
	void sendVideoViewedSlotUrls(int videoViewedStatus) {
		// 1 is the start threshold and 5 is completion, matching the order in which the progress
		// methods call it.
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
				sendMultipleVdTrackUrls(strVdThirdTrackURL);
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

	void sendMultipleVdTrackUrls(String multipleVdTrackUrls) {
		try {

			// Every tracking send clears the audio-started flag.
			AlberenConstants.isAudioAdStarted = false;

			if (!isNativeAd) {
				// Native ads do not save the time interval.
				SessionManager.saveTimeInterval();

			}

			multipleVdUrl = multipleVdTrackUrls;
			// Splits on "|". Entries that are empty or "na", in any case, are skipped; for
			// example, "a|na|b" sends a and b.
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
							TrackingPool.getExecutorThread().execute(new TrackingProcessor(
									multipleVdURLs[i],
									"VDTrack",
									strLocBanner));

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
			// An UP counts only while no click has been taken yet.
			if ((event.getAction() == MotionEvent.ACTION_DOWN)
					|| (event.getAction() == MotionEvent.ACTION_UP && !click)) {
				// isClickDelay is set by Delay_tvSkip after clickDelayTime ms and used up here.
				// Taps before then, or after the first accepted tap, do nothing.
				if (AlberenConstants.isClickDelay) {
					AlberenConstants.isClickDelay = false;
					click = true;

					AlberenAdSDK.OnVideoChecked("onAdClick");

					// A click ends the progress tracking, since the ad is being left.
					sutdownRemaining();
					Context contextClicked = v.getContext();

					if (strSingleTClickURL != null) {
						strCurrentClickURL = strSingleTClickURL;
					} else {
						strCurrentClickURL = "";
					}

					// Click-tracking lists longer than five characters are sent directly, one
					// request per "|" entry, without the queue.
					if (strSingleTClickTrackURL.length() > 5) {
						strCurrentClickTrackURL = strSingleTClickTrackURL;

						String[] multipleClickTrack = strCurrentClickTrackURL.split("\\|");
						for (int i = 0; i < multipleClickTrack.length; i++) {
							TrackingPool.getExecutorThread().execute(new TrackingProcessor(multipleClickTrack[i], "ClickTrackURL", ""));
						}

					} else {
						strCurrentClickTrackURL = "";
					}

					if ((!strCurrentClickURL.equalsIgnoreCase(""))
							&& ((!strCurrentClickURL.equalsIgnoreCase(" ")))) {

						// The timer is stopped so it cannot close the screen while the click
						// action runs.
						if (timerKeepingSplashVisible != null) {
							timerKeepingSplashVisible.cancel();
							timerKeepingSplashVisible = null;
							iTimeOut = 0;
						}

						// "oadest=__vid" means an empty destination, and a two-character URL is
						// ignored too. Both only log.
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
								// The URL is cut at "oadest" and rejoined, so the final URL
								// equals the original text.
								int pos = strCurrentClickURL.indexOf("oadest");
								String laststring = strCurrentClickURL
										.substring(pos);
								String firststring = strCurrentClickURL
										.substring(0, pos);

								String finalStrCurrentClickURL = firststring
										+ laststring;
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

		// Returns true, so every touch on the ad view is consumed.
		return true;
	}

	@SuppressLint("NewApi") private void callToAction(String rawClickUrl, Context con, String finalClickUrl) {
		try {

			DebugTrack.logThread(className, "Start callToAction M");

			// Native ads clear the host and act with no next activity.
			if (isNativeAd) {
				customLayout.removeAllViews();
				callAction(con, finalClickUrl, "");
			} else {

				String nextActClsPath = "";


				// "pre" and "mid" return to the first activity after the action, "post" goes
				// nowhere, and any other label also gets "".
				if (strLocBanner.equalsIgnoreCase("pre")) {
					nextActClsPath = AlberenConstants.strFirstActivityPath;
				}

				if (strLocBanner.equalsIgnoreCase("mid")) {
					nextActClsPath = AlberenConstants.strFirstActivityPath;
				}

				if (strLocBanner.equalsIgnoreCase("post")) {
					nextActClsPath = "";
				}
				callAction(con, finalClickUrl, nextActClsPath);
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
			// A failure here still moves on with code 23.
			launchNextActivity(23);
		}

		DebugTrack.logThread(className, "end callToAction M");
	}

	@SuppressLint("NewApi")
	private void callAction(Context con, String finalClickUrl,
							String nextActClsPath) throws UnsupportedEncodingException {

		DebugTrack.logThread(className, "Start callAction M");
		
		int oadestIndex = 0;
		int vidIndex = 0;
		String strTempClickURL="";
		String strDestClickURLFinal="";
		String strdestsplitcontent="";
		String[] arrdest=null;


		// The destination is parsed from the field strCurrentClickURL. The parameter
		// finalClickUrl is only handed to the browser fallback. A URL without "__vid" or
		// "://" throws here, and the outer catch only logs it, so no action runs.
		try {
			// The action is encoded in the stored click URL between "oadest=" and "__vid"
			oadestIndex=strCurrentClickURL.indexOf("oadest=");
			strTempClickURL = strCurrentClickURL.substring(oadestIndex+7);
			vidIndex=strTempClickURL.indexOf("__vid");
			strDestClickURLFinal = strTempClickURL.substring(0,vidIndex);
			strDestClickURLFinal= URLDecoder.decode(strDestClickURLFinal, "UTF-8");

			strdestsplitcontent = strDestClickURLFinal.split("://")[1];

			arrdest = strdestsplitcontent.split("/");


			if (arrdest[0].equalsIgnoreCase("sms")) {

				// Each action first leaves this screen through callToActionNextActivity, then
				// starts its intent from the application context with FLAG_ACTIVITY_NEW_TASK.
				callToActionNextActivity(nextActClsPath);

				try {
					// The number, arrdest[1], must be longer than two characters and the body,
					// arrdest[2], must be non-empty. The body is URL-decoded.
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
					// ACTION_DIAL opens the dialer with the number filled in. It does not place
					// the call.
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

						// Expects arrdest as [email, address, subject, body], with subject and
						// body URL-decoded. Only a valid address opens the compose intent, which
						// is sent to a fixed mail app component.
						if (isValidEmail_id(strEmailId)) {
							String strSubject = arrdest[2];
							String strBody = arrdest[3];

							strSubject = URLDecoder.decode(strSubject, "UTF-8");
							strBody = URLDecoder.decode(strBody, "UTF-8");

							if (strEmailId.length() > 0) {
								Intent i = new Intent(Intent.ACTION_SEND);
								i.putExtra(Intent.EXTRA_EMAIL, new String[]{strEmailId});
								i.putExtra(Intent.EXTRA_SUBJECT, strSubject);
								i.putExtra(Intent.EXTRA_TEXT, strBody);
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

					// "calender" is matched with that spelling. arrdest[1] holds "start,end" in
					// milliseconds, for example "1000,2000", and arrdest[2] holds the title. A
					// missing end is just left out, and the event repeats yearly.
					String strCalTitle = arrdest[2];
					strCalTitle = URLDecoder.decode(strCalTitle, "UTF-8");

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

						// arrdest[1] is the URL-encoded image URL, downloaded by downloadImage.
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

					// The text is used as a map search query. The intent starts only if some app
					// can resolve it.
					Uri geoLocation = Uri.parse("geo:0,0?q=" + Uri.encode(strMapUrl));

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(geoLocation);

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
				// Any other action opens the click URL in a browser and finishes.
				openInAppBrowser(con, finalClickUrl);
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

	private void callToActionNextActivity(String nextActClsPath) {

		try {
			// Paths of five characters or fewer count as none. Either way this activity finishes.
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
			Uri Download_Uri = Uri.parse(StrImgUrl);
			DownloadManager downloadManager = (DownloadManager) AlberenConstants.appContext
					.getSystemService(
							Context.DOWNLOAD_SERVICE);

			DownloadManager.Request request = new DownloadManager.Request(
					Download_Uri);

			// Allows Wi-Fi or mobile data, but not roaming. The file goes to the public Downloads
			// folder, named by Parameter.md5 of the URL.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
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

			// Macros are replaced before the URL is opened.
			strCurrentClickUrl = MacroHandling.MacroReplacing(strCurrentClickUrl);

			// strBrowser "0" uses InAppBrowser. Any other value hands the URL to the system with
			// ACTION_VIEW.
			if (AlberenConstants.strBrowser.equalsIgnoreCase("0")) {

				if (isNativeAd) {
					InAppBrowser.open(con, strCurrentClickUrl, false, "");
					customLayout.removeAllViews();
				} else {
					String nextActClsPath = "";
					boolean isFinishable = true;

					// "pre" and "mid" keep the browser from finishing and pass the first activity
					// to open next. "mid" also clears strFirstActivityPath. "post" passes the path
					// but stays finishable.
					if (strLocBanner.equalsIgnoreCase("pre")) {
						isFinishable = false;
						nextActClsPath = AlberenConstants.strFirstActivityPath;
					}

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

			// Reports the error before choosing how to end.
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
				// The first error launches with code 11 and finishes. Each block checks and sets
				// its own flag, so the second block acts only when the first flag had already been
				// set by another path, such as the YouTube error handler.
				IsonErrorHandled = true;
				boolMediaErrorHandledForSplashStart = true;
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
		// true only when one of the blocks ran. false hands the error back to the player's default
		// handling.
		return IsonErrorHandled;
	}

	// Launch next activity
	public void launchNextActivity(int reason) {
		try {

			// Cleared first, so a later onPause does not launch again.
			isNxtActivityLanch = false;

			// Static campaign fields are cleared and SessionManager.brightnessMethod runs on the
			// UI thread.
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
				AlberenConstants.strMidInterstitial = "0";
			}

			// Without a first-activity path there is nowhere to go, so the screen just finishes.
			if (AlberenConstants.strFirstActivityPath.length() == 0) {
				finish();
			} else {
				try {
					// Leaving a "pre" ad resets isPostCalled.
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


					// "post" only finishes, opening nothing. mContext is cast to Activity for
					// this.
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

							// The screen finishes here when any zone status contains "0". The
							// finish call after this block runs in every case anyway.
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

			// Weighted LinearLayout params as a placeholder. addPostionRule and setLogoPostion
			// replace them with RelativeLayout params before display.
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
			// 60x60 placeholder, replaced by addPostionRule with a size scaled to the screen.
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
		// The text is the launch-splash skip text, even on the exit splash.
		imButton.setText(AlberenConstants.strSkipTextLaunchSplash);

		try {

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

			if (v != null) {

				// Labels show whole seconds left. For example, duration 30000 and position 12500
				// give 17500/1000 = 17 " seconds remaining ". At the end the labels read 0, and
				// the background work is stopped.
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

	private void launchComponent(String packageName, String activityName) {
		try {
			// An explicit launcher intent in a new task, for example ComponentName("com.example",
			// "com.example.Main"). This screen finishes after it starts.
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

	// /////////////////////////////////////////////////// Native API

	private void Delay_tvSkip() {
		try {
			// The skip delay in milliseconds. It is also the delay before the "skip" callback.
			long Timetodelay = iDisplaySkipButtonOnVideoAfterPeriod;
			if (!isNativeAd) {
				orientation = getResources().getConfiguration().orientation;
			}
			Handler handler = new Handler();
			// Runs on the main thread after the delay. It sets Skipvalue, reports "skip", and
			// shows the close control that matches the current orientation.
			handler.postDelayed(new Thread() {
				public void run() {
					DebugTrack.logThread("DisplayAds", "Start skip Thread");
					Skipvalue = true;
					AlberenAdSDK.OnVideoChecked("skip");

					// Native ads always show the landscape-style control, which addPostionRule
					// places at the top right without margins.
					if (isNativeAd) {
						if (isSkipButton) {
							crossPortraitBtn.setVisibility(View.GONE);
							crossLandscapeBtn.setVisibility(View.VISIBLE);
						} else {
							btnCrossPortrait.setVisibility(View.GONE);
							btnCrosslandscape.setVisibility(View.VISIBLE);
						}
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
			// Clicks are accepted only after clickDelayTime ms. A non-numeric value throws here,
			// after the skip task has already been posted.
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

	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: at a density of 2.0, 300 dp becomes 600 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	public void customView(Context context, ViewGroup mainlaytout) {
		try {
			// With no first-activity path, the end paths just finish instead of opening a screen.
			AlberenConstants.strFirstActivityPath = "";
			AlberenConstants.strDisplayVideoZoineId = AlberenConstants.strStartZoneId;
			customViewCalls = true;
			isNativeAd = true;

			this.mContext = context;
			String bannerFound = "";
			this.customLayout = mainlaytout;
			// Stores the orientation in the field from the display's shape. The context must be an
			// Activity.
			getScreenOrientation(context);
			ViewGroup.LayoutParams layoutParams = this.customLayout.getLayoutParams();
			// The host size comes from its layout params. It may be an exact size or the
			// WRAP_CONTENT or MATCH_PARENT constants.
			videoheight = layoutParams.height;
			videowidth = layoutParams.width;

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
					// A non-numeric image_height throws here, so the catch skips sizing and
					// createView for that row.
					Integer.parseInt(adCursor.getString(adCursor.getColumnIndex("image_height")));
					if (bannerFound.equalsIgnoreCase("video")) {
						bannerType = bannerFound;
						// WRAP_CONTENT becomes a fixed 300x200 dp video area. Only WRAP_CONTENT is
						// replaced; explicit sizes and MATCH_PARENT are kept as given.
						if ((videoheight == ViewGroup.LayoutParams.WRAP_CONTENT) || (videowidth == ViewGroup.LayoutParams.WRAP_CONTENT)) {
							videowidth = (int) dipToPixels(mContext, 300.00f);
							videoheight = (int) dipToPixels(mContext, 200.00f);
						}
					} else {
						if (videoheight == ViewGroup.LayoutParams.WRAP_CONTENT) {
							// Non-video ads with WRAP_CONTENT get a height of 250 dp and the full
							// screen width.
							videoheight = (int) dipToPixels(mContext, 250.00f);
						}
						if (videowidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
							videowidth = mContext.getResources().getDisplayMetrics().widthPixels;
						}
					}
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
				// Runs even if createView threw. A video ad's root is made visible.
				if (bannerFound.equalsIgnoreCase("video")) {
					relLayout.setVisibility(View.VISIBLE);
				}

				if (adCursor != null)
					adCursor.close();
			}

			// onStart is called directly to look up the banner and show it in the host.
			onStart();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "customView()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "customView");
		}
	}

	// ///////////////////////////////////////////////// Native API End

	public void playAudioAd(Context context, String zoneID) {
		try {
			AlberenConstants.strAdtypeIdforCallBack = "audio";
			boolRunningAudio = true;
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Requests music-stream focus with this activity as the listener, so
			// onAudioFocusChange can stop the ad.
			am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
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

					// Any earlier audio ad in the shared player is released first.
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
						strVdThirdTrackURL = adCursor.getString(adCursor.getColumnIndex("image_vdmidpointtrack"));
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
						// The ad plays from the static player in AlberenConstants, so playback is
						// not tied to this activity's views.
						AlberenConstants.mp = MediaPlayer.create(context, myUri);
						AlberenConstants.mp.start();
						AlberenConstants.isAudioAdStarted = true;
						boolRunningAudio = true;
						try {
							// Duration in seconds as text; for example, 30500 ms gives "30.5".
							Double durationSeconds = Double.parseDouble(AlberenConstants.mp.getDuration() + "") / 1000;
							AlberenConstants.audioAdDuration = durationSeconds.toString();
						} catch (Exception e) {
							DebugTrack.SendExceptionReport(e.toString(), "playAudioAd()", "", "", "", "", "DisplayAds", 0);
							DebugTrack.log("e", e.toString(), "DisplayAds", 0, "playAudioAd");
						}
						try {
							AlberenAdSDK.OnVideoChecked("vs");
						} catch (Exception e) {
							DebugTrack.SendExceptionReport(e.toString(), "playAudioAd()", "", "", "", "", "DisplayAds", 0);
							DebugTrack.log("e", e.toString(), "DisplayAds", 0, "playAudioAd");
							AlberenAdSDK.OnVideoChecked("vs");
						}
						audioDelay_tvSkip();
						strLogURL = strSingleTLogURL;
						// When onStart called this method, it has already reported the
						// opportunity, so no report is sent here. The flag is then cleared for the
						// next call.
						if (!playFromPrePost) {
							strLocBanner = "audio";
							sendOppurtunityStatus(strLocBanner, AlberenConstants.strPublisherId,
									zoneID);
						}
						playFromPrePost = false;

						if (strBannerId.length() > 1) {
							Database.getInstance().updateBannerCounter(strBannerId);
						}

						audioTracking();
						startAudioDuration();

						// After playback starts, the activity is left. It finishes when there is
						// no first-activity path or the ad came from the background; otherwise
						// "pre" and "mid" open the first activity and "post" finishes.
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
					// The listeners are set after the try, on the same shared player. Completion
					// reports "adcl", then stops and releases the player.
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
							return false;
						}
					});
				} // /Checking the Banner Availability
				else {
					// With no audio row, the opportunity goes out directly with the reason
					// NoAdtoShow and the location "Audio".
					strLogURL = strSingleTLogURL;
					strLocBanner = "Audio";
					TrackingPool.getExecutorThread().execute(new TrackingProcessor(AlberenConstants.strOppurtunityUrl
							+ "&rea=" + "NoAdtoShow" + "&zid=" + zoneID, "Opportunity", strLocBanner));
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
			// "adcl" is reported only if the player is still playing.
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
			Activity activity = (Activity) con;
			Display display = activity.getWindowManager().getDefaultDisplay();

			// Find the orientation
			orientation = Configuration.ORIENTATION_UNDEFINED;
			// Equal width and height give SQUARE, a narrower display gives PORTRAIT, and anything
			// else gives LANDSCAPE. For example, 1080x1920 gives PORTRAIT.
			if (display.getWidth() == display.getHeight()) {
				orientation = Configuration.ORIENTATION_SQUARE;
			} else {
				if (display.getWidth() < display.getHeight()) {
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
			// Lists longer than five characters are sent directly, one request per "|" entry.
			if (strVideoTrackURL.length() > 5) {
				strCurrentVideoTrackURL = strVideoTrackURL;

				String[] multipleVideoTrack = strCurrentVideoTrackURL.split("\\|");
				for (int i = 0; i < multipleVideoTrack.length; i++) {
					TrackingPool.getExecutorThread().execute(new TrackingProcessor(multipleVideoTrack[i], "VideoTrackURL", ""));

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
				// The same loop as startVideoDuration, reading the shared player instead of a
				// view.
				while (boolRunningAudio) {
					try {
						Thread.sleep(1000);
						if (AlberenConstants.mp.isPlaying()) {
							Double currentPosition = Double.parseDouble("" + AlberenConstants.mp.getCurrentPosition());

							if (!boolAdSetVisible && currentPosition > dAdDisplayDelay) {
								boolAdSetVisible = true;
							}
							if (!boolImpressionVideoHit) {

								new Thread(new Runnable() {
									@Override
									public void run() {

										boolImpressionVideoHit = true;
										hitImpressionForVideo();

									}
								}).start();
							}
							// For example, with a 30000 ms duration at position 7500, 22500 ms
							// remain and the viewed share is 100 - 75 = 25.00.
							Double remainingMs = Double.parseDouble("" + AlberenConstants.mp.getDuration()) - AlberenConstants.mp.getCurrentPosition();
							Double AudioViewed = 100 - (remainingMs / Double.parseDouble("" + AlberenConstants.mp.getDuration())) * 100;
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
		// Fires only the "skip" callback after the delay, since audio ads have no close control.
		long Timetodelay = iDisplaySkipButtonOnVideoAfterPeriod;
		Handler handler = new Handler();
		handler.postDelayed(new Thread() {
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
			// Needs a local part, "@", a domain, and a final dot followed by two or more letters.
			// A domain with no dot fails.
			String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
			pattern = Pattern.compile(EMAIL_PATTERN);
			matcher = pattern.matcher(email);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "isValidEmail_id()", "", "", "", "", "DisplayAds", 0);
			DebugTrack.log("e", e.toString(), "DisplayAds", 0, "isValidEmail_id");
		}
		return matcher.matches();
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		DebugTrack.logThread(className, "Start onAudioFocusChange M");
		try {
			// A transient loss ends whatever the shared player is playing. A permanent loss ends
			// it only for audio banners.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				if (AlberenConstants.mp.isPlaying()) {
					AlberenAdSDK.OnVideoChecked("adcl");
					AlberenConstants.mp.stop();
					AlberenConstants.mp.release();
					sutdownRemaining();
				}
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {

			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				// A permanent loss ends an audio ad, the one ad type that plays in the shared player.
				if (strBannerFound.equalsIgnoreCase("audio")) {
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

	public static boolean sendSms(Context context, String smsBody,
			String smsNumber) {
		// Wraps the single number in a one-element list.
		return sendSms(context, smsBody, Collections.singletonList(smsNumber));
	}

	@SuppressLint("NewApi")
	public static boolean sendSms(Context context, String smsBody,
			List<String> smsNumbers) {
		DebugTrack.logThread(className, "Start sendSms M");
		try {
			// Numbers are joined with commas into one sms: URI and also passed as the "address"
			// extra.
			String commaSeperatedString = TextUtils.join(",", smsNumbers);
			Uri uri = Uri.parse("sms:" + commaSeperatedString);
			Intent smsIntent = new Intent();
			smsIntent.setData(uri);
			smsIntent.putExtra(Intent.EXTRA_TEXT, smsBody);
			smsIntent.putExtra("sms_body", smsBody);
			smsIntent.putExtra("address", commaSeperatedString);
			// KitKat and later use ACTION_SENDTO in a new task, and pin the default SMS app only
			// below LOLLIPOP_MR1. Older versions use ACTION_VIEW with the mms-sms type.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				smsIntent.setAction(Intent.ACTION_SENDTO);
				smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String defaultSmsPackageName = Telephony.Sms
						.getDefaultSmsPackage(context);
				if (defaultSmsPackageName != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
					smsIntent.setPackage(defaultSmsPackageName);
				}
			} else {
				smsIntent.setAction(Intent.ACTION_VIEW);
				smsIntent.setType("vnd.android-dir/mms-sms");

			}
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
		// Returns false only when no activity handles the intent. Other failures are logged and
		// still return true.
		return true;
	}

	public void finishActivity() {

		try {
			// An MRAID view is cleared before the activity finishes.
			if (mraidView != null) {
				mraidView.removeContent();
				mraidView.removeAllViews();
			}

			finish();
		} catch (Exception e) {
		}

	}

	class TimerKeepingSplashVisible extends TimerTask {

		@SuppressLint("NewApi")
		@Override
		public void run() {

			try {
				// Each 100 ms tick adds 100. For example, a 15000 ms limit is reached after 150
				// ticks.
				if (iTimeOut < iKeepingSplashVisibleTimeOut) {
					iTimeOut = iTimeOut + 100;
				} else {

					// When the time runs out without a skip, a native ad is removed on the UI
					// thread and a full-screen ad moves on with code 10. After a skip, the timer
					// just finishes the screen.
					if (!boolSkipButtonClicked) {
						if (isNativeAd) {
							timerKeepingSplashVisible.cancel();
							timerKeepingSplashVisible = null;
							iTimeOut = 0;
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
							launchNextActivity(10);
							AlberenConstants.isCacheTimerRunning = false;
							finish();
						}
						if (timerKeepingSplashVisible != null)
							timerKeepingSplashVisible.cancel();
						timerKeepingSplashVisible = null;
						iTimeOut = 0;

					} else {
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

	private class YoutubePlayer extends AsyncTask<Void, Void, Void> implements
			MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
			View.OnTouchListener {
		String m_movieUrl;
		MediaController m_mc;
		Context context;

		public YoutubePlayer(String movieUrl, Context con, VideoView videoView) {

			super();
			try {
				isVideoPlaying = false;
				context = con;

				m_movieUrl = movieUrl;

				// video view to play youtube video
				m_movieView = new VideoView(con);
				// The view being driven is the activity's VideoView that was passed in.
				m_movieView = videoView;

				// configure progress bar
				m_progressBar = new ProgressDialog(con);
				// A spinner shows while the stream URL is resolved. Tapping outside does not close
				// it until onPrepared allows that.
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
				// clicked or an error has already ended it.
				TimerTask task = new TimerTask() {
					// Runs once on the timer's thread. If playback has not begun, the ad is ended
					// with code 12, unless a skip or error has already ended it.
					@Override
					public void run() {
						DebugTrack.logThread(className, "Start TimerTask Thread");
						if (!m_movieView.isPlaying() && !isVideoPlaying) {
							boolRunning = false;
							boolVideoRunCompleted = true;
							if (!boolSkipButtonClicked && !boolMediaErrorHandledForSplashStart) {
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
				// On failure, m_movieUrl keeps the original URL.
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
				// onPostExecute runs on the main thread after displayVideo has returned, so the
				// view already has the RelativeLayout params set there.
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
				m_mc = new MediaController(context);
				m_movieView.setMediaController(m_mc);
				m_mc.setPadding(0, 0, 0, 50);
				m_mc.setAnchorView(m_movieView);

				// stretch the video to fill its parent
				RelativeLayout.LayoutParams vvLayoutParams = (RelativeLayout.LayoutParams) m_movieView
						.getLayoutParams();
				// The video is stretched to fill its parent in both directions.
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
			// The base address of the public video feed; the extracted id is appended to it.
			String feedBaseUrl = "http://gdata.youtube.com/feeds/api/videos/";
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// refuse DOCTYPE declarations so no external entities get resolved
				try {
					// A parser that does not support this feature throws here, and the empty catch
					// lets parsing go on.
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
				String candidateUrl = "";
				for (int i = 0; i < list.getLength(); i++) {
					Node node = list.item(i);
					if (node != null) {
						NamedNodeMap nodeMap = node.getAttributes();
						for (int j = 0; j < nodeMap.getLength(); j++) {

							Attr att = (Attr) nodeMap.item(j);
							// candidateUrl keeps the last url seen. Any other yt:format value clears it,
							// and format "1" stops the scan of that node.
							if (att.getName().equalsIgnoreCase("url")) {

								candidateUrl = att.getValue();
							}
							if (att.getName().equalsIgnoreCase("yt:format")
									&& att.getValue().equalsIgnoreCase("1")) {
								found = true;
								break;
							}
							if (att.getName().equalsIgnoreCase("yt:format")
									&& !att.getValue().equalsIgnoreCase("1"))
								candidateUrl = "";
						}
						// When format 1 was found, a cleared candidate is filled again from the
						// node's url attributes. Otherwise that url becomes the result and the
						// scan ends. With no match, or on any exception, the input URL is
						// returned.
						if (found) {
							if (candidateUrl.isEmpty()) {
								for (int j = 0; j < nodeMap.getLength(); j++) {
									Attr att = (Attr) nodeMap.item(j);
									if (att.getName().equalsIgnoreCase("url")) {
										candidateUrl = att.getValue();
									}
								}
							} else {
								url = candidateUrl;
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

		private String extractYoutubeId(String url) throws MalformedURLException {
			String id = null;
			try {
				// Takes the v query parameter; for example, "?v=abc&t=5" gives "abc". Without a
				// query, an embed URL gives the text after the last slash. Otherwise the id is
				// null.
				URL youtubeUrl = new URL(url);

				String query = youtubeUrl.getQuery();
				if (query != null) {
					for (String param : query.split("&")) {
						String pair[] = param.split("=");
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
		 * The first error reports it, launches with code 13, and finishes. It always returns true,
		 * so the player does no further error handling.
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

		public void onCompletion(MediaPlayer mp) {
			try {
				// Forces 100 so every remaining threshold fires, then moves on with code 14 unless
				// the user skipped.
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
			// Sends the impression log and the video-track list, then starts playback, shows the
			// controller, and starts the progress thread.
			strLogURL = strSingleTLogURL;
			try {

				if (AlberenConstants.isQueueAvailable) {
					quequeManager.addQuequeUrl("Log", "1", strLogURL,
							strLocBanner);
				} else if (AlberenConstants
						.isNetworkAvailable(AlberenConstants.appContext)) {
					TrackingPool.getExecutorThread().execute(new TrackingProcessor(
							strLogURL, "Log", strLocBanner));
				} else {
					quequeManager.addQuequeUrl("Log", "1", strLogURL,
							strLocBanner);
				}

				if (strVideoTrackURL.length() > 5) {
					strCurrentVideoTrackURL = strVideoTrackURL;
					String[] multipleVideoTrack = strCurrentVideoTrackURL
							.split("\\|");
					for (int i = 0; i < multipleVideoTrack.length; i++) {
						TrackingPool.getExecutorThread().execute(new TrackingProcessor(
								multipleVideoTrack[i], "VideoTrackURL", ""));
					}
				} else {

					strCurrentVideoTrackURL = "";
				}

				mp.setOnBufferingUpdateListener(this);

				// Once prepared, the loading dialog can be closed by tapping outside it.
				m_progressBar.setCanceledOnTouchOutside(true);
				m_movieView.setBackgroundColor(Color.TRANSPARENT);
				m_movieView.start();
				m_mc.show();

				boolPrepared = true;

				isVideoPlaying = true;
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
			// The loading dialog closes only when buffering reaches 100%.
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

		public boolean onTouch(View v, MotionEvent event) {
			// Returns false, so touches reach the view's other handlers.
			return false;
		}
	}
}
