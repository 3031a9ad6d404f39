/*
 * Robolectric tests for AJ, the ad fetch and ad-response parser. The first test checks how a fetch
 * encodes its URL against the local test host. The second runs its own local HTTP server, whose
 * handlers are held back by latches, to stage a timed-out fetch followed by a fresh one. The
 * remaining tests parse JSON ad responses through store() and read the stored banners back through
 * Database cursors. Responses are written with single quotes and a BASE token, which store() turns
 * into JSON that points at TestHost.base.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AJTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	@Test
	public void fetchSendsASpaceInTheUrlAsPercent20() throws Exception {
		// The space in the query is passed raw. The assertions check that the body holds zone
		// "1001" and that the server logged the path with %20 and answered 200.
		byte[] response = AJ.getInstance().fetchData(TestHost.base + "/aj.php?rea=a b");

		assertNotNull(response);
		assertTrue(new String(response, StandardCharsets.UTF_8).contains("\"1001\""));
		// The whole request log is the failure message, so a mismatch shows what the server
		// actually received.
		assertTrue(AdServer.requests.toString(), AdServer.requests.get(0).contains("/aj.php?rea=a%20b -> 200"));
	}

	@Test
	public void aFetchAfterATimeoutGetsItsOwnResponseNotTheTimedOutOne() throws Exception {
		// Both latches start at one, so each handler blocks until the test counts its latch down.
		// oldEnds lets the /old body finish, and newAnswers lets /new send its headers.
		CountDownLatch oldEnds = new CountDownLatch(1), newAnswers = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/old", answer("old", null, oldEnds));
		slow.createContext("/new", answer("new", newAnswers, null));
		// A cached pool serves /new while the /old handler is still writing spaces; with a single
		// handler thread the second exchange would queue behind the first.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.start();
		// The timeout is shortened to 1000 ms for this test and restored in the finally block, so
		// later tests keep the usual value.
		int timeOut = AJ.iSetTimeOut;
		AJ.iSetTimeOut = 1000;
		try {
			final String url = "http://127.0.0.1:" + slow.getAddress().getPort();
			// /old sends headers and then only spaces every 200 ms, so its body has not ended
			// within 1000 ms and the fetch is expected to yield null.
			assertNull(AJ.getInstance().fetchData(url + "/old"));

			// The timed-out request's body ends while the next fetch waits for its own answer.
			FutureTask<byte[]> next = new FutureTask<byte[]>(new Callable<byte[]>() {
				public byte[] call() {
					return AJ.getInstance().fetchData(url + "/new");
				}
			});
			new Thread(next).start();
			// The sleeps fix the order: the new fetch has run for 200 ms when the old body ends
			// with "old", and /new may answer 300 ms after that. A fetch that picked up the late
			// "old" text would fail the assertion.
			Thread.sleep(200);
			oldEnds.countDown();
			Thread.sleep(300);
			newAnswers.countDown();
			assertEquals("new", new String(next.get(), StandardCharsets.UTF_8).trim());
		} finally {
			AJ.iSetTimeOut = timeOut;
			slow.stop(0);
		}
	}

	/** Answers 200 once it may, then a space every 200 ms until the body may end with the text. */
	private static HttpHandler answer(final String text, final CountDownLatch start, final CountDownLatch end) {
		return new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					if (start != null) {
						start.await();
					}
					// A response length of 0 makes HttpServer use chunked encoding, so the body
					// can be written in pieces without a known length.
					exchange.sendResponseHeaders(200, 0);
					OutputStream body = exchange.getResponseBody();
					// When end is null the loop is skipped and the text follows the headers at
					// once. Otherwise a space is flushed each time the 200 ms await times out.
					while (end != null && !end.await(200, TimeUnit.MILLISECONDS)) {
						body.write(' ');
						body.flush();
					}
					body.write(text.getBytes(StandardCharsets.UTF_8));
					body.close();
				} catch (InterruptedException e) {
					// handle may only throw IOException, so the interruption is wrapped.
					throw new IOException(e);
				}
			}
		};
	}

	@Test
	public void aBannerWithoutLogUrlsDoesNotShiftTheLaterBannersLogUrls() throws Exception {
		// Banner 301 has no lg, 303 is a third-party video with only a VAST url, and 304 has its
		// own lg plus an snt impression list.
		store("[{'3001':[{'from':'79','bid':'301','zid':'3001','t':'image','ct':'png','c':'BASE/c/a.png'},"
				+ "{'from':'79','bid':'302','zid':'3001','t':'image','ct':'png','c':'BASE/c/b.png','lg':['BASE/lg/302']}],"
				+ "'3002':[{'from':'3rd','bid':'303','zid':'3002','t':'video','url':'BASE/vast/301','lg':['BASE/lg/303']},"
				+ "{'from':'79','bid':'304','zid':'3002','t':'video','ct':'mp4','c':'BASE/c/d.mp4','lg':['BASE/lg/304'],"
				+ "'snt':{'lg':['BASE/imp/304'],'ctra':[],'vd':{'s':[],'f':[],'m':[],'t':[],'c':[]}}}]}]");

		// Four banners are parsed, but only three id and log entries are kept, and vast79Data
		// holds a single video entry.
		assertEquals(3, AlberenConstants.vBannerId.size());
		assertEquals(3, AlberenConstants.vLogURL.size());
		assertEquals(1, AJ.vast79Data.size());
		// Each log URL is followed by '|'. 301 stores an empty log, 302 only its own URL, and 304
		// its lg URL followed by its snt impression URL.
		assertEquals("", logOf("/c/a.png"));
		assertEquals(TestHost.base + "/lg/302|", logOf("/c/b.png"));
		assertEquals(TestHost.base + "/lg/304|" + TestHost.base + "/imp/304|", logOf("/c/d.mp4"));
	}

	@Test
	public void eachResponseGivesItsOwnBannersTheirKindOfDownload() throws Exception {
		// Two separate responses. The first holds only an image; the second holds a video and then
		// an image.
		store("[{'3101':[{'from':'79','bid':'311','zid':'3101','t':'image','ct':'png','c':'BASE/c/a.png','lg':['BASE/lg/311']}]}]");
		store("[{'3102':[{'from':'79','bid':'312','zid':'3102','t':'video','ct':'mp4','c':'BASE/c/d.mp4','lg':['BASE/lg/312']},"
				+ "{'from':'79','bid':'313','zid':'3102','t':'image','ct':'png','c':'BASE/c/b.png','lg':['BASE/lg/313']}]}]");

		// vDisplayType holds only the two kinds of the second response. Image creatives from both
		// responses are listed under "web".
		assertEquals("[video, web]", AlberenConstants.vDisplayType.toString());
		assertEquals("[" + TestHost.base + "/c/d.mp4]", creativeUrls("video"));
		assertEquals("[" + TestHost.base + "/c/a.png, " + TestHost.base + "/c/b.png]", creativeUrls("web"));
	}

	@Test
	public void aBannerWithoutTypeDoesNotShiftTheLaterBannersKindOfDownload() throws Exception {
		// The first banner has no 't'. a.png still lands under web next to b.png, and d.mp4 alone
		// is video.
		store("[{'3201':[{'from':'79','bid':'321','zid':'3201','ct':'png','c':'BASE/c/a.png','lg':['BASE/lg/321']},"
				+ "{'from':'79','bid':'322','zid':'3201','t':'video','ct':'mp4','c':'BASE/c/d.mp4','lg':['BASE/lg/322']},"
				+ "{'from':'79','bid':'323','zid':'3201','t':'image','ct':'png','c':'BASE/c/b.png','lg':['BASE/lg/323']}]}]");

		assertEquals("[" + TestHost.base + "/c/d.mp4]", creativeUrls("video"));
		assertEquals("[" + TestHost.base + "/c/a.png, " + TestHost.base + "/c/b.png]", creativeUrls("web"));
	}

	/** Parses an ad response and stores its banners, as the SDK's fetch does. */
	private static void store(String json) throws Exception {
		// Parsing fills the parser's lists, and insertBannerDetail then writes them, so the two
		// calls must run in this order.
		AJ.getInstance().parseCreative(new ByteArrayInputStream(
				json.replace('\'', '"').replace("BASE", TestHost.base).getBytes(StandardCharsets.UTF_8)));
		Database.getInstance().insertBannerDetail();
	}

	/** The log URLs stored for the banner of that creative. */
	private static String logOf(String creativePath) {
		// A creative's row is found by the md5 of its full URL.
		Cursor c = Database.getInstance().getMetaCreativeFromUrl(Parameter.md5(TestHost.base + creativePath));
		try {
			assertTrue("no banner for " + creativePath, c.moveToFirst());
			return c.getString(c.getColumnIndex("image_log"));
		} finally {
			c.close();
		}
	}

	/** The creatives of that kind that wait for their download. */
	private static String creativeUrls(String type) {
		List<String> urls = new ArrayList<String>();
		// The cursor lists creatives still waiting for download, filtered by kind.
		Cursor c = Database.getInstance().getDownloadTypeCount(type);
		while (c.moveToNext()) {
			urls.add(c.getString(c.getColumnIndex("Creative_url")));
		}
		c.close();
		return urls.toString();
	}
}
