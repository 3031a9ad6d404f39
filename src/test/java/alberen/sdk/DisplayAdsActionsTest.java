package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * An audio ad played for the host, an ad shown inside the host's layout, and a
 * tap on an ad acted on by its click URL.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayAdsActionsTest {

	/** The host's first activity, where pre and mid ads go on to. */
	private static final String NEXT = "alberen.sdk.HostActivity";

	private final TestHost.HostListener listener = new TestHost.HostListener();

	/** The audio ad a test plays; stopped after the test so its progress tracking ends. */
	private DisplayAds audio;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		AlberenAdSDK.adListener = listener;
		AlberenConstants.strFirstActivityPath = "";
		AlberenConstants.strBrowser = "0";
		DisplayAds.strLocBanner = "";
	}

	@After
	public void tearDown() {
		if (audio != null) {
			audio.stopAd();
		}
		AlberenAdSDK.adListener = null;
	}

	// Audio ad

	@Test
	public void hostPlaysTheAudioAdInTheBackgroundWithItsTrackingAndStopsIt() throws Exception {
		TestHost.startSdk();
		AlberenConstants.strOppurtunityUrl = TestHost.base + "/79lgo.php?bl={bannerlocation}";
		playableAudio(30000);

		// playAudioAd is an instance method of the activity class, which the host makes itself.
		audio = new DisplayAds();
		audio.playAudioAd(TestHost.app, "1005");

		assertTrue(AlberenConstants.mp.isPlaying());
		TestHost.waitForRequest("/79lgo.php?bl=audio&rea=&zid=");
		TestHost.waitForRequest("/lg.php?bannerid=105&zoneid=1005");
		listener.waitFor("shown");

		audio.stopAd();
		assertFalse(AlberenConstants.mp.isPlaying());
		listener.waitFor("closed");
		assertFalse(AlberenConstants.isAudioAdStarted);
		assertNull("the progress tracking has ended", audio.threadSendAudioTraking);
	}

	@Test
	public void audioAdPlayedByTheHostReportsItsZoneInTheOpportunityHit() throws Exception {
		TestHost.startSdk();
		AlberenConstants.strOppurtunityUrl = TestHost.base + "/79lgo.php?bl={bannerlocation}";
		AlberenConstants.strDisplayVideoZoineId = "1001"; // the zone of an ad shown before
		playableAudio(30000);

		audio = new DisplayAds();
		audio.playAudioAd(TestHost.app, "1005");

		TestHost.waitForRequest("/79lgo.php?bl=audio&rea=");
		assertTrue("opportunity hit sent for zone 1005: " + adServerLines("79lgo"),
				adServerLines("79lgo").contains("zid=1005 "));
	}

	@Test
	public void audioAdStopsWhenAnotherAppTakesTheAudioFocusForGood() throws Exception {
		TestHost.startSdk();
		playableAudio(30000);
		audio = new DisplayAds();
		audio.playAudioAd(TestHost.app, "1005");
		assertTrue(AlberenConstants.mp.isPlaying());

		AudioManager audioManager = (AudioManager) TestHost.app.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);

		assertFalse("the audio ad still plays over the app that took the audio focus", isPlaying(AlberenConstants.mp));
		listener.waitFor("closed");
	}

	@Test
	public void audioAdOfTheIntentLaunchesTheComponentOfItsQuartileOnceThatQuartileIsPassed() throws Exception {
		TestHost.startSdk();
		playableAudio(30000);
		AlberenConstants.strStartZoneId = "1005";
		audio = Robolectric.buildActivity(DisplayAds.class,
				new Intent(TestHost.app, DisplayAds.class).putExtra("50", "com.example.other|Main")).setup().get();

		// Not launched before 50 %, and not again after it.
		playAudioTo(9000, 30);
		assertTrue(TestHost.started().isEmpty());
		playAudioTo(16500, 55);
		playAudioTo(24000, 80);
		assertEquals("com.example.other.Main", TestHost.onlyStarted().getComponent().getClassName());
	}

	// Ad inside the host's layout

	@Test
	public void adIsShownInsideTheHostsOwnLayout() throws Exception {
		TestHost.startSdk();
		AlberenConstants.strOppurtunityUrl = TestHost.base + "/79lgo.php?bl={bannerlocation}";
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout layout = new FrameLayout(host);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		host.setContentView(layout);
		AlberenConstants.strStartZoneId = "1002";
		String creative = creativePath("1002");

		new DisplayAds().customView(host, layout);

		assertEquals(1, layout.getChildCount());
		WebView ad = (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
		assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains(creative));
		TestHost.waitForRequest("/79lgo.php?bl=native&rea=&zid=1002");
		TestHost.waitForRequest("/lg.php?bannerid=102&zoneid=1002");
	}

	// Tap on an ad

	@Test
	public void tapTracksTheClickThenOpensTheClickUrlInABrowser() throws Exception {
		TestHost.startSdk();
		AlberenConstants.strStartZoneId = "1001";
		AlberenConstants.strFirstActivityPath = NEXT;
		DisplayAds.strLocBanner = "pre";
		DisplayAds ad = showVideoAdReadyForATap();

		// The ad's own click URL carries no action: the in-app browser opens it, and goes on to
		// the host's first activity when it is left.
		tap(ad);
		TestHost.waitForRequest("/ctrack/101");
		listener.waitFor("clicked");
		Intent browser = TestHost.onlyStarted();
		assertEquals(InAppBrowser.class.getName(), browser.getComponent().getClassName());
		assertEquals(TestHost.base + "/click/101", browser.getStringExtra(InAppBrowser.DISPLAY_URL));
		assertEquals(NEXT, browser.getStringExtra("strNextActivity"));
		assertFalse(browser.getBooleanExtra("boolSplashEnd", true));
		assertTrue(ad.isFinishing());

		// An action that is none of the apps' opens the whole click URL in the in-app browser.
		String other = clickUrl("sdk://web/offer");
		tap(ad, other);
		assertEquals(other, TestHost.onlyStarted().getStringExtra(InAppBrowser.DISPLAY_URL));

		// With the runtime config's browser setting other than "0", the device's browser opens it.
		AlberenConstants.strBrowser = "1";
		tap(ad, TestHost.base + "/click/101");
		Intent view = TestHost.onlyStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(TestHost.base + "/click/101", view.getDataString());
	}

	@Test
	public void tapOnAnActionStartsTheHostsNextActivityThenTheActionsApp() throws Exception {
		TestHost.startSdk();
		TestHost.registerApp("com.example.maps", Intent.ACTION_VIEW, "geo");
		AlberenConstants.strStartZoneId = "1001";
		AlberenConstants.strFirstActivityPath = NEXT;
		DisplayAds.strLocBanner = "pre";
		DisplayAds ad = showVideoAdReadyForATap();

		// The action is URL-encoded in the click URL between "oadest=" and "__vid".
		Intent sms = tapAction(ad, "sdk://sms/5551234/Hello%20there");
		TestHost.waitForRequest("/ctrack/101");
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5551234", sms.getDataString());
		assertEquals("Hello there", sms.getStringExtra("sms_body"));

		Intent call = tapAction(ad, "sdk://call/5551234");
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:5551234", call.getDataString());

		Intent mail = tapAction(ad, "sdk://email/info@example.com/Our%20offer/See%20you");
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("info@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Our offer", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("See you", mail.getStringExtra(Intent.EXTRA_TEXT));

		Intent event = tapAction(ad, "sdk://calender/1000,2000/Launch%20party");
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals("vnd.android.cursor.item/event", event.getType());
		assertEquals(1000L, event.getLongExtra("beginTime", 0));
		assertEquals(2000L, event.getLongExtra("endTime", 0));
		assertEquals("Launch party", event.getStringExtra("title"));

		// A maps app searches for the text of a geo:0,0?q= URI.
		Intent map = tapAction(ad, "sdk://map/Main Street 1");
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:0,0?q=Main%20Street%201", map.getDataString());
	}

	@Test
	public void imageActionDownloadsTheImage() throws Exception {
		TestHost.startSdk();
		AlberenConstants.strStartZoneId = "1001";
		DisplayAds ad = showVideoAdReadyForATap();

		tap(ad, clickUrl("sdk://image/" + URLEncoder.encode(TestHost.base + "/c/image.png", "UTF-8")));

		DownloadManager downloads = (DownloadManager) TestHost.app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals("image downloads enqueued", 1, shadowOf(downloads).getRequestCount());
	}

	// Helpers

	/** Makes the stored audio creative playable by Robolectric's MediaPlayer. */
	private static void playableAudio(int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + creativePath("1005")),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** Moves the audio ad to the position and waits until its progress tracking has been there twice. */
	private static void playAudioTo(int positionMs, final double percent) throws Exception {
		AlberenConstants.mp.seekTo(positionMs);
		for (int tick = 0; tick < 2; tick++) {
			DisplayAds.VideoViewedPercentage = 0;
			TestHost.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return DisplayAds.VideoViewedPercentage == percent;
				}
			});
		}
	}

	private static String creativePath(String zone) {
		Cursor ad = Database.getInstance().getBannerDetail("", zone, "1");
		try {
			ad.moveToFirst();
			return ad.getString(ad.getColumnIndex("Creative_file_path"));
		} finally {
			ad.close();
		}
	}

	/** Shows the zone's video ad as the host does, the video gets ready, and the click delay passes. */
	private static DisplayAds showVideoAdReadyForATap() {
		DisplayAds ad = Robolectric.buildActivity(DisplayAds.class, new Intent(TestHost.app, DisplayAds.class)).setup().get();
		VideoView video = (VideoView) ad.v;
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Integer.parseInt(AlberenConstants.clickDelayTime)));
		assertTrue(AlberenConstants.isClickDelay);
		return ad;
	}

	private static void tap(DisplayAds ad) {
		long now = SystemClock.uptimeMillis();
		ad.v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the same ad again with another click URL; every tap takes the click delay, so it is set again. */
	private static void tap(DisplayAds ad, String clickUrl) {
		DisplayAds.strSingleTClickURL = clickUrl;
		AlberenConstants.isClickDelay = true;
		tap(ad);
	}

	private static String clickUrl(String action) throws Exception {
		return TestHost.base + "/click/101?oadest=" + URLEncoder.encode(action, "UTF-8") + "__vid=101";
	}

	/** Taps with the action and returns the action's Intent, after checking the next activity went first. */
	private static Intent tapAction(DisplayAds ad, String action) throws Exception {
		tap(ad, clickUrl(action));
		List<Intent> started = TestHost.started();
		assertEquals(action + ": " + started, 2, started.size());
		assertEquals(NEXT, started.get(0).getComponent().getClassName());
		assertTrue((started.get(1).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return started.get(1);
	}

	private static boolean isPlaying(MediaPlayer player) {
		try {
			return player.isPlaying();
		} catch (IllegalStateException released) {
			return false;
		}
	}

	private static String adServerLines(String text) {
		StringBuilder lines = new StringBuilder();
		synchronized (adserver.AdServer.requests) {
			for (String line : adserver.AdServer.requests) {
				if (line.contains(text)) {
					lines.append(line).append('\n');
				}
			}
		}
		return lines.toString();
	}
}
