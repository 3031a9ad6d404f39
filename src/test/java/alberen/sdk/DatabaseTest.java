/*
 * Robolectric tests for Database. Ad responses are stored through store(), creatives are
 * downloaded by AlberenAdSDK.cacheCreatives(), and getBannerDetail, getDownloadTypeCount and
 * getMetaCreativeFromUrl show which banners are shown, which creatives wait for download and what
 * is stored per creative. The tests cover showing only after download, session and day caps,
 * expiry and removal, retry of a failed download, and mediation entries from the runtime config.
 * setUp saves strRetryForDownload, which one test changes, and tearDown restores it.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private String retryForDownload;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		retryForDownload = AlberenConstants.strRetryForDownload;
	}

	@After
	public void tearDown() {
		AlberenConstants.strRetryForDownload = retryForDownload;
	}

	@Test
	public void aBannerIsShownOnceItsCreativeIsOnDiskAndStoringTheResponseAgainAddsNoRow() throws Exception {
		// An image banner for zone 2001 and a native banner for zone 2002, both with png
		// creatives.
		String response = "[{'2001':[{'from':'79','bid':'201','zid':'2001','t':'image','ct':'png','c':'BASE/c/image.png',"
				+ "'ck':'BASE/click/201','lg':['BASE/lg/201']}],"
				+ "'2002':[{'from':'79','bid':'202','zid':'2002','t':'native','ct':'png','c':'BASE/c/icon.png',"
				+ "'ti':'Title 202','ck':'BASE/click/202','lg':['BASE/lg/202']}]}]";
		store(response);

		// The image banner is hidden until its file is on disk. The image and the native icon both
		// wait as web downloads.
		assertEquals(0, count(Database.getInstance().getBannerDetail("", "2001", "1")));
		assertEquals(2, count(Database.getInstance().getDownloadTypeCount("web")));
		// A native banner is listed before its icon is downloaded, and found by its icon's URL.
		assertEquals(1, count(Database.getInstance().getBannerDetail("native", "2002", "1")));
		assertEquals("202", first(Database.getInstance().getMetaCreativeFromUrl(Parameter.md5(TestHost.base + "/c/icon.png")),
				"image_bannerId"));

		// After caching, storing the same response again must add no row: one shown banner,
		// nothing left to download.
		AlberenAdSDK.cacheCreatives();
		store(response);

		assertEquals(0, count(Database.getInstance().getDownloadTypeCount("web")));
		assertEquals(1, count(Database.getInstance().getBannerDetail("", "2001", "1")));
		assertEquals(TestHost.base + "/click/201", first(Database.getInstance().getBannerDetail("", "2001", "1"), "image_click"));
		assertTrue(new File(first(Database.getInstance().getBannerDetail("", "2001", "1"), "Creative_file_path")).isFile());
		// A different type or a kind other than "1" finds nothing for that zone.
		assertEquals(0, count(Database.getInstance().getBannerDetail("video", "2001", "1")));
		assertEquals(0, count(Database.getInstance().getBannerDetail("", "2001", "2")));
	}

	@Test
	public void capsExpiryAndRemovalHideABanner() throws Exception {
		long stored = System.currentTimeMillis();
		// Banner 212 carries 2000 in bexp and cexp. The sleep below waits until 2100 ms after the
		// store, so both have passed.
		store("[{'2101':[{'from':'79','bid':'211','zid':'2101','t':'image','ct':'png','c':'BASE/c/image.png','dc':'2','sc':'1',"
				+ "'lg':['BASE/lg/211']}],"
				+ "'2102':[{'from':'79','bid':'212','zid':'2102','t':'image','ct':'png','c':'BASE/c/image50.png','bexp':'2000','cexp':'2000',"
				+ "'lg':['BASE/lg/212']}]}]");
		AlberenAdSDK.cacheCreatives();
		Database db = Database.getInstance();
		assertTrue(shown("2102"));
		String expiring = first(db.getBannerDetail("", "2102", "1"), "Creative_file_path");

		// Session cap 1, day cap 2.
		assertTrue(shown("2101"));
		// One showing reaches the session cap of 1. After a session reset the second showing
		// reaches the day cap of 2, so a further session reset keeps it hidden until the day
		// counter is reset.
		db.updateBannerCounter("211");
		assertFalse(shown("2101"));
		db.resetMetaSesionCounter(TestHost.app);
		assertTrue(shown("2101"));
		db.updateBannerCounter("211");
		db.resetMetaSesionCounter(TestHost.app);
		assertFalse(shown("2101"));
		db.resetDayCounter(TestHost.app);
		assertTrue(shown("2101"));

		// Expired: no longer shown, then removed with its file; the other banner keeps its own.
		Thread.sleep(Math.max(0, stored + 2100 - System.currentTimeMillis()));
		assertFalse(shown("2102"));
		// Rows are removed first, then creative files. Only the expired banner's file goes.
		db.removeMeta();
		db.removeCreative();
		assertEquals(0, count(db.getMetaCreativeFromUrl(Parameter.md5(TestHost.base + "/c/image50.png"))));
		assertFalse(new File(expiring).exists());
		assertTrue(new File(first(db.getBannerDetail("", "2101", "1"), "Creative_file_path")).isFile());

		// The banner just shown is removed.
		db.removeVast("211");
		assertFalse(shown("2101"));
	}

	@Test
	public void aFailedDownloadWaitsForItsRetryTime() throws Exception {
		// Failed downloads now wait 60000 ms before they are due again.
		AlberenConstants.strRetryForDownload = "60000";
		store("[{'2201':[{'from':'79','bid':'221','zid':'2201','t':'image','ct':'png','c':'BASE/c/missing.png',"
				+ "'lg':['BASE/lg/221']}]}]");
		String md5 = first(Database.getInstance().getDownloadTypeCount("web"), "Md5");

		AlberenAdSDK.cacheCreatives();

		// The assertions wait until the server has answered 404 for the creative.
		TestHost.waitForRequest("/c/missing.png -> 404");
		assertEquals(0, count(Database.getInstance().getDownloadTypeCount("web")));
		// One failure gives Counter 1 and takes the creative off the pending list, so its banner
		// stays hidden.
		assertEquals("1", first(Database.getInstance().getfailedcreativeCounter(md5), "Counter"));
		assertFalse(shown("2201"));
		// Once the retry time has come, it is due again.
		Database.getInstance().updateCounterAndRefreshInetervalCreative("" + (System.currentTimeMillis() - 1), md5);
		assertEquals(1, count(Database.getInstance().getDownloadTypeCount("web")));
	}

	@Test
	public void mediationEntriesAreStoredPerZoneAndReplacedByTheNextConfig() throws Exception {
		// parameters is itself a JSON string, so its quotes are escaped inside the entry.
		String entry = "{'url':'BASE/c/video.mp4','type':'video','contenttype':'mp4','weight':'1','banner_id':'901',"
				+ "'Multiple_zone_id':'ZONES','parameters':'{\\'PId\\':\\'p901\\',\\'extra\\':\\'\\'}'}";
		// One entry for two zones. Both zones get a kind "2" row, and neither gets a kind "1" row.
		APC.getInstance().parseRuntimeConf(stream("{'sn':{'pId':{'ch':{'1':" + entry.replace("ZONES", "2301,2302") + "}}}}"));
		AlberenAdSDK.cacheCreatives();

		assertEquals("901", first(Database.getInstance().getBannerDetail("", "2301", "2"), "image_bannerId"));
		assertTrue(new File(first(Database.getInstance().getBannerDetail("", "2302", "2"), "Creative_file_path")).isFile());
		assertEquals(0, count(Database.getInstance().getBannerDetail("", "2301", "1")));

		// The next config names only 2302, so the row for 2301 is removed and 2302 keeps its own.
		APC.getInstance().parseRuntimeConf(stream("{'sn':{'pId':{'ch':{'1':" + entry.replace("ZONES", "2302") + "}}}}"));

		assertEquals(0, count(Database.getInstance().getBannerDetail("", "2301", "2")));
		assertEquals(1, count(Database.getInstance().getBannerDetail("", "2302", "2")));
	}

	/** Parses an ad response and stores its banners, as the SDK's fetch does. */
	private static void store(String json) throws Exception {
		AJ.getInstance().parseCreative(stream(json));
		Database.getInstance().insertBannerDetail();
	}

	private static ByteArrayInputStream stream(String json) {
		return new ByteArrayInputStream(json.replace('\'', '"').replace("BASE", TestHost.base).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A zone counts as shown when exactly one kind "1" row comes back.
	 */
	private static boolean shown(String zone) {
		return count(Database.getInstance().getBannerDetail("", zone, "1")) == 1;
	}

	/**
	 * Each helper closes the cursor it reads, even when an assertion fails.
	 */
	private static int count(Cursor cursor) {
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** A column of the cursor's first row. */
	private static String first(Cursor cursor, String column) {
		try {
			assertTrue("no row", cursor.moveToFirst());
			return cursor.getString(cursor.getColumnIndex(column));
		} finally {
			cursor.close();
		}
	}
}
