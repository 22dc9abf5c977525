/*
 * Robolectric tests of the RSS list screen CR_AndroidRSS. Each test opens a copy of the configured
 * rss1 screen, often with one property changed, and waits for its feed and row icons to load from
 * the test data server. It then checks the rows, taps and what opens next. addFeedItem edits the
 * copied feed.xml to add an item after the three existing ones.
 */
package com.dalbetec.snapdaddy.thejock;

import static com.dalbetec.snapdaddy.thejock.TestWorld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class RssTest {

	BT_activity_host host;

	@Before
	public void setUp() throws Exception {
		start();
		host = launch();
	}

	// the home screen of the config, with some properties changed
	static BT_item rss(String... namesAndValues) throws Exception {
		BT_item screen = configScreen("rss1", namesAndValues);
		screen.getJsonObject().remove("iconLocation");
		return screen;
	}

	// opens the screen and waits, as the start does, until its feed and icons have loaded
	static CR_AndroidRSS show(BT_activity_host host, BT_item screen) throws Exception {
		CR_AndroidRSS shown = open(host, screen);
		AppStart.waitUntilLoaded();
		return shown;
	}

	static ListView list(BT_fragment screen) {
		return (ListView) screen.getView().findViewById(R.id.listView);
	}

	static void tapRow(BT_fragment screen, int position) {
		ListView list = list(screen);
		// The list's click listener receives the row's view, its position, and the position again
		// as id.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	static void addFeedItem(String item) throws Exception {
		Path feed = data.resolve("feed.xml");
		// Inserting before </channel> makes the new item the last one in the feed.
		Files.write(feed, new String(Files.readAllBytes(feed)).replace("</channel>", item + "</channel>").getBytes());
	}

	@Test
	public void enclosureTurnsRowsToIconLayoutWithTheEnclosuresImage() throws Exception {
		CR_AndroidRSS screen = show(host, rss());
		View firstRow = list(screen).getChildAt(0);
		assertNotNull(firstRow.findViewById(R.id.iconView));
		// An enclosure switches the row to the icon layout, which has no description view unless
		// showDescription is on.
		assertNull(firstRow.findViewById(R.id.descriptionView));
		BitmapDrawable icon = (BitmapDrawable) ((ImageView) firstRow.findViewById(R.id.iconView)).getDrawable();
		assertEquals(0xFFD84315, icon.getBitmap().getPixel(22, 22));
		// The icon's cache name is its URL with each ':' and '/' turned into '_'.
		assertTrue(new File(host.getCacheDir(), "http___thejock.example_images_item1.png").exists());
		assertNull(((ImageView) list(screen).getChildAt(1).findViewById(R.id.iconView)).getDrawable());

		CR_AndroidRSS withDescription = show(host, rss("showDescription", "YES"));
		assertNotNull(list(withDescription).getChildAt(0).findViewById(R.id.iconView));
		assertNotNull(list(withDescription).getChildAt(0).findViewById(R.id.descriptionView));
	}

	@Test
	public void tapOpensDescriptionOrLinkScreen() throws Exception {
		addFeedItem("<item><title>No link</title><description>none</description></item>");
		// The added item has no link and becomes row 3; tapping row 0 shows its description in a
		// detail screen's WebView.
		tapRow(show(host, rss()), 0);
		WebView description = (WebView) ((ViewGroup) screen(host).getView()).getChildAt(1);
		assertTrue(screen(host) instanceof CR_androidRSS_detail);
		assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Who is on air"));

		CR_AndroidRSS linkMode = show(host, rss("linkOrDescription", "link"));
		// In link mode, a row that has a link opens it in a custom URL screen.
		tapRow(linkMode, 1);
		assertTrue(screen(host) instanceof BT_screen_customURL);
		assertEquals("http://thejock.example/news/survey.html", shadowOf((WebView) screen(host).getView()).getLastLoadedUrl());

		linkMode = show(host, rss("linkOrDescription", "link"));
		tapRow(linkMode, 3);
		// Row 3 has no link, so in link mode the list stays in place and errorNoScreenConnected is
		// shown.
		assertSame(linkMode, screen(host));
		assertEquals(host.getString(R.string.errorNoScreenConnected), alertMessage());
	}

	@Test
	public void loadExternalOpensTheLinkInAnotherApp() throws Exception {
		// With loadExternal YES, row 2's link goes out as an ACTION_VIEW intent instead of opening
		// a screen.
		tapRow(show(host, rss("loadExternal", "YES")), 2);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://thejock.example/news/tickets.html", started.getDataString());
	}

	@Test
	public void refreshReadsTheFeedAgain() throws Exception {
		CR_AndroidRSS screen = show(host, rss());
		addFeedItem("<item><title>Breaking news</title></item>");
		// Menu.FIRST is the id of the refresh item this screen handles.
		screen.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
		AppStart.waitUntilLoaded();
		// Three items from the original feed plus the one added.
		assertEquals(4, list(screen).getAdapter().getCount());
	}

	@Test
	public void headerImageFromURLIsCachedShownAndOpensItsScreen() throws Exception {
		CR_AndroidRSS home = (CR_AndroidRSS) screen(host);
		ImageView header = (ImageView) home.getView().findViewById(R.id.headerImageView);
		// The header image loads in the background, so the view turns visible only after waitFor
		// has idled the looper enough.
		waitFor(() -> header.getVisibility() == View.VISIBLE);
		assertEquals(0xFFF9A825, ((BitmapDrawable) header.getDrawable()).getBitmap().getPixel(5, 5));
		assertTrue(new File(host.getCacheDir(), "http___thejock.example_images_header.png").exists());

		header.performClick();
		idle();
		assertEquals("survey1", ((BT_fragment) screen(host)).screenItemId);
	}

	@Test
	public void feedThatCannotBeFetchedLeavesListEmpty() throws Exception {
		CR_AndroidRSS screen = show(host, rss("dataURL", "http://thejock.example/missing.xml"));
		// A feed URL the server cannot serve leaves the adapter empty instead of failing the
		// screen.
		assertEquals(0, list(screen).getAdapter().getCount());
	}

	@Test
	public void slowFeedAndIconsLoadWhileTheScreenIsShown() throws Exception {
		SlowServer feed = new SlowServer();
		SlowServer icons = new SlowServer();
		addFeedItem("<item><title>Slow icon</title><enclosure url='" + icons.url + "/images/item2.png'/></item>");
		// Opening without show() does not wait for the held feed, so the list starts empty.
		CR_AndroidRSS screen = open(host, rss("dataURL", feed.url + "/feed.xml"));
		assertEquals(0, list(screen).getAdapter().getCount());

		feed.released.countDown();
		waitFor(() -> list(screen).getChildCount() == 4);
		// The rows appear once the feed arrives, while row 3's icon, held on the second server, is
		// still loading.
		assertNull(((ImageView) list(screen).getChildAt(3).findViewById(R.id.iconView)).getDrawable());
		icons.released.countDown();
		waitFor(() -> ((ImageView) list(screen).getChildAt(3).findViewById(R.id.iconView)).getDrawable() != null);
		assertNotNull(((BitmapDrawable) ((ImageView) list(screen).getChildAt(3).findViewById(R.id.iconView)).getDrawable()).getBitmap());
	}
}
