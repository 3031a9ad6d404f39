/*
 * Copies each runtime-config value onto its AlberenConstants field through one of six converters,
 * each of which falls back to the field's current value. A bad entry therefore leaves the previous
 * setting in force instead of clearing it. Validated text is stored trimmed, while free text is
 * only checked for being non-empty. The setters share no state besides AlberenConstants, so they
 * may be called in any order and any number of times.
 */
package alberen.sdk;

/**
 * Applies the runtime config: each setter takes a value as text, from the server's JSON or from
 * the stored runtime row, and assigns the AlberenConstants field of its name. Text is converted
 * for the int, long and boolean fields, and checked for the text fields that are read later as
 * numbers or booleans; a null, empty or unusable value keeps the field's current value.
 */
public class APCRuntimeValidation {

	/**
	 * This is created on the first getInstance call and kept for the life of the process. The
	 * class has no instance fields, so one object serves every caller.
	 */
	private static APCRuntimeValidation _instance;

	private APCRuntimeValidation() {
	}

	/**
	 * This is synchronized so that two threads calling at once cannot both see null and create two
	 * objects.
	 */
	public static synchronized APCRuntimeValidation getInstance() {
		if (_instance == null) {
			_instance = new APCRuntimeValidation();
		}
		return _instance;
	}

	/**
	 * Only null and "" fall back. Blank text such as " " passes through unchanged, since this
	 * converter, unlike the others, does no trim.
	 */
	private static String toText(String value, String current) {
		return value == null || value.length() == 0 ? current : value;
	}

	/** Text that is read later as a number, such as "10000". */
	private static String toNumber(String value, String current) {
		// A null value throws on trim and lands in the catch, like non-numeric text. " 250 " is
		// stored as "250" and "-5" as "-5", while "2.5", "10s" or a value past the long range keep
		// the current text.
		try {
			Long.parseLong(value.trim());
			return value.trim();
		} catch (Exception e) {
			return current;
		}
	}

	/** A comma list of numbers, such as "30000,60000". */
	private static String toNumberList(String value, String current) {
		// Every comma-separated part must parse as a long after trimming, or the whole list is
		// refused. "30000,60000" is accepted, while "30000,abc" and "" (one empty part) keep the
		// current value. Only the outer ends are trimmed, so "30000, 60000" is stored with its
		// inner space.
		try {
			for (String part : value.split(",")) {
				Long.parseLong(part.trim());
			}
			return value.trim();
		} catch (Exception e) {
			return current;
		}
	}

	/** Text that is read later as a boolean: "true" or "false". */
	private static String toFlag(String value, String current) {
		// Case is ignored in the check but kept in the result, so " TRUE " is stored as "TRUE".
		// "1", "yes" and null keep the current text.
		return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("false")) ? value.trim() : current;
	}

	private static int toInt(String value, int current) {
		try {
			// The value must fit an int: "3000000000", "10.5" and null all keep the current value.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return current;
		}
	}

	private static long toLong(String value, long current) {
		try {
			// This follows the same rule as toInt but over the long range.
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return current;
		}
	}

	private static boolean toBoolean(String value, boolean current) {
		// The current boolean becomes "true" or "false" and serves as toFlag's fallback. With
		// current true, "no" stays true, while "False" gives false.
		return Boolean.parseBoolean(toFlag(value, "" + current));
	}

	public void setStrAutoRefreshRate(String value) {
		// Non-numeric text such as "fast" is refused, so the field keeps digits only.
		AlberenConstants.strAutoRefreshRate = toNumber(value, AlberenConstants.strAutoRefreshRate);
	}

	public void setStrAdToCloseAfter(String value) {
		// Database.insertMediationBannerDetail copies this value into each mediation banner's
		// banner_skip column, so only a value set before that call reaches those rows.
		AlberenConstants.strAdToCloseAfter = toNumber(value, AlberenConstants.strAdToCloseAfter);
	}

	public void setStrSkipToAppearAfter(String value) {
		AlberenConstants.strSkipToAppearAfter = toNumber(value, AlberenConstants.strSkipToAppearAfter);
	}

	public void setStrSkipTextLaunchSplash(String value) {
		// Any non-empty text is accepted, including plain whitespace.
		AlberenConstants.strSkipTextLaunchSplash = toText(value, AlberenConstants.strSkipTextLaunchSplash);
	}

	public void setStrSkipTextExitSplash(String value) {
		AlberenConstants.strSkipTextExitSplash = toText(value, AlberenConstants.strSkipTextExitSplash);
	}

	public void setStrLaunchSplashNotClick(String value) {
		// Flag fields like this one keep the text "true" or "false" rather than a boolean.
		AlberenConstants.strLaunchSplashNotClick = toFlag(value, AlberenConstants.strLaunchSplashNotClick);
	}

	public void setStrExitSplashNotClick(String value) {
		AlberenConstants.strExitSplashNotClick = toFlag(value, AlberenConstants.strExitSplashNotClick);
	}

	public void setStrAdPlacementLaunchSplash(String value) {
		AlberenConstants.strAdPlacementLaunchSplash = toText(value, AlberenConstants.strAdPlacementLaunchSplash);
	}

	public void setStrAdPlacementExitSplash(String value) {
		AlberenConstants.strAdPlacementExitSplash = toText(value, AlberenConstants.strAdPlacementExitSplash);
	}

	public void setStrVideoLandMode(String value) {
		AlberenConstants.strVideoLandMode = toFlag(value, AlberenConstants.strVideoLandMode);
	}

	public void setStrBannerExpTime(String value) {
		// Database.storeBanner parses this as the fallback banner lifetime and adds it to the
		// current time in milliseconds. Because a refused value keeps the previous number, the
		// fallback stays parseable.
		AlberenConstants.strBannerExpTime = toNumber(value, AlberenConstants.strBannerExpTime);
	}

	public void setStrCreativeExpTime(String value) {
		// This serves the same role for the creative row's expiry_time in Database.storeBanner.
		AlberenConstants.strCreativeExpTime = toNumber(value, AlberenConstants.strCreativeExpTime);
	}

	public void setIminVideoBanners(String value) {
		// The minimum and maximum banner counts are plain ints, so "5" sets 5 and "five" keeps the
		// old count.
		AlberenConstants.iminVideoBanners = toInt(value, AlberenConstants.iminVideoBanners);
	}

	public void setIminInterstitialBanners(String value) {
		AlberenConstants.iminInterstitialBanners = toInt(value, AlberenConstants.iminInterstitialBanners);
	}

	public void setIminImageBanners(String value) {
		AlberenConstants.iminImageBanners = toInt(value, AlberenConstants.iminImageBanners);
	}

	public void setIminTextBanners(String value) {
		AlberenConstants.iminTextBanners = toInt(value, AlberenConstants.iminTextBanners);
	}

	public void setStrAdText(String value) {
		AlberenConstants.strAdText = toText(value, AlberenConstants.strAdText);
	}

	public void setStrAdTextDelay(String value) {
		AlberenConstants.strAdTextDelay = toNumber(value, AlberenConstants.strAdTextDelay);
	}

	public void setStrAdFetchTimeout(String value) {
		AlberenConstants.strAdFetchTimeout = toNumber(value, AlberenConstants.strAdFetchTimeout);
	}

	public void setStrAjRetryLimit(String value) {
		AlberenConstants.strAjRetryLimit = toNumber(value, AlberenConstants.strAjRetryLimit);
	}

	public void setStrIsStartZoneActive(String value) {
		// The four zone-active fields are numeric text rather than flags, so "1" or "0" is
		// accepted and "true" is refused.
		AlberenConstants.strIsStartZoneActive = toNumber(value, AlberenConstants.strIsStartZoneActive);
	}

	public void setStrIsEndZoneActive(String value) {
		AlberenConstants.strIsEndZoneActive = toNumber(value, AlberenConstants.strIsEndZoneActive);
	}

	public void setStrIsTopZoneActive(String value) {
		AlberenConstants.strIsTopZoneActive = toNumber(value, AlberenConstants.strIsTopZoneActive);
	}

	public void setStrIsBottomZoneActive(String value) {
		AlberenConstants.strIsBottomZoneActive = toNumber(value, AlberenConstants.strIsBottomZoneActive);
	}

	public void setStrDebugMode(String value) {
		// strDebugMode is a text flag, unlike the boolean fields set through toBoolean further
		// down.
		AlberenConstants.strDebugMode = toFlag(value, AlberenConstants.strDebugMode);
	}

	public void setStrMaxMemoryUsed(String value) {
		AlberenConstants.strMaxMemoryUsed = toNumber(value, AlberenConstants.strMaxMemoryUsed);
	}

	public void setStrOkCounter(String value) {
		AlberenConstants.strOkCounter = toNumber(value, AlberenConstants.strOkCounter);
	}

	public void setStrErrorCounter(String value) {
		AlberenConstants.strErrorCounter = toNumber(value, AlberenConstants.strErrorCounter);
	}

	public void setStrOkSleep(String value) {
		AlberenConstants.strOkSleep = toNumber(value, AlberenConstants.strOkSleep);
	}

	public void setStrErrorSleep(String value) {
		AlberenConstants.strErrorSleep = toNumber(value, AlberenConstants.strErrorSleep);
	}

	public void setStrAdPlacementAtHeader(String value) {
		AlberenConstants.strAdPlacementAtHeader = toText(value, AlberenConstants.strAdPlacementAtHeader);
	}

	public void setStrAdPlacementAtFooter(String value) {
		AlberenConstants.strAdPlacementAtFooter = toText(value, AlberenConstants.strAdPlacementAtFooter);
	}

	public void setYoutubeDelayTimer(String value) {
		// Both timers are ints, while the other delay fields in this class are numeric text.
		AlberenConstants.youtubeDelayTimer = toInt(value, AlberenConstants.youtubeDelayTimer);
	}

	public void setCacheDeletionTimer(String value) {
		AlberenConstants.cacheDeletionTimer = toInt(value, AlberenConstants.cacheDeletionTimer);
	}

	public void setBtnTopPositoion(String value) {
		// btnTopPositoion is a real boolean, so toBoolean converts the accepted word into one.
		AlberenConstants.btnTopPositoion = toBoolean(value, AlberenConstants.btnTopPositoion);
	}

	public void setImaxVideoBanners(String value) {
		AlberenConstants.imaxVideoBanners = toInt(value, AlberenConstants.imaxVideoBanners);
	}

	public void setImaxInterstitialBanners(String value) {
		AlberenConstants.imaxInterstitialBanners = toInt(value, AlberenConstants.imaxInterstitialBanners);
	}

	public void setImaxImageBanners(String value) {
		AlberenConstants.imaxImageBanners = toInt(value, AlberenConstants.imaxImageBanners);
	}

	public void setImaxTextBanners(String value) {
		AlberenConstants.imaxTextBanners = toInt(value, AlberenConstants.imaxTextBanners);
	}

	public void setCrashTrackingActive(String value) {
		AlberenConstants.isCrashTrackingActive = toBoolean(value, AlberenConstants.isCrashTrackingActive);
	}

	public void setStrCacheDeleteTimeStamp(String value) {
		AlberenConstants.strCacheDeleteTimeStamp = toNumber(value, AlberenConstants.strCacheDeleteTimeStamp);
	}

	public void setSessionTimeout(String value) {
		// sessionTimeout is the only long field: "1800000" is stored as 1800000L.
		AlberenConstants.sessionTimeout = toLong(value, AlberenConstants.sessionTimeout);
	}

	public void setStrProfileUrl(String value) {
		AlberenConstants.strProfileUrl = toText(value, AlberenConstants.strProfileUrl);
	}

	public void setStrprofileUpdateTimestamp(String value) {
		AlberenConstants.strprofileUpdateTimestamp = toNumber(value, AlberenConstants.strprofileUpdateTimestamp);
	}

	public void setStrProfileRetryInterval(String value) {
		AlberenConstants.strProfileRetryInterval = toNumber(value, AlberenConstants.strProfileRetryInterval);
	}

	public void setMediation_fetch_if_meta_less_than_or_equal_to(String value) {
		// The three mediation fields are ints: "2" sets 2, and "" keeps the current count.
		AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to = toInt(value, AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to);
	}

	public void setMediation_minimum_count(String value) {
		AlberenConstants.mediation_minimum_count = toInt(value, AlberenConstants.mediation_minimum_count);
	}

	public void setMediation_maximum_count(String value) {
		AlberenConstants.mediation_maximum_count = toInt(value, AlberenConstants.mediation_maximum_count);
	}

	public void setStrProfileRetrycount(String value) {
		AlberenConstants.strProfileRetrycount = toNumber(value, AlberenConstants.strProfileRetrycount);
	}

	public void setStrmute(String value) {
		// strmute, strBrowser and strAjTheme are numeric text, so a mode must be given as a number
		// such as "0" or "1".
		AlberenConstants.strmute = toNumber(value, AlberenConstants.strmute);
	}

	public void setStrBrowser(String value) {
		AlberenConstants.strBrowser = toNumber(value, AlberenConstants.strBrowser);
	}

	public void setStrAjTheme(String value) {
		AlberenConstants.strAjTheme = toNumber(value, AlberenConstants.strAjTheme);
	}

	public void setStrLogoPosition(String value) {
		// strLogoPosition is free text and is stored without trimming.
		AlberenConstants.strLogoPosition = toText(value, AlberenConstants.strLogoPosition);
	}

	public void setFailureTrackingActive(String value) {
		AlberenConstants.isFailureTrackingActive = toBoolean(value, AlberenConstants.isFailureTrackingActive);
	}

	public void setStrSessionFatcher(String value) {
		// The session fetcher and excluded-session values are free text, so any non-empty string
		// replaces the current one.
		AlberenConstants.strSessionFatcher = toText(value, AlberenConstants.strSessionFatcher);
	}

	public void setStrExcludedSession(String value) {
		AlberenConstants.strExcludedSession = toText(value, AlberenConstants.strExcludedSession);
	}

	public void setSessionTimeBetweenTwoAd(String value) {
		// The session timing and cap fields from here on are numeric text checked with toNumber.
		AlberenConstants.sessionTimeBetweenTwoAd = toNumber(value, AlberenConstants.sessionTimeBetweenTwoAd);
	}

	public void setSessionDuretion(String value) {
		AlberenConstants.sessionDuretion = toNumber(value, AlberenConstants.sessionDuretion);
	}

	public void setSessionExpiryTime(String value) {
		AlberenConstants.sessionExpiryTime = toNumber(value, AlberenConstants.sessionExpiryTime);
	}

	public void setUserDayCap(String value) {
		AlberenConstants.userDayCap = toNumber(value, AlberenConstants.userDayCap);
	}

	public void setUserSessionCap(String value) {
		AlberenConstants.userSessionCap = toNumber(value, AlberenConstants.userSessionCap);
	}

	public void setQueueAvailable(String value) {
		AlberenConstants.isQueueAvailable = toBoolean(value, AlberenConstants.isQueueAvailable);
	}

	public void setStrAjBackgroundhitTime(String value) {
		AlberenConstants.strAjBackgroundhitTime = toNumber(value, AlberenConstants.strAjBackgroundhitTime);
	}

	public void setStrAjRetryWhenfail(String value) {
		// Retry schedules are comma lists, checked part by part as in toNumberList.
		AlberenConstants.strAjRetryWhenfail = toNumberList(value, AlberenConstants.strAjRetryWhenfail);
	}

	public void setStrRetryForDownload(String value) {
		AlberenConstants.strRetryForDownload = toNumberList(value, AlberenConstants.strRetryForDownload);
	}

	public void setMainThreadSleepTime(String value) {
		AlberenConstants.mainThreadSleepTime = toNumber(value, AlberenConstants.mainThreadSleepTime);
	}

	public void setMeditionTimmer(String value) {
		AlberenConstants.meditionTimmer = toNumber(value, AlberenConstants.meditionTimmer);
	}

	public void setSendAppList(String value) {
		AlberenConstants.isSendAppList = toBoolean(value, AlberenConstants.isSendAppList);
	}

	public void setVideoResume(String value) {
		AlberenConstants.isVideoResume = toBoolean(value, AlberenConstants.isVideoResume);
	}

	public void setServiceRunning(String value) {
		// isServiceRunning is printed by the example host after start, so it shows whether the
		// config's value was applied.
		AlberenConstants.isServiceRunning = toBoolean(value, AlberenConstants.isServiceRunning);
	}

	public void setStrAjForgroundhitTime(String value) {
		AlberenConstants.strAjForgroundhitTime = toNumber(value, AlberenConstants.strAjForgroundhitTime);
	}

	public void setGetEmailId(String value) {
		AlberenConstants.isGetEmailId = toBoolean(value, AlberenConstants.isGetEmailId);
	}

	public void setGeoFetchingSleepTime(String value) {
		AlberenConstants.GeoFetchingSleepTime = toNumber(value, AlberenConstants.GeoFetchingSleepTime);
	}

	public void setStrExportDatabaseName(String value) {
		// The export database name is free text and is stored as given.
		AlberenConstants.strExportDatabaseName = toText(value, AlberenConstants.strExportDatabaseName);
	}

	public void setMainThreadSleepTimeInGapBackground(String value) {
		AlberenConstants.mainThreadSleepTimeInGapBackground = toNumber(value, AlberenConstants.mainThreadSleepTimeInGapBackground);
	}

	public void setMainThreadSleepTimeGapInForground(String value) {
		AlberenConstants.mainThreadSleepTimeGapInForground = toNumber(value, AlberenConstants.mainThreadSleepTimeGapInForground);
	}

	public void setLocationFromGPA(String value) {
		AlberenConstants.isLocationFromGPA = toBoolean(value, AlberenConstants.isLocationFromGPA);
	}

	public void setStrImgeZoneId(String value) {
		// Zone ids are free text and are not checked as numbers, so both "1001" and "abc" are
		// accepted.
		AlberenConstants.strImgeZoneId = toText(value, AlberenConstants.strImgeZoneId);
	}

	public void setStrInterZoneId(String value) {
		AlberenConstants.strInterZoneId = toText(value, AlberenConstants.strInterZoneId);
	}

	public void setStrTextZoneId(String value) {
		AlberenConstants.strTextZoneId = toText(value, AlberenConstants.strTextZoneId);
	}

	public void setStrVideoZoneId(String value) {
		AlberenConstants.strVideoZoneId = toText(value, AlberenConstants.strVideoZoneId);
	}

	public void setChangeRuntimeConfigURL(String value) {
		// Any non-empty text replaces the URL. It is not parsed as a URL, so malformed text is
		// stored as given.
		AlberenConstants.ChangeRuntimeConfigURL = toText(value, AlberenConstants.ChangeRuntimeConfigURL);
	}

	public void setChangeBaseUrl(String value) {
		AlberenConstants.ChangeBaseUrl = toText(value, AlberenConstants.ChangeBaseUrl);
	}

	public void setStrPArallelDownloadVideo(String value) {
		// This is numeric text like the other counts: " 2 " is stored as "2".
		AlberenConstants.strPArallelDownloadVideo = toNumber(value, AlberenConstants.strPArallelDownloadVideo);
	}
}
