/*
 * Holds the SDK's process-wide settings and runtime state as mutable static fields, along with a
 * few device helpers. Other classes read and overwrite these fields directly, and this class adds
 * no locking of its own. urlSet builds the endpoint URLs from the environment flags, the two
 * override fields and the replaceParameter template, so it must run after those are set. Its
 * results stay fixed strings until urlSet is called again. The remaining methods check
 * connectivity, test whether the app's process is in the foreground, and append timestamped lines
 * to a log file.
 */
package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import alberen.sdk.mraid.CustomView;

/**
 * Every member is static, and only TAG is final, so each default below is just a starting value
 * that any other class may overwrite at runtime.
 */
public class AlberenConstants {
    public static final String TAG = "Constants";
    /**
     * This application context is kept for the life of the process and stays null until assigned.
     * The helper methods below do not read it; each takes its Context as a parameter instead.
     */
    public static Context appContext;

    public static MediaPlayer mp;
    public static StringBuffer strMD5forBanner;
    public static String checkStatusForAd79Call = "79";// set 79 default
    public static String checkStatusForAdapterTyrooCall = "Tyroo";
    public static String checkStatusForAdCall = "";
    public static boolean isLocationFromGPA = true;
    /**
     * Each of these tracking maps starts empty and is shared by every caller in the process.
     */
    public static HashMap<String, String> adImpressionTrack = new HashMap<String, String>();
    public static HashMap<String, String> adOpportunityTrack = new HashMap<String, String>();
    public static HashMap<String, String> adCachingStart = new HashMap<String, String>();
    public static HashMap<String, String> adCachingCompleted = new HashMap<String, String>();
    public static HashMap<String, String> adAlreadyCached = new HashMap<String, String>();
    public static HashMap<String, String> adRequested = new HashMap<String, String>();
    public static HashMap<String, String> sdkInitialise = new HashMap<String, String>();
    public static String strZoneIdforCallBack = "";
    public static String strAdtypeIdforCallBack = "";
    
    public static boolean isClickDelay = false;
    /**
     * The delay is kept as the string 2000, which is 2 seconds if read in milliseconds as
     * sessionTimeout is. isClickDelay starts false.
     */
    public static String clickDelayTime = "2000";
    public static boolean isNumberFetch = true;
    public static String strTheme = "";
    public static boolean isNativeAdDownload = false;
    public static boolean isLocationON = true;
    public static boolean isAppInForeground = false;
    public static String strReasiontoShowAd = "";
    public static String strPackagetoStopLacation = "com.example.musicapp";
    public static int notificationAdShowOrNot = 0;
    public static boolean fromNotification = false;
    public static boolean isBrightControl = true;
    public static int screenBrightness = 100;
    public static String age = "";
    public static String dob = "";
    public static String language = "";
    public static String gender = "";
    public static String email = "";
    public static String complilationId = "";
    public static String contentLanguage = "";
    public static String customVaraible = "";
    public static String audioAdDuration = "";// empty by default
    public static boolean isAudioAdStarted = false;
    public static boolean isSendAppList = false;
    public static boolean isGetEmailId = false;
    public static boolean isVideoResume = true;
    public static boolean isServiceRunning = false;
    public static HashMap<String, String> custom = new HashMap<String, String>();
    public static boolean adFromBackground = false;
    public static boolean isNativeCrossButton = true;
    public static boolean isStartInterstitial = false;
    public static boolean isEndInterstitial = false;
    public static boolean isPostCalled = true;
    public static String strFirstActivityPath = "";
    public static boolean adfromIsReady = false;
    public static String strMidInterstitial = "0";// default 0.
    public static long ajHitTime = 0;
    public static long hitGeoTime = 0;
    /**
     * The intervals in this group are numeric strings. Read as milliseconds, 30000 is 30 seconds
     * in the foreground and 3600000 is one hour in the background, and the geo interval is also
     * one hour.
     */
    public static String mainThreadSleepTimeGapInForground = "30000";
    public static String mainThreadSleepTimeInGapBackground = "3600000";
    public static String mainThreadSleepTime = "10000";
    public static String GeoFetchingSleepTime = "3600000";
    public static String meditionTimmer = "20000";
    public static String strExportDatabaseName = "";
    public static boolean adShow = false;
    public static String strLogoPosition = "topcenter";
    
    /**
     * Coordinates default to the string 0.0 rather than empty, so an unset location cannot be told
     * apart by value from one at 0,0.
     */
    public static String strlat = "0.0";
    public static String strlon = "0.0";
    public static String strAdId = "";
    public static String strIp = "";
    public static String strUa = "";
    public static String strCountry = "";
    public static String strCity = "";
    public static String strStreet = "";
    public static String strState = "";
    public static String latitude = "";
    public static String longitude = "";
    public static String strAdIdSHA1 = "";
    public static String strAdFrom = "";
    public static String strAdStatus = "0";
    public static int hitCounter = 0;
    
    public static boolean booldnt = false;
    public static String strStartZoneId = "";
    public static String strEndZoneId = "";
    public static String strDisplayVideoZoineId = "";
    public static String strDisplayInterstitialZoineId = "";
    public static String strDisplayImageZoineId = "";
    public static String strDisplayAudioZoineId = "";
    public static String strZoneActiveStatus = "1";
    /**
     * This is captured once during static initialization as the current epoch milliseconds in
     * string form. It therefore records when the class was first initialized, not when the field
     * is read.
     */
    public static String strCacheDeleteTimeStamp = "" + System.currentTimeMillis();
    public static String strProfileUrl = "http://p.platform.adserver.example/www/delivery/p.php?ts=[timestamp]";
    /**
     * Profile timings are held as strings; 70000 and 3000 are 70 seconds and 3 seconds if read in
     * milliseconds.
     */
    public static String strprofileUpdateTimestamp = "70000";
    public static String strProfileRetryInterval = "3000";
    public static String strProfileRetrycount = "3";
    public static String strmute = "0";
    public static String strBrowser = "0";
    public static String strAjTheme = "0";
    public static String strAjBackgroundhitTime = "18000000";
    public static String strAjForgroundhitTime = "300000";
    /**
     * This comma-separated schedule is held in one string of three entries, 30000, 60000 and
     * 1800000, which are 30 s, 1 min and 30 min in milliseconds. Readers must split it themselves.
     */
    public static String strAjRetryWhenfail = "30000,60000,1800000";
    /**
     * Six comma-separated entries, rising from 30000 (30 s) to 7200000, which is 2 hours in
     * milliseconds.
     */
    public static String strRetryForDownload = "30000,60000,90000,120000,150000,7200000";
    public static int Counter = 0;
    public static String strSessionFatcher = "all";
    public static String strExcludedSession = "";
    /**
     * This list starts empty and is not derived from strExcludedSession in this class, so keeping
     * the two in step falls to whoever writes them.
     */
    public static ArrayList<String> excludedSessionArray = new ArrayList<String>();
    public static String sessionTimeBetweenTwoAd = "0";
    /**
     * 86400000 ms is 24 hours; sessionDuretion and sessionExpiryTime share that default.
     */
    public static String sessionDuretion = "86400000";
    public static String sessionExpiryTime = "86400000";
    public static String userDayCap = "0";
    public static String userSessionCap = "0";
    public static boolean isCrashTrackingActive = false;
    public static boolean isFailureTrackingActive = false;
    public static String strPArallelDownloadVideo = "1";
    public static String strDownloadUrl = "";
    public static String strZoneId = "";
    public static String OS = "Android";
    public static String OS_version = "";
    public static String brand = "";
    public static String model = "";
    public static boolean btnTopPositoion = true;
    public static boolean isMraid = false;
    public static boolean isQueueAvailable = false;
    public static boolean url = true;
    /**
     * Vector synchronizes each single call, but a sequence across calls, such as checking size and
     * then getting an element, is not atomic as a whole.
     */
    public static Vector<View> vViews = new Vector<View>();
    public static Vector<String> vTypes = new Vector<String>();
    public static Vector<View> vViews2 = new Vector<View>();
    public static Vector<String> vTypes2 = new Vector<String>();
    public static Vector<DisplayBanners> vHandleLayouts = new Vector<DisplayBanners>();
    public static Vector<String> vHeaderZoneIds = new Vector<String>();
    public static Vector<String> vFooterZoneIds = new Vector<String>();
    public static String strSingleTClickURL = "";
    public static String strSingleTLogURL = "";
    public static String strSingleTImagePath = "";
    public static String strImageClick = "";
    public static String strSingleTImageUrl = "";
    public static boolean changeDisplayCounter = false;
    public static String strSingleTClickTrackURL = "";
    /**
     * Five ascending marks: 0, 25, 50, 75 and 99. The last one stops short of 100.
     */
    public static double iStartVideoValue = 0d;
    public static double iFirstVideoValue = 25d;
    public static double iSecondVideoValue = 50d;
    public static double iThirdVideoValue = 75d;
    public static double iFinalVideoValue = 99d;
    /**
     * Each minimum stays at or below its maximum: video 3 of 4, interstitial 3 of 6, image 3 of 6
     * and text 1 of 2.
     */
    public static int iminVideoBanners = 3;
    public static int iminInterstitialBanners = 3;
    public static int iminImageBanners = 3;
    public static int iminTextBanners = 1;
    public static int imaxVideoBanners = 4;
    public static int imaxInterstitialBanners = 6;
    public static int imaxImageBanners = 6;
    public static int imaxTextBanners = 2;
    public static int iCheck = 0;
    public static String strPublisherId = "";
    /**
     * The product 30 * 60 * 1000 = 1800000 is computed in int and fits without overflow before it
     * is widened to long.
     */
    public static long sessionTimeout = 30 * 60 * 1000;//30 min
    public static String strHeaderFooterPlacement = "OHF";
    /**
     * These timestamp lists have package-private access, so only classes in alberen.sdk can reach
     * them.
     */
    static ArrayList<Long> arrListTimeVideo = new ArrayList<Long>();
    static ArrayList<Long> arrListTimeInter = new ArrayList<Long>();
    static ArrayList<Long> arrListTimeImage = new ArrayList<Long>();
    static ArrayList<Long> arrListTimeImpressions = new ArrayList<Long>();
    static ArrayList<Long> arrListTimeVidTrack = new ArrayList<Long>();
    /*
     * HOLD URL FLAG
     */
    static public boolean urlDevelopementFalg = false;
    static public boolean urlStgFlag = false;
    static public boolean urlLiveFlag = true;
    static public boolean flagdebug = false;
    static public boolean flagerror = false;
    static public boolean flagwarning = false;
    static public boolean flaginfo = false;
    /**
     * ajv is concatenated into extraAppendUrl during class initialization, so changing ajv later
     * leaves that fragment unchanged.
     */
    static public String ajv = "1.4.44";
    static public String v = "2.05";
    /**
     * This is built once during static initialization. ajv is already set because initializers run
     * in textual order. Math.random() is evaluated a single time, so cb keeps the same value for
     * the life of the process.
     */
    static public String extraAppendUrl = "&bl=launch&&ajv=" + ajv + "&cb=" + Math.random();
    /**
     * These endpoint fields start empty and are filled only by urlSet, so reading them before it
     * runs yields empty strings.
     */
    static public String Crash_url = "";
    static public String Failure_url = "";
    static public String strMraidtrackingUrl = "";
    /**
     * These are override hooks. In live mode, urlSet keeps a value here only if it has at least
     * five characters; otherwise it replaces the value with the built-in default.
     */
    static public String ChangeBaseUrl = "";
    static public String strOppurtunityUrl = "";
    static public String BaseUrl = "";
    static public String ChangeRuntimeConfigURL = "";
    static public String RuntimeConfigURL = "";
    static public String InitTrakUrl = "";
    static public String AjMediationHitUrl = "";
    static public String AjMediationMisUrl = "";
    static public boolean userinfo = false;
    /**
     * This template keeps its {name} tokens as literal text in this class; custom data belongs in
     * the {custom} slot.
     */
    static public String userDetail = "&age={u_age}&gender={u_gender}&lang={u_lang}&dob={u_dob}&email={u_email}&compilationid={u_cid}&contentlanguage={u_clang}&cus={custom}";
    /**
     * This shared query template is concatenated into most URLs that urlSet builds. Because it is
     * copied at that moment, later edits reach those URLs only after urlSet runs again. It is not
     * public, so only classes in alberen.sdk can change it.
     */
    static String replaceParameter = "id={publisher_id}&date={date}&adid={adid}&adidmd5={adidmd5}&adidsha1={adidsha1}&screenHeight={screenHeight}&screenWidth={screenWidth}&store_url={appurl}&cb={random}&time={time}&timestamp={timestamp}&proid={profile_id}&did={device_id}&didmd5={device_id_md5}&didsha1={device_id_sha1}&andid={android_id}&andidmd5={android_id_md5}&andidsha1={android_id_sha1}&ip={ip}&demail={default_account_number}&wmid={wifi_mac_id}&platform={platform}&osv={osv}&bnd={device_brand}&mdl={device_model}&mf={device_manufacture}&apn={app_name}&ajv={ajv}&v={v}&apv={apv}&apvc={apvc}&gcr={carrier}&gcrc={telco_code}&gcrmnc={telco_mnc}&gcrmcc={telco_mcc}&imsi={imsi}&contype={contype}&speed={speed}&ua={ua}&gcn={country}&gct={city}&street={street}&pn={pkg_name}&glt={lat}&gln={lan}&pid={profile_id}";
    static public ArrayList<String> tyNameList = new ArrayList<String>();
    static public ArrayList<String> tyUrlList = new ArrayList<String>();
    /**
     * Skip appears after 4000 and the ad closes after 10000, which are 4 and 10 seconds in
     * milliseconds.
     */
    static public String strSkipToAppearAfter = "4000";
    static public String strAdToCloseAfter = "10000";
    static public String strSkipTextLaunchSplash = "X";
    static public String strSkipTextExitSplash = "X";
    static public String strLaunchSplashNotClick = "false";
    static public String strExitSplashNotClick = "false";
    static public String strAdPlacementLaunchSplash = "Video else Interstitial";
    static public String strAdPlacementExitSplash = "Video else Interstitial";
    static public String strVideoLandMode = "false";
    /**
     * 172800000 ms is 48 hours, and the creative expiry of 604800000 ms is 7 days.
     */
    static public String strBannerExpTime = "172800000";
    static public String strCreativeExpTime = "604800000";
    static public boolean isRunn = true;
    static public String strAdText = "Ad by Adnetwork";
    static public String strAdTextDelay = "1000";
    static public String strAdFetchTimeout = "6000";
    static public String strAjRetryLimit = "1";
    static public String strAutoRefreshRate = "30000";
    static public String strIsStartZoneActive = "1";
    static public String strIsEndZoneActive = "1";
    static public String strIsTopZoneActive = "0";
    static public String strIsBottomZoneActive = "0";
    static public long footerTime = 1000;
    static public long headerTime = 1000;
    static public String strDebugMode = "false";
    /**
     * The int expression 1024 * 1024 * 6 evaluates to 6291456 and is then turned into a string by
     * concatenation. That is 6 MiB if read as bytes.
     */
    static public String strMaxMemoryUsed = "" + (1024 * 1024 * 6);
    /**
     * The counters are 3 and 1, and the sleeps are 60000 and 30000 ms, which are 1 minute and 30
     * seconds.
     */
    static public String strOkCounter = "3";
    static public String strErrorCounter = "1";
    static public String strOkSleep = "60000";
    static public String strErrorSleep = "30000";
    static public String strAdPlacementAtHeader = "";
    static public String strAdPlacementAtFooter = "";
    static public String strImgeZoneId = "";
    static public String strInterZoneId = "";
    static public String strTextZoneId = "";
    static public String strVideoZoneId = "";
    /**
     * This copies BaseUrl as it is during class initialization, before urlSet can have run. Later
     * assignments to BaseUrl do not update this field.
     */
    static public String strRuntimeBaseURL = BaseUrl;
    static public boolean isCacheTimerRunning = true;
    /**
     * Both timers are int products: 10 * 1000 = 10000, which is 10 seconds if read in
     * milliseconds.
     */
    static public int cacheDeletionTimer = 10 * 1000;
    static public int youtubeDelayTimer = 10 * 1000;
    
    /**
     * For Mediation
     */
    static public int mediation_fetch_if_meta_less_than_or_equal_to = 1;
    static public int mediation_minimum_count = 1;
    static public int mediation_maximum_count = 2;
    static public int mediationRetryCount = 0;
    /**
     * These mediation lists start empty, and nothing in this class fills or sizes them, so callers
     * cannot assume their lengths match.
     */
    static public ArrayList<String> urlMeditaion = new ArrayList<String>();
    static public ArrayList<String> mediation_type = new ArrayList<String>();
    static public ArrayList<String> mediation_content_type = new ArrayList<String>();
    static public ArrayList<String> meta_expiry_time = new ArrayList<String>();// time for metadata expire
    static public ArrayList<String> creative_expiry_time = new ArrayList<String>();
    static public ArrayList<Integer> weight = new ArrayList<Integer>();
    static public ArrayList<Integer> day_capping = new ArrayList<Integer>();
    static public ArrayList<Integer> session_capping = new ArrayList<Integer>();
    static public ArrayList<Integer> banner_id = new ArrayList<Integer>();
    static public ArrayList<String> skipTime = new ArrayList<String>();
    static public ArrayList<String> Multiple_zone_id = new ArrayList<String>();
    /**
     * This is a raw ArrayList with no element type, so anything can be added to it and readers
     * must cast what they get.
     */
    static public ArrayList allAdapter = new ArrayList();
    static public String adFrom = "1";
    static public String RunTime79Type = "79json";
    static public String strCountryName = "";
    static public ArrayList<String> source_type = new ArrayList<String>();
    static public ArrayList<String> pre_caching = new ArrayList<String>();
    static public ArrayList<String> zone_id_To_Order = new ArrayList<String>();
    static public ArrayList<String> zone_Order_Format = new ArrayList<String>();
    static public String strDefaultValue = "v";
    static public boolean isWrapper = false;
    static public String strWrapperUrl = "";
    /**
     * The banner data is spread across many vectors that all start empty. Nothing in this class
     * keeps their sizes or indexes aligned.
     */
    static public Vector<String> vStatus = new Vector<String>();
    static public Vector<String> vSize = new Vector<String>();
    static public Vector<String> vFrom = new Vector<String>();
    static public Vector<String> vClickURL = new Vector<String>();
    static public Vector<String> vLogURL = new Vector<String>();
    static public Vector<String> vClickTrackURL = new Vector<String>();
    static public Vector<String> vBannerURL = new Vector<String>();
    static public Vector<String> vZoneId = new Vector<String>();
    static public Vector<String> vBannerId = new Vector<String>();
    static public Vector<String> vType = new Vector<String>();
    static public Vector<String> vDisplayType = new Vector<String>();
    static public Vector<String> vExpiryTime = new Vector<String>();
    static public Vector<String> vCreativeExpiryTime = new Vector<String>();
    static public Vector<String> vContentType = new Vector<String>();
    static public Vector<String> vWidth = new Vector<String>();
    static public Vector<String> vHeight = new Vector<String>();
    static public Vector<String> vVidTrack = new Vector<String>();
    static public Vector<Integer> vSessionCap = new Vector<Integer>();
    static public Vector<Integer> vDayCap = new Vector<Integer>();
    static public Vector<Integer> vWeight = new Vector<Integer>();
    static public Vector<String> vSkipTime = new Vector<String>();
    static public Vector<String> vSourceType = new Vector<String>();
    static public Vector<String> vPreCaching = new Vector<String>();
    static public Vector<String> vCampainBanner = new Vector<String>();
    static public Vector<String> vCampainBanner50 = new Vector<String>();
    static public Vector<String> vCampainBanner250 = new Vector<String>();
    static public Vector<String> vCampainBannerContentType50 = new Vector<String>();
    static public Vector<String> vCampainBannerContentType250 = new Vector<String>();
    static public Vector<String> vNativeTitle = new Vector<String>();
    static public Vector<String> vNativeSubTitle = new Vector<String>();
    static public Vector<String> vNativeRating = new Vector<String>();
    static public Vector<String> vNativeBottomText = new Vector<String>();
    static public Vector<String> vNativePkgName = new Vector<String>();
    static public Vector<String> vNativeEarnValue = new Vector<String>();
    static public Vector<String> vNativeDescription = new Vector<String>();
    static public Vector<String> vdTrackStartURLs = new Vector<String>();
    static public Vector<String> vdTrackFirstQUrls = new Vector<String>();
    static public Vector<String> vdTrackSecondQUrls = new Vector<String>();
    static public Vector<String> vdTrackThirdQUrls = new Vector<String>();
    static public Vector<String> vdTrackCompleteUrls = new Vector<String>();
    static public Vector<String> md5Vector = new Vector<String>();
    static public boolean boolHeaderServed = false;
    static public boolean boolKeepRunning = true;
    static public boolean boolStarted = false;
    static public boolean boolOpputunitySendForHeader = false;
    static public boolean boolOpputunitySendForFooter = false;
    static public int iCounterForSplashHit = 0;
    static public int iCounterForSplashHitTemp = 0;
    static public boolean boolTimeover = false;
    static public boolean boolHeaderSaved = false;
    static public boolean boolCallUpdateUIMethod = false;
    static public boolean boolKeepRunningForUpdatingUI = true;
    static public boolean boolNew = false;
    static public boolean boolBannerServed = false;
    static public String strBannerTypes = "";
    static public Vector<CustomView> vHandleLayoutsMraid = new Vector<CustomView>();
    /**
     * These are short action codes, each paired with a Unique field set to 1. Here both values are
     * only strings.
     */
    static public String mExpand = "ex";
    static public String mExpandUnique = "1";
    static public String mPlayVideo = "pv";
    static public String mPlayVideoUnique = "1";
    static public String mStorepicture = "sp";
    static public String mStorepictureUnique = "1";
    static public String mCreateCalender = "cc";
    static public String mCreateCalenderUnique = "1";
    static public String mSmallView = "sv";
    static public String mSmallViewUnique = "1";
    static public String mLargeView = "lv";
    static public String mLargeViewUnique = "1";
    static public String mClose = "cls";
    static public String mCloseUnique = "1";
    static public String mSkip = "skp";
    static public String mSkipUnique = "1";
    static public String mOpenUnique = "1";
    static public String mcall = "opn_tel";
    static public String mcallUnique = "1";
    static public String mSms = "opn_sms";
    static public String mSmsUnique = "1";
    static public String mEmail = "opn_eml";
    static public String mEmailUnique = "1";
    static public String mCamera = "opn_cam";
    static public String mCameraUnique = "1";
    static public String mContact = "opn_con";
    static public String mContactUnique = "1";
    static public String mOther = "oth";
    
    static public boolean isSNRichMedia = false;
    static public String strJsfilepath = "/assets/mraid.js";
    static public boolean isSNRichMediaBrowserOpen = false;
    /**
     * This is assembled once during class initialization as ampersand-joined name=value pairs from
     * the action codes above. Reassigning mExpand or the other codes later does not change this
     * string.
     */
    static public String strSNRichMediaEvent = "mExpand=" + mExpand + "&" + "mPlayVideo=" + mPlayVideo + "&" + "mStorepicture=" + mStorepicture + "&" + "mCreateCalender=" + mCreateCalender + "&" + "mSmallView=" + mSmallView + "&" + "mLargeView=" + mLargeView + "&" + "mClose=" + mClose + "&" + "mSkip=" + mSkip + "&" + "mOpen=" + "opn" + "&" + "mCall=" + mcall + "&" + "mSms=" + "open_sms" + "&" + "mEmail=" + mEmail + "&" + "mcamera=" + mCamera + "&" + "mContact=" + mContact + "&" + "mOther=" + mOther;
    
    static public String strAppTheme = "#000000";
    
    /**
     * Unlike the other collections here, this list is not initialized, so it is null until some
     * code assigns it.
     */
    public static ArrayList<Integer> listNeedFetching;
    
    /*
     * Function which will set URL Accourding to flag or user choice
     */
    static public void urlSet() {
        // Any exception is reported through DebugTrack, and the method then returns normally.
        // Fields assigned before the failure keep their new values.
        try {
            
            // The development and staging branches overwrite ChangeBaseUrl unconditionally, so an
            // override set earlier is lost in those modes. Only the live branch keeps it.
            if (urlDevelopementFalg) {
                Crash_url = "http://ca.adserver.example/aj_analytics.php";
                Failure_url = "http://ca.adserver.example/aj_missed_opp.php";
                strMraidtrackingUrl = "http://admin.adserver.example/www/delivery/79mt.php?bid=000&zid=0000&me=open&uniq=1";
                ChangeBaseUrl = "http://support.adserver.example/apptest/aj_for_app.php";
                strOppurtunityUrl = "http://m.platform.adserver.example/www/delivery/79lgo.php?" + replaceParameter + "&bl={bannerlocation}";
                // BaseUrl is ChangeBaseUrl followed by a query of fixed keys, then
                // replaceParameter, then &rea={reason}. ChangeBaseUrl should therefore carry no
                // query string of its own, or the result would contain two question marks.
                BaseUrl = ChangeBaseUrl + "?secretkey=YOUR_SECRET_KEY&out=json&sourceType=apk_aj&" + replaceParameter + "&rea={reason}";
                RuntimeConfigURL = "http://admin.adserver.example/www/delivery/79apc.php?out=json&" + replaceParameter;
                // The three tracking URLs in this branch differ only in the e value placed before
                // the shared template.
                InitTrakUrl = "http://m.platform.adserver.example/www/delivery/t.php?e=" + "58" + "&" + replaceParameter;
                AjMediationHitUrl = "http://m.platform.adserver.example/www/delivery/t.php?e=" + "59" + "&" + replaceParameter;
                AjMediationMisUrl = "http://m.platform.adserver.example/www/delivery/t.php?e=" + "60" + "&" + replaceParameter;
            } else if (urlStgFlag) {
                Crash_url = "http://ca.adserver.example/aj_analytics.php";
                Failure_url = "http://ca.adserver.example/aj_missed_opp.php";
                strMraidtrackingUrl = "http://adminstg.adserver.example/www/delivery/79mt.php?bid=000&zid=0000&me=open&uniq=1";
                ChangeBaseUrl = "http://adminstg.adserver.example/www/delivery/aj.php";
                strOppurtunityUrl = "http://adminstg.adserver.example/www/delivery/79lgo.php?" + replaceParameter + "&bl={bannerlocation}";
                BaseUrl = ChangeBaseUrl + "?secretkey=YOUR_SECRET_KEY&out=json&sourceType=apk_aj&" + replaceParameter + "&rea={reason}";
                RuntimeConfigURL = "http://admin.adserver.example/www/delivery/79apc.php?out=json&" + replaceParameter;
                InitTrakUrl = "http://adminstg.adserver.example/www/delivery/t.php?e=" + "58" + "&" + replaceParameter;
                AjMediationHitUrl = "http://adminstg.adserver.example/www/delivery/t.php?e=" + "59" + "&" + replaceParameter;
                AjMediationMisUrl = "http://adminstg.adserver.example/www/delivery/t.php?e=" + "60" + "&" + replaceParameter;
                
            } else if (urlLiveFlag) {
                Crash_url = "http://ca.adserver.example/aj_analytics.php";
                Failure_url = "http://ca.adserver.example/aj_missed_opp.php";
                strMraidtrackingUrl = "http://r.platform.adserver.example/www/delivery/79mt.php?bid=000&zid=0000&me=open&uniq=1";
                // The length check covers the empty default. An override of at least five
                // characters survives, while a shorter one such as abc is replaced by the live
                // default.
                if (ChangeBaseUrl.length() < 5) {
                    ChangeBaseUrl = "http://r.platform.adserver.example/www/delivery/aj.php";
                }
                strOppurtunityUrl = "http://m.platform.adserver.example/www/delivery/79lgo.php?" + replaceParameter + "&bl={bannerlocation}";
                BaseUrl = ChangeBaseUrl + "?secretkey=YOUR_SECRET_KEY&out=json&sourceType=apk_aj&" + replaceParameter + "&rea={reason}";
                // This uses the same five-character rule as ChangeBaseUrl. RuntimeConfigURL then
                // appends ?out=json& and the shared template.
                if (ChangeRuntimeConfigURL.length() < 5) {
                    ChangeRuntimeConfigURL = "http://r.platform.adserver.example/www/delivery/79apc.php";
                }
                RuntimeConfigURL = ChangeRuntimeConfigURL + "?out=json&" + replaceParameter;
                InitTrakUrl = "http://m.platform.adserver.example/www/delivery/t.php?e=" + "58" + "&" + replaceParameter;
                AjMediationHitUrl = "http://m.platform.adserver.example/www/delivery/t.php?e=" + "59" + "&" + replaceParameter;
                AjMediationMisUrl = "http://m.platform.adserver.example/www/delivery/t.php?e=" + "60" + "&" + replaceParameter;
            }
            
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "urlSet()", "", "", "", "", "AlberenConstants", 0);
            DebugTrack.log("e", e.toString(), "AlberenConstants", 0, "urlSet()");
        }
    }
    
    public static boolean isNetworkAvailable(Context context) {
        // The result starts false, so any failure, including a null context or a missing system
        // service, reports no network.
        boolean netwrk = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, hence the null
            // check before isConnected.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                netwrk = true;
                
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "isNetworkAvailable()", "", "", "", "", "AlberenConstants", 0);
            DebugTrack.log("e", e.toString(), "AlberenConstants", 0, "isNetworkAvailable()");
        }
        
        return netwrk;
        
    }
    
    public static boolean isApplicationSentToBackground(Context context) {
        // The result defaults to true, so the method reports background unless a matching
        // foreground process is found. Any exception also yields background.
        boolean isBackgroundState = true;
        try {
            
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                isBackgroundState = true;
            }
            // A process counts as this app only when its process name equals the package name
            // exactly, so components running in a separately named process are not matched.
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                // Only IMPORTANCE_FOREGROUND matches, so a process with visible or lower
                // importance still counts as background here.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    isBackgroundState = false;
                }
            }
        } catch (Exception e) {
            isBackgroundState = true;
            DebugTrack.SendExceptionReport(e.toString(), "isApplicationSentToBackground()", "", "", "", "", "AlberenConstants", 0);
            DebugTrack.log("e", e.toString(), "AlberenConstants", 0, "isApplicationSentToBackground()");
        }
        
        return isBackgroundState;
    }
    
    @SuppressLint("SimpleDateFormat")
    public static void writeLog(String text) {
        try {
            // The pattern gives the day name, day, month name, year, 24-hour time and zone offset.
            // With no Locale given, the names follow the device's default locale, which is what
            // the SuppressLint annotation silences.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
            String eventLog = sdf.format(new Date()) + " :: " + text;
            // The log goes to the public Downloads directory on external storage rather than to
            // app-private files.
            String logfilepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            File logFile = new File(logfilepath + "/79log.txt");
            // A failed createNewFile is only reported. The append below still runs, and FileWriter
            // in append mode creates the file itself if it can.
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    DebugTrack.SendExceptionReport(e.toString(), "writeLog()", "", "", "", "", "AlberenConstants", 0);
                    DebugTrack.log("e", e.toString(), "AlberenConstants", 0, "writeLog()");
                }
            }
            try {
                // BufferedWriter for performance, true to set append to file flag
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                // Each call opens the file, appends one line ended by the platform line separator,
                // and closes it. Lines from earlier runs are kept, and nothing here trims the
                // file.
                buf.append(eventLog);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                DebugTrack.SendExceptionReport(e.toString(), "writeLog()", "", "", "", "", "AlberenConstants", 0);
                DebugTrack.log("e", e.toString(), "AlberenConstants", 0, "writeLog()");
            }
            
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "writeLog()", "", "", "", "", "AlberenConstants", 0);
            DebugTrack.log("e", e.toString(), "AlberenConstants", 0, "writeLog()");
        }
    }
    
}
