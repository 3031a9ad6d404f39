package alberen.sdk;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * Refills a zone after its banner was shown: from the ad server when the zone runs low, and from
 * the third-party banners that AJ kept in vast79Data. Each refill sends the mediation hit when it
 * brought an ad and the miss when it did not.
 */
public class MediationAds {

	private static MediationAds _instance;

	public static synchronized MediationAds getInstance() {
		if (_instance == null) {
			_instance = new MediationAds();
		}
		return _instance;
	}

	/**
	 * Called on the UI thread, so the work runs in the background: when the zone's stored banners
	 * have fallen to mediation_fetch_if_meta_less_than_or_equal_to or fewer, its ads are fetched
	 * again.
	 */
	public void getMaediationAds(final String zoneId) {
		new Thread("MediationAds") {
			@Override
			public void run() {
				try {
					Cursor banners = Database.getInstance().getBannerDetail("", zoneId, AlberenConstants.adFrom);
					int left = banners.getCount();
					banners.close();
					if (left <= AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to) {
						boolean fetched = AlberenAdSDK.fetchAds("mediation");
						track(fetched && AlberenConstants.vZoneId.contains(zoneId), zoneId);
						AlberenAdSDK.cacheCreatives();
					}
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "getMaediationAds()", "", "", zoneId, "", "MediationAds", 0);
					DebugTrack.log("e", e.toString(), "MediationAds", 0, "getMaediationAds()");
				}
			}
		}.start();
	}

	/**
	 * Resolves the third-party banner's VAST URL to its creative and stores that as a banner of the
	 * zone. The map's weight and caps are Integers, so its values are read as Objects.
	 */
	public void for79Mediation(HashMap<String, String> banner) {
		Map<String, Object> map = new HashMap<String, Object>(banner);
		String zoneId = text(map, "vZoneId");
		try {
			String creativeUrl = AJ.getInstance().getstrWrapper(text(map, "vVastURL")).trim();
			boolean found = creativeUrl.length() > 0;
			if (found) {
				Database.getInstance().insertMediationBannerDetail(creativeUrl, text(map, "vExpiryTime"),
						text(map, "vCreativeExpiryTime"), text(map, "vWeight"), text(map, "vDayCap"),
						text(map, "vSessionCap"), text(map, "vBannerId"), text(map, "vType"),
						text(map, "vContentType"), text(map, "vSourceType"), text(map, "vHeight"),
						text(map, "vWidth"), "", "", zoneId, "", "", text(map, "vPreCaching"), "", "");
				AlberenAdSDK.cacheCreatives();
			}
			track(found, zoneId);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "for79Mediation()", "", "", zoneId, "", "MediationAds", 0);
			DebugTrack.log("e", e.toString(), "MediationAds", 0, "for79Mediation()");
		}
	}

	private static String text(Map<String, Object> map, String key) {
		return map.get(key) == null ? "" : map.get(key).toString();
	}

	private static void track(boolean found, String zoneId) {
		String url = (found ? AlberenConstants.AjMediationHitUrl : AlberenConstants.AjMediationMisUrl) + "&zid=" + zoneId;
		TrackingPool.getExecutorThread().execute(new TrackingProcessor(url, "Mediation", ""));
	}
}
