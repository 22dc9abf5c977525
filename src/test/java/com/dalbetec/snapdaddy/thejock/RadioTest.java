/*
 * Robolectric tests of the radio screen TVT_radioStreamer and its streaming service
 * TVT_streamservice. Each test resets the screen's static player flags, launches the host and
 * opens a copy of the configured radio1 screen. Pressing Play only requests the service, so play()
 * builds and starts it by hand from the requested intent. ShadowMediaPlayer decides how the stream
 * behaves, and the test data server supplies stream titles, ads and images. The main looper is
 * idled or moved forward in time to run posted work and timers.
 */
package com.dalbetec.snapdaddy.thejock;

import static com.dalbetec.snapdaddy.thejock.TestWorld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

	/**
	 * Must equal the configured radio screen's mediaUrl, because ShadowMediaPlayer looks up its
	 * behaviour by this exact data source.
	 */
	static final String STREAM = "http://thejock.example/radio/stream";
	BT_activity_host host;
	TVT_radioStreamer radio;
	ServiceController<TVT_streamservice> service;

	@Before
	public void setUp() throws Exception {
		start();
		// These flags are static, so a player started or a timer set in one test would otherwise
		// carry over into the next.
		TVT_radioStreamer.playerStarted = false;
		TVT_radioStreamer.isServiceRunning = false;
		TVT_radioStreamer.sleepTimerStatus = false;
		host = launch();
	}

	// the radio screen of the config, with its ads given in the screen instead of its dataURL
	void open(String... namesAndValues) throws Exception {
		BT_item screen = configScreen("radio1", namesAndValues);
		// With dataURL gone, the ads come from the childItems put in below, copied from
		// radio/screen.json in the test data folder.
		screen.getJsonObject().remove("dataURL");
		screen.getJsonObject().put("childItems",
				new JSONObject(new String(Files.readAllBytes(data.resolve("radio/screen.json")))).get("childItems"));
		radio = TestWorld.open(host, screen);
	}

	TextView text(int id) {
		return (TextView) radio.getView().findViewById(id);
	}

	static int resource(ImageView view) {
		// Gives the resource id the drawable was created from, so icons can be compared with
		// R.drawable constants.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static int pixel(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
	}

	// presses Play, then does the host's part: starts the service the screen asked for
	Intent play() {
		radio.buttonPlayStop.performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric records started services without running them. The service is therefore
		// built from the same intent and given create, then onStartCommand with flags 0 and start
		// id 1.
		service = Robolectric.buildService(TVT_streamservice.class, started).create().startCommand(0, 1);
		idle();
		return started;
	}

	@Test
	public void showsConfiguredTextsColoursIconsAndAlbum() throws Exception {
		open();
		assertEquals("The Jock Radio", text(R.id.titleView).getText().toString());
		assertEquals(0xFFFFFFFF, text(R.id.titleView).getCurrentTextColor());
		assertEquals("Live from the studio", text(R.id.artistView).getText().toString());
		assertEquals(0xFFB0BEC5, text(R.id.artistView).getCurrentTextColor());
		assertEquals("Press play to listen", text(R.id.statusView).getText().toString());
		assertEquals(0xFFFFD54F, text(R.id.statusView).getCurrentTextColor());
		assertEquals(R.drawable.tvt_play_white, resource(radio.buttonPlayStop));
		assertEquals(R.drawable.tvt_volume_up_white, resource(radio.buttonVolumeUp));
		assertEquals(R.drawable.tvt_album_adele, resource(radio.albumImageView));

		// Reopening with mediaBarIconsColor gray switches the media bar icons from the white set
		// to the gray set.
		open("mediaBarIconsColor", "gray");
		assertEquals(R.drawable.tvt_play_gray, resource(radio.buttonPlayStop));
		assertEquals(R.drawable.tvt_volume_down_gray, resource(radio.buttonVolume));
		assertEquals(R.drawable.tvt_volume_up_gray, resource(radio.buttonVolumeUp));
	}

	@Test
	public void playShowsStreamTitlesAndStopShowsConfiguredTitle() throws Exception {
		// A duration of -1 and no preparation delay let the shadow player prepare this URL at
		// once, where an unregistered source would fail.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(-1, 0));
		open("enableAlbumArt", "0");
		Intent started = play();
		// The screen hands the service its stream, the metadata field to use as title and the ICY
		// metadata switch as intent extras.
		assertEquals(STREAM, started.getStringExtra("mediaUrl"));
		assertEquals("title", started.getStringExtra("metadataField2"));
		assertEquals(1, started.getIntExtra("enableIcyMetadata", 0));
		// The titles come from the stream's metadata in the test data: first Hello by Adele, then
		// Skyfall. waitFor keeps idling the looper until each one arrives.
		waitFor(() -> text(R.id.titleView).getText().toString().equals("Hello"));
		assertEquals("Adele", text(R.id.artistView).getText().toString());
		assertEquals("Playing", text(R.id.statusView).getText().toString());
		assertEquals(R.drawable.tvt_stop_white, resource(radio.buttonPlayStop));
		waitFor(() -> text(R.id.titleView).getText().toString().equals("Skyfall"));

		radio.buttonPlayStop.performClick();
		// Stop only asks for the service to be stopped. destroy then stands in for the system, and
		// after it both static flags read false.
		assertEquals(TVT_streamservice.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertFalse(TVT_radioStreamer.playerStarted || TVT_radioStreamer.isServiceRunning);
		assertEquals("The Jock Radio", text(R.id.titleView).getText().toString());
		assertEquals(R.drawable.tvt_play_white, resource(radio.buttonPlayStop));
	}

	@Test
	public void noURLAndFailingStreamShowTheirErrors() throws Exception {
		open("mediaUrl", "");
		radio.buttonPlayStop.performClick();
		assertEquals(host.getString(R.string.errorNoURL), alertMessage());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// Opening the stream now throws, and the service turns that into the status text below
		// while playerStarted stays false.
		ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM), new IOException("unavailable"));
		open("enableIcyMetadata", "0");
		play();
		assertEquals("Stream unavailable, try again later", text(R.id.statusView).getText().toString());
		assertFalse(TVT_radioStreamer.playerStarted);
	}

	@Test
	public void sleepTimerCountsDownAndStopsThePlayer() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(-1, 0));
		open("enableIcyMetadata", "0", "enableBannerAds", "0", "enableBillboardAds", "0");
		radio.buttonTimer.performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		choices.performItemClick(null, 0, 0);
		idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The first timer choice is 900000 ms, that is 15 minutes.
		assertEquals(900000, started.getLongExtra("sleepTime", 0));
		assertTrue(started.getBooleanExtra("sleepTimerStatus", false));

		service = Robolectric.buildService(TVT_streamservice.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After 1 s of the 900 s, 899 s remain, shown as 14:59.
		assertEquals("Playing |  Sleep Timer: 14:59", text(R.id.statusView).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// After 61 s in all, 839 s remain, shown as 13:59.
		assertEquals("Playing |  Sleep Timer: 13:59", text(R.id.statusView).getText().toString());

		// 845 more seconds bring the total to 906 s, past the 900 s timer, so by now the service
		// has stopped itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(845));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		idle();
		assertEquals(R.drawable.tvt_play_white, resource(radio.buttonPlayStop));
		assertEquals("Press play to listen", text(R.id.statusView).getText().toString());
	}

	@Test
	public void volumeBarSetsMusicVolume() throws Exception {
		open();
		radio.volumeBar.setProgress(3);
		AudioManager audio = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
		// The bar's progress becomes the music stream volume unchanged: 3 gives 3.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void bannerIsDownloadedCachedAndOpensItsLink() throws Exception {
		open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> pixel(radio.bannerImageView) == 0xFFFFEB3B);
		assertTrue(new File(host.getCacheDir(), "http___thejock.example_images_banner.png").exists());

		radio.bannerImageView.performClick();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://thejock.example/shop.html", started.getDataString());

		// a link that no app opens
		Path screenData = data.resolve("radio/screen.json");
		// Rewrites the test data so the banner links to the relative shop.html, which no activity
		// can open.
		Files.write(screenData, new String(Files.readAllBytes(screenData)).replace("http://thejock.example/shop.html", "shop.html").getBytes());
		open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity resolves, and the screen answers with the noNativeAppDescription alert.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		radio.bannerImageView.performClick();
		assertEquals(host.getString(R.string.noNativeAppDescription), alertMessage());
	}

	@Test
	public void adsWaitForScreenDataFromDataURLWhoseDownloadEndsTheProgress() throws Exception {
		SlowServer slow = new SlowServer();
		// The screen now takes its data from dataURL, through a SlowServer that holds the request
		// until released.
		radio = TestWorld.open(host, configScreen("radio1", "dataURL", slow.url + "/radio/screen.json"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		slow.released.countDown();
		// Joins the screen's download thread and runs what it posted; the finished download
		// dismisses the progress dialog.
		finish(TVT_radioStreamer.DownloadScreenDataWorker.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Fifteen seconds of looper time let the ads, which waited for the screen data, load
		// before the banner is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		waitFor(() -> radio.bannerImageView.getDrawable() instanceof BitmapDrawable && pixel(radio.bannerImageView) == 0xFFFFEB3B);
	}

	@Test
	public void leavingWhileScreenDataDownloadsKeepsItForTheNextOpen() throws Exception {
		SlowServer failing = new SlowServer();
		TestWorld.open(host, configScreen("radio1", "dataURL", failing.url + "/radio/missing.json"));
		// The screen is left before its held download of a missing file ends, so that failure must
		// raise no alert afterwards.
		assertTrue(host.getFragmentManager().popBackStackImmediate());
		failing.released.countDown();
		finish(TVT_radioStreamer.DownloadScreenDataWorker.class);
		assertNull(alertMessage());

		SlowServer slow = new SlowServer();
		TestWorld.open(host, configScreen("radio1", "dataURL", slow.url + "/radio/screen.json"));
		assertTrue(host.getFragmentManager().popBackStackImmediate());
		slow.released.countDown();
		finish(TVT_radioStreamer.DownloadScreenDataWorker.class);
		// A download that ends after its screen was left is still saved as radio1_screenData.txt
		// in the cache, ready for the next open.
		assertTrue(new File(host.getCacheDir(), "radio1_screenData.txt").exists());
	}

	@Test
	public void rotatedScreenKeepsItsButtonsWorking() throws Exception {
		open();
		Configuration landscape = new Configuration(host.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Delivers a landscape configuration to the host without recreating it. The timer button
		// found in the screen's current view must still open its dialog.
		host.onConfigurationChanged(landscape);
		idle();
		radio.getView().findViewById(R.id.buttonTimerView).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.listView));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void billboardsFillSlideshowWithOneCirclePerPage() throws Exception {
		open();
		ViewPager slideshow = (ViewPager) radio.getView().findViewById(R.id.view_pager);
		assertEquals(2, slideshow.getAdapter().getCount());
		TVT_CirclePageIndicator indicator = (TVT_CirclePageIndicator) radio.getView().findViewById(R.id.indicator);
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 20, Bitmap.Config.ARGB_8888));
		indicator.draw(canvas);
		// The indicator draws one circle per page, two here.
		assertEquals(2, shadowOf(canvas).getCirclePaintHistoryCount());

		// billboards without their own bannerUrl, before any child that has one
		Path screenData = data.resolve("radio/screen.json");
		// The regex removes each bannerUrl entry whose value contains shop or tour, together with
		// its trailing comma, so the JSON stays valid. Those billboards then have no bannerUrl of
		// their own.
		Files.write(screenData, new String(Files.readAllBytes(screenData)).replaceAll("\"bannerUrl\": \"[^\"]*(shop|tour)[^\"]*\",", "").getBytes());
		open();
		assertEquals(2, ((ViewPager) radio.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
	}

	@Test
	public void newStreamTitleShowsItsAlbumArtFromTheSearch() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(-1, 0));
		open();
		play();
		// A new stream title makes the screen search for album art, and the image it finds
		// replaces the album view, which is checked here by colour.
		waitFor(() -> radio.albumImageView.getDrawable() instanceof BitmapDrawable && pixel(radio.albumImageView) == 0xFFFF7043);
		service.destroy();
	}
}
