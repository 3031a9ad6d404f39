package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import adserver.AdServer;
import advertisingid.AdvertisingIdService;

/**
 * Plays the host app's part in the tests: the stand-in ad server on this machine, the
 * advertising-id service that a device has, the SDK pointed at the server, and a main looper
 * driven while the SDK works in the background.
 */
final class TestHost {

	static HttpServer server;
	static String base;
	static Application app;

	static Application setUp() throws Exception {
		if (server == null) {
			server = AdServer.start(0);
			base = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		// Work that an earlier test left running (a start, a zone's refill) ends first.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread.getName().equals("AlberenAdSDK") || thread.getName().equals("MediationAds")) {
						return false;
					}
				}
				return true;
			}
		});
		AdServer.requests.clear();
		app = RuntimeEnvironment.getApplication();
		// The SDK's stores are singletons that keep the previous test's application.
		for (Class<?> store : new Class<?>[] { Database.class, APCStructure.class, CacheManager.class }) {
			for (String name : new String[] { "sqliteDB", "mDbHelper" }) {
				Field field = store.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, null);
			}
		}
		AlberenConstants.appContext = app;
		AlberenConstants.boolStarted = false;
		AdvertisingIdService.register(app);
		AlberenConstants.ChangeBaseUrl = base + "/aj.php";
		AlberenConstants.ChangeRuntimeConfigURL = base + "/79apc.php";
		AlberenConstants.strPublisherId = "pub-1";
		return app;
	}

	/** The host's ad listener: records each event with the thread it came on, e.g. "shown on main". */
	static class HostListener implements CallBackAdapter.InterstitialAdListenerOther {
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());

		private void record(String event) {
			events.add(event + (Thread.currentThread() == Looper.getMainLooper().getThread() ? " on main" : " off main"));
		}

		public void onAdLoad() {
			record("loaded");
		}

		public void onAdLoad(View other) {
			record("loaded");
		}

		public void onAdFaild(String message) {
			record("failed");
		}

		public void onAdClose() {
			record("closed");
		}

		public void onAdShow() {
			record("shown");
		}

		public void onClick() {
			record("clicked");
		}

		/** Waits until the event has arrived, on whichever thread. */
		void waitFor(final String event) throws Exception {
			TestHost.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					synchronized (events) {
						for (String arrived : events) {
							if (arrived.startsWith(event + " ")) {
								return true;
							}
						}
					}
					return false;
				}
			});
		}
	}

	/** Starts the SDK as the host does and drives the main looper until the start has ended. */
	static void startSdk() throws Exception {
		new AlberenAdSDK().StartAdSDK(app);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !AlberenConstants.boolStarted;
			}
		});
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Waits until the stand-in server has answered a request whose line contains the text. */
	static void waitForRequest(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requested(text);
			}
		});
	}

	/** Whether the stand-in server has answered a request whose line contains the text. */
	static boolean requested(String text) {
		synchronized (AdServer.requests) {
			for (String line : AdServer.requests) {
				if (line.contains(text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The activities started since the last call, oldest first. */
	static List<Intent> started() {
		List<Intent> started = new ArrayList<Intent>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			started.add(0, intent);
		}
		return started;
	}

	static Intent onlyStarted() {
		List<Intent> started = started();
		assertEquals(started.toString(), 1, started.size());
		return started.get(0);
	}

	/** Installs an app whose activity takes the action on URIs of the scheme. */
	static void registerApp(String pkg, String action, String scheme) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		pm.addIntentFilterForActivity(component, filter);
	}

	/** A port on this machine where nothing listens. */
	static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** The URLs waiting in the tracking queue. */
	static List<String> queuedUrls() {
		List<String> urls = new ArrayList<String>();
		Cursor cursor = new QuequeManager(app).getQuequeUrl();
		while (cursor.moveToNext()) {
			urls.add(cursor.getString(cursor.getColumnIndex("URL")));
		}
		cursor.close();
		return urls;
	}
}
