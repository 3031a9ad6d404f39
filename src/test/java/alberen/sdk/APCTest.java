/*
 * Robolectric tests for APC, the runtime config. They cover the config fetched and applied at SDK
 * start, the stored row that initializingRuntimeVariables reloads, parseRuntimeConf keeping
 * current values when served ones are unusable, the drop and deletion of that row, an older cache
 * database file, and re-parsing the mediation list. setUp saves every AlberenConstants field these
 * tests change and tearDown puts it back, so other tests see the same values. Config JSON is
 * written with single quotes and a BASE token that stream() converts.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APCTest {

	private String adToCloseAfter, retryForDownload, meditionTimmer, mainThreadSleepTime, geoFetchingSleepTime;
	private int iminVideoBanners;
	private long sessionTimeout;
	private boolean crashTracking, numberFetch;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		adToCloseAfter = AlberenConstants.strAdToCloseAfter;
		retryForDownload = AlberenConstants.strRetryForDownload;
		meditionTimmer = AlberenConstants.meditionTimmer;
		mainThreadSleepTime = AlberenConstants.mainThreadSleepTime;
		geoFetchingSleepTime = AlberenConstants.GeoFetchingSleepTime;
		iminVideoBanners = AlberenConstants.iminVideoBanners;
		sessionTimeout = AlberenConstants.sessionTimeout;
		crashTracking = AlberenConstants.isCrashTrackingActive;
		numberFetch = AlberenConstants.isNumberFetch;
	}

	@After
	public void tearDown() {
		AlberenConstants.strAdToCloseAfter = adToCloseAfter;
		AlberenConstants.strRetryForDownload = retryForDownload;
		AlberenConstants.meditionTimmer = meditionTimmer;
		AlberenConstants.mainThreadSleepTime = mainThreadSleepTime;
		AlberenConstants.GeoFetchingSleepTime = geoFetchingSleepTime;
		AlberenConstants.iminVideoBanners = iminVideoBanners;
		AlberenConstants.sessionTimeout = sessionTimeout;
		AlberenConstants.isCrashTrackingActive = crashTracking;
		AlberenConstants.isNumberFetch = numberFetch;
	}

	@Test
	public void theServedConfigIsAppliedStoredAndReloadedOnTheNextStart() throws Exception {
		// These values differ from the served ones, so the assertions only pass if the fetch
		// replaced them.
		AlberenConstants.strAdToCloseAfter = "10000";
		AlberenConstants.meditionTimmer = "1";
		AlberenConstants.mainThreadSleepTime = "1";
		AlberenConstants.strRetryForDownload = "1";
		AlberenConstants.isCrashTrackingActive = false;

		TestHost.startSdk();

		assertServedValues();
		// The same values are checked in the stored row, under its column names.
		assertEquals("5000", stored("ad_to_close_after"));
		assertEquals("20000", stored("medition_thread"));
		assertEquals(TestHost.base + "/aj.php", stored("aj_url_change_from_runtime"));

		// The next start reads the stored row.
		AlberenConstants.strAdToCloseAfter = "7";
		AlberenConstants.meditionTimmer = "7";
		AlberenConstants.mainThreadSleepTime = "7";
		AlberenConstants.strRetryForDownload = "7";
		AlberenConstants.isCrashTrackingActive = false;
		AlberenConstants.ChangeBaseUrl = "7";
		AlberenConstants.ChangeRuntimeConfigURL = "7";
		// Each field was set to 7 above, so only reading the stored row can bring back the served
		// values checked next.
		APC.getInstance().initializingRuntimeVariables();

		assertServedValues();
	}

	/** The values of stubs/adserver/config.json. */
	private static void assertServedValues() {
		assertEquals("5000", AlberenConstants.strAdToCloseAfter);
		assertEquals("20000", AlberenConstants.meditionTimmer);
		assertEquals("10000", AlberenConstants.mainThreadSleepTime);
		assertEquals("30000,60000", AlberenConstants.strRetryForDownload);
		assertTrue(AlberenConstants.isCrashTrackingActive);
		assertEquals(TestHost.base + "/aj.php", AlberenConstants.ChangeBaseUrl);
		assertEquals(TestHost.base + "/79apc.php", AlberenConstants.ChangeRuntimeConfigURL);
	}

	@Test
	public void theFirstRunsStoredRowKeepsTheAdAndConfigUrlsApart() {
		// On a fresh store the first call writes a row. The 7s set after it are replaced by the
		// second call only if that row holds the ad URL and the config URL in separate columns.
		APC.getInstance().initializingRuntimeVariables();
		AlberenConstants.ChangeBaseUrl = "7";
		AlberenConstants.ChangeRuntimeConfigURL = "7";

		APC.getInstance().initializingRuntimeVariables();

		assertEquals(TestHost.base + "/aj.php", AlberenConstants.ChangeBaseUrl);
		assertEquals(TestHost.base + "/79apc.php", AlberenConstants.ChangeRuntimeConfigURL);
	}

	@Test
	public void unusableValuesKeepTheCurrentOnes() {
		// Known current values are stored first by initializingRuntimeVariables, so each rejected
		// value can be compared against them.
		AlberenConstants.strAdToCloseAfter = "5000";
		AlberenConstants.iminVideoBanners = 3;
		AlberenConstants.sessionTimeout = 1800000;
		AlberenConstants.strRetryForDownload = "30000,60000";
		AlberenConstants.isCrashTrackingActive = true;
		AlberenConstants.GeoFetchingSleepTime = "3600000";
		APC.getInstance().initializingRuntimeVariables();

		// Only cz carries a usable number. The other values are letters, empty, half-numeric like
		// "30000,x", or a non-boolean "maybe".
		APC.getInstance().parseRuntimeConf(stream("{'sn':{'pId':{'ab':'abc','am':'abc','ca':'','cx':'30000,x',"
				+ "'bv':'maybe','dm':'abc','cz':'25000','dr':'false'}}}"));

		// Applied and stored, or kept.
		assertFalse(AlberenConstants.isNumberFetch);
		assertEquals("25000", AlberenConstants.meditionTimmer);
		// The accepted value reaches the row. The rejected ones leave the row as
		// initializingRuntimeVariables stored it.
		assertEquals("25000", stored("medition_thread"));
		assertEquals("5000", stored("ad_to_close_after"));
		assertEquals("3", stored("min_num_banners_video"));
		assertEquals("5000", AlberenConstants.strAdToCloseAfter);
		assertEquals(3, AlberenConstants.iminVideoBanners);
		assertEquals(1800000, AlberenConstants.sessionTimeout);
		assertEquals("30000,60000", AlberenConstants.strRetryForDownload);
		assertTrue(AlberenConstants.isCrashTrackingActive);
		assertEquals("3600000", AlberenConstants.GeoFetchingSleepTime);

		// Each setter given null must leave its field unchanged; for the logo position the test
		// only checks that it is not null.
		APCRuntimeValidation setters = APCRuntimeValidation.getInstance();
		setters.setStrAdToCloseAfter(null);
		setters.setIminVideoBanners(null);
		setters.setSessionTimeout(null);
		setters.setCrashTrackingActive(null);
		setters.setStrRetryForDownload(null);
		setters.setStrLogoPosition(null);
		assertEquals("5000", AlberenConstants.strAdToCloseAfter);
		assertEquals(3, AlberenConstants.iminVideoBanners);
		assertEquals(1800000, AlberenConstants.sessionTimeout);
		assertTrue(AlberenConstants.isCrashTrackingActive);
		assertEquals("30000,60000", AlberenConstants.strRetryForDownload);
		assertTrue(AlberenConstants.strLogoPosition != null);
	}

	@Test
	public void theRowStoredAfterADropIsTheOneUpdatedAndDeleted() {
		APC.getInstance().initializingRuntimeVariables();
		// The row must be stored again after the drop. The later update must reach that new row,
		// and deleteRow(1) must find it under id 1 after closeDB.
		APCStructure.getInstance().dropApc();
		APC.getInstance().initializingRuntimeVariables();

		APC.getInstance().parseRuntimeConf(stream("{'sn':{'pId':{'cz':'25000'}}}"));
		assertEquals("25000", stored("medition_thread"));

		APCStructure.closeDB();
		assertTrue(APCStructure.getInstance().deleteRow(1));
	}

	@Test
	public void theCacheStoreOfAnOlderVersionGetsItsNewTable() {
		// An existing cache database file at version 5 with only the table cachedelete_5. Parsing
		// an empty config must still leave one row readable by getFromCache.
		File file = TestHost.app.getDatabasePath("cachedelete_database_v" + AlberenConstants.ajv);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table cachedelete_5 (_id integer primary key autoincrement, cache_delete_time text not null)");
		old.setVersion(5);
		old.close();

		APC.getInstance().parseRuntimeConf(stream("{'sn':{'pId':{}}}"));

		Cursor row = new CacheManager(TestHost.app).getFromCache();
		assertEquals(1, row.getCount());
		row.close();
	}

	@Test
	public void theMediationListsStayAlignedWhenTheConfigIsParsedAgain() {
		// Two mediation entries, each on its own zone.
		String config = "{'sn':{'pId':{'ch':{"
				+ "'1':{'url':'BASE/c/video.mp4','type':'video','contenttype':'mp4','banner_id':'901','Multiple_zone_id':'1001'},"
				+ "'2':{'url':'BASE/c/image.png','type':'image','contenttype':'png','banner_id':'902','Multiple_zone_id':'1002'}}}}}";

		APC.getInstance().parseRuntimeConf(stream(config));
		APC.getInstance().parseRuntimeConf(stream(config));

		// Parsing the same config twice must leave two items in each list, not four, and all four
		// lists the same length.
		assertEquals(2, AlberenConstants.urlMeditaion.size());
		assertEquals(2, AlberenConstants.banner_id.size());
		assertEquals(2, AlberenConstants.Multiple_zone_id.size());
		assertEquals(2, AlberenConstants.skipTime.size());
	}

	/** A column of the stored runtime config row. */
	private static String stored(String column) {
		// The runtime config is expected to be stored as exactly one row.
		Cursor row = APCStructure.getInstance().getRuntimeData();
		try {
			assertEquals(1, row.getCount());
			row.moveToFirst();
			return row.getString(row.getColumnIndex(column));
		} finally {
			row.close();
		}
	}

	private static ByteArrayInputStream stream(String json) {
		return new ByteArrayInputStream(json.replace('\'', '"').replace("BASE", TestHost.base).getBytes(StandardCharsets.UTF_8));
	}
}
