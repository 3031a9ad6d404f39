/*
 * Robolectric test of AlberenNativeAd after a full SDK start. getNativeAd fills one list per field
 * from the stored native banner of zone 1006 and sends the opportunity hit. impressionHit and
 * clickHit then work from a map whose "values" entry names the creative URL.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlberenNativeAdTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	@Test
	public void fillsTheListsAndSendsTheOpportunityImpressionAndClick() throws Exception {
		TestHost.startSdk();
		// The opportunity URL points at the local server, so the hit can be seen. Its macros come
		// out as pub-1 and nativeApi in the awaited request.
		AlberenConstants.strOppurtunityUrl = TestHost.base + "/79lgo.php?id={publisher_id}&bl={bannerlocation}";
		AlberenNativeAd nativeAd = new AlberenNativeAd();

		// Called twice: each list still holds one item, and the cursor from the last call is
		// closed.
		nativeAd.getNativeAd(TestHost.app, "1006");
		nativeAd.getNativeAd(TestHost.app, "1006");
		assertTrue(nativeAd.mCursor.isClosed());

		assertEquals(Arrays.asList("Native title"), nativeAd.getTitle());
		assertEquals(Arrays.asList("Native subtitle"), nativeAd.getSubTitle());
		assertEquals(Arrays.asList("4"), nativeAd.getRating());
		assertEquals(Arrays.asList("Install"), nativeAd.getInsatllText());
		assertEquals(Arrays.asList("10"), nativeAd.getAmount());
		assertEquals(Arrays.asList("com.example.app"), nativeAd.getStoreUrl());
		assertEquals(Arrays.asList("A native ad"), nativeAd.getDescription());
		assertEquals(Arrays.asList(TestHost.base + "/c/icon.png"), nativeAd.getCreativeUrl());
		TestHost.waitForRequest("GET /79lgo.php?id=pub-1&bl=nativeApi&rea=nativeApi&zid=1006 -> 200");

		// creativeUrl selects the banner. Amount and merchant are empty strings, and orderid is a
		// fixed value.
		Map<String, String> values = new HashMap<String, String>();
		values.put("creativeUrl", nativeAd.getCreativeUrl().get(0));
		values.put("amount", "");
		values.put("merchant", "");
		values.put("orderid", "order-1");
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		map.put("values", values);

		nativeAd.impressionHit(map, TestHost.app);
		TestHost.waitForRequest("GET /lg.php?bannerid=106&zoneid=1006 -> 200");

		nativeAd.clickHit(map, TestHost.app);
		// The click does not show up as a server request. It opens an ACTION_VIEW activity on the
		// banner's click URL.
		Intent click = shadowOf(TestHost.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		assertEquals(TestHost.base + "/click/106", click.getDataString());
	}
}
