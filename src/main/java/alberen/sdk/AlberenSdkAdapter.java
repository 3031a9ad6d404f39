package alberen.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * The waterfall over the host's ad network adapters (AlberenConstants.allAdapter, each a
 * CallBackAdapter.AdapterCallbackListener): when one fails, the next one is asked to load.
 */
public class AlberenSdkAdapter {

	/** The adapter to ask next; kept in the default SharedPreferences by saveSDKIndex. */
	static int indexSdkAdapter = 0;
	/** How many adapters have failed in a row. */
	static int counterAdapter = 0;

	private static AlberenSdkAdapter _instance;

	public static synchronized AlberenSdkAdapter getInstance() {
		if (_instance == null) {
			_instance = new AlberenSdkAdapter();
		}
		return _instance;
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
	}

	static void saveSDKIndex() {
		try {
			prefs().edit().putInt("indexSdkAdapter", indexSdkAdapter).commit();
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "AlberenSdkAdapter", 0, "saveSDKIndex()");
		}
	}

	/**
	 * Asks the adapter at the saved index, wrapped to the number of adapters, to load an ad for the
	 * zone.
	 */
	public void failAdapterAd(Context context, ViewGroup nativeView, String zoneId) {
		try {
			if (AlberenConstants.allAdapter.isEmpty()) {
				return;
			}
			indexSdkAdapter = prefs().getInt("indexSdkAdapter", indexSdkAdapter);
			CallBackAdapter.AdapterCallbackListener adapter = (CallBackAdapter.AdapterCallbackListener) AlberenConstants.allAdapter
					.get(indexSdkAdapter % AlberenConstants.allAdapter.size());
			adapter.onLoad(context, apiKey(zoneId), new AdapterCallback(), zoneId, nativeView);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "failAdapterAd()", "", "", zoneId, "", "AlberenSdkAdapter", 0);
			DebugTrack.log("e", e.toString(), "AlberenSdkAdapter", 0, "failAdapterAd()");
		}
	}

	/**
	 * The placement id (parameters.PId) of the runtime config's "sdk" entry for the zone, or "".
	 */
	private static String apiKey(String zoneId) {
		for (String entry : APC.urlArray) {
			try {
				JSONObject ch = new JSONObject(entry);
				if (ch.optString("type").equalsIgnoreCase("sdk")
						&& Arrays.asList(ch.optString("Multiple_zone_id").split(",")).contains(zoneId)) {
					return new JSONObject(ch.optString("parameters")).optString("PId");
				}
			} catch (Exception e) {
				DebugTrack.log("e", e.toString(), "AlberenSdkAdapter", 0, "apiKey()");
			}
		}
		return "";
	}
}
