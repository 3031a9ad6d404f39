/*
 * Tests TrackingProcessor, run directly on the test thread with a "|"-separated list of URLs, an
 * event name and a banner location. It checks that macros are replaced, that "na" and empty
 * entries are skipped, and that a URL that cannot be sent is kept in QuequeManager's queue. It
 * also checks that a queued URL is sent on the SDK's next start and then removed.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class TrackingProcessorTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	@Test
	public void replacesTheMacrosAndSendsEachUrlSkippingEmptyAndNa() throws Exception {
		// The list holds the first URL, "na", an empty entry and the second URL. {bannerlocation}
		// is expected to become "pre", and {publisher_id} to become "pub-1" from TestHost.setUp.
		new TrackingProcessor(TestHost.base + "/imp/1?bl={bannerlocation}&id={publisher_id}|na||" + TestHost.base + "/imp/2",
				"Impression", "pre").run();

		TestHost.waitForRequest("GET /imp/1?bl=pre&id=pub-1 -> 200");
		TestHost.waitForRequest("GET /imp/2 -> 200");
		assertFalse(TestHost.requested("GET /na"));
		// URLs that were delivered are not left in the queue.
		assertTrue(TestHost.queuedUrls().isEmpty());
	}

	@Test
	public void keepsTheHitQueuedWhileOfflineAndTheStartSendsItLaterAndDeletesIt() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) TestHost.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// No active network counts as offline, so the hit is queued without a request.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		String hit = TestHost.base + "/queued/1?bl={bannerlocation}";

		new TrackingProcessor(hit, "Impression", "mid").run();

		// The URL is queued as given, with its macro still unreplaced.
		assertEquals(Arrays.asList(hit), TestHost.queuedUrls());
		assertFalse(TestHost.requested("/queued/1"));

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// The start sends the queue once the network is back.
		TestHost.startSdk();

		TestHost.waitForRequest("GET /queued/1?bl=");
		assertFalse(TestHost.queuedUrls().contains(hit));
		// The location given when the hit was queued must still fill the macro when the hit is
		// resent.
		assertTrue("the resent hit must keep its location", TestHost.requested("GET /queued/1?bl=mid -> 200"));
	}

	@Test
	public void keepsAFailedHitQueued() throws Exception {
		// Nothing listens on this port, so the connection fails; the second URL gets a 404.
		String unreachable = "http://127.0.0.1:" + TestHost.freePort() + "/down";
		String notFound = TestHost.base + "/c/missing.png";

		new TrackingProcessor(unreachable + "|" + notFound, "Log", "pre").run();

		TestHost.waitForRequest("GET /c/missing.png -> 404");
		// Both kinds of failure stay queued, in the order they were listed.
		assertEquals(Arrays.asList(unreachable, notFound), TestHost.queuedUrls());
	}
}
