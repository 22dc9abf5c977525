/*
 * Robolectric tests of launching the app and moving between configured screens. Each test gets a
 * fresh copy of the test data from TestWorld.start, launches the host activity, and checks which
 * fragment fills the content area.
 */
package com.dalbetec.snapdaddy.thejock;

import static com.dalbetec.snapdaddy.thejock.TestWorld.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void setUp() throws Exception {
		start();
	}

	@Test
	public void launcherShowsHomeScreenFromConfig() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dalbetec.snapdaddy.thejock");
		Activity host = Robolectric.buildActivity(BT_activity_host.class, launch).setup().get();
		// The package's launcher intent must name BT_activity_host, the activity that shows the
		// configured home screen.
		assertEquals(BT_activity_host.class.getName(), launch.getComponent().getClassName());
		// The home screen's feed loads off the main thread, so the list is filled only after this
		// wait.
		AppStart.waitUntilLoaded();

		CR_AndroidRSS home = (CR_AndroidRSS) screen((BT_activity_host) host);
		assertEquals("rss1", home.screenData.getItemId());
		ListView list = (ListView) home.getView().findViewById(R.id.listView);
		// Three rows, one for each item in the test feed.
		assertEquals(3, list.getAdapter().getCount());
		TextView firstTitle = (TextView) list.getChildAt(0).findViewById(R.id.titleView);
		assertEquals("Morning show line-up", firstTitle.getText().toString());
	}

	@Test
	public void loadScreenWithItemIdOpensConfiguredScreenOnBackStack() throws Exception {
		BT_activity_host host = launch();
		((BT_fragment) screen(host)).loadScreenWithItemId("survey1");
		idle();
		assertTrue(screen(host) instanceof Cr_survey);
		assertEquals("survey1", ((BT_fragment) screen(host)).screenItemId);

		// what Back does (Robolectric's onBackPressed only finishes the activity)
		assertTrue(host.getFragmentManager().popBackStackImmediate());
		// Popping the back stack returns to the home screen, so loading a screen pushed it onto
		// the stack instead of replacing the home screen.
		assertTrue(screen(host) instanceof CR_AndroidRSS);
	}

	@Test
	public void unknownScreenIdShowsNoScreenConnectedAlert() throws Exception {
		BT_activity_host host = launch();
		((BT_fragment) screen(host)).loadScreenWithItemId("nope");
		idle();
		// An unknown id leaves the current screen in place and only raises the alert.
		assertTrue(screen(host) instanceof CR_AndroidRSS);
		assertEquals(host.getString(R.string.errorNoScreenConnected), alertMessage());
	}
}
