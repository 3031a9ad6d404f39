/*
 * Tests the in-app browser activity under Robolectric. InAppBrowser.open only starts an activity,
 * so each test takes that intent and builds the activity itself, which lets it reach the WebView
 * by walking the view tree. The test then calls the page's WebViewClient and JavaScript bridge
 * directly. It checks which URLs stay in the page and which go to other apps, and that each way of
 * leaving finishes the browser and starts the NEXT activity. A recording listener is set on the
 * static AlberenAdSDK.adListener for each test, and TestHost.setUp resets the SDK and the local
 * server first.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The in-app browser for an ad's landing page. */
@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {

	/** The host's first activity, where the browser goes on to when it is left. */
	private static final String NEXT = "alberen.sdk.HostActivity";

	/**
	 * Records each event together with the thread it came on, so waitFor can match "closed"
	 * whichever thread delivered it.
	 */
	private final TestHost.HostListener listener = new TestHost.HostListener();

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		AlberenAdSDK.adListener = listener;
	}

	@After
	public void tearDown() {
		// adListener is static, so it is cleared here or a later test's browser would report to
		// this test's listener.
		AlberenAdSDK.adListener = null;
	}

	@Test
	public void browserShowsTheLandingPageHandsDeepLinksToAppsAndGoesBackToTheNextActivity() throws Exception {
		TestHost.registerApp("com.example.store", Intent.ACTION_VIEW, "market");
		String landing = TestHost.base + "/landing/101";

		InAppBrowser.open(TestHost.app, landing, false, NEXT);
		Intent opened = shadowOf(TestHost.app).getNextStartedActivity();
		assertEquals(InAppBrowser.class.getName(), opened.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the WebView exists and
		// has already been asked to load the landing URL.
		InAppBrowser browser = Robolectric.buildActivity(InAppBrowser.class, opened).setup().get();
		WebView page = webView(browser.getWindow().getDecorView());
		assertEquals(landing, shadowOf(page).getLastLoadedUrl());
		// The client is called directly below: false means the WebView keeps the URL, and true
		// means the browser handled it itself.
		WebViewClient client = shadowOf(page).getWebViewClient();

		// Web links, and deep links that no app on the device takes, stay in the WebView.
		assertFalse(client.shouldOverrideUrlLoading(page, TestHost.base + "/landing/101/details"));
		assertFalse(client.shouldOverrideUrlLoading(page, "unknown://details?id=com.example.app"));
		// Neither URL may have started an activity.
		assertNull(shadowOf(TestHost.app).getNextStartedActivity());
		assertFalse(browser.isFinishing());

		// A deep link goes to its app; the browser closes and goes on to the next activity.
		assertTrue(client.shouldOverrideUrlLoading(page, "market://details?id=com.example.app"));
		// started() drains the started intents oldest first, so NEXT is started before the deep
		// link's VIEW intent.
		List<Intent> started = TestHost.started();
		assertEquals(started.toString(), 2, started.size());
		assertEquals(NEXT, started.get(0).getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, started.get(1).getAction());
		assertEquals("market://details?id=com.example.app", started.get(1).getDataString());
		assertTrue(browser.isFinishing());
		// waitFor drives the main looper while it polls, so a close event posted there still
		// arrives.
		listener.waitFor("closed");

		// Back from the landing page also goes on to the next activity.
		listener.events.clear();
		// The same intent gives a fresh browser. The events were cleared just before, so the wait
		// below sees this browser's close and not the earlier one.
		InAppBrowser back = Robolectric.buildActivity(InAppBrowser.class, opened).setup().get();
		back.onBackPressed();
		assertEquals(NEXT, TestHost.onlyStarted().getComponent().getClassName());
		assertTrue(back.isFinishing());
		listener.waitFor("closed");

		// So does the page's script closing the ad, on the bridge's own thread.
		final InAppBrowser closing = Robolectric.buildActivity(InAppBrowser.class, opened).setup().get();
		// "Android" is the name the page's script uses for the bridge.
		final Object bridge = shadowOf(webView(closing.getWindow().getDecorView())).getJavascriptInterface("Android");
		// closeAd runs off the main thread, as a WebView calls its script bridge; join makes sure
		// it has returned before the looper runs.
		Thread script = new Thread(new Runnable() {
			public void run() {
				((InAppBrowser.WebAppInterface) bridge).closeAd("");
			}
		});
		script.start();
		script.join();
		// Runs whatever closeAd posted to the main looper before the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NEXT, TestHost.onlyStarted().getComponent().getClassName());
		assertTrue(closing.isFinishing());
	}

	@Test
	public void landingPageThatFailsToLoadGoesToTheDevicesBrowserThenBackToTheNextActivity() throws Exception {
		String landing = TestHost.base + "/landing/101";
		InAppBrowser.open(TestHost.app, landing, false, NEXT);
		Intent opened = shadowOf(TestHost.app).getNextStartedActivity();
		ActivityController<InAppBrowser> browser = Robolectric.buildActivity(InAppBrowser.class, opened).setup();
		WebView page = webView(browser.get().getWindow().getDecorView());

		// A host-lookup error makes the browser hand the same landing URL to the device's browser
		// as an ACTION_VIEW intent.
		shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", landing);

		Intent view = TestHost.onlyStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(landing, view.getDataString());
		// Pause then resume imitates coming back from the device's browser, which is when NEXT
		// must start.
		browser.pause().resume();
		assertEquals(NEXT, TestHost.onlyStarted().getComponent().getClassName());
		assertTrue(browser.get().isFinishing());
	}

	/**
	 * Depth-first search of the view tree. It returns the first WebView met, or null when the tree
	 * has none.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
