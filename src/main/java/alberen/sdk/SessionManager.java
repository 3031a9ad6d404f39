package alberen.sdk;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.Arrays;

/**
 * Decides whether an ad may show now under the runtime config's user caps and session rules, and
 * records each showing. The counts live in the default SharedPreferences; CleanupThread zeroes
 * the day count ("user_day_capping") when the date changes.
 */
public class SessionManager {

	/** Why checktoAdShow last answered no; "" when it answered yes. */
	public static String strAdNotShowReasion = "";

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
	}

	private static long number(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A session ends after sessionTimeout without a check; the next check starts a new one, with
	 * its own number and an empty session count.
	 */
	public static synchronized boolean checktoAdShow() {
		strAdNotShowReasion = "";
		try {
			SharedPreferences prefs = prefs();
			long now = System.currentTimeMillis();
			int session = prefs.getInt("session_number", 0);
			SharedPreferences.Editor edit = prefs.edit();
			if (session == 0 || now - prefs.getLong("session_time", 0) > AlberenConstants.sessionTimeout) {
				session++;
				edit.putInt("session_number", session).putInt("user_session_capping", 0);
			}
			edit.putLong("session_time", now).commit();

			long dayCap = number(AlberenConstants.userDayCap);
			long sessionCap = number(AlberenConstants.userSessionCap);
			long gap = number(AlberenConstants.sessionTimeBetweenTwoAd);
			if (AlberenConstants.excludedSessionArray.contains("" + session)) {
				strAdNotShowReasion = "ExcludedSession";
			} else if (!AlberenConstants.strSessionFatcher.equalsIgnoreCase("all")
					&& !Arrays.asList(AlberenConstants.strSessionFatcher.split(",")).contains("" + session)) {
				strAdNotShowReasion = "SessionFetcher";
			} else if (dayCap > 0 && prefs.getInt("user_day_capping", 0) >= dayCap) {
				strAdNotShowReasion = "UserDayCap";
			} else if (sessionCap > 0 && prefs.getInt("user_session_capping", 0) >= sessionCap) {
				strAdNotShowReasion = "UserSessionCap";
			} else if (gap > 0 && now - prefs.getLong("last_ad_time", 0) < gap) {
				strAdNotShowReasion = "TimeBetweenTwoAd";
			}
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "SessionManager", 0, "checktoAdShow()");
		}
		return strAdNotShowReasion.length() == 0;
	}

	/** Counts one showing against the day cap. */
	public static synchronized void saveUserDayCapping() {
		SharedPreferences prefs = prefs();
		prefs.edit().putInt("user_day_capping", prefs.getInt("user_day_capping", 0) + 1).commit();
	}

	/** Counts one showing against the session cap. */
	public static synchronized void saveUserSessionCapping() {
		SharedPreferences prefs = prefs();
		prefs.edit().putInt("user_session_capping", prefs.getInt("user_session_capping", 0) + 1).commit();
	}

	/** Records the time of the ad just shown. */
	public static void saveTimeInterval() {
		prefs().edit().putLong("last_ad_time", System.currentTimeMillis()).commit();
	}

	/** Puts back the screen brightness that DisplayAds.setBrightness saved. */
	public static void brightnessMethod() {
		try {
			if (AlberenConstants.isBrightControl) {
				Settings.System.putInt(AlberenConstants.appContext.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, AlberenConstants.screenBrightness);
			}
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "SessionManager", 0, "brightnessMethod()");
		}
	}
}
