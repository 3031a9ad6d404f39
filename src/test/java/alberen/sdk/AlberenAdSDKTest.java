/*
 * Robolectric test of a full SDK start against the local ad server. It checks that the service
 * flag is set, that the video banner of zone 1001 is stored with its file on disk, and that the
 * rich-media banner of zone 1004 has an unpacked mraid/index.html.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlberenAdSDKTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	@Test
	public void startAppliesTheConfigStoresTheAdsAndCachesTheirCreatives() throws Exception {
		TestHost.startSdk();

		assertTrue(AlberenConstants.isServiceRunning);
		Cursor video = Database.getInstance().getBannerDetail("", "1001", "1");
		assertEquals(1, video.getCount());
		video.moveToFirst();
		assertEquals("video", video.getString(video.getColumnIndex("image_type")));
		assertTrue(new File(video.getString(video.getColumnIndex("Creative_file_path"))).isFile());
		Cursor mraid = Database.getInstance().getBannerDetail("", "1004", "1");
		mraid.moveToFirst();
		// The stored path is a folder ending in a separator, so the page's relative path is
		// appended directly.
		assertTrue(new File(mraid.getString(mraid.getColumnIndex("Creative_file_path")) + "mraid/index.html").isFile());

		// The cleanup started the day's counters; the start hit, whose host is fixed and not
		// reachable here, waits in the queue.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(TestHost.app).getString("day_time", "").length() > 0);
		// The queue is polled until it holds the start hit, e=58.
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				boolean queued = false;
				for (String url : TestHost.queuedUrls()) {
					queued |= url.contains("/t.php?e=58&");
				}
				return queued;
			}
		});
	}
}
