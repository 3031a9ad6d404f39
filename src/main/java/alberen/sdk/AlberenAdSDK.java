package alberen.sdk;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The SDK's start, called by the host app and by AlberenReceiver, and the ad events that it hands
 * to the host.
 */
public class AlberenAdSDK {

	/** True when a CreativeCaching run of that kind may start; CreativeCaching sets it back. */
	public static volatile boolean downloadStatusWeb = true;
	public static volatile boolean downloadStatusVideo = true;

	/** The host's listener for ad shown, clicked, closed and failed. */
	public static volatile CallBackAdapter.InterstitialAdListenerOther adListener;

	private static final String[] CREATIVE_TYPES = { "web", "video", "audio" };

	public AlberenAdSDK() {
	}

	/**
	 * Starts the SDK once at a time. The work runs on a background thread, since fetching the
	 * advertising id waits for the main looper.
	 */
	public void StartAdSDK(Context context) {
		synchronized (AlberenAdSDK.class) {
			if (AlberenConstants.boolStarted) {
				return;
			}
			AlberenConstants.boolStarted = true;
		}
		AlberenConstants.appContext = context.getApplicationContext();
		new Thread("AlberenAdSDK") {
			@Override
			public void run() {
				try {
					initialise();
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "StartAdSDK()", "", AlberenConstants.strPublisherId, "", "", "AlberenAdSDK", 0);
					DebugTrack.log("e", e.toString(), "AlberenAdSDK", 0, "StartAdSDK()");
				} finally {
					AlberenConstants.boolStarted = false;
				}
			}
		}.start();
	}

	private void initialise() {
		Context context = AlberenConstants.appContext;
		if (AlberenConstants.strPublisherId.length() > 0) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pID", AlberenConstants.strPublisherId).commit();
		}
		AlberenConstants.OS_version = Build.VERSION.RELEASE;
		AlberenConstants.brand = Build.MANUFACTURER;
		AlberenConstants.model = Build.MODEL;

		APC.getInstance().initializingRuntimeVariables();
		AlberenConstants.urlSet();
		new CleanupThread(context).start();

		AlberenConstants.sdkInitialise.clear();
		AlberenConstants.sdkInitialise.put("publisherId", AlberenConstants.strPublisherId);
		AlberenConstants.sdkInitialise.put("time", "" + System.currentTimeMillis());
		OnTackingChecked("init");
		TrackingPool.getExecutorThread().execute(new TrackingProcessor(AlberenConstants.InitTrakUrl, "Init", ""));

		InputStream runtimeConfig = APC.getInstance().connectionforAPCURL(MacroHandling.MacroReplacing(AlberenConstants.RuntimeConfigURL));
		APC.getInstance().parseRuntimeConf(runtimeConfig);
		AlberenConstants.urlSet();

		fetchAds("launch");
		cacheCreatives();
		resendQueue(context);
	}

	/**
	 * Fetches the ad response, parses it and stores its banners; false when no response came. AJ
	 * keeps one request's state, so one fetch runs at a time.
	 */
	static synchronized boolean fetchAds(String reason) {
		byte[] response = AJ.getInstance().fetchData(MacroHandling.MacroReplacing(AlberenConstants.BaseUrl.replace("{reason}", reason)));
		if (response != null) {
			try {
				AJ.getInstance().parseCreative(new ByteArrayInputStream(response));
				Database.getInstance().insertBannerDetail();
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "fetchAds()", "", AlberenConstants.strPublisherId, "", "", "AlberenAdSDK", 0);
				DebugTrack.log("e", e.toString(), "AlberenAdSDK", 0, "fetchAds()");
			}
		}
		return response != null;
	}

	/**
	 * Downloads the creatives that are due, one CreativeCaching run at a time per kind, until none
	 * is left or a run makes no progress.
	 */
	static void cacheCreatives() {
		for (String type : CREATIVE_TYPES) {
			int previous = Integer.MAX_VALUE;
			int left;
			while ((left = creativesLeft(type)) > 0 && left < previous && takeDownloadStatus(type)) {
				previous = left;
				try {
					new CreativeCaching(type).run();
				} finally {
					setDownloadStatus(type, true);
				}
			}
		}
	}

	private static int creativesLeft(String type) {
		Cursor cursor = Database.getInstance().getDownloadTypeCount(type);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	private static synchronized boolean takeDownloadStatus(String type) {
		if ((type.equals("web") && !downloadStatusWeb) || (type.equals("video") && !downloadStatusVideo)) {
			return false;
		}
		setDownloadStatus(type, false);
		return true;
	}

	private static void setDownloadStatus(String type, boolean status) {
		if (type.equals("web")) {
			downloadStatusWeb = status;
		} else if (type.equals("video")) {
			downloadStatusVideo = status;
		}
	}

	/** Sends the tracking hits kept in the queue again, each deleted as it is taken. */
	private static void resendQueue(Context context) {
		QuequeManager queue = new QuequeManager(context);
		ArrayList<String[]> hits = new ArrayList<String[]>();
		Cursor cursor = queue.getQuequeUrl();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				hits.add(new String[] { cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("type")),
						cursor.getString(cursor.getColumnIndex("loc")), cursor.getString(cursor.getColumnIndex("URL")) });
			}
			cursor.close();
		}
		for (String[] hit : hits) {
			queue.deleteQuequeUrl(Integer.parseInt(hit[0]));
			new TrackingProcessor(hit[3], hit[1], hit[2]).run();
		}
	}

	/**
	 * Hands an ad event to the host's listener on the main thread: "vs" shown, "onAdClick"
	 * clicked, "adcl" closed, "error" failed. Every event is logged.
	 */
	public static void OnVideoChecked(final String code) {
		DebugTrack.log("i", "ad event " + code, "AlberenAdSDK", 0, "OnVideoChecked()");
		final CallBackAdapter.InterstitialAdListenerOther listener = adListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (code.equals("adcl")) {
					listener.onAdClose();
				} else if (code.equals("onAdClick")) {
					listener.onClick();
				} else if (code.equals("vs")) {
					listener.onAdShow();
				} else if (code.equals("error")) {
					listener.onAdFaild(code);
				}
			}
		});
	}

	/** Logs a tracking event with its values. */
	public static void OnTackingChecked(String code) {
		HashMap<String, String> values = code.equals("ar") ? AlberenConstants.adRequested
				: code.equals("cs") ? AlberenConstants.adCachingStart
				: code.equals("cc") ? AlberenConstants.adCachingCompleted : AlberenConstants.sdkInitialise;
		DebugTrack.log("i", "tracking event " + code + " " + values, "AlberenAdSDK", 0, "OnTackingChecked()");
	}
}
