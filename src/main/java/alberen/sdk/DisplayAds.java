package alberen.sdk;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import java.util.Calendar;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

import alberen.sdk.mraid.CustomView;

public class DisplayAds extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener,MediaPlayer.OnErrorListener , AudioManager.OnAudioFocusChangeListener {
	
	static String strSingleTBannerPath="", strSingleTBannerType="",strDownloadUrl="", strVideoTrackURL="",multipleVdUrl="",strVdStartTrackURL="",strVdFirstTrackURL="",strVdSecondTrackURL="",
			      strVdMidpointTrackURL="", strVdCompleteTrackURL="";
	static String campinlocalpath50="", campinlocalpath250="", contenttype50="", contenttype250="",campainName="";
	
	static boolean isSkipButton=false;
	
	/*Splash Timer Thread params*/
	
	public static String strLogURL="",strButtonSkipText="", strButtonSkipSplashEndText="";
	public static String strVideoPath="";
	public static int iSetTimeOut= 0;
	public static int iKeepingSplashVisibleTimeOut= 0;
	public static int iDisplaySkipButtonOnVideoAfterPeriod= 0;
	public static double VideoViewedPercentage = 0;
	public static boolean boolOrientationLandscape=false;
	
	static boolean boolLookingForSplash=false;
	public static boolean boolLaunchSplashNotClickable=true;
	public static boolean boolExitSplashNotClickable=false;
	static boolean boolRuntimeParamsSet=false;
	static boolean boolStartQuartileStatusSend=false; 
	static boolean boolSecondQuartileStatusSend=false;
	static boolean boolthirdQuartileStatusSend=false; 
	static boolean boolFourthQuartileStatusSend=false;
	static boolean boolFifthQuartileStatusSend=false;
	
	public static int iTimeStart;
	static int lineNumber;
	public static String strPubID,strZoneId,strlocation,strBannerId="",strBannerTypeStart,strBannerTypeEnd,strBannerFound="";
	public static String[] strBannerTypeStartArr,strBannerTypeEndArr;
	public static String strLocBanner="";
	
	int videoheight,videowidth,videoHight;
	static String strSingleTClickTrackURL, strSingleTLogURL,strSingleTClickURL;
	
	boolean isNxtActivityLanch= true, click=false;
	static boolean exception_report=true;	
	/**
	 * Read once when the class loads; frame 2 of the stack trace gives the class name used as the
	 * tag in every logThread call.
	 */
	static String fullClassName = Thread.currentThread().getStackTrace()[2].getClassName();
	/**
	 * Keeps only the part after the last '.', so "a.b.DisplayAds" becomes "DisplayAds"; a name
	 * with no dot is kept whole.
	 */
	static String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
	final String TAG = "Display Ads";
	int iTimeOut = 0;
	
	double dAdDisplayDelay = 1000;
	
	String strCurrentVideoTrackURL, strCurrentClickURL, strCurrentClickTrackURL;
	String strPackage;
	
	boolean boolPrepared = false;
	boolean boolKeepLoading = true;
	
	
	boolean boolSkipButtonClicked = false;
	
	boolean boolVideoRunCompleted = false;
	boolean boolAddedOrientation = false;
	boolean boolMediaErrorHandledForSplashStart = false;
	boolean boolMediaErrorHandledForSplashEnd = false;
	boolean boolRunning=true;
	boolean boolRunningAudio=true;
	boolean boolMovedToNextActivity=false;
	
	/**Member variables**/
	
	int width,hight = 0;
	long time3;
	Calendar calendar;
	Timer timerKeepingSplashVisible;
	ProgressDialog m_progressBar;
	MediaPlayer mpevent;
	
	RelativeLayout footerInBottom,footerInBottomLandscape,footerInTopLandscape,footerInTopPortrait,relLayout;
	View v;
	ImageView btnCrossPortrait,btnCrosslandscape,unmutePortrait,unmuteLandscape,unmutePortrait0,unmuteLandscape0;
	TextView timeremainingBottom,timeremainingBottomLandscape,timeremainingTop,timeremainingTopL;
	
	Button crossPortraitBtn,crossLandscapeBtn;
	QuequeManager quequeManager;
	
	private String uniqueNumber="1";
	Handler handlerAfterFetchXml,mHandler;
	Thread t;
	Thread threadSendAudioTraking;
	Thread threadSendVideoTraking;
	//creating object of ScheduledExecutorService
	ScheduledExecutorService myScheduledExecutorService;
	
	// creating layoutparams for image objects
	RelativeLayout.LayoutParams lpIconImageBottomCenter ;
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
	ImageView svntynineIconBottomLeft ;
	ImageView svntynineIconBottomRight ;	
	ImageView svntynineIconTopCenter ;
	ImageView svntynineIconTopLeft;
	ImageView svntynineIconTopRight ;	
	
	Context mContext;
    CustomView mraidView;
    
    boolean creativePresent=true;
    boolean isVideoPlaying=false;
    
    int startideoWaitingTime = 1000;
    
    VideoView m_movieView = null;
    
    boolean flagmute = true;
    boolean Skipvalue = false;
    String twentyfive = null;
    String fifty = null;
    String seventyfive = null;
    String hundred = null;
    boolean isHtmlJsBanner = false;
    boolean isNativeAd = false;
    boolean customViewCalls = false;
    boolean backPress = false;
    boolean playFromPrePost = false;
    String bannerType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugTrack.logThread(className,"Start onCreate M");
		try {
		
			time3 = System.currentTimeMillis();
		
			mContext = this;
			// This replaces the activity reference, so views are built with whatever appContext
			// held on entry, before it is reassigned below.
			mContext = AlberenConstants.appContext;
            
			
			// Orientation is read before the window is configured. requestWindowFeature must run
			// before any content view is set.
			orientation = getResources().getConfiguration().orientation;
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Portrait forces a non-fullscreen window and landscape a fullscreen one.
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
			// These overwrite the 320x480 defaults with the current display size, which swaps with
			// orientation.
			widthstatic = mDisplay.getWidth();
			heightstatic = mDisplay.getHeight();
			
			quequeManager = new QuequeManager(this);
			Intent iin = getIntent();
			Bundle extra = iin.getExtras();
			// Without extras the four quartile strings stay null.
			if (extra != null) {
				twentyfive = extra.getString("25");
				fifty = extra.getString("50");
				seventyfive = extra.getString("75");
				hundred = extra.getString("100");	
			}
			AlberenConstants.isCacheTimerRunning=true;
			AlberenConstants.appContext = getApplicationContext(); 
			Cursor c = null;
			 try 
		     {AlberenConstants.strDisplayVideoZoineId=AlberenConstants.strStartZoneId;
			   c = Database.getInstance().getBannerDetail("",AlberenConstants.strDisplayVideoZoineId,AlberenConstants.adFrom);					
				 // The view is built unless the first row's image_type is "audio", in any case. An
				 // empty result still builds it. Any exception here is reported and leaves the
				 // view unbuilt.
				 if(c.getCount()>0)
				 {					
					c.moveToFirst();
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
			   // The cursor is closed on every path, including after an exception.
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
			// Both interstitial flags are cleared first, so only zones marked "1" in this call
			// turn them back on.
			AlberenConstants.isPostCalled = true;
			AlberenConstants.isStartInterstitial = false;
			AlberenConstants.isEndInterstitial = false;
			DebugTrack.logThread(className,"Start initAdPosition M");
			// appContext must be set before the profile is loaded, because the shared preferences
			// are read through it.
			AlberenConstants.appContext = con;
			// Statics are pushed into the constants first and then read back, so values set on the
			// statics before this call survive the round trip.
			initConstants();
			AlberenConstants.iCounterForSplashHit = iSetTimeOut;
			APC.getInstance().initializingRuntimeVariables();
			initializelocalVariables();
			if(AlberenConstants.strIsStartZoneActive.equalsIgnoreCase("1"))
			{
				AlberenConstants.isStartInterstitial = true;
			}
			if(AlberenConstants.strIsEndZoneActive.equalsIgnoreCase("1"))
			{
				AlberenConstants.isEndInterstitial = true;
			}
			// The next activity is launched and this one finished only when both the start and end
			// zones are active.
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
			// Booleans are stored as "true"/"false" so that Boolean.parseBoolean can restore them
			// later.
			AlberenConstants.strVideoLandMode = "" + boolOrientationLandscape;
			// An empty skip text keeps the stored value instead of overwriting it.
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
			boolOrientationLandscape = Boolean.parseBoolean(AlberenConstants.strVideoLandMode);
			// If strSkipToAppearAfter is empty or not numeric, parseInt throws. The outer catch
			// then skips every later assignment and the profile load.
			iDisplaySkipButtonOnVideoAfterPeriod = Integer.parseInt(AlberenConstants.strSkipToAppearAfter);
			strButtonSkipText = AlberenConstants.strSkipTextLaunchSplash;
			strButtonSkipSplashEndText = AlberenConstants.strSkipTextExitSplash;
			boolLaunchSplashNotClickable = Boolean.parseBoolean(AlberenConstants.strLaunchSplashNotClick);
			boolExitSplashNotClickable = Boolean.parseBoolean(AlberenConstants.strExitSplashNotClick);
			try {
				// The skip button is off only for the text "X" in either case. Any other text,
				// including empty, turns it on.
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
		// This parsing runs outside the try blocks.
		String[] mRaidkvPairs = AlberenConstants.strSNRichMediaEvent.split("&");
		// Pairs are examined only when there are more than five.
		if(mRaidkvPairs.length > 5)
		{
			for(String s : mRaidkvPairs)
			{
				// A pair with no '=' has no kv[1] and throws ArrayIndexOutOfBoundsException to the
				// caller. In "a=b=c" the value is "b".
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
			SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
			// A missing key yields an empty string, so the length checks below never see null from
			// the preferences.
			AlberenConstants.age = preferenceManager.getString("age", "");
			AlberenConstants.dob = preferenceManager.getString("dob", "");
			AlberenConstants.language = preferenceManager.getString("language", "");
			AlberenConstants.gender = preferenceManager.getString("gender", "");
			AlberenConstants.email = preferenceManager.getString("email", "");
			AlberenConstants.complilationId = preferenceManager.getString("complilationId", "");
			AlberenConstants.contentLanguage = preferenceManager.getString("contentLanguage", "");
			AlberenConstants.customVaraible = preferenceManager.getString("customVaraible", "");
			// userinfo is set to true when any one field is non-empty. It is never reset to false
			// here.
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
	
	public static int widthstatic = 320;
	public static int heightstatic = 480;
	public static boolean onBackPress = false;
	public static boolean isExpanded = false;
	public static String strSingleTBannerHieght="";
	
	ViewGroup customLayout;
	
	Display mDisplay ;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity. Each
	 * message runs the media player monitor, and exceptions are reported rather than thrown.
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
	 * The value 1 equals Configuration.ORIENTATION_PORTRAIT until onCreate reads the real
	 * orientation.
	 */
	int orientation = 1;
	/*
	 * Create layout according to orientation
	 */
	private void createView(Context context){      	
		DebugTrack.logThread(className,"Start createView M");
		try{           
	        
	        DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
	     
	        // Get device height based on orientation
	        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	        {     
	            width = (int) metrics.heightPixels;
	            
	        }else {        	
	        	
	            width = (int) metrics.widthPixels;
	            
	           }	
	        
	        // Set the theme of the view 
	        setViewTheme(context);
	        
	        // Set the size and position for all the images
	        addPostionRule();
	        
	        // Set the size and position for the main layout
		 relLayout.setLayoutParams(lpRelLayoutMain);
			      
	      setLogoPostion();
	      
	      	// Brightness is changed only when isBrightControl is set.
	      	if(AlberenConstants.isBrightControl)
	      		setBrightness();
	     
		  }catch (Exception e) {
			 DebugTrack.SendExceptionReport(e.toString(),
		        		"createView()",  "", "", "", "","DisplayAds",0);
		   DebugTrack.log("e",e.toString(),"DisplayAds",0, "createView()");
	}
	DebugTrack.logThread(className,"end createView M");
}
   	
}
