/*
 * Checks MacroHandling.MacroReplacing against the SDK's static AlberenConstants fields. setUp
 * saves those fields and tearDown restores them, so later tests see their own values.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MacroHandlingTest {

	private String email, publisherId, adId;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		email = AlberenConstants.email;
		publisherId = AlberenConstants.strPublisherId;
		adId = AlberenConstants.strAdId;
	}

	@After
	public void tearDown() {
		AlberenConstants.email = email;
		AlberenConstants.strPublisherId = publisherId;
		AlberenConstants.strAdId = adId;
	}

	@Test
	public void placeholdersAreReplacedByUrlEncodedValuesAndUnknownOnesAreLeft() {
		// The space, "&", "=" and braces show that values are form-encoded ("+", %26, %3D, %7B),
		// and that a placeholder-like value is not expanded again.
		AlberenConstants.strPublisherId = "pub 1&x={ajv}";
		AlberenConstants.email = "a@b.c";

		String url = MacroHandling.MacroReplacing(
				"http://h/t?id={publisher_id}&e={u_email}&ajv={ajv}&x={unknown}&rea={reason}&ts=[timestamp]&t={timestamp}");

		// A 13-digit millisecond timestamp after "=" becomes TIME, so both [timestamp] and
		// {timestamp} are expected to be filled. {reason} becomes empty and {unknown} stays as
		// written.
		assertEquals("http://h/t?id=pub+1%26x%3D%7Bajv%7D&e=a%40b.c&ajv=" + AlberenConstants.ajv
				+ "&x={unknown}&rea=&ts=TIME&t=TIME", url.replaceAll("=\\d{13}", "=TIME"));
		// A null template gives an empty string rather than null.
		assertEquals("", MacroHandling.MacroReplacing(null));
	}

	@Test
	public void theHashedIdIsTheWholeIdsMd5InFull32HexDigits() {
		AlberenConstants.strAdId = "a";
		// The first digest starts with 0, so leading zeros must be kept to reach 32 hex digits.
		assertEquals("0cc175b9c0f1b6a831c399e269772661", MacroHandling.MacroReplacing("{adidmd5}"));
		AlberenConstants.strAdId = "a\u00e9";
		assertEquals("128fda53c8c07c8c66f2a4812187d92f", MacroHandling.MacroReplacing("{adidmd5}"));
	}
}
