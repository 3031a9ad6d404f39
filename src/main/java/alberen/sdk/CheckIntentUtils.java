package alberen.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells a URL that a WebView should hand to an app from one that it loads itself.
 */
public class CheckIntentUtils {

	/**
	 * True for a URL with a scheme other than http or https, such as market:// or tel:.
	 */
	public static boolean isDeepLink(String url) {
		String scheme = Uri.parse(url).getScheme();
		return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
	}

	/**
	 * True when some activity on the device resolves the intent.
	 */
	public static boolean deviceCanHandleIntent(Context context, Intent intent) {
		try {
			return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "CheckIntentUtils", 0, "deviceCanHandleIntent()");
			return false;
		}
	}
}
