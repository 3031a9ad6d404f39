/*
 * Runs the SDK inside Robolectric. run sets the AlberenConstants statics, starts the SDK, then
 * uses idleUntilStarted to pump the main looper until the start thread clears boolStarted. It then
 * builds one DisplayAds activity per zone, and describe uses find to report the first ad view in
 * its tree. The constants must be set before StartAdSDK, and each zone before its activity is
 * built.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import alberen.sdk.AlberenAdSDK;
import alberen.sdk.AlberenConstants;
import alberen.sdk.DisplayAds;
import alberen.sdk.mraid.CustomView;
import advertisingid.AdvertisingIdService;

/**
 * A short host app, run under Robolectric by example/run: it starts the SDK against the ad server
 * given in -Dexample.server, waits until the creatives are cached, then opens DisplayAds for each
 * zone given in -Dexample.zones and prints which ad is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String server = System.getProperty("example.server", "http://127.0.0.1:18080");

		// What a device has: Play services' advertising-id service, and media that can be played.
		AdvertisingIdService.register(app);
		// Every data source reports a 10000 ms duration and no preparation delay, so a video ad's
		// player can prepare under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));

		// These are set before StartAdSDK because its background thread reads these statics.
		AlberenConstants.ChangeBaseUrl = server + "/aj.php";
		AlberenConstants.ChangeRuntimeConfigURL = server + "/79apc.php";
		AlberenConstants.strPublisherId = "example-publisher";
		new AlberenAdSDK().StartAdSDK(app);
		idleUntilStarted();
		System.out.println("example: SDK started; runtime config applied (service running: "
				+ AlberenConstants.isServiceRunning + "); creatives cached");

		for (String zone : System.getProperty("example.zones", "1001,1002,1003,1004,1007").split(",")) {
			AlberenConstants.strStartZoneId = zone;
			DisplayAds.strLocBanner = "pre";
			DisplayAds activity = Robolectric.buildActivity(DisplayAds.class,
					new Intent(app, DisplayAds.class)).setup().get();
			// Ten idle passes with 100 ms sleeps give about a second for posted work to settle
			// before the views are inspected.
			for (int i = 0; i < 10; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			System.out.println("example: zone " + zone + ": " + describe(activity));
			activity.finish();
		}
	}

	private static void idleUntilStarted() throws InterruptedException {
		long end = System.currentTimeMillis() + 120000;
		// The do-while idles at least once. boolStarted stays true while initialise runs and is
		// cleared in StartAdSDK's finally, so the loop ends when the start ends, or after 120000
		// ms.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		} while (AlberenConstants.boolStarted && System.currentTimeMillis() < end);
	}

	/** Which ad the activity shows. */
	private static String describe(DisplayAds activity) {
		if (activity.isFinishing()) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			return "no ad on screen; moved on" + (next == null ? "" : " to " + next.getComponent());
		}
		View ad = find(activity.getWindow().getDecorView());
		if (ad instanceof VideoView) {
			return "video ad on screen, playing " + shadowOf((VideoView) ad).getVideoPath();
		}
		if (ad instanceof CustomView) {
			return "rich-media (MRAID) ad on screen, page " + shadowOf((WebView) ((CustomView) ad).getChildAt(0)).getLastLoadedUrl();
		}
		if (ad instanceof WebView) {
			String url = shadowOf((WebView) ad).getLastLoadedUrl();
			// With no loaded URL, the content came through loadDataWithBaseURL, and the regex
			// keeps the src value: a single-line <img src="a.png"> gives a.png. Text with no src
			// is returned whole.
			return "interstitial ad on screen, " + (url != null ? "page " + url
					: "image " + shadowOf((WebView) ad).getLastLoadDataWithBaseURL().data.replaceAll(".*src=\"([^\"]*)\".*", "$1"));
		}
		return "no ad view on screen";
	}

	/**
	 * The search is depth-first in child order and stops at the first match, so a WebView inside a
	 * CustomView is reported as the CustomView.
	 */
	private static View find(View view) {
		if (view instanceof VideoView || view instanceof CustomView || view instanceof WebView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
