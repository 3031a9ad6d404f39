/*
 * Robolectric tests for DebugTrack's report posts. After a full start the served config turns
 * crash and failure reporting on, and both reports are posted as form bodies to URLs on the local
 * server. With crash tracking off, no crash report is posted.
 */
package alberen.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class DebugTrackTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	@Test
	public void postsTheCrashAndFailureReportsWhenTheRuntimeConfigEnablesThem() throws Exception {
		AlberenConstants.isCrashTrackingActive = false;
		AlberenConstants.isFailureTrackingActive = false;
		TestHost.startSdk();
		assertTrue(AlberenConstants.isCrashTrackingActive);
		assertTrue(AlberenConstants.isFailureTrackingActive);
		// Both report URLs are pointed at the local server after the start, so the posts can be
		// seen.
		AlberenConstants.Crash_url = TestHost.base + "/crash";
		AlberenConstants.Failure_url = TestHost.base + "/failure";

		DebugTrack.SendExceptionReport("java.lang.IllegalStateException: boom", "show()", "dl", "pub-1", "1001", "x",
				"DisplayAds", 0);
		// Form fields are URL-encoded: ':' as %3A, the space as '+', and the parentheses as %28
		// and %29. The check stops at "os=", and os_name is checked on its own.
		TestHost.waitForRequest("POST /crash -> 200 form=exception=java.lang.IllegalStateException%3A+boom"
				+ "&class_method=show%28%29&download_url=dl&publisher_id=pub-1&zone_id=1001&extra_flag=x&os=");
		assertTrue(TestHost.requested("os_name=Android"));

		DebugTrack.SendFailureReport();
		TestHost.waitForRequest("POST /failure -> 200 form=publisher_id=pub-1&zone_id=&os=");
		assertTrue(TestHost.requested("os_name=Android&model="));
	}

	@Test
	public void postsNoCrashReportWhenTheSwitchIsOff() throws Exception {
		AlberenConstants.Crash_url = TestHost.base + "/crash";

		// The off-report is sent before the on-report. Waiting for the on-report gives the earlier
		// call time to have posted, had it done so.
		AlberenConstants.isCrashTrackingActive = false;
		DebugTrack.SendExceptionReport("off-report", "show()", "", "pub-1", "1001", "", "DisplayAds", 0);
		AlberenConstants.isCrashTrackingActive = true;
		DebugTrack.SendExceptionReport("on-report", "show()", "", "pub-1", "1001", "", "DisplayAds", 0);

		TestHost.waitForRequest("form=exception=on-report");
		assertFalse(TestHost.requested("exception=off-report"));
	}
}
