/*
 * Tests SessionManager.checktoAdShow, which says whether an ad may be shown and leaves the reason
 * for a refusal in strAdNotShowReasion (empty when allowed). setUp saves the caps, the gap, the
 * session rules and the timeout from AlberenConstants, then turns each rule off. tearDown restores
 * them, calling APC.getArray again so the excluded-session list is loaded back as well. Helpers
 * imitate showing an ad, moving to a new session and running CleanupThread.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

	private String dayCap, sessionCap, gap, fetcher, excluded;
	private long timeout;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		dayCap = AlberenConstants.userDayCap;
		sessionCap = AlberenConstants.userSessionCap;
		gap = AlberenConstants.sessionTimeBetweenTwoAd;
		fetcher = AlberenConstants.strSessionFatcher;
		excluded = AlberenConstants.strExcludedSession;
		timeout = AlberenConstants.sessionTimeout;
		// A cap of "0" blocks nothing, as the first assertShown in each test shows.
		AlberenConstants.userDayCap = "0";
		AlberenConstants.userSessionCap = "0";
		AlberenConstants.sessionTimeBetweenTwoAd = "0";
		AlberenConstants.strSessionFatcher = "all";
		APC.getArray("");
		// 30 minutes is 1,800,000 ms, long enough that checks within a test stay in the same
		// session.
		AlberenConstants.sessionTimeout = 30 * 60 * 1000;
	}

	@After
	public void tearDown() {
		AlberenConstants.userDayCap = dayCap;
		AlberenConstants.userSessionCap = sessionCap;
		AlberenConstants.sessionTimeBetweenTwoAd = gap;
		AlberenConstants.strSessionFatcher = fetcher;
		AlberenConstants.strExcludedSession = excluded;
		APC.getArray(excluded);
		AlberenConstants.sessionTimeout = timeout;
	}

	@Test
	public void userCapsHoldPerSessionAndPerDayUntilTheCleanupResetsTheDay() throws Exception {
		// A day cap of 2 and a session cap of 1: one ad per session, and a third session in the
		// same day is refused.
		AlberenConstants.userDayCap = "2";
		AlberenConstants.userSessionCap = "1";

		assertShown();
		showAd();
		assertNotShown("UserSessionCap");
		newSession();
		assertShown();
		showAd();
		newSession();
		assertNotShown("UserDayCap");

		// The cleanup's first run (no "day_time" yet) starts the day; a later run the same day keeps the count.
		cleanup();
		// The first cleanup reset the day's count, so an ad is allowed again.
		assertShown();
		showAd();
		newSession();
		showAd();
		cleanup();
		newSession();
		// The second cleanup came the same day, so its two ads still count and the day cap holds.
		assertNotShown("UserDayCap");
		// The next day.
		PreferenceManager.getDefaultSharedPreferences(TestHost.app).edit()
				.putString("day_time", new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)))
				.commit();
		// day_time now holds yesterday in dd-MM-yyyy, so this cleanup sees a new day and resets
		// the count.
		cleanup();
		assertShown();
	}

	@Test
	public void sessionRulesAndTheGapBetweenTwoAdsRefuseAnAd() throws Exception {
		// The test expects only sessions 2 and 3 to be taken, with 3 then excluded. So the first
		// session is refused as not listed, the second is allowed, and the third is refused as
		// excluded.
		AlberenConstants.strSessionFatcher = "2,3";
		APC.getArray("3");

		assertNotShown("SessionFetcher");
		newSession();
		assertShown();
		newSession();
		assertNotShown("ExcludedSession");

		AlberenConstants.strSessionFatcher = "all";
		APC.getArray("");
		// A 60,000 ms gap: saveTimeInterval records now, so a check within a minute is refused.
		AlberenConstants.sessionTimeBetweenTwoAd = "60000";
		assertShown();
		SessionManager.saveTimeInterval();
		assertNotShown("TimeBetweenTwoAd");
	}

	/** What DisplayAds records when it shows an ad. */
	private static void showAd() {
		// Both the day's count and the session's count go up by one.
		SessionManager.saveUserDayCapping();
		SessionManager.saveUserSessionCapping();
	}

	/** The next check comes after the session timeout. */
	private static void newSession() throws Exception {
		long timeout = AlberenConstants.sessionTimeout;
		// With a timeout of 0 and a 5 ms pause, the check sees the session as expired and starts a
		// new one. The old timeout is then restored, so later checks stay in that session.
		AlberenConstants.sessionTimeout = 0;
		Thread.sleep(5);
		SessionManager.checktoAdShow();
		AlberenConstants.sessionTimeout = timeout;
	}

	private static void cleanup() throws Exception {
		CleanupThread thread = new CleanupThread(TestHost.app);
		// CleanupThread runs on its own thread; join makes sure it has finished before the next
		// check reads what it saved.
		thread.start();
		thread.join();
	}

	private static void assertShown() {
		// The reason is given as the message, so a failure shows why the ad was refused.
		assertTrue(SessionManager.strAdNotShowReasion, SessionManager.checktoAdShow());
		assertEquals("", SessionManager.strAdNotShowReasion);
	}

	private static void assertNotShown(String reason) {
		assertFalse(SessionManager.checktoAdShow());
		assertEquals(reason, SessionManager.strAdNotShowReasion);
	}
}
