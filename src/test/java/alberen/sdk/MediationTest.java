/*
 * Tests mediation: AdapterCallback reporting an adapter's load or failure, and MediationAds
 * refilling a zone that ran low. Before each test the SDK is reset, AlberenConstants.allAdapter is
 * replaced by two recording adapters, and the static adapter index and counter are zeroed.
 * Tracking is sent to the local server's /t.php, with e=59 for a hit and e=60 for a miss, and
 * tests wait on the server's request log. Refills run on threads named "MediationAds", so tests
 * that start one wait for it to end.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MediationTest {

	/** An ad network adapter of the host that records the zones it was asked to load. */
	static class RecordingAdapter implements CallBackAdapter.AdapterCallbackListener {
		/**
		 * Zones in the order onLoad was called. onLoad never reports back to the callback, so a
		 * chain of adapters stops here.
		 */
		final List<String> zones = new ArrayList<String>();

		public void onLoad(Context context, String apiKey, AdapterCallback callback, String zoneId, ViewGroup nativeView) {
			zones.add(zoneId);
		}

		public void onAdShow() {
		}
	}

	private final RecordingAdapter first = new RecordingAdapter();
	private final RecordingAdapter second = new RecordingAdapter();

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		// Clearing first keeps adapters from earlier tests out of the list; the add order makes
		// first index 0 and second index 1.
		AlberenConstants.allAdapter.clear();
		AlberenConstants.allAdapter.add(first);
		AlberenConstants.allAdapter.add(second);
		// Both are static and carry over between tests. From index 0, a failure should ask only
		// the second adapter, as the last checks expect.
		AlberenSdkAdapter.indexSdkAdapter = 0;
		AlberenSdkAdapter.counterAdapter = 0;
	}

	private static void pointMediationTrackingAtTheServer() {
		// The callback and the refill append their own parameters to these URLs, such as
		// "&en=video&zid=1001".
		AlberenConstants.AjMediationHitUrl = TestHost.base + "/t.php?e=59";
		AlberenConstants.AjMediationMisUrl = TestHost.base + "/t.php?e=60";
	}

	@Test
	public void adapterLoadIsTrackedAndAFailureIsTrackedAndAsksTheNextAdapter() throws Exception {
		pointMediationTrackingAtTheServer();
		AdapterCallback callback = new AdapterCallback();

		callback.onAdLoad("video", "1001");
		TestHost.waitForRequest("GET /t.php?e=59&en=video&zid=1001 -> 200");

		// The failure is tracked with e=60 and the same zone, then the zone is passed on to the
		// next adapter.
		callback.onAdFaild("video", null, "1001");
		TestHost.waitForRequest("GET /t.php?e=60&en=video&zid=1001 -> 200");
		assertTrue(first.zones.isEmpty());
		assertEquals(1, second.zones.size());
		assertEquals("1001", second.zones.get(0));
	}

	@Test
	public void aShownZoneRunningLowIsFetchedAgainAndTheHitIsSent() throws Exception {
		TestHost.startSdk();
		pointMediationTrackingAtTheServer();
		// Zone 1003 is expected to hold banner 103, so removing it leaves the zone with no banner,
		// and the refill must fetch one.
		Database.getInstance().removeVast("103"); // as DisplayAds does once the banner was shown
		assertEquals(0, banners("1003"));

		MediationAds.getInstance().getMaediationAds("1003");

		// The refill asks the ad server with rea=mediation, then the hit is sent once a banner
		// came back.
		TestHost.waitForRequest("&rea=mediation -> 200");
		TestHost.waitForRequest("GET /t.php?e=59&zid=1003 -> 200");
		assertEquals(1, banners("1003"));
		// The refill thread also caches creatives, so it must end before the next test resets the
		// stores.
		waitForTheRefillsToEnd();
	}

	@Test
	public void aThirdPartyBannerIsResolvedThroughItsVastUrlAndStoredForTheZone() throws Exception {
		TestHost.startSdk();
		pointMediationTrackingAtTheServer();
		// The entry is searched in AJ.vast79Data by the tail of its VAST URL, so the test does not
		// depend on the server's full address.
		HashMap<String, String> thirdParty = thirdPartyBanner("/vast/301");
		Database.getInstance().removeVast("101"); // the zone's banner was shown
		assertEquals(0, banners("1001"));

		MediationAds.getInstance().for79Mediation(thirdParty);

		// Read right after for79Mediation returns, so the banner must already be stored by then.
		Cursor banner = Database.getInstance().getBannerDetail("", "1001", "1");
		assertEquals(1, banner.getCount());
		banner.moveToFirst();
		assertEquals(TestHost.base + "/c/video.mp4", banner.getString(banner.getColumnIndex("Creative_url")));
		assertEquals("video", banner.getString(banner.getColumnIndex("image_type")));
		// The creative has been downloaded to a file on the device, not only recorded by URL.
		assertTrue(new File(banner.getString(banner.getColumnIndex("Creative_file_path"))).isFile());
		banner.close();
		TestHost.waitForRequest("GET /t.php?e=59&zid=1001 -> 200");
	}

	@Test
	public void aRefillThatBringsNoAdSendsTheMiss() throws Exception {
		TestHost.startSdk();
		pointMediationTrackingAtTheServer();

		// The server has no ad for the zone.
		MediationAds.getInstance().getMaediationAds("1007");
		TestHost.waitForRequest("GET /t.php?e=60&zid=1007 -> 200");

		// The third-party banner's VAST URL gives nothing.
		HashMap<String, String> thirdParty = new HashMap<String, String>(thirdPartyBanner("/vast/301"));
		thirdParty.put("vVastURL", TestHost.base + "/vast/404");
		MediationAds.getInstance().for79Mediation(thirdParty);
		TestHost.waitForRequest("GET /t.php?e=60&zid=1001 -> 200");

		// The ad server cannot be reached.
		AlberenConstants.BaseUrl = "http://127.0.0.1:" + TestHost.freePort() + "/aj.php?rea={reason}";
		Database.getInstance().removeVast("103");
		MediationAds.getInstance().getMaediationAds("1003");
		// Waits for any tracking of zone 1003, hit or miss, before checking which one it was.
		TestHost.waitForRequest("&zid=1003 -> 200");
		waitForTheRefillsToEnd();
		// The trailing space ends the query, so only the exact hit line for zone 1003 matches.
		assertFalse("no ad came back, so no hit", TestHost.requested("GET /t.php?e=59&zid=1003 "));
		assertTrue(TestHost.requested("GET /t.php?e=60&zid=1003 -> 200"));
	}

	/** Each refill runs on a thread of its own, which also caches creatives; later tests must not meet it. */
	private static void waitForTheRefillsToEnd() throws Exception {
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Looks for any live thread with the refill's name; waitFor runs the main looper
				// between polls.
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread.getName().equals("MediationAds")) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, String> thirdPartyBanner(String vastPath) {
		// Entries are held as Objects, hence the unchecked cast to a string map.
		for (Object entry : AJ.vast79Data) {
			HashMap<String, String> banner = (HashMap<String, String>) entry;
			if (String.valueOf(banner.get("vVastURL")).endsWith(vastPath)) {
				return banner;
			}
		}
		// The message lists all the entries, to show what the ad response gave instead.
		throw new AssertionError("no third-party banner with " + vastPath + " in " + AJ.vast79Data);
	}

	private static int banners(String zoneId) {
		// getBannerDetail gives the rows stored for the zone; the cursor is closed after counting.
		Cursor cursor = Database.getInstance().getBannerDetail("", zoneId, "1");
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
