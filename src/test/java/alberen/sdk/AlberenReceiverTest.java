/*
 * Robolectric tests of the receiver for phone-state broadcasts. The first checks that a broadcast
 * releases the media player, restores the publisher id and starts the SDK, which then fetches the
 * config and ads. The second checks that, without any stored config, a broadcast starts nothing,
 * while after one start the stored config lets the broadcast start the SDK again.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AlberenReceiverTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	@Test
	public void phoneStateReleasesThePlayerRestoresThePublisherAndStartsTheSdk() throws Exception {
		TestHost.startSdk();
		assertTrue(AlberenConstants.isServiceRunning);
		// A fresh player whose shadow state can be read; END shows it was released.
		AlberenConstants.mp = new MediaPlayer();
		// The publisher id and the request log are cleared, so what follows comes from the
		// broadcast alone.
		AlberenConstants.strPublisherId = "";
		AdServer.requests.clear();

		broadcastPhoneState();

		assertEquals(ShadowMediaPlayer.State.END, shadowOf(AlberenConstants.mp).getState());
		assertEquals("pub-1", AlberenConstants.strPublisherId);
		TestHost.waitForRequest("GET /79apc.php?out=json&id=pub-1&");
		TestHost.waitForRequest("GET /aj.php?");
		waitForTheStartToEnd();
	}

	@Test
	public void inAFreshProcessTheStoredConfigDecidesWhetherTheSdkStarts() throws Exception {
		AlberenConstants.isServiceRunning = false;
		broadcastPhoneState();
		// Either the flag or a config request counts as a start, and neither may happen here.
		assertFalse("never enabled: no start", AlberenConstants.boolStarted || TestHost.requested("/79apc.php"));

		TestHost.startSdk();
		// A new process: the statics are back to their defaults, the stored config and prefs remain.
		TestHost.setUp();
		AlberenConstants.isServiceRunning = false;
		AlberenConstants.strPublisherId = "";

		broadcastPhoneState();

		assertEquals("pub-1", AlberenConstants.strPublisherId);
		assertTrue("the stored config enabled the SDK, so the broadcast starts it",
				AlberenConstants.boolStarted || TestHost.requested("/79apc.php"));
		TestHost.waitForRequest("GET /79apc.php?out=json&id=pub-1&");
		waitForTheStartToEnd();
	}

	/** The start runs on in the background; later tests must not meet it. */
	private static void waitForTheStartToEnd() throws Exception {
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !AlberenConstants.boolStarted;
			}
		});
	}

	private static void broadcastPhoneState() {
		TestHost.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// Idling the main looper for 200 ms lets the receiver run before the assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}
}
