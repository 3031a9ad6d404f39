/*
 * Drives the DisplayAds activity under Robolectric for each stored zone: video, image, HTML,
 * MRAID, no ad, day cap and YouTube. For each zone it checks the views the activity builds, the
 * hits recorded by the local AdServer, and the activity started when the ad ends. Each test names
 * its zone through show, which sets AlberenConstants.strStartZoneId and records the controller so
 * tearDown can call sutdownRemaining and destroy every ad still open. For video, the
 * AndroidVideoView shadow keeps the VideoView unprepared until prepare hands it a real prepared
 * MediaPlayer; playTo then moves the position by seeking. Tests share static settings in
 * DisplayAds and AlberenConstants, which setUp and tearDown put back to known values.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import adserver.AdServer;

/**
 * The full-screen ads, started as the host starts them: an Intent to DisplayAds after the SDK's
 * start, with the zone in AlberenConstants.strStartZoneId.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplayAdsTest.AndroidVideoView.class)
public class DisplayAdsTest {

	/**
	 * Robolectric's VideoView plays nothing, and reports playing and a duration of 0 from the
	 * start. Android's VideoView reports not playing and a duration of -1 until its player is
	 * prepared; prepare() then does what Android does: the duration becomes known and the
	 * OnPreparedListener gets the player.
	 */
	@Implements(VideoView.class)
	public static class AndroidVideoView extends ShadowVideoView {
		/**
		 * False until prepare runs; it gates both overrides below, so the ad sees an unprepared
		 * video the way Android reports one.
		 */
		private boolean prepared;

		/**
		 * The duration is set before the listener is called, so the ad reads durationMs as soon as
		 * it is told the video is ready. The ad must have registered its OnPreparedListener by
		 * now, or the call throws NullPointerException.
		 */
		void prepare(MediaPlayer player, int durationMs) {
			setDuration(durationMs);
			prepared = true;
			getOnPreparedListener().onPrepared(player);
		}

		@Implementation
		protected boolean isPlaying() {
			// ShadowVideoView alone would report playing before the video is prepared.
			return prepared && super.isPlaying();
		}

		@Implementation
		protected int getDuration() {
			// Before prepare this is -1, as on Android; afterwards it is the durationMs passed to
			// prepare.
			return prepared ? super.getDuration() : -1;
		}
	}

	/**
	 * Set as strFirstActivityPath in setUp; assertNextActivityStarted expects this class after
	 * every ad ends.
	 */
	private static final String NEXT_ACTIVITY = "com.example.host.MainActivity";
	/**
	 * The quartile positions in the tests derive from this length: 6000 of 20000 ms is 30 %, 11000
	 * is 55 % and 16000 is 80 %.
	 */
	private static final int VIDEO_MS = 20000;

	/**
	 * Tests that destroy an ad themselves remove its controller first, so tearDown does not run
	 * its lifecycle a second time.
	 */
	private final List<ActivityController<DisplayAds>> shown = new ArrayList<ActivityController<DisplayAds>>();

	@Before
	public void setUp() throws Exception {
		// As in a fresh process: the host's Intent is the first use of DisplayAds.
		DisplayAds.iDisplaySkipButtonOnVideoAfterPeriod = 0;
		DisplayAds.onBackPress = false;
		TestHost.setUp();
		TestHost.startSdk();
		DisplayAds.strLocBanner = "pre";
		AlberenConstants.strFirstActivityPath = NEXT_ACTIVITY;
		AlberenConstants.strOppurtunityUrl = TestHost.base + "/79lgo.php?x=1&bl={bannerlocation}";
		AlberenConstants.strMraidtrackingUrl = TestHost.base + "/79mt.php?bid=000&zid=0000&me=open&uniq=1";
	}

	@After
	public void tearDown() {
		for (ActivityController<DisplayAds> controller : shown) {
			// sutdownRemaining runs while the activity is still resumed, before pause, stop and
			// destroy.
			controller.get().sutdownRemaining();
			controller.pause().stop().destroy();
		}
		AlberenAdSDK.adListener = null;
		// Restores the day cap and the YouTube start timeout that some tests change.
		AlberenConstants.userDayCap = "0";
		AlberenConstants.youtubeDelayTimer = 10 * 1000;
	}

	@Test
	public void videoAdCountsDownTracksItsQuartilesAndMovesOnWhenItEnds() throws Exception {
		DisplayAds ad = show("1001");
		// The video path is only known once the activity has set it up, so prepare must follow
		// show.
		MediaPlayer player = prepare(ad);

		// Logo, then mute and unmute.
		assertEquals(View.VISIBLE, ad.svntynineIconTopCenter.getVisibility());
		assertNotNull(ad.svntynineIconTopCenter.getDrawable());
		// The first click mutes the player (left volume 0) and the second restores full volume
		// (1).
		ad.unmuteBottomPortrait.performClick();
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
		ad.unmuteBottomPortrait.performClick();
		assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);

		// Impression, countdown and the quartiles as the video plays: 30 %, 55 %, 80 %, end.
		playTo(ad, 6000);
		TestHost.waitForRequest("GET /lg.php?bannerid=101&zoneid=1001 ");
		TestHost.waitForRequest("GET /imp2/101 ");
		TestHost.waitForRequest("GET /vd/101/start ");
		TestHost.waitForRequest("GET /vd/101/q1 ");
		// At 6000 of 20000 ms, 14000 ms are left, hence "14 seconds remaining".
		waitForCountdown(ad, "14 seconds remaining");
		// At 30 % only the first quartile has been passed, so the mid hit must not have been sent
		// yet.
		assertFalse(TestHost.requested("/vd/101/mid"));
		playTo(ad, 11000);
		TestHost.waitForRequest("GET /vd/101/mid ");
		playTo(ad, 16000);
		TestHost.waitForRequest("GET /vd/101/q3 ");
		assertFalse(TestHost.requested("/vd/101/complete"));

		// ShadowVideoView plays nothing, so the end of the video is signalled by calling the
		// completion listener directly.
		video(ad).getOnCompletionListener().onCompletion(player);
		TestHost.waitForRequest("GET /vd/101/complete ");
		assertTrue(ad.isFinishing());
		assertNextActivityStarted(ad);
	}

	@Test
	public void videoCloseButtonAppearsAfterTheSkipDelayAndClosesTheAd() throws Exception {
		// The skip delay is a string in milliseconds from the runtime config.
		int skipDelay = Integer.parseInt(AlberenConstants.strSkipToAppearAfter);
		DisplayAds ad = show("1001");
		prepare(ad);
		View close = closeButton(ad);

		// The test idles the main looper to 100 ms short of the delay and then past it, so the
		// close button must change exactly at the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(skipDelay - 100));
		assertEquals("close button before the skip delay of " + skipDelay + " ms", View.GONE, close.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, close.getVisibility());

		close.performClick();
		assertTrue(ad.isFinishing());
		assertNextActivityStarted(ad);
	}

	@Test
	public void videoLaunchesTheComponentOfItsQuartileOnceThatQuartileIsPassed() throws Exception {
		// The extra's key is the quartile percentage, and its value is a package and a class name
		// split by "|".
		DisplayAds ad = show("1001", new Intent(TestHost.app, DisplayAds.class).putExtra("50", "com.example.other|Main"));
		prepare(ad);

		// Not launched before 50 %, and not again after it.
		playTo(ad, 6000);
		TestHost.waitForRequest("GET /vd/101/q1 ");
		assertTrue(TestHost.started().isEmpty());
		playTo(ad, 11000);
		TestHost.waitForRequest("GET /vd/101/mid ");
		playTo(ad, 16000);
		TestHost.waitForRequest("GET /vd/101/q3 ");
		// By 80 % the component has been started, named by the extra's package and class joined
		// with a dot.
		assertEquals("com.example.other.Main", TestHost.onlyStarted().getComponent().getClassName());
	}

	@Test
	public void videoLeftInTheBackgroundEndsItsTrackingWhenTheScreenIsDestroyed() throws Exception {
		DisplayAds ad = show("1001");
		prepare(ad);
		// The thread is held here so the test can join this same thread after the activity is
		// destroyed.
		Thread polling = ad.threadSendVideoTraking;

		// The user leaves for another app, and the system destroys the paused screen.
		shown.remove(0).pause().stop().destroy();
		assertTrue(ad.myScheduledExecutorService.isShutdown());
		// The test waits up to 3 s; a tracking thread still alive after that fails the test.
		polling.join(3000);
		assertFalse(polling.isAlive());
	}

	@Test
	public void hostCallbacksArriveOnTheMainThread() throws Exception {
		TestHost.HostListener listener = new TestHost.HostListener();
		AlberenAdSDK.adListener = listener;

		// A video that starts, then fails; an image ad that the user closes.
		DisplayAds videoAd = show("1001");
		MediaPlayer player = prepare(videoAd);
		playTo(videoAd, 1000);
		listener.waitFor("shown");
		video(videoAd).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// Idling runs what the error handler posted to the main looper, so the failed callback
		// arrives before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(videoAd.isFinishing());

		DisplayAds imageAd = show("1002");
		closeButton(imageAd).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(imageAd.isFinishing());
		// The listener records each event with the thread it arrived on; the close here comes from
		// the image ad.
		assertEquals("[shown on main, failed on main, closed on main]", listener.events.toString());
	}

	@Test
	public void imageInterstitialShowsItsCreativeAndClosesItselfAfterItsTime() throws Exception {
		// banner_skip is read as milliseconds and compared with the time the ad stayed open.
		int closeAfter = Integer.parseInt(storedBanner("1002", "banner_skip"));
		String creative = storedBanner("1002", "Creative_file_path");
		long start = System.currentTimeMillis();
		DisplayAds ad = show("1002");

		assertTrue(ad.v instanceof WebView);
		// The image is loaded as HTML data that refers to the creative's file URL.
		assertTrue(shadowOf((WebView) ad.v).getLastLoadDataWithBaseURL().data.contains("file://" + creative));
		TestHost.waitForRequest("GET /lg.php?bannerid=102&zoneid=1002 ");
		waitUntilFinishing(ad);
		long shownFor = System.currentTimeMillis() - start;
		// Real time passes while the test waits, so up to 4 s past banner_skip is allowed.
		assertTrue("closed after " + shownFor + " ms", shownFor >= closeAfter && shownFor < closeAfter + 4000);
		assertNextActivityStarted(ad);
	}

	@Test
	public void htmlInterstitialLoadsItsPageAndClosesItselfAfterItsTime() throws Exception {
		int closeAfter = Integer.parseInt(storedBanner("1003", "banner_skip"));
		long start = System.currentTimeMillis();
		DisplayAds ad = show("1003");

		assertTrue(ad.v instanceof WebView);
		// An HTML creative loads its address directly rather than as data.
		assertEquals(TestHost.base + "/c/page.html", shadowOf((WebView) ad.v).getLastLoadedUrl());
		TestHost.waitForRequest("GET /lg.php?bannerid=103&zoneid=1003 ");
		waitUntilFinishing(ad);
		long shownFor = System.currentTimeMillis() - start;
		// An HTML page is given 5 s more than banner_skip to load.
		assertTrue("closed after " + shownFor + " ms", shownFor >= closeAfter && shownFor < closeAfter + 5000 + 4000);
		assertNextActivityStarted(ad);
	}

	@Test
	public void htmlInterstitialLoadsAnAddressWithAHyphenWhole() throws Exception {
		String page = TestHost.base + "/c/my-page.html";
		// The stored path carries the "htmlPath-" prefix, and everything after it, the hyphen in
		// "my-page" included, must be loaded.
		Database.getInstance().updateCreativePath("htmlPath-" + page, storedBanner("1003", "Md5"), 3);
		DisplayAds ad = show("1003");

		assertEquals(page, shadowOf((WebView) ad.v).getLastLoadedUrl());
	}

	@Test
	public void mraidAdShowsItsPageAndSendsItsLogAndViewHits() throws Exception {
		// The folder is used without a separator, matching how Decompress unpacks beside the
		// archive.
		String folder = storedBanner("1004", "Creative_file_path");
		DisplayAds ad = show("1004");

		assertNotNull(ad.mraidView);
		// The MRAID view sits directly in relLayout.
		assertSame(ad.relLayout, ad.mraidView.getParent());
		WebView page = (WebView) ad.mraidView.getChildAt(0);
		assertEquals("file://" + folder + "mraid/index.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(new File(folder + "mraid/index.html").isFile());
		assertEquals(View.VISIBLE, closeButton(ad).getVisibility());
		TestHost.waitForRequest("GET /lg.php?bannerid=104&zoneid=1004 ");
		// The test waits for any view hit first, so request can show the actual line if the exact
		// match fails.
		TestHost.waitForRequest("GET /79mt.php?");
		// image_height "250" is a large view.
		assertTrue("MRAID view hit: " + request("GET /79mt.php?"), TestHost.requested("GET /79mt.php?bid=104&zid=1004&me=lv&uniq=1 "));
	}

	@Test
	public void mraidAdIsNotRebuiltWhenItsCloseTimerPassesTheSkipDelay() throws Exception {
		DisplayAds ad = show("1004");
		// Kept so the test can check afterwards that the same view is still shown.
		View page = ad.mraidView;
		long skipDelay = Long.parseLong(AlberenConstants.strSkipToAppearAfter);

		// The close timer, on its own thread, passes the skip delay.
		long end = System.currentTimeMillis() + skipDelay + 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertFalse(ad.isFinishing());
		assertSame(page, ad.mraidView);
		// A single log hit shows the ad was not built and logged again.
		assertEquals(1, count("GET /lg.php?bannerid=104&zoneid=1004 "));
	}

	@Test
	public void mraidCloseButtonClosesTheAd() throws Exception {
		DisplayAds ad = show("1004");
		closeButton(ad).performClick();

		assertTrue("the close button left the ad open", ad.isFinishing());
		assertNextActivityStarted(ad);
		// me=skp is the MRAID tracking event sent when the ad is skipped.
		TestHost.waitForRequest("GET /79mt.php?bid=104&zid=1004&me=skp&uniq=1 ");
	}

	@Test
	public void noAdSkipsStraightOnWithTheOpportunityHitAndItsReason() throws Exception {
		// Zone 1007 has no stored ad, so the activity finishes at once.
		DisplayAds ad = show("1007");

		assertTrue(ad.isFinishing());
		assertNextActivityStarted(ad);
		TestHost.waitForRequest("GET /79lgo.php?");
		String hit = request("GET /79lgo.php?");
		assertTrue(hit, hit.contains("bl=pre") && hit.contains("&zid=1007"));
		// The regex needs rea followed by at least one character other than "&" and then another
		// parameter, so an empty reason fails.
		assertTrue("no reason in " + hit, hit.matches(".*&rea=[^&]+&.*"));
	}

	@Test
	public void dayCapSkipsTheNextAdWithTheOpportunityHitAndItsReason() throws Exception {
		// With a cap of 1, the first showing is allowed and the second is skipped with
		// rea=UserDayCap.
		AlberenConstants.userDayCap = "1";
		DisplayAds first = show("1002");
		assertFalse(first.isFinishing());
		shown.remove(0).pause().stop().destroy();

		DisplayAds second = show("1002");
		assertTrue(second.isFinishing());
		assertNextActivityStarted(second);
		TestHost.waitForRequest("GET /79lgo.php?x=1&bl=pre&rea=UserDayCap&zid=1002 ");
	}

	@Test
	public void youtubeVideoGoesThroughTheYoutubePlayerAndMovesOnWhenTheFeedCannotBeFetched() throws Exception {
		// The stand-in serves no YouTube video, so the stored video banner's creative is pointed at
		// one; the runtime config's start timeout (bn) is shortened.
		String youtube = "http://www.youtube.com/watch?v=abc123";
		// The stored video banner, found by its Md5, gets a YouTube link as its creative.
		Database.getInstance().updateCreativePath(youtube, storedBanner("1001", "Md5"), 3);
		// A 1 s start timeout keeps the wait for the ad to end short.
		AlberenConstants.youtubeDelayTimer = 1000;
		DisplayAds ad = show("1001");
		final AndroidVideoView video = video(ad);

		// The player shows its spinner, fails to fetch the feed, keeps the link, and as the video
		// never starts, the ad ends after the timeout.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading != null && loading.isShowing());
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return video.getVideoURIString() != null;
			}
		});
		// The ad hands the link to the VideoView as a URI, never as a file path.
		assertTrue(video.getVideoURIString().contains(youtube));
		assertNull(video.getVideoPath());
		waitUntilFinishing(ad);
		assertNextActivityStarted(ad);
	}

	@Test
	public void youtubeVideoThatFailsBeforeItStartsMovesOnOnlyOnce() throws Exception {
		Database.getInstance().updateCreativePath("http://www.youtube.com/watch?v=abc123", storedBanner("1001", "Md5"), 3);
		AlberenConstants.youtubeDelayTimer = 2000;
		DisplayAds ad = show("1001");
		final AndroidVideoView video = video(ad);
		// The test waits until the YouTube player has registered its error listener, so onError
		// has something to call.
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return video.getOnErrorListener() != null;
			}
		});

		// The error moves on at once; the start timeout, passed later, moves on no more.
		video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// The test waits 3 s of real time, past the 2 s start timeout, and then expects exactly
		// one next activity.
		final long end = System.currentTimeMillis() + 3000;
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
		assertEquals(NEXT_ACTIVITY, TestHost.onlyStarted().getComponent().getClassName());
	}

	private DisplayAds show(String zone) {
		return show(zone, new Intent(TestHost.app, DisplayAds.class));
	}

	private DisplayAds show(String zone, Intent intent) {
		// The zone must be set before setup, since the activity reads it while it starts.
		AlberenConstants.strStartZoneId = zone;
		ActivityController<DisplayAds> controller = Robolectric.buildActivity(DisplayAds.class, intent).setup();
		shown.add(controller);
		return controller.get();
	}

	/** The portrait close control: a text button when a skip text is set, else the close image. */
	private static View closeButton(DisplayAds ad) {
		// isSkipButton is static, so its value comes from the ad most recently set up.
		return DisplayAds.isSkipButton ? ad.crossPortraitBtn : ad.btnCrossPortrait;
	}

	private static AndroidVideoView video(DisplayAds ad) {
		// This cast holds because the class's @Config registers AndroidVideoView as the shadow of
		// VideoView.
		return (AndroidVideoView) Shadow.extract((VideoView) ad.v);
	}

	/** Android prepares the video's player and hands it to the VideoView's listener. */
	private static MediaPlayer prepare(DisplayAds ad) throws Exception {
		String path = video(ad).getVideoPath();
		// Media info is registered before setDataSource, since ShadowMediaPlayer looks up the
		// source's info to prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(path);
		player.prepare();
		video(ad).prepare(player, VIDEO_MS);
		return player;
	}

	private static void playTo(DisplayAds ad, int positionMs) {
		((VideoView) ad.v).seekTo(positionMs);
	}

	private static void waitForCountdown(final DisplayAds ad, final String text) throws Exception {
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ad.timeremainingBottom.getText().toString().contains(text);
			}
		});
	}

	private static void waitUntilFinishing(final DisplayAds ad) throws Exception {
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ad.isFinishing();
			}
		});
	}

	private static void assertNextActivityStarted(DisplayAds ad) {
		// Idling runs any start the ad posted to the main looper; getNextStartedActivity then
		// takes the first start not yet taken.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(ad).getNextStartedActivity();
		assertNotNull("no next activity", next);
		assertEquals(NEXT_ACTIVITY, next.getComponent().getClassName());
	}

	private static String storedBanner(String zone, String column) {
		Cursor banner = Database.getInstance().getBannerDetail("", zone, "1");
		try {
			// This fails the test if the zone has no stored banner.
			assertTrue(banner.moveToFirst());
			return banner.getString(banner.getColumnIndex(column));
		} finally {
			banner.close();
		}
	}

	private static int count(String text) {
		int count = 0;
		// The request list is locked while the test reads it, since the server adds lines from its
		// own thread.
		synchronized (AdServer.requests) {
			for (String line : AdServer.requests) {
				if (line.contains(text)) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Returns the first recorded request line containing the text, or null if there is none.
	 */
	private static String request(String text) {
		synchronized (AdServer.requests) {
			for (String line : AdServer.requests) {
				if (line.contains(text)) {
					return line;
				}
			}
		}
		return null;
	}
}
