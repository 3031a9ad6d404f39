/*
 * Fetches a runtime configuration document over HTTP, applies its settings to the SDK and stores
 * them in a local runtime table. connectionforAPCURL returns the response stream only on HTTP 200.
 * parseRuntimeConf buffers that stream and, when the text holds both "sn" and "pId", hands it to
 * parseRunTime. parseRunTime maps each short JSON key to an APCRuntimeValidation setter that
 * writes a static AlberenConstants field, rebuilds the mediation data from "ch", and collects
 * column-name/value pairs for APCStructure.updateApcData. initializingRuntimeVariables then
 * reloads every setting from the table, or inserts a first row, and clearCacheByRunTime deletes
 * cached creative files when the configured cache timestamp is newer than the stored one. All
 * these steps share state through the static AlberenConstants fields and lists and the single
 * instance from getInstance.
 */
package alberen.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds only logging context and the column map from the last parse. Every setting
 * it applies lands in static AlberenConstants fields and lists, so the settings are visible
 * SDK-wide, not just through this object.
 */
public class APC {
	
	/**
	 * Reads a class name from the call stack while the instance is built. The name is only used as
	 * a tag for DebugTrack log calls.
	 */
	String	fullClassName	= Thread.currentThread().getStackTrace()[2].getClassName();
	/**
	 * Keeps the text after the last dot, so "a.b.APC" becomes "APC". With no dot, lastIndexOf
	 * gives -1 and the whole name is kept.
	 */
	String	className		= fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
	/**
	 * Set on the first getInstance call and returned by every later call.
	 */
	private static APC _instance = null;
	/**
	 * Column-name to value map that parseRuntimeConf passes into parseRunTime and then hands to
	 * updateApcData. Nothing here clears it, so entries from an earlier parse stay in it and are
	 * passed again on the next update.
	 */
	HashMap<String, String> runTimedata = new HashMap<String, String>();
	/**
	 * Filled by readMediationObject with the raw JSON text of each "ch" entry, in key order "1",
	 * "2", and so on. It is cleared at the start of each fill.
	 */
	public static ArrayList<String> urlArray=new ArrayList<String>();
	/**
	 * Thread-log tag used by the logThread calls in parseRunTime, initializingRuntimeVariables and
	 * convertStreamToString.
	 */
	static String ClassName = "ParseRunTimeData";
	/**
	 * Scratch field overwritten just before each log call, so its value only has meaning at the
	 * log call that follows it.
	 */
	int lineNumber;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private APC() {
		super();
	}

	/**
	 * Returns the shared instance and builds it on the first call. If construction throws, the
	 * error is reported and logged and null is returned, because _instance is still unset.
	 */
	public static APC getInstance() {

		try {
			if (_instance == null) _instance = new APC();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getInstance()", "", "", "", "", "APC", 0);
			DebugTrack.log("e", e.toString(), "APC", 0, "getInstance()");
		}
		return _instance;
	}

	/*
	 * reads every configurable parameter from the runtime config JSON
	 * and collects the values to be stored
	 */

	public HashMap<String, String> parseRunTime(InputStream runTimeConfigStream,
			HashMap<String, String> hmRuntimeParamsToBeUpdated) {
		// parseRunTime returns the same map it was given, with one entry added for each recognised
		// key. Entries are added in the order the key blocks appear below, not the order of the
		// JSON.
		DebugTrack.logThread(ClassName, "Strat parseRunTime M");
		try {
			// Each log call in this file is preceded by a line number read from the current call
			// stack; the value is only forwarded to DebugTrack.
			lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
			DebugTrack.log("d", "79 parseRuntimeConfig() parsing start   a" + runTimeConfigStream, className,
					lineNumber,"parseRunTime()");

			// Reads the whole stream as text, and convertStreamToString closes the stream, so the
			// caller cannot read it again afterwards.
			String runTimeConfigJson = convertStreamToString(runTimeConfigStream);

			lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
			DebugTrack.log("d", "parseRuntimeConfig() parsing start   b", className, lineNumber,"parseRunTime()");

			// Malformed text throws JSONException here. That is caught at the bottom of the
			// method, so no setting is applied and the map comes back unchanged.
			JSONObject runtimeConfigObject = new JSONObject(runTimeConfigJson);
			// optJSONObject returns null when "sn" is missing or is not an object. In that case no
			// key block runs and only the closing log line executes.
			JSONObject snObject = runtimeConfigObject.optJSONObject("sn");

			if (snObject != null) {
				lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("d", "parseRuntimeConfig() parsing start   c", className, lineNumber,"parseRunTime()");

				// The same null check for "pId". Every setting key must sit inside the "sn" then
				// "pId" object; keys anywhere else are ignored.
				if( snObject.optJSONObject("pId") !=null){

					lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
					DebugTrack.log("d", "parseRuntimeConfig() parsing start   d", className, lineNumber,"parseRunTime()");

					// Safe to fetch directly because the null check above has already proved the
					// "pId" object exists.
					JSONObject runtimejsobject = snObject.getJSONObject("pId");	

					// The substring test on the serialised object also matches "aa" inside any
					// other key or value. The has check that follows is what decides whether the
					// block runs.
					if (runtimejsobject.toString().contains("aa")) {
						if(runtimejsobject.has("aa")){
							// Every key block casts its value to String. A JSON number or boolean,
							// such as "aa":5, throws ClassCastException, which is not a
							// JSONException and so leaves this method uncaught. parseRuntimeConf's
							// catch then receives it, and no later keys are applied.
							String strAutoRefreshRate = (String) runtimejsobject.get("aa");
							APCRuntimeValidation.getInstance().setStrAutoRefreshRate(strAutoRefreshRate);
							// The stored value is read back from AlberenConstants after the
							// setter runs, not taken from the JSON, so the map holds what the
							// setter kept. Each map key is a runtime table column name and must
							// match, spelling included, the name read in
							// initializingRuntimeVariables.
							hmRuntimeParamsToBeUpdated.put("auto_refresh_rate",""+AlberenConstants.strAutoRefreshRate);
							lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
							DebugTrack.log("d", "runTimeConfig Url parse() copmleted aa", className, lineNumber,"parseRunTime()");
						}
					}
					// Every block below follows the same steps: read the string, pass it to the
					// setter, then store the value the setter left in AlberenConstants under a
					// runtime-table column name. A key absent from the JSON changes neither the
					// global nor the map.
					if (runtimejsobject.has("ab")) {
						String strAdToCloseAfter = (String) runtimejsobject.get("ab");
						APCRuntimeValidation.getInstance().setStrAdToCloseAfter(strAdToCloseAfter);
						// String fields are stored directly. Numeric and boolean fields further
						// down are turned into text by concatenating with an empty string before
						// storing.
						hmRuntimeParamsToBeUpdated.put("ad_to_close_after", AlberenConstants.strAdToCloseAfter);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ab", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ac")) {
						String strSkipToAppearAfter = (String) runtimejsobject.get("ac");
						APCRuntimeValidation.getInstance().setStrSkipToAppearAfter(strSkipToAppearAfter);
						hmRuntimeParamsToBeUpdated.put("skip_to_appear_after", AlberenConstants.strSkipToAppearAfter);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ac", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ad")) {
						String strSkipTextLaunchSplash = (String) runtimejsobject.get("ad");
						APCRuntimeValidation.getInstance().setStrSkipTextLaunchSplash(strSkipTextLaunchSplash);
						hmRuntimeParamsToBeUpdated.put("skip_text_launch_splash",
								AlberenConstants.strSkipTextLaunchSplash);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ad", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ae")) {
						String strSkipTextExitSplash = (String) runtimejsobject.get("ae");
						APCRuntimeValidation.getInstance().setStrSkipTextExitSplash(strSkipTextExitSplash);
						hmRuntimeParamsToBeUpdated.put("skip_text_exit_splash",
								AlberenConstants.strSkipTextExitSplash);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ae", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("af")) {
						String strLaunchSplashNotClick = (String) runtimejsobject.get("af");
						APCRuntimeValidation.getInstance().setStrLaunchSplashNotClick(strLaunchSplashNotClick);
						hmRuntimeParamsToBeUpdated.put("launch_splash_not_click",
								AlberenConstants.strLaunchSplashNotClick);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted af", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ag")) {
						String strExitSplashNotClick = (String) runtimejsobject.get("ag");
						APCRuntimeValidation.getInstance().setStrExitSplashNotClick(strExitSplashNotClick);
						hmRuntimeParamsToBeUpdated.put("exit_splash_not_click",
								AlberenConstants.strExitSplashNotClick);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ag", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ah")) {
						String strAdPlacementLaunchSplash = (String) runtimejsobject.get("ah");
						APCRuntimeValidation.getInstance().setStrAdPlacementLaunchSplash(strAdPlacementLaunchSplash);
						hmRuntimeParamsToBeUpdated.put("ad_placement_launch_splash",
								AlberenConstants.strAdPlacementLaunchSplash);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ah", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ai")) {
						String strAdPlacementExitSplash = (String) runtimejsobject.get("ai");
						APCRuntimeValidation.getInstance().setStrAdPlacementExitSplash(strAdPlacementExitSplash);
						hmRuntimeParamsToBeUpdated.put("ad_placement_exit_splash",
								AlberenConstants.strAdPlacementExitSplash);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ai", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("aj")) {
						String strVideoLandMode = (String) runtimejsobject.get("aj");
						APCRuntimeValidation.getInstance().setStrVideoLandMode(strVideoLandMode);
						hmRuntimeParamsToBeUpdated.put("video_in_landscape_mode",
								AlberenConstants.strVideoLandMode);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted aj", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ak")) {
						String strBannerExpTime = (String) runtimejsobject.get("ak");
						APCRuntimeValidation.getInstance().setStrBannerExpTime(strBannerExpTime);
						hmRuntimeParamsToBeUpdated.put("banner_expiry_time", AlberenConstants.strBannerExpTime);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ak", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("al")) {
						String strCreativeExpTime = (String) runtimejsobject.get("al");
						APCRuntimeValidation.getInstance().setStrCreativeExpTime(strCreativeExpTime);
						hmRuntimeParamsToBeUpdated.put("creative_expiry_time",
								AlberenConstants.strCreativeExpTime);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted al", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("am")) {
						String strMinNumBannersVideo = (String) runtimejsobject.get("am");
						// The setter takes the raw string for an int field. Whatever it stores for
						// unparsable text is then subject to the zero check on the next line.
						APCRuntimeValidation.getInstance().setIminVideoBanners(strMinNumBannersVideo);
						// If the setter leaves the minimum video count at 0, it is raised to 1
						// before storing. For example "am":"0" ends up as "1" in both the global
						// and the map, provided the setter stored 0.
						if (AlberenConstants.iminVideoBanners == 0) AlberenConstants.iminVideoBanners = 1;

						hmRuntimeParamsToBeUpdated.put("min_num_banners_video",
								"" + AlberenConstants.iminVideoBanners);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted am", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("an")) {
						String strMinNumBannersInter = (String) runtimejsobject.get("an");
						APCRuntimeValidation.getInstance().setIminInterstitialBanners(strMinNumBannersInter);
						// Same floor of 1 as for video, applied to the interstitial minimum.
						if (AlberenConstants.iminInterstitialBanners == 0)
							AlberenConstants.iminInterstitialBanners = 1;

						hmRuntimeParamsToBeUpdated.put("min_num_banners_inter",
								"" + AlberenConstants.iminInterstitialBanners);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted an", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ao")) {
						String strMinNumBannersImage = (String) runtimejsobject.get("ao");
						APCRuntimeValidation.getInstance().setIminImageBanners(strMinNumBannersImage);
						// The image minimum has a floor of 3 instead of 1. So if the setter leaves
						// it at 0, both the global and the map hold 3.
						if (AlberenConstants.iminImageBanners == 0) AlberenConstants.iminImageBanners = 3;

						hmRuntimeParamsToBeUpdated.put("min_num_banners_image", ""
								+ AlberenConstants.iminImageBanners);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ao "+AlberenConstants.iminImageBanners, className, lineNumber,"parseRunTime()");
					}

					if (runtimejsobject.has("ap")) {
						String strMinNumBannerstext = (String) runtimejsobject.get("ap");
						APCRuntimeValidation.getInstance().setIminTextBanners(strMinNumBannerstext);
						// Same floor of 1, applied to the text minimum.
						if (AlberenConstants.iminTextBanners == 0) AlberenConstants.iminTextBanners = 1;

						hmRuntimeParamsToBeUpdated.put("min_num_banners_text",
								"" + AlberenConstants.iminTextBanners);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ap", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("aq")) {
						String strAdText = (String) runtimejsobject.get("aq");
						APCRuntimeValidation.getInstance().setStrAdText(strAdText);
						hmRuntimeParamsToBeUpdated.put("ad_text", AlberenConstants.strAdText);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted aq", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ar")) {
						String strAdTextDelay = (String) runtimejsobject.get("ar");
						APCRuntimeValidation.getInstance().setStrAdTextDelay(strAdTextDelay);
						hmRuntimeParamsToBeUpdated.put("ad_text_delay", AlberenConstants.strAdTextDelay);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ar", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("as")) {
						String strAdFetchTimeout = (String) runtimejsobject.get("as");
						APCRuntimeValidation.getInstance().setStrAdFetchTimeout(strAdFetchTimeout);
						hmRuntimeParamsToBeUpdated.put("ad_fetch_timeout", AlberenConstants.strAdFetchTimeout);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted as", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("at")) {
						String strXmlRetryLimit = (String) runtimejsobject.get("at");
						// The "at" value goes through the retry-limit setter and is stored in the
						// xml_retry_limit column, so that column name must stay paired with
						// strAjRetryLimit here and in the load branch.
						APCRuntimeValidation.getInstance().setStrAjRetryLimit(strXmlRetryLimit);
						hmRuntimeParamsToBeUpdated.put("xml_retry_limit",AlberenConstants.strAjRetryLimit);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted at", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ba")) {
						String strIsStartZoneActive = (String) runtimejsobject.get("ba");
						APCRuntimeValidation.getInstance().setStrIsStartZoneActive(strIsStartZoneActive);
						hmRuntimeParamsToBeUpdated.put("start_zone", AlberenConstants.strIsStartZoneActive);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ba", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bb")) {
						String strIsEndZoneActive = (String) runtimejsobject.get("bb");
						APCRuntimeValidation.getInstance().setStrIsEndZoneActive(strIsEndZoneActive);
						hmRuntimeParamsToBeUpdated.put("end_zone", AlberenConstants.strIsEndZoneActive);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bb", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bc")) {
						String strIsTopZoneActive = (String) runtimejsobject.get("bc");
						APCRuntimeValidation.getInstance().setStrIsTopZoneActive(strIsTopZoneActive);
						hmRuntimeParamsToBeUpdated.put("top_zone", AlberenConstants.strIsTopZoneActive);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bc", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bd")) {
						String strIsBottomZoneActive = (String) runtimejsobject.get("bd");
						APCRuntimeValidation.getInstance().setStrIsBottomZoneActive(strIsBottomZoneActive);
						hmRuntimeParamsToBeUpdated.put("bottum_zone",
								AlberenConstants.strIsBottomZoneActive);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bd", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("be")) {
						// Unlike the other keys, this value also switches the four log flags below
						// as soon as it is applied.
						String strDebugMode = (String) runtimejsobject.get("be");

						APCRuntimeValidation.getInstance().setStrDebugMode(strDebugMode);
						hmRuntimeParamsToBeUpdated.put("debug_mode", AlberenConstants.strDebugMode);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted be", className, lineNumber,"parseRunTime()");

						// Only "true", in any letter case, turns all four log flags on; any other
						// value, including "", turns all four off. initializingRuntimeVariables
						// repeats the same rule after loading from the table.
						if (AlberenConstants.strDebugMode.equalsIgnoreCase("true")) {
							AlberenConstants.flagdebug = true;
							AlberenConstants.flagerror = true;
							AlberenConstants.flagwarning = true;
							AlberenConstants.flaginfo = true;
						}
						else {
							AlberenConstants.flagdebug = false;
							AlberenConstants.flagerror = false;
							AlberenConstants.flagwarning = false;
							AlberenConstants.flaginfo = false;
						}
					}
					if (runtimejsobject.has("bf")) {
						String strMaxMemoryUsed = (String) runtimejsobject.get("bf");
						APCRuntimeValidation.getInstance().setStrMaxMemoryUsed(strMaxMemoryUsed);
						hmRuntimeParamsToBeUpdated.put("max_memory_used", AlberenConstants.strMaxMemoryUsed);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bf", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bg")) {
						String strOkCounter = (String) runtimejsobject.get("bg");
						APCRuntimeValidation.getInstance().setStrOkCounter(strOkCounter);
						hmRuntimeParamsToBeUpdated.put("ok_counter", AlberenConstants.strOkCounter);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bg", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bh")) {
						String strErrorCounter = (String) runtimejsobject.get("bh");
						APCRuntimeValidation.getInstance().setStrErrorCounter(strErrorCounter);
						hmRuntimeParamsToBeUpdated.put("error_counter", AlberenConstants.strErrorCounter);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bh", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bi")) {
						String strOkSleep = (String) runtimejsobject.get("bi");
						APCRuntimeValidation.getInstance().setStrOkSleep(strOkSleep);
						hmRuntimeParamsToBeUpdated.put("ok_sleep", AlberenConstants.strOkSleep);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bi", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bj")) {
						String strErrorSleep = (String) runtimejsobject.get("bj");
						APCRuntimeValidation.getInstance().setStrErrorSleep(strErrorSleep);
						hmRuntimeParamsToBeUpdated.put("error_sleep", AlberenConstants.strErrorSleep);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bj", className, lineNumber,"parseRunTime()");
					}		
					if (runtimejsobject.has("bk")) {
						String strAdPlacementAtHeader = (String) runtimejsobject.get("bk");
						APCRuntimeValidation.getInstance().setStrAdPlacementAtHeader(strAdPlacementAtHeader);
						hmRuntimeParamsToBeUpdated.put("header_zone_id", AlberenConstants.strAdPlacementAtHeader);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bk", className, lineNumber,"parseRunTime()");
					}

					if (runtimejsobject.has("bl")) {
						String strAdPlacementAtFooter = (String) runtimejsobject.get("bl");
						APCRuntimeValidation.getInstance().setStrAdPlacementAtFooter(strAdPlacementAtFooter);
						hmRuntimeParamsToBeUpdated.put("footer_zone_id", AlberenConstants.strAdPlacementAtFooter);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted al", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bn")) {
						String strYoutubeDelayTimer = (String) runtimejsobject.get("bn");
						APCRuntimeValidation.getInstance().setYoutubeDelayTimer(strYoutubeDelayTimer);
						// youtubeDelayTimer and the other non-string globals from here on are
						// stored as their text form, for example an int 5000 becomes "5000".
						hmRuntimeParamsToBeUpdated.put("youtubedelay_timer", ""+AlberenConstants.youtubeDelayTimer);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bn", className, lineNumber,"parseRunTime()");
					}

					if (runtimejsobject.has("bo")) {
						String strcacheDeletionTimer = (String) runtimejsobject.get("bo");
						APCRuntimeValidation.getInstance().setCacheDeletionTimer(strcacheDeletionTimer);
						hmRuntimeParamsToBeUpdated.put("cachedeletion_timer", ""+AlberenConstants.cacheDeletionTimer);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bo", className, lineNumber,"parseRunTime()");
					}



					if (runtimejsobject.has("bp")) {
						String strbtnTopPosition = (String) runtimejsobject.get("bp");
						// The stored value comes from btnTopPositoion after the setter runs; the
						// setter name keeps its spelling and must match APCRuntimeValidation.
						APCRuntimeValidation.getInstance().setBtnTopPositoion(strbtnTopPosition);
						hmRuntimeParamsToBeUpdated.put("isbtnposition", ""+AlberenConstants.btnTopPositoion);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bq", className, lineNumber,"parseRunTime()");
					}	

					if (runtimejsobject.has("bq")) {
						String strmaxnumvideo = (String) runtimejsobject.get("bq");
						APCRuntimeValidation.getInstance().setImaxVideoBanners(strmaxnumvideo);
						// If the max is 0 after the setter, it is set to one more than the current
						// minimum. The "am" block runs earlier in this method, so a minimum from
						// the same config is already in place: "am":"2" with "bq":"0" gives a max
						// of 3, if the setter stored 0.
						if (AlberenConstants.imaxVideoBanners == 0) AlberenConstants.imaxVideoBanners = AlberenConstants.iminVideoBanners + 1;
						hmRuntimeParamsToBeUpdated.put("max_num_banners_video", ""+AlberenConstants.imaxVideoBanners);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bp", className, lineNumber,"parseRunTime()");
					}	
					if (runtimejsobject.has("br")) {
						String strmaxnuminter = (String) runtimejsobject.get("br");
						APCRuntimeValidation.getInstance().setImaxInterstitialBanners(strmaxnuminter);
						// Same min-plus-one fallback for interstitial banners, using the minimum
						// that "an" may have set above.
						if (AlberenConstants.imaxInterstitialBanners == 0) AlberenConstants.imaxInterstitialBanners = AlberenConstants.iminInterstitialBanners + 1;
						hmRuntimeParamsToBeUpdated.put("max_num_banners_inter", ""+AlberenConstants.imaxInterstitialBanners);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted br", className, lineNumber,"parseRunTime()");
					}	
					if (runtimejsobject.has("bs")) {
						String strmaxnumimage = (String) runtimejsobject.get("bs");
						APCRuntimeValidation.getInstance().setImaxImageBanners(strmaxnumimage);
						// Same fallback for image banners. With both minimum and maximum at 0, the
						// minimum becomes 3 and the maximum 4.
						if (AlberenConstants.imaxImageBanners == 0) AlberenConstants.imaxImageBanners = AlberenConstants.iminImageBanners + 1;
						hmRuntimeParamsToBeUpdated.put("max_num_banners_image", ""+AlberenConstants.imaxImageBanners);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bs", className, lineNumber,"parseRunTime()");
					}	
					if (runtimejsobject.has("bt")) {
						String strmaxnumtext = (String) runtimejsobject.get("bt");
						APCRuntimeValidation.getInstance().setImaxTextBanners(strmaxnumtext);
						// Same fallback for text banners. With both at 0 the result is a minimum
						// of 1 and a maximum of 2.
						if (AlberenConstants.imaxTextBanners == 0) AlberenConstants.imaxTextBanners = AlberenConstants.iminTextBanners + 1;
						hmRuntimeParamsToBeUpdated.put("max_num_banners_text", ""+AlberenConstants.imaxTextBanners);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bt", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bv")) {
						String isCrashTrackingActive = (String) runtimejsobject.get("bv");
						APCRuntimeValidation.getInstance().setCrashTrackingActive(isCrashTrackingActive);
						hmRuntimeParamsToBeUpdated.put("is_crash_tracking_active", ""+AlberenConstants.isCrashTrackingActive);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bv "+isCrashTrackingActive, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bw")) {
						String strcacheDeletionTimeStamp = (String) runtimejsobject.get("bw");
						APCRuntimeValidation.getInstance().setStrCacheDeleteTimeStamp(strcacheDeletionTimeStamp);
						hmRuntimeParamsToBeUpdated.put("cache_delete_time_stamp", ""+AlberenConstants.strCacheDeleteTimeStamp);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bw "+strcacheDeletionTimeStamp, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ca")) {
						String strSessionTimeout = (String) runtimejsobject.get("ca");
						// The map stores sessionTimeout as the setter left it, not the raw "ca"
						// string.
						APCRuntimeValidation.getInstance().setSessionTimeout(strSessionTimeout);
						hmRuntimeParamsToBeUpdated.put("session_timeout", ""+AlberenConstants.sessionTimeout);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ca "+strSessionTimeout, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("cb")) {
						String strProfileUrl = (String) runtimejsobject.get("cb");
						APCRuntimeValidation.getInstance().setStrProfileUrl(strProfileUrl);
						hmRuntimeParamsToBeUpdated.put("profile_url", ""+AlberenConstants.strProfileUrl);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cb "+strProfileUrl, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("cc")) {
						String strProfileUpdateTimeStamp = (String) runtimejsobject.get("cc");
						APCRuntimeValidation.getInstance().setStrprofileUpdateTimestamp(strProfileUpdateTimeStamp);
						hmRuntimeParamsToBeUpdated.put("profile_update_timestamp", ""+AlberenConstants.strprofileUpdateTimestamp);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cc "+strProfileUpdateTimeStamp, className, lineNumber,"parseRunTime()");
					}

					if (runtimejsobject.has("cd")) {
						String strProfileRetryInterval = (String) runtimejsobject.get("cd");
						APCRuntimeValidation.getInstance().setStrProfileRetryInterval(strProfileRetryInterval);
						hmRuntimeParamsToBeUpdated.put("profile_retry_interval", ""+AlberenConstants.strProfileRetryInterval);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cd "+strProfileRetryInterval, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ce")) {
						String strMediationFatch = (String) runtimejsobject.get("ce");
						// The three mediation keys "ce", "cf" and "cg" are applied and stored like
						// the others but write no log line.
						APCRuntimeValidation.getInstance().setMediation_fetch_if_meta_less_than_or_equal_to(strMediationFatch);
						hmRuntimeParamsToBeUpdated.put("mediation_fetch_if_meta_less_than_or_equal_to", ""+AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to);
					}
					if (runtimejsobject.has("cf")) {
						String strMediationMin = (String) runtimejsobject.get("cf");
						APCRuntimeValidation.getInstance().setMediation_minimum_count(strMediationMin);
						hmRuntimeParamsToBeUpdated.put("mediation_minimum_count", ""+AlberenConstants.mediation_minimum_count);
					}

					if (runtimejsobject.has("cg")) {
						String strMediationMax = (String) runtimejsobject.get("cg");
						APCRuntimeValidation.getInstance().setMediation_maximum_count(strMediationMax);
						hmRuntimeParamsToBeUpdated.put("mediation_maximum_count", ""+AlberenConstants.mediation_maximum_count);
					}

					// This block runs whenever the "pId" object exists, even when "ch" is absent.
					// The adapter data is deleted and the SDK adapter index is reset to 0 and
					// saved before the new mediation entries are read.
					try {
						Database.getInstance().deleteAtapterData();
						AlberenSdkAdapter.indexSdkAdapter = 0;
						AlberenSdkAdapter.saveSDKIndex();
						// With no "ch" object, optJSONObject passes null. Both readers then fail
						// inside their own try blocks after clearing their lists, so the mediation
						// lists end up empty.
						saveAndGetMediationData(runtimejsobject.optJSONObject("ch"),urlArray);	
					}
					catch (Exception e) {
						e.printStackTrace();
					}

					if (runtimejsobject.has("ci")) {
						String strProfileRetrycount = (String) runtimejsobject.get("ci");
						APCRuntimeValidation.getInstance().setStrProfileRetrycount(strProfileRetrycount);
						hmRuntimeParamsToBeUpdated.put("profile_retry_count", ""+AlberenConstants.strProfileRetrycount);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cd "+strProfileRetrycount, className, lineNumber,"parseRunTime()");
					}

					if (runtimejsobject.has("cj")) {
						String strmute = (String) runtimejsobject.get("cj");
						APCRuntimeValidation.getInstance().setStrmute(strmute);
						hmRuntimeParamsToBeUpdated.put("mute", ""+AlberenConstants.strmute);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cj "+strmute, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ck")) {
						String strBrowser = (String) runtimejsobject.get("ck");
						APCRuntimeValidation.getInstance().setStrBrowser(strBrowser);
						hmRuntimeParamsToBeUpdated.put("browser", ""+AlberenConstants.strBrowser);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ck "+strBrowser, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("cl")) {
						String strAjTheme = (String) runtimejsobject.get("cl");
						APCRuntimeValidation.getInstance().setStrAjTheme(strAjTheme);
						hmRuntimeParamsToBeUpdated.put("theme", ""+AlberenConstants.strAjTheme);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cl "+strAjTheme, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("cm")) {
						String strLogoPosition = (String) runtimejsobject.get("cm");
						APCRuntimeValidation.getInstance().setStrLogoPosition(strLogoPosition);
						hmRuntimeParamsToBeUpdated.put("logo_position", ""+AlberenConstants.strLogoPosition);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cm "+strLogoPosition, className, lineNumber);
					}
					if (runtimejsobject.has("cn")) {
						String isFailureTrackingActive = (String) runtimejsobject.get("cn");
						APCRuntimeValidation.getInstance().setFailureTrackingActive(isFailureTrackingActive);
						hmRuntimeParamsToBeUpdated.put("is_failure_tracking_active", ""+AlberenConstants.isFailureTrackingActive);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cn "+isFailureTrackingActive, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("co")) {
						String strSessionFatcher = (String) runtimejsobject.get("co");
						APCRuntimeValidation.getInstance().setStrSessionFatcher(strSessionFatcher);
						hmRuntimeParamsToBeUpdated.put("session_fetcher", ""+AlberenConstants.strSessionFatcher);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted co "+strSessionFatcher, className, lineNumber);
					}
					if (runtimejsobject.has("cp")) {
						String strExcludedSession = (String) runtimejsobject.get("cp");
						APCRuntimeValidation.getInstance().setStrExcludedSession(strExcludedSession);
						// Rebuilds excludedSessionArray from the raw "cp" text rather than the
						// setter's result. For example "s1,s2" gives the list [s1, s2].
						getArray(strExcludedSession);
						hmRuntimeParamsToBeUpdated.put("excluded_session", ""+AlberenConstants.strExcludedSession);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cp "+strExcludedSession, className, lineNumber);
					}
					if (runtimejsobject.has("cq")) {
						String sessionTimeBetweenTwoAd = (String) runtimejsobject.get("cq");
						APCRuntimeValidation.getInstance().setSessionTimeBetweenTwoAd(sessionTimeBetweenTwoAd);
						hmRuntimeParamsToBeUpdated.put("session_time_bt_2ad", ""+AlberenConstants.sessionTimeBetweenTwoAd);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cq "+sessionTimeBetweenTwoAd, className, lineNumber);
					}
					if (runtimejsobject.has("cr")) {
						String sessionDuretion = (String) runtimejsobject.get("cr");
						APCRuntimeValidation.getInstance().setSessionDuretion(sessionDuretion);
						hmRuntimeParamsToBeUpdated.put("session_duration", ""+AlberenConstants.sessionDuretion);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cr "+sessionDuretion, className, lineNumber);
					}
					if (runtimejsobject.has("cs")) {
						String sessionExpiryTime = (String) runtimejsobject.get("cs");
						APCRuntimeValidation.getInstance().setSessionExpiryTime(sessionExpiryTime);
						hmRuntimeParamsToBeUpdated.put("session_expiry", ""+AlberenConstants.sessionExpiryTime);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cs "+sessionExpiryTime, className, lineNumber);
					}
					if (runtimejsobject.has("ct")) {
						String userDayCap = (String) runtimejsobject.get("ct");
						APCRuntimeValidation.getInstance().setUserDayCap(userDayCap);
						hmRuntimeParamsToBeUpdated.put("user_day_cap", ""+AlberenConstants.userDayCap);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ct "+userDayCap, className, lineNumber);
					}
					if (runtimejsobject.has("cu")) {
						String userSessionCap = (String) runtimejsobject.get("cu");
						APCRuntimeValidation.getInstance().setUserSessionCap(userSessionCap);
						hmRuntimeParamsToBeUpdated.put("user_session_cap", ""+AlberenConstants.userSessionCap);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cu "+userSessionCap, className, lineNumber);
					}

					if (runtimejsobject.has("qm")) {
						String strQuequeAvailable = (String) runtimejsobject.get("qm");
						APCRuntimeValidation.getInstance().setQueueAvailable(strQuequeAvailable);
						hmRuntimeParamsToBeUpdated.put("isqueueavailable", ""+AlberenConstants.isQueueAvailable);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted qm", className, lineNumber,"parseRunTime()");
					}

					if (runtimejsobject.has("cv")) {
						String strAjBackgroundhitTime = (String) runtimejsobject.get("cv");
						APCRuntimeValidation.getInstance().setStrAjBackgroundhitTime(strAjBackgroundhitTime);
						hmRuntimeParamsToBeUpdated.put("aj200ok", ""+AlberenConstants.strAjBackgroundhitTime);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cv "+strAjBackgroundhitTime, className, lineNumber);
					}
					if (runtimejsobject.has("cw")) {
						String strhitajfail = (String) runtimejsobject.get("cw");
						APCRuntimeValidation.getInstance().setStrAjRetryWhenfail(strhitajfail);
						hmRuntimeParamsToBeUpdated.put("ajfail", ""+AlberenConstants.strAjRetryWhenfail);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cw "+strhitajfail, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("cx")) {
						String strretryfordownload = (String) runtimejsobject.get("cx");
						APCRuntimeValidation.getInstance().setStrRetryForDownload(strretryfordownload);
						hmRuntimeParamsToBeUpdated.put("banner_retry_download", ""+AlberenConstants.strRetryForDownload);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cx "+strretryfordownload, className, lineNumber,"parseRunTime()");
					}

					if (runtimejsobject.has("cy")) {
						String mainThreadSleepTime = (String) runtimejsobject.get("cy");
						APCRuntimeValidation.getInstance().setMainThreadSleepTime(mainThreadSleepTime);
						hmRuntimeParamsToBeUpdated.put("master_thread", ""+AlberenConstants.mainThreadSleepTime);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cy "+mainThreadSleepTime, className, lineNumber,"parseRunTime()");
					}

					if (runtimejsobject.has("cz")) {
						String meditionTimmer = (String) runtimejsobject.get("cz");
						APCRuntimeValidation.getInstance().setMeditionTimmer(meditionTimmer);
						// The "cz" value is kept in the medition_thread column;
						// initializingRuntimeVariables reads the same column back into the same
						// setter.
						hmRuntimeParamsToBeUpdated.put("medition_thread", ""+AlberenConstants.meditionTimmer);

						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted cz "+meditionTimmer, className, lineNumber,"parseRunTime()");
					}




					if (runtimejsobject.has("db")) {
						String sendAppList = (String) runtimejsobject.get("db");
						APCRuntimeValidation.getInstance().setSendAppList(sendAppList);
						hmRuntimeParamsToBeUpdated.put("is_app_list_send", ""+AlberenConstants.isSendAppList);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted db "+sendAppList, className, lineNumber,"parseRunTime()");
					}	

					if (runtimejsobject.has("dc")) {
						String isVideoResume = (String) runtimejsobject.get("dc");
						APCRuntimeValidation.getInstance().setVideoResume(isVideoResume);
						hmRuntimeParamsToBeUpdated.put("is_video_resume", ""+AlberenConstants.isVideoResume);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted dc "+isVideoResume, className, lineNumber);
					}

					if (runtimejsobject.has("dd")) {
						String isServiceRunning = (String) runtimejsobject.get("dd");
						APCRuntimeValidation.getInstance().setServiceRunning(isServiceRunning);
						hmRuntimeParamsToBeUpdated.put("is_service_running", ""+AlberenConstants.isServiceRunning);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted dd "+isServiceRunning, className, lineNumber);
					}

					if (runtimejsobject.has("de")) {
						String strforgroundHitTime = (String) runtimejsobject.get("de");
						APCRuntimeValidation.getInstance().setStrAjForgroundhitTime(strforgroundHitTime);
						hmRuntimeParamsToBeUpdated.put("aj_hittime_gap", ""+AlberenConstants.strAjForgroundhitTime);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted de "+strforgroundHitTime, className, lineNumber,"parseRunTime()");
					}


					if (runtimejsobject.has("dk")) {
						String isGetEmailId = (String) runtimejsobject.get("dk");
						APCRuntimeValidation.getInstance().setGetEmailId(isGetEmailId);
						hmRuntimeParamsToBeUpdated.put("is_getgmail_id", ""+AlberenConstants.isGetEmailId);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted dk "+isGetEmailId, className, lineNumber,"parseRunTime()");
					}	


					if (runtimejsobject.has("dm")) {
						String geoFetchingSleepTime = (String) runtimejsobject.get("dm");
						APCRuntimeValidation.getInstance().setGeoFetchingSleepTime(geoFetchingSleepTime);
						// The map gets the sleep time as the setter left it, and the next line
						// uses that same global value.
						hmRuntimeParamsToBeUpdated.put("geo_fetching_sleep_time", ""+AlberenConstants.GeoFetchingSleepTime);
						// The next geo fetch time is now plus the sleep time in milliseconds. For
						// example "60000" places it one minute ahead. A value that is not a whole
						// number throws NumberFormatException, which is not caught in this method.
						AlberenConstants.hitGeoTime = System.currentTimeMillis()+Long.parseLong(AlberenConstants.GeoFetchingSleepTime);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted dm "+geoFetchingSleepTime, className, lineNumber,"parseRunTime()");
					}

					if (runtimejsobject.has("dn")) {
						String strExportDatabaseName= (String) runtimejsobject.get("dn");
						APCRuntimeValidation.getInstance().setStrExportDatabaseName(strExportDatabaseName);
						hmRuntimeParamsToBeUpdated.put("export_database_name", ""+AlberenConstants.strExportDatabaseName);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted dn "+strExportDatabaseName, className, lineNumber,"parseRunTime()");
					}

					if (runtimejsobject.has("do")) {
						String mainThreadSleepTimeInBackground= (String) runtimejsobject.get("do");
						APCRuntimeValidation.getInstance().setMainThreadSleepTimeInGapBackground(mainThreadSleepTimeInBackground);
						hmRuntimeParamsToBeUpdated.put("aj_background_hittime_gap", ""+AlberenConstants.mainThreadSleepTimeInGapBackground);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted do "+mainThreadSleepTimeInBackground, className, lineNumber,"parseRunTime()");
					}


					if (runtimejsobject.has("dp")) {
						String mainThreadSleepTimeInForground= (String) runtimejsobject.get("dp");
						APCRuntimeValidation.getInstance().setMainThreadSleepTimeGapInForground(mainThreadSleepTimeInForground);
						hmRuntimeParamsToBeUpdated.put("aj_foreground_hittime_gap", ""+AlberenConstants.mainThreadSleepTimeGapInForground);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted dn "+mainThreadSleepTimeInForground, className, lineNumber,"parseRunTime()");
					}


					if (runtimejsobject.has("dq")) {
						String isLocationFromGPA= (String) runtimejsobject.get("dq");
						APCRuntimeValidation.getInstance().setLocationFromGPA(isLocationFromGPA);
						hmRuntimeParamsToBeUpdated.put("is_loaction_fetch_from_gps", ""+AlberenConstants.isLocationFromGPA);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted dq "+isLocationFromGPA, className, lineNumber,"parseRunTime()");
					}
					// "dr" is not added to the map. It is kept in the default SharedPreferences
					// under "isNumberFetch" instead.
					if (runtimejsobject.has("dr")) {
						String isNumberFetch= (String) runtimejsobject.get("dr");
						SharedPreferences prefs;
						try {
							// This needs AlberenConstants.appContext to be set already; any
							// failure here sets isNumberFetch to false.
							prefs = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);//for fetch mobile no from device if avilable
							// Only values longer than three characters are written, so "true" (4)
							// and "false" (5) pass while "1" or "no" are ignored.
							// Boolean.parseBoolean yields true only for "true" in any case.
							if(isNumberFetch.length() > 3){
								SharedPreferences.Editor PrefEdit = prefs.edit();
								PrefEdit.putBoolean("isNumberFetch", Boolean.parseBoolean(isNumberFetch)).commit();
								AlberenConstants.isNumberFetch = Boolean.parseBoolean(isNumberFetch);
							}
						}
						catch(Exception e){
							AlberenConstants.isNumberFetch = false ; 
						}
					}

					// Also kept outside the map. The preference stores parseBoolean of the value,
					// while clickDelayTime receives the raw string; both happen only when it is
					// longer than three characters.
					if (runtimejsobject.has("dt")) {
						String strClickEnableTime= (String) runtimejsobject.get("dt");
						SharedPreferences prefs;
						try {
							prefs = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
							// Same length gate as "dr": a three-character value such as "500" is
							// ignored, and "5000" is applied.
							if(strClickEnableTime.length() > 3){
								SharedPreferences.Editor PrefEdit = prefs.edit();
								PrefEdit.putBoolean("clickenabletime", Boolean.parseBoolean(strClickEnableTime)).commit();
								AlberenConstants.clickDelayTime=strClickEnableTime;
							}
						}
						catch(Exception e){
							AlberenConstants.isNumberFetch = false ; 
						}
					}

					if (runtimejsobject.has("zi")) {
						String strImgeZoneId = (String) runtimejsobject.get("zi");
						APCRuntimeValidation.getInstance().setStrImgeZoneId(strImgeZoneId);
						// The four zone-id keys "zi", "ze", "zt" and "zv" are stored under column
						// names that initializingRuntimeVariables reads back with matching
						// spelling.
						hmRuntimeParamsToBeUpdated.put("image_zone_id", AlberenConstants.strImgeZoneId);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted zi", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("ze")) {
						String strInterZoneId = (String) runtimejsobject.get("ze");
						APCRuntimeValidation.getInstance().setStrInterZoneId(strInterZoneId);
						hmRuntimeParamsToBeUpdated.put("inter_zone_id", AlberenConstants.strInterZoneId);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted ze", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("zt")) {
						String strTextZoneId = (String) runtimejsobject.get("zt");
						APCRuntimeValidation.getInstance().setStrTextZoneId(strTextZoneId);
						hmRuntimeParamsToBeUpdated.put("text_zone_id", AlberenConstants.strTextZoneId);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted zt", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("zv")) {
						String strVideoZoneId = (String) runtimejsobject.get("zv");
						APCRuntimeValidation.getInstance().setStrVideoZoneId(strVideoZoneId);
						hmRuntimeParamsToBeUpdated.put("video_zone_id", AlberenConstants.strVideoZoneId);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted zv", className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bm")) {
						String strRuntimeConfigUrl = (String) runtimejsobject.get("bm");
						// Stores the changed config URL value from the setter in
						// apc_url_change_from_runtime, which the load branch feeds back through
						// the same setter.
						APCRuntimeValidation.getInstance().setChangeRuntimeConfigURL(strRuntimeConfigUrl);
						hmRuntimeParamsToBeUpdated.put("apc_url_change_from_runtime",AlberenConstants.ChangeRuntimeConfigURL);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bm "+AlberenConstants.RuntimeConfigURL, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("bu")) {
						String ChangeBaseUrl = (String) runtimejsobject.get("bu");
						// Likewise for the base URL, stored in aj_url_change_from_runtime.
						APCRuntimeValidation.getInstance().setChangeBaseUrl(ChangeBaseUrl);
						hmRuntimeParamsToBeUpdated.put("aj_url_change_from_runtime",AlberenConstants.ChangeBaseUrl);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted bu "+AlberenConstants.BaseUrl, className, lineNumber,"parseRunTime()");
					}
					if (runtimejsobject.has("vd")) {
						String strPArallelDownloadVideo = (String) runtimejsobject.get("vd");
						// The setter name keeps its mixed-case spelling; the value is stored in
						// the pvideo_download column.
						APCRuntimeValidation.getInstance().setStrPArallelDownloadVideo(strPArallelDownloadVideo);
						hmRuntimeParamsToBeUpdated.put("pvideo_download", ""+AlberenConstants.strPArallelDownloadVideo);
						lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
						DebugTrack.log("d", "runTimeConfig Url parse() copmleted vd", className, lineNumber,"parseRunTime()");
					}	

				}
			}

			// Reached only when no JSONException was thrown, including when "sn" or "pId" was
			// missing.
			lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
			DebugTrack.log("d", "runTimeConfig Url parse() copmleted ", className, lineNumber,"parseRunTime()");
		} catch (JSONException e) {
			DebugTrack.SendExceptionReport(e.toString(), "parseRunTime()", "", "", "", "", "APC", 0);
			lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
			DebugTrack.log("e", "Exception   parse run time : " + e, className, lineNumber,"parseRunTime()");
		}
		DebugTrack.logThread(ClassName, "End parseRunTime M");
		// The caller gets back the same map object it passed in, filled in place.
		return hmRuntimeParamsToBeUpdated;

	}

	/**
	 * readMediationObject runs first and writes one database row per entry and zone id, with no
	 * type or country filter. readMediationLists then rebuilds the in-memory lists, skipping "sdk"
	 * entries and entries for other countries.
	 */
	private void saveAndGetMediationData(JSONObject jsObj, ArrayList<String> urlArray) {
		readMediationObject(jsObj,urlArray);	
		readMediationLists(jsObj);
	}



	/**
	 * Rebuilds the mediation lists in AlberenConstants from "ch". Each entry that completes
	 * adds one element to each list cleared below, so the same index refers to the same entry
	 * across those lists.
	 */
	private void readMediationLists(JSONObject jsonObj)

	{

		// Holds the raw text of each "ch" entry so the entries can be parsed together as one JSON
		// array.
		ArrayList<String> chValueArrayList= new ArrayList<String>();		
		try {			

			// All thirteen lists are emptied first. Each list then grows by exactly one element
			// for each accepted entry in MediationCHValue.
			AlberenConstants.urlMeditaion.clear();
			AlberenConstants.mediation_type.clear();
			AlberenConstants.mediation_content_type.clear();
			AlberenConstants.meta_expiry_time.clear();
			AlberenConstants.creative_expiry_time.clear();
			AlberenConstants.weight.clear();
			AlberenConstants.Multiple_zone_id.clear();
			AlberenConstants.day_capping.clear();
			AlberenConstants.session_capping.clear();
			AlberenConstants.skipTime.clear();
			AlberenConstants.source_type.clear();
			AlberenConstants.pre_caching.clear();
			AlberenConstants.banner_id.clear();
			chValueArrayList.clear();

			// Entries are read by the keys "1" up to the number of keys. With keys "1", "2" and
			// "4", the count is 3, so "3" is read as "" and "4" is never read.
			for (int i = 0; i < jsonObj.length(); i++) {
				String key= String.valueOf(i+1);
				// optString returns a nested object's JSON text, which is what allows the entries
				// to be joined and parsed as a JSON array below.
				String entryText=jsonObj.optString(key);
				chValueArrayList.add(entryText);
			} 

			// ArrayList.toString wraps the entries in brackets joined by ", ". For example two
			// entries {x} and {y} become "[{x}, {y}]", which parses as a two-element array.
			JSONArray entryArray =new JSONArray(chValueArrayList.toString()); 
			int entryCount=entryArray.length();
			for (int i = 0; i < entryCount; i++) {
				// An element that is not a JSON object fails this cast. The empty catch at the end
				// then stops the loop, and entries already accepted stay in the lists.
				JSONObject jObj = (JSONObject) entryArray.get(i);

				// Needs AlberenConstants.appContext to be set. The SIM country is fetched again
				// for every entry.
				TelephonyManager tm=(TelephonyManager) AlberenConstants.appContext.getSystemService(Context.TELEPHONY_SERVICE);
				String simCountryIso=tm.getSimCountryIso();
				Locale loc = new Locale("",simCountryIso);
				// The display name comes from the ISO code in the device's default language. For
				// example "in" gives "India" on an English device, and an empty ISO code gives "".
				String country = loc.getDisplayCountry(); 


				String countryFrmRunTime = jObj.optString("cn");

				// A filter only applies when "cn" is longer than one character. The match is a
				// substring test, so "India,Nepal" accepts a device whose display country is
				// "India". The display name depends on the device language, so the filter text
				// must match it.
				if(countryFrmRunTime.length()>	1){ // country filter set in runtime config
					if(countryFrmRunTime.contains(country)){
						MediationCHValue(jObj);
					}
				}
				else{
					MediationCHValue(jObj); // no country filter: accepted everywhere
				}
			}

		}  
		catch (Exception e) {
		}
	}
	
	
	/**
	 * Fills the static urlArray with the raw "ch" entries, using the same "1".."n" key scheme as
	 * readMediationLists, then stores each entry through parseChValue.
	 */
	private void readMediationObject(JSONObject jsonObj,ArrayList<String> urlArray)

	{
		try {
			urlArray.clear();

			for (int i = 0; i < jsonObj.length(); i++) {
				String key= String.valueOf(i+1);
				String entryText=jsonObj.optString(key);
				urlArray.add(entryText);
			}

			// Same bracket-and-comma join as in readMediationLists, so each stored entry text must
			// be a JSON object for the cast below to succeed.
			JSONArray entryArray =new JSONArray(urlArray.toString()); 

			int entryCount=entryArray.length();


			for (int i = 0; i < entryCount; i++) {
				JSONObject jObj = (JSONObject) entryArray.get(i);

				// Each entry is written to the database as it is reached. A failure part way
				// through is printed and stops the loop, and rows already inserted stay in place.
				parseChValue(jObj);
			}




		}
		catch (Exception e) {
			// The exception is only printed. parseRunTime then goes on to readMediationLists and
			// the remaining keys.
			e.printStackTrace();
		}



	}

	/**
	 * Entries whose type is "sdk" (any letter case) are left out of the in-memory lists, although
	 * readMediationObject still inserted them into the database.
	 */
	private void MediationCHValue(JSONObject jObj) {
		if(!jObj.optString("type").equalsIgnoreCase("sdk")){


			// The URL, type and content type are added before any number is parsed below, so they
			// are in the lists even if a later parse throws for this entry.
			AlberenConstants.urlMeditaion.add(jObj.optString("url"));
			AlberenConstants.mediation_type.add(jObj.optString("type"));
			AlberenConstants.mediation_content_type.add(jObj.optString("contenttype"));


			String metaExpiryTime=jObj.optString("meta_expiry_time");
			String creativeExpiryTime=jObj.optString("creative_expiry_time");
			String weight=jObj.optString("weight");
			String dayCapping=jObj.optString("day_capping");
			String sessionCapping=jObj.optString("session_capping");
			String  skip = jObj.optString("skp");



			// An empty or zero meta expiry falls back to strBannerExpTime. A value that is not a
			// number throws NumberFormatException, which the catch in readMediationLists
			// swallows, ending the loop over the remaining entries.
			if(!metaExpiryTime.equals("") && !metaExpiryTime.equals(null)
					&& Double.parseDouble(metaExpiryTime)!=0)
			{	AlberenConstants.meta_expiry_time.add(metaExpiryTime);
			}else{
				// For example "meta_expiry_time":"0" or a missing value stores strBannerExpTime,
				// while "3600" is stored as "3600".
				AlberenConstants.meta_expiry_time.add(AlberenConstants.strBannerExpTime );

			}
			// Creative expiry uses the same rule as meta expiry, with strCreativeExpTime as the
			// fallback for "" or zero.
			if(! creativeExpiryTime.equals("") && !creativeExpiryTime.equals(null)
					&& Double.parseDouble(creativeExpiryTime)!=0)
			{AlberenConstants.creative_expiry_time.add(creativeExpiryTime);}
			else{
				AlberenConstants.creative_expiry_time.add(AlberenConstants.strCreativeExpTime);
			}
			// Weight must be a whole number. "" gives 0, while "1.5" throws NumberFormatException,
			// which ends the loop in readMediationLists.
			if(!weight.equals("") && !weight.equals(null))
			{	AlberenConstants.weight.add(Integer.parseInt(weight));
			}else{
				AlberenConstants.weight.add(0);
			}
			// Day capping defaults to 0 when empty; non-integer text throws, just as for weight.
			if(!dayCapping.equals("") && !dayCapping.equals(null))
			{AlberenConstants.day_capping.add(Integer.parseInt(dayCapping));
			}else{
				AlberenConstants.day_capping.add(0);
			}


			// Session capping uses the same integer rule and the same default of 0.
			if(!sessionCapping.equals("") && !sessionCapping.equals(null))
			{AlberenConstants.session_capping.add(Integer.parseInt(sessionCapping));
			}else{
				AlberenConstants.session_capping.add(0);
			}


			// The source type is the fixed text "2", the same value parseChValue writes to the
			// database.
			AlberenConstants.source_type.add("2");
			AlberenConstants.pre_caching.add(jObj.optString("pc"));
			// optInt gives 0 when banner_id is missing or not numeric.
			AlberenConstants.banner_id.add(jObj.optInt("banner_id"));
			AlberenConstants.Multiple_zone_id.add(jObj.optString("Multiple_zone_id"));


			// An empty "skp" falls back to strAdToCloseAfter, which the "ab" block or the table
			// load may have set earlier.
			if(!skip.equals("") && !skip.equals(null))
			{AlberenConstants.skipTime.add(skip);
			}else{
				AlberenConstants.skipTime.add(AlberenConstants.strAdToCloseAfter );
			}


		}
	}

	/**
	 * Every field starts as "" so that a missing JSON key, or a parse failure below, still leaves
	 * a usable value. strCounter is never assigned from the entry, so it is stored as "".
	 */
	private void parseChValue(JSONObject jObj) {
		String strCreativeUrl="",strExpiryTime="",strCreativeExpiryTime="",strWeight="",strDayCapping="",strSessionCapping="",strbannerId="",
				strType="",strContentType="",strSourceType="",strHeight="",strWidth="",strZoneHeight="",strZoneWidth="",strMultipleZoneId="",strCounter="",strPreCaching="",strPlacementId="",
				strExtraValue="";

		JSONObject ParametersObject;
		try {
			strCreativeUrl=jObj.optString("url");
			strType=jObj.optString("type");
			strContentType=jObj.optString("contenttype");
			strExpiryTime=jObj.optString("meta_expiry_time");
			strWeight=jObj.optString("weight");
			strDayCapping=jObj.optString("day_capping");
			strSessionCapping=jObj.optString("session_capping");	
			strCreativeExpiryTime=jObj.optString("creative_expiry_time");	
			// The fixed source type matches the "2" used for the in-memory list.
			strSourceType="2";	
			strPreCaching=jObj.optString("pc");	
			strbannerId=jObj.optString("banner_id");	
			strMultipleZoneId=jObj.optString("Multiple_zone_id");
			// "parameters" is expected to hold JSON object text, not a nested object.
			String parameters=jObj.optString("parameters");
			strWidth=jObj.optString("width");
			strHeight=jObj.optString("height");
			strZoneHeight=jObj.optString("zone_height");	
			strZoneWidth=jObj.optString("zone_width");

			// An empty "parameters" value leaves the placement id and extra value as "".
			if(parameters.length()>0){
				ParametersObject = new JSONObject(parameters);   //it contain parmeter object as string

				// The key is case-sensitive: "PId" here is a different key from the top-level
				// "pId".
				strPlacementId=ParametersObject.optString("PId"); // placement id
				strExtraValue=ParametersObject.optString("extra");// extra value

			}


		} catch (JSONException e) {
			// Only malformed "parameters" text can throw here. Fields read before it keep their
			// values, and the rows are still inserted below with an empty placement id and extra
			// value.
			e.printStackTrace();
		}
		TelephonyManager tm=(TelephonyManager) AlberenConstants.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		String simCountryIso=tm.getSimCountryIso();
		Locale loc = new Locale("",simCountryIso);
		String country = loc.getDisplayCountry(); 
		// The entry's "cn" country filter is stored as is; no country check is made on this path.
		String strCountry = jObj.optString("cn");

		// one mediation entry is stored once for every zone id it lists
		String[] arrayZoneIdMedition=strMultipleZoneId.split(",");
		for(int i=0;i<arrayZoneIdMedition.length;i++){ 
			Database.getInstance().insertMediationBannerDetail(strCreativeUrl, strExpiryTime,
					strCreativeExpiryTime, strWeight, strDayCapping, strSessionCapping,
					strbannerId, strType, strContentType, strSourceType, strHeight, strWidth,
					strZoneHeight, strZoneWidth,arrayZoneIdMedition[i], strCountry, strCounter, 
					strPreCaching, strPlacementId, strExtraValue);
		}

	}

	/*
	 * loads the runtime configurable parameters from the database,
	 * or stores the defaults when no row exists yet
	 */
	public void initializingRuntimeVariables() {

		// Loads every runtime setting from the first table row when one exists. Otherwise it
		// inserts a row built from the current AlberenConstants values.
		DebugTrack.logThread(ClassName, "Strat initializingRuntimeVariables M");
		try {

			// The cursor opened here is not closed in this method.
			Cursor cRunTimeConfTab = APCStructure.getInstance().getRuntimeData();

			int iNumRowsRunTimeConf = cRunTimeConfTab.getCount();
			// Each column is looked up by name, so every column named below must exist in the
			// table. A failed read jumps to the catch at the end and skips every setter after it.
			if (iNumRowsRunTimeConf > 0) {
				
				// Only the first row is read; any further rows are ignored.
				cRunTimeConfTab.moveToFirst();
				
				APCRuntimeValidation.getInstance().setStrAdToCloseAfter(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("ad_to_close_after")));
				APCRuntimeValidation.getInstance().setStrSkipToAppearAfter(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("skip_to_appear_after")));
				APCRuntimeValidation.getInstance().setStrSkipTextLaunchSplash(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("skip_text_launch_splash")));
				APCRuntimeValidation.getInstance().setStrSkipTextExitSplash(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("skip_text_exit_splash")));
				APCRuntimeValidation.getInstance().setStrLaunchSplashNotClick(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("launch_splash_not_click")));
				APCRuntimeValidation.getInstance().setStrExitSplashNotClick(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("exit_splash_not_click")));
				APCRuntimeValidation.getInstance().setStrAdPlacementLaunchSplash(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("ad_placement_launch_splash")));
				APCRuntimeValidation.getInstance().setStrAdPlacementExitSplash(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("ad_placement_exit_splash")));

				APCRuntimeValidation.getInstance().setStrVideoLandMode(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("video_in_landscape_mode")));
				APCRuntimeValidation.getInstance().setStrBannerExpTime(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("banner_expiry_time")));
				APCRuntimeValidation.getInstance().setStrCreativeExpTime(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("creative_expiry_time")));
				// The setters are called directly, so the zero floors and min-plus-one fallbacks
				// applied in parseRunTime do not run on values loaded here.
				APCRuntimeValidation.getInstance().setIminVideoBanners(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("min_num_banners_video")));
				APCRuntimeValidation.getInstance().setIminInterstitialBanners(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("min_num_banners_inter")));
				APCRuntimeValidation.getInstance().setIminImageBanners(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("min_num_banners_image")));
				APCRuntimeValidation.getInstance().setIminTextBanners(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("min_num_banners_text")));
				APCRuntimeValidation.getInstance().setStrAdText(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("ad_text")));
				APCRuntimeValidation.getInstance().setStrAdTextDelay(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("ad_text_delay")));
				APCRuntimeValidation.getInstance().setStrAdFetchTimeout(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("ad_fetch_timeout")));
				APCRuntimeValidation.getInstance().setStrAjRetryLimit(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("xml_retry_limit")));
				APCRuntimeValidation.getInstance().setStrIsStartZoneActive(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("start_zone")));
				APCRuntimeValidation.getInstance().setStrIsEndZoneActive(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("end_zone")));
				APCRuntimeValidation.getInstance().setStrIsTopZoneActive(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("top_zone")));
				APCRuntimeValidation.getInstance().setStrIsBottomZoneActive(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("bottum_zone")));
				APCRuntimeValidation.getInstance().setStrDebugMode(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("debug_mode")));
				APCRuntimeValidation.getInstance().setStrMaxMemoryUsed(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("max_memory_used")));
				APCRuntimeValidation.getInstance().setStrOkCounter(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("ok_counter")));
				APCRuntimeValidation.getInstance().setStrErrorCounter(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("error_counter")));
				APCRuntimeValidation.getInstance().setStrOkSleep(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("ok_sleep")));
				APCRuntimeValidation.getInstance().setStrErrorSleep(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("error_sleep")));
				APCRuntimeValidation.getInstance().setStrAdPlacementAtHeader(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("header_zone_id")));
				APCRuntimeValidation.getInstance().setStrAdPlacementAtFooter(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("footer_zone_id")));
				APCRuntimeValidation.getInstance().setStrImgeZoneId(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("image_zone_id")));
				APCRuntimeValidation.getInstance().setStrInterZoneId(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("inter_zone_id")));
				APCRuntimeValidation.getInstance().setStrTextZoneId(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("text_zone_id")));
				APCRuntimeValidation.getInstance().setStrVideoZoneId(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("video_zone_id")));
				APCRuntimeValidation.getInstance().setStrAutoRefreshRate(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("auto_refresh_rate")));

				APCRuntimeValidation.getInstance().setCacheDeletionTimer(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("cachedeletion_timer")));

				APCRuntimeValidation.getInstance().setYoutubeDelayTimer(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("youtubedelay_timer")));

				APCRuntimeValidation.getInstance().setQueueAvailable(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("isqueueavailable")));

				APCRuntimeValidation.getInstance().setBtnTopPositoion(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("isbtnposition")));

				APCRuntimeValidation.getInstance().setImaxVideoBanners(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("max_num_banners_video")));
				APCRuntimeValidation.getInstance().setImaxInterstitialBanners(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("max_num_banners_inter")));
				APCRuntimeValidation.getInstance().setImaxImageBanners(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("max_num_banners_image")));
				APCRuntimeValidation.getInstance().setImaxTextBanners(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("max_num_banners_text")));
				APCRuntimeValidation.getInstance().setCrashTrackingActive(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("is_crash_tracking_active")));
				APCRuntimeValidation.getInstance().setFailureTrackingActive(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("is_failure_tracking_active")));



				APCRuntimeValidation.getInstance().setStrCacheDeleteTimeStamp(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("cache_delete_time_stamp")));


				APCRuntimeValidation.getInstance().setStrPArallelDownloadVideo(cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("pvideo_download")));

				APCRuntimeValidation.getInstance().setSessionTimeout(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("session_timeout")));

				APCRuntimeValidation.getInstance().setStrProfileUrl(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("profile_url")));

				APCRuntimeValidation.getInstance().setStrprofileUpdateTimestamp(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("profile_update_timestamp")));

				APCRuntimeValidation.getInstance().setStrProfileRetryInterval(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("profile_retry_interval")));


				APCRuntimeValidation.getInstance().setStrmute(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("mute")));

				APCRuntimeValidation.getInstance().setStrBrowser(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("browser")));

				APCRuntimeValidation.getInstance().setStrAjTheme(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("theme")));
				APCRuntimeValidation.getInstance().setStrAjBackgroundhitTime(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("aj200ok")));
				APCRuntimeValidation.getInstance().setStrAjRetryWhenfail(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("ajfail")));
				APCRuntimeValidation.getInstance().setStrRetryForDownload(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("banner_retry_download")));

				APCRuntimeValidation.getInstance().setMainThreadSleepTime(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("master_thread")));

				APCRuntimeValidation.getInstance().setMeditionTimmer(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("medition_thread")));

				APCRuntimeValidation.getInstance().setMediation_fetch_if_meta_less_than_or_equal_to(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("mediation_fetch_if_meta_less_than_or_equal_to")));


				APCRuntimeValidation.getInstance().setMediation_minimum_count(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("mediation_minimum_count")));

				APCRuntimeValidation.getInstance().setMediation_maximum_count(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("mediation_maximum_count")));

				APCRuntimeValidation.getInstance().setStrProfileRetrycount(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("profile_retry_count")));

				APCRuntimeValidation.getInstance().setStrSessionFatcher(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("session_fetcher")));


				APCRuntimeValidation.getInstance().setStrExcludedSession(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("excluded_session")));

				APCRuntimeValidation.getInstance().setStrLogoPosition(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("logo_position")));

				APCRuntimeValidation.getInstance().setSessionTimeBetweenTwoAd(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("session_time_bt_2ad")));

				APCRuntimeValidation.getInstance().setSessionDuretion(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("session_duration")));

				APCRuntimeValidation.getInstance().setSessionExpiryTime(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("session_expiry")));

				APCRuntimeValidation.getInstance().setUserDayCap(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("user_day_cap")));

				APCRuntimeValidation.getInstance().setUserSessionCap(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("user_session_cap")));

				APCRuntimeValidation.getInstance().setChangeRuntimeConfigURL(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("apc_url_change_from_runtime")));

				APCRuntimeValidation.getInstance().setChangeBaseUrl(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("aj_url_change_from_runtime")));

				APCRuntimeValidation.getInstance().setSendAppList(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("is_app_list_send")));

				APCRuntimeValidation.getInstance().setVideoResume(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("is_video_resume")));

				APCRuntimeValidation.getInstance().setServiceRunning(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("is_service_running")));

				APCRuntimeValidation.getInstance().setStrAjForgroundhitTime(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("aj_hittime_gap")));

				APCRuntimeValidation.getInstance().setGetEmailId(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("is_getgmail_id")));

				APCRuntimeValidation.getInstance().setGeoFetchingSleepTime(
						cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("geo_fetching_sleep_time")));

				APCRuntimeValidation.getInstance().setStrExportDatabaseName(cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("export_database_name")));

				APCRuntimeValidation.getInstance().setMainThreadSleepTimeGapInForground(cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("aj_foreground_hittime_gap")));


				APCRuntimeValidation.getInstance().setMainThreadSleepTimeInGapBackground(cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("aj_background_hittime_gap")));


				APCRuntimeValidation.getInstance().setLocationFromGPA(cRunTimeConfTab.getString(cRunTimeConfTab.getColumnIndex("is_loaction_fetch_from_gps")));

				// Rebuilds excludedSessionArray from the loaded value, just as the "cp" block does
				// after a fresh parse.
				getArray(AlberenConstants.strExcludedSession);


				// Same rule as in parseRunTime: only "true" in any case turns the four log flags
				// on. strDebugMode must be non-null here, or the catch below takes over.
				if (AlberenConstants.strDebugMode.equalsIgnoreCase("true")) {
					AlberenConstants.flagdebug = true;
					AlberenConstants.flagerror = true;
					AlberenConstants.flagwarning = true;
					AlberenConstants.flaginfo = true;
				}
				else {
					AlberenConstants.flagdebug = false;
					AlberenConstants.flagerror = false;
					AlberenConstants.flagwarning = false;
					AlberenConstants.flaginfo = false;
				}
			}
			else {
				// for initializing runtime parameters i.e. parameters
				// providing configurability, for the first time
				lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("d", "79 first insert for runtimeConfParams ", className, lineNumber,"initializingRuntimeVariables()");

				// The first-run branch stores the current AlberenConstants values as the row,
				// so the argument order must follow insertAPCData's parameter order. This branch
				// rebuilds neither excludedSessionArray nor the log flags.
				DisplayAds.initConstants();
				// Arguments are positional. strRuntimeBaseURL is stored here but is not read back
				// by the load branch above, and the "dr" and "dt" settings are not stored here at
				// all.
				APCStructure.getInstance().insertAPCData(
						AlberenConstants.strAdToCloseAfter,
						AlberenConstants.strSkipToAppearAfter,
						AlberenConstants.strSkipTextLaunchSplash,
						AlberenConstants.strSkipTextExitSplash,
						AlberenConstants.strLaunchSplashNotClick,
						AlberenConstants.strExitSplashNotClick,
						AlberenConstants.strAdPlacementLaunchSplash,
						AlberenConstants.strAdPlacementExitSplash,
						AlberenConstants.strVideoLandMode,
						AlberenConstants.strBannerExpTime,
						AlberenConstants.strCreativeExpTime,
						"" + AlberenConstants.iminVideoBanners,
						"" + AlberenConstants.iminInterstitialBanners,
						"" + AlberenConstants.iminImageBanners,
						"" + AlberenConstants.iminTextBanners,
						AlberenConstants.strAdText,
						AlberenConstants.strAdTextDelay,
						AlberenConstants.strAdFetchTimeout,
						AlberenConstants.strAjRetryLimit,
						AlberenConstants.strIsStartZoneActive,
						AlberenConstants.strIsEndZoneActive,
						AlberenConstants.strIsTopZoneActive,
						AlberenConstants.strIsBottomZoneActive,
						AlberenConstants.strDebugMode,
						AlberenConstants.strMaxMemoryUsed,
						AlberenConstants.strOkCounter,
						AlberenConstants.strErrorCounter,
						AlberenConstants.strOkSleep,
						AlberenConstants.strErrorSleep,
						AlberenConstants.strAdPlacementAtHeader,
						AlberenConstants.strAdPlacementAtFooter,
						AlberenConstants.strImgeZoneId,
						AlberenConstants.strInterZoneId,
						AlberenConstants.strTextZoneId,
						AlberenConstants.strVideoZoneId,
						AlberenConstants.strRuntimeBaseURL,
						AlberenConstants.strAutoRefreshRate,
						""+AlberenConstants.cacheDeletionTimer,
						""+AlberenConstants.youtubeDelayTimer,
						""+AlberenConstants.isQueueAvailable,
						""+AlberenConstants.btnTopPositoion,
						""+AlberenConstants.imaxVideoBanners,
						""+AlberenConstants.imaxInterstitialBanners,
						""+AlberenConstants.imaxImageBanners,
						""+AlberenConstants.imaxTextBanners,
						""+AlberenConstants.isCrashTrackingActive,
						""+AlberenConstants.isFailureTrackingActive,
						""+AlberenConstants.strCacheDeleteTimeStamp,
						""+AlberenConstants.strProfileUrl,
						""+AlberenConstants.strprofileUpdateTimestamp,
						""+AlberenConstants.strProfileRetryInterval,
						""+AlberenConstants.strProfileRetrycount,
						""+AlberenConstants.strmute,
						""+AlberenConstants.strBrowser,
						""+AlberenConstants.strAjTheme,
						""+AlberenConstants.strAjBackgroundhitTime,
						""+AlberenConstants.strAjRetryWhenfail, 
						""+AlberenConstants.strRetryForDownload,
						""+AlberenConstants.strPArallelDownloadVideo,
						AlberenConstants.sessionTimeout+"",
						""+AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to,
						""+AlberenConstants.mediation_minimum_count,
						""+AlberenConstants.mediation_maximum_count,
						""+AlberenConstants.strSessionFatcher, 
						""+AlberenConstants.strExcludedSession, 
						""+AlberenConstants.strLogoPosition, 
						""+AlberenConstants.sessionTimeBetweenTwoAd, 
						""+AlberenConstants.sessionDuretion, 
						""+AlberenConstants.sessionExpiryTime, 
						""+AlberenConstants.userDayCap, 
						""+AlberenConstants.mainThreadSleepTime,
						""+AlberenConstants.meditionTimmer, 
						""+AlberenConstants.userSessionCap, 
						""+AlberenConstants.ChangeBaseUrl, 
						""+AlberenConstants.ChangeRuntimeConfigURL, 
						""+AlberenConstants.isSendAppList, 
						""+AlberenConstants.isVideoResume, 
						""+AlberenConstants.isServiceRunning, 
						""+AlberenConstants.strAjForgroundhitTime, 
						""+AlberenConstants.isGetEmailId,
						""+AlberenConstants.GeoFetchingSleepTime,
						""+AlberenConstants.strExportDatabaseName,
						""+AlberenConstants.mainThreadSleepTimeGapInForground, 
						""+AlberenConstants.mainThreadSleepTimeInGapBackground,
						""+AlberenConstants.isLocationFromGPA
						);

			}
		}
		catch (Exception e) {
			// A failure part way through the load leaves the setters that already ran in effect.
			DebugTrack.SendExceptionReport(e.toString(), "initializingRuntimeVariables()", "", "", "", "", "APC", 0);
			lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
			DebugTrack.log("e", "Exception    init : " + e, className, lineNumber, "initializingRuntimeVariables()");
		}
		DebugTrack.logThread(ClassName, "End initializingRuntimeVariables M");
	}


	/*
	 * reads the whole input stream into a string, keeping line breaks
	 */
	protected static String convertStreamToString(InputStream is) {
		// Reads the whole stream as text and closes the stream. On an I/O error it returns
		// whatever was read before the error.
		DebugTrack.logThread(ClassName, "Strat convertStreamToString M");
		// InputStreamReader without a charset uses the platform default charset to decode the
		// bytes.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			try {
				while ((line = reader.readLine()) != null) {
					// readLine drops the line ending and "\n" is appended, so "a\r\nb" becomes
					// "a\nb\n", and a trailing newline is added even when the input had none.
					sb.append(line + "\n");
				}
			} catch (IOException e) {
				DebugTrack.SendExceptionReport(e.toString(), "convertStreamToString()", "", "", "", "", "APC", 0);
				int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("e", "Exception  e" + e, "ParseRunTimeData", lineNumber,"convertStreamToString()");
			} finally {
				try {
					// Closes the caller's stream whether or not the reads succeeded.
					is.close();
				} catch (IOException e) {
					DebugTrack.SendExceptionReport(e.toString(), "convertStreamToString()", "", "", "", "", "APC", 0);
					DebugTrack.log("e", e.toString(), "APC", 0, "convertStreamToString()");
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "convertStreamToString()", "", "", "", "", "APC", 0);
			DebugTrack.log("e", e.toString(), "APC", 0, "convertStreamToString()");
		}
		DebugTrack.logThread(ClassName, "End convertStreamToString M");
		// An empty stream gives "".
		return sb.toString();
	}
	


	/**
	 * Replaces the contents of the shared excludedSessionArray with the comma-separated parts of
	 * val. It returns that same shared list, not a copy.
	 */
	public static ArrayList<String> getArray(String val) {

		try{
			AlberenConstants.excludedSessionArray.clear(); 	
			// StringTokenizer skips empty tokens, so "a,,b" gives [a, b] and "" gives an empty
			// list. A null val throws inside the try, leaving the list cleared and empty.
			StringTokenizer st = new StringTokenizer(val,",");
			while (st.hasMoreElements()) {  
				String session=(String) st.nextElement();
				AlberenConstants.excludedSessionArray.add(session);	
			}
		}
		catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getArray()", "", "", "", "", "APC", 0);
			DebugTrack.log("e", e.toString(), "APC", 0, "getArray()");
		}

		return AlberenConstants.excludedSessionArray;
	}
	
	
	
	
	/**
	 * Opens a GET request to urlStr and returns its body stream only on HTTP 200. Any other status
	 * or any failure returns null, so callers must check for null.
	 */
	public InputStream connectionforAPCURL(String urlStr) {

		DebugTrack.logThread(className, "Start openHttpConnectionForRuntimeConfParams M");

		InputStream in = null;
		try {
			try {
				// Fills the advertising id once, only while it is still empty. A failure here is
				// logged and the request is still made.
				if (AlberenConstants.strAdId.length() == 0) AlberenConstants.strAdId = AdvertisingIdClient
						.getAdvertisingIdInfo(AlberenConstants.appContext)
						.getId();
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "connectionforAPCURL()", "", "", "", "", "APC", 0);
				DebugTrack.log("e", e.toString(), "APC", 0, "connectionforAPCURL()");
			}
			try {
				// The IP address is fetched the same way: only while empty, and its failure does
				// not stop the request.
				if (AlberenConstants.strIp.length() == 0) {
					AlberenConstants.strIp = AJ.getIpAddress();
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "connectionforAPCURL()", "", "", "", "", "APC", 0);
				DebugTrack.log("e", e.toString(), "APC", 0, "connectionforAPCURL()");
			}

			try {
				URL url = new URL(urlStr);
				URLConnection urlConn = url.openConnection();
				// A URL with a non-HTTP scheme, such as a file URL, is rejected here with an
				// IOException, which the catch below reports.
				if (!(urlConn instanceof HttpURLConnection))
					throw new IOException("URL is not an Http URL");

				HttpURLConnection httpConn = (HttpURLConnection) urlConn;
				httpConn.setAllowUserInteraction(false);
				// Redirects are followed, so the 200 check below applies to the final response.
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");
				httpConn.connect();
				httpConn.setReadTimeout(4000);
				// getResponseCode completes the request and reads the status line; the logs below
				// record the URL, status and content length.
				int resCode = httpConn.getResponseCode();
				lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("i", "79 RUN time confiq  URL     === " + urlStr, className, lineNumber,"connectionforAPCURL()");
				DebugTrack.log("i", "79 RUN TIME HTTP STATUS CODE     === " + resCode, className, lineNumber,"connectionforAPCURL()");
				DebugTrack.log("i", "79 RUN TIME HTTP Size  ====== " + httpConn.getContentLength(), className, lineNumber,"connectionforAPCURL()");

				// For any status other than 200, in stays null and null is returned.
				if (resCode == HttpURLConnection.HTTP_OK) {
					in = httpConn.getInputStream();
				}

			} catch (MalformedURLException e) {
				DebugTrack.SendExceptionReport(e.toString(), "connectionforAPCURL()", "", "", "", "", "APC", 0);
				lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("e", "Exception  run time http  : " + e, className, lineNumber, "connectionforAPCURL()");
			} catch (IOException e) {
				DebugTrack.SendExceptionReport(e.toString(), "connectionforAPCURL()", "", "", "", "", "APC", 0);
				lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("e", "Exception  4 : " + e, className, lineNumber, "connectionforAPCURL()");
			}

		} catch (Exception e) {

			DebugTrack.SendExceptionReport(e.toString(), "connectionforAPCURL()", "", "", "", "", "APC", 0);
			DebugTrack.log("e", e.toString(), "APC", 0, "connectionforAPCURL()");
		}

		DebugTrack.logThread(className, "End openHttpConnectionForRuntimeConfParams M");
		return in;
	}                    
	

	/**
	 * Parses the stream, updates the table, reloads the settings and checks the cache, in that
	 * order. responseStream must be non-null and unread.
	 */
	void parseRuntimeConf(InputStream responseStream) {

		DebugTrack.logThread(className, "start parseRuntimeConf M");
		DataInputStream dis = null;
		ByteArrayOutputStream baos = null;
		Cursor mCursorRuntimedata = null;
		try {


			// The DataInputStream wraps the caller's stream, so closing it in the finally block
			// also closes the response stream.
			dis = new DataInputStream(responseStream);
			baos = new ByteArrayOutputStream();

			// Reads in 5000-byte chunks; only the first bytesRead bytes of each chunk are copied, so
			// a short read adds no padding.
			byte[] readBuffer = new byte[5000];
			int bytesRead;
			while ((bytesRead = dis.read(readBuffer, 0, 5000)) != -1) {
				baos.write(readBuffer, 0, bytesRead);
				readBuffer = new byte[5000];
			}

			byte[] byteArr = baos.toByteArray();
			baos.flush();
			// The bytes are decoded with the platform default charset, only for the log and the
			// key check below.
			String responseText = new String(byteArr);

			lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
			DebugTrack.log("i", " 79 Runtime confiq url  " + responseText, className, lineNumber,"parseRuntimeConf()");
			

			// A cheap substring check before parsing. A response without both "sn" and "pId", for
			// example an error page, skips the parse and the table update, but the reload and
			// cache check below still run.
			if (responseText.contains("sn") && responseText.contains("pId")) {

				// The original stream has been read to its end, so parseRunTime gets a fresh
				// stream over the buffered bytes.
				responseStream = new ByteArrayInputStream(byteArr);

				// The map comes back as the same object and now also holds this config's keys.
				runTimedata = parseRunTime(responseStream, runTimedata);

				mCursorRuntimedata = APCStructure.getInstance().getRuntimeData();
				int iNumRowsRunTimeConf = mCursorRuntimedata.getCount();
				lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("i", "iNumRowsRunTimeConf " + iNumRowsRunTimeConf, className, lineNumber,"parseRuntimeConf()");
				// With no row yet, the map is not written. The row is then created by
				// initializingRuntimeVariables from the AlberenConstants values that
				// parseRunTime has just set.
				if (iNumRowsRunTimeConf > 0 && !runTimedata.isEmpty()) {

					APCStructure.getInstance().updateApcData(runTimedata);
				}

			}
			// Reloads every setting from the table, or inserts the first row when none exists.
			// Either way the globals then match what is stored.
			initializingRuntimeVariables();
			// Runs after the reload so the comparison uses the cache-delete timestamp that has
			// just been loaded.
			clearCacheByRunTime();	
		}

		catch (Exception e) {

			// Any exception, including a ClassCastException or NumberFormatException from
			// parseRunTime, lands here. The reload and the cache check are then skipped for this
			// response.
			DebugTrack.log("e", e.toString(), "APC", 0, "parseRuntimeConf()");
			lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
			DebugTrack.SendExceptionReport(e.toString(), "parseRuntimeConf()", "", AlberenConstants.strPublisherId, "", "", className, lineNumber);
			// The stack trace is printed only when strDebugMode parses as true.
			if (Boolean.parseBoolean(AlberenConstants.strDebugMode)) {

				e.printStackTrace();
			}

		} finally {
			try {
				// Closes the cursor first, then the byte buffer and the wrapped input stream; a
				// failure closing the streams is only reported.
				myCursorClose(mCursorRuntimedata);

				try {
					if (baos != null) baos.close();
					if (dis != null) dis.close();
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "parseRuntimeConf()", "", "", "", "", "APC", 0);
					lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
					DebugTrack.log("e", "Exception in parse run time 2   : " + e, className, lineNumber,"parseRuntimeConf()");
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "parseRuntimeConf()", "", "", "", "", "APC", 0);
				DebugTrack.log("e", e.toString(), "APC", 0, "parseRuntimeConf()");
			}
		}
		DebugTrack.logThread(className, "end parseRuntimeConf M");
	}
	

	/*
	 * read the cache delete_time_stamp from runtime and match with inserted cache delete time and delete cache
	 */

	private void clearCacheByRunTime() {
		// Compares the cache-delete timestamp from the runtime settings with the one stored in the
		// cache table. When the runtime value is larger, it deletes the cached creative files and
		// the database tables.
		DebugTrack.logThread(className, "start claerCacheByRunTime M");

		Cursor mCursorCacheDeletetable = null;

		try {

			CacheManager cacheDeleteTable = new CacheManager(
					AlberenConstants.appContext);

			// The first row of the cache table holds the timestamp from the last deletion or first
			// start.
			mCursorCacheDeletetable = cacheDeleteTable.getFromCache();
			if (mCursorCacheDeletetable.getCount() > 0) {
				// Reads only the first row's cache_delete_time.
				mCursorCacheDeletetable.moveToFirst();

				String cache_Delete_time = mCursorCacheDeletetable
						.getString(mCursorCacheDeletetable
								.getColumnIndex("cache_delete_time"));
				lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("i", "79 cache delete time in run time "+AlberenConstants.strCacheDeleteTimeStamp, className, lineNumber,"clearCacheByRunTime()");
				DebugTrack.log("i", "79 cache delete time in table to match " +cache_Delete_time, className, lineNumber,"clearCacheByRunTime()");

				Cursor mCreativeCursor = null;
				try {

					// The comparison is numeric: runtime "200" against stored "100" triggers the
					// deletion, while equal values do nothing. Non-numeric text on either side
					// throws, is reported, and nothing is deleted.
					if (Long.parseLong(AlberenConstants.strCacheDeleteTimeStamp) > Long
							.parseLong(cache_Delete_time)) {

						mCreativeCursor = Database.getInstance()
								.getCreativeList();

						// For an empty creative list, moveToFirst leaves the cursor after the last
						// row, so the loop below does not run.
						mCreativeCursor.moveToFirst();

						while (mCreativeCursor.isAfterLast() == false) {
							String mFilePath = mCreativeCursor
									.getString(mCreativeCursor
											.getColumnIndex("Creative_file_path"));
							// Deletes only paths that exist; the result of delete is not checked.
							File myFile = new File(mFilePath);
							if (myFile.exists()) {
								myFile.delete();
								lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
								DebugTrack.log("d", "79 cache delete time file that exist deleted " + mFilePath, className, lineNumber,"clearCacheByRunTime()");
							}
							mCreativeCursor.moveToNext();
						}

						// After the files are removed, every table is cleared and the runtime
						// timestamp is saved, so the same timestamp does not trigger a second
						// deletion.
						Database.getInstance().deleteAllTable();
						cacheDeleteTable.updateCacheDeleteTime(1,
								AlberenConstants.strCacheDeleteTimeStamp);

					}
				} catch (Exception ex) {
					DebugTrack.SendExceptionReport(ex.toString(), "clearCacheByRunTime()", "", "", "", "", "APC", 0);
					DebugTrack.log("e", ex.toString(), "APC", 0, "clearCacheByRunTime()");
				} finally {

					// The creative cursor is closed whether or not the deletion succeeded;
					// myCursorClose accepts null.
					myCursorClose(mCreativeCursor);
				}
			} else {
				// With no row yet, the current time in milliseconds is stored as the starting
				// timestamp and nothing is deleted on this call.
				cacheDeleteTable.insertIntoCache(System.currentTimeMillis()
						+ "");
			}
		} catch (Exception ex) {
			DebugTrack.SendExceptionReport(ex.toString(), "clearCacheByRunTime()", "", "", "", "", "APC", 0);
			DebugTrack.log("e", ex.toString(), "APC", 0, "clearCacheByRunTime()");
		} finally {

			try {
				myCursorClose(mCursorCacheDeletetable);

			} catch (Exception ex) {
				DebugTrack.SendExceptionReport(ex.toString(), "clearCacheByRunTime()", "", "", "", "", "APC", 0);
				DebugTrack.log("e", ex.toString(), "APC", 0, "clearCacheByRunTime()");
			}

		}
		DebugTrack.logThread(className, "end claerCacheByRunTime M");

	}
	
	/**
	 * Closes a cursor when it is not null, and only reports a failure to close instead of throwing
	 * it.
	 */
	private void myCursorClose(Cursor cursor) {
		if (cursor != null)  try {
			cursor.close();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "myCursorClose()", "", "", "", "", "APC", 0);
			DebugTrack.log("e", e.toString(), "APC", 0, "myCursorClose()");
		}
	}

}
