/*
 * Robolectric tests of the survey screen Cr_survey. Questions come either from childItems put into
 * a copy of survey1 or from its dataURL, and each shows as one ViewPager page. The options menu
 * the host builds carries item 1 to reload the questions and item 2 to submit. Submissions go to
 * the test data server, which records them in submissions.txt.
 */
package com.dalbetec.snapdaddy.thejock;

import static com.dalbetec.snapdaddy.thejock.TestWorld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

	BT_activity_host host;

	@Before
	public void setUp() throws Exception {
		start();
		host = launch();
	}

	// the survey of the config, with its questions given in the screen instead of its dataURL
	static BT_item survey(String... questions) throws Exception {
		BT_item screen = configScreen("survey1");
		// Without dataURL the screen uses only the childItems put in below.
		screen.getJsonObject().remove("dataURL");
		JSONArray items = new JSONArray();
		for (String question : questions) {
			items.put(new JSONObject(question));
		}
		screen.getJsonObject().put("childItems", items);
		return screen;
	}

	// the options menu as the activity builds it
	Menu menu() {
		RoboMenu menu = new RoboMenu(host);
		// Has the host fill a fresh menu, so each call reflects the current page.
		host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	void select(int menuItemId) {
		host.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu().findItem(menuItemId));
		idle();
	}

	String pageNumber(Cr_survey survey) {
		return ((TextView) survey.getView().findViewById(R.id.pageNumber)).getText().toString();
	}

	ViewGroup answerArea(Cr_survey survey, int page) {
		ViewPager pager = (ViewPager) survey.getView().findViewById(R.id.pager);
		// Each page is tagged Cr_survey_ plus its index, and the page's child 1 holds the answer
		// controls.
		return (ViewGroup) ((ViewGroup) pager.findViewWithTag("Cr_survey_" + page)).getChildAt(1);
	}

	@Test
	public void questionsFromConfigSkipPhotoAndSubmitShowsOnLastPageOnly() throws Exception {
		Cr_survey survey = open(host, survey("{'itemId':'a','questionType':'CRQuestionTypeText'}",
				"{'itemId':'p','questionType':'CRQuestionTypeAttachPhoto'}",
				"{'itemId':'b','questionType':'CRQuestionTypeText'}", "{'itemId':'c','questionType':'CRQuestionTypeText'}"));
		// Four items but three pages: the attach photo question is skipped.
		assertEquals("1/3", pageNumber(survey));
		ViewPager pager = (ViewPager) survey.getView().findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// The submit item, id 2, is in the menu only on the last page.
		assertNull(menu().findItem(2));

		pager.setCurrentItem(2);
		idle();
		assertEquals("3/3", pageNumber(survey));
		assertNotNull(menu().findItem(2));

		pager.setCurrentItem(1);
		idle();
		assertNull(menu().findItem(2));
	}

	@Test
	public void surveyWithoutChildItemsShowsErrorItems() throws Exception {
		BT_item screen = survey();
		screen.getJsonObject().remove("childItems");
		open(host, screen);
		assertEquals(host.getString(R.string.errorItems), alertMessage());
	}

	@Test
	public void questionsFromDataURLAreCachedAndRefreshed() throws Exception {
		BT_item config = thejock_appDelegate.rootApp.getScreenDataByItemId("survey1");
		Cr_survey survey = open(host, config);
		waitFor(() -> pageNumber(survey).equals("1/4"));
		assertTrue(new File(host.getCacheDir(), "survey1_screenData.txt").exists());

		// The survey's data file on the server now holds a single question.
		Files.write(data.resolve("survey/survey1.json"), "{'childItems':[{'itemId':'only'}]}".getBytes());
		Cr_survey reopened = open(host, config);
		// Reopening reads the four cached questions, not the changed file.
		assertEquals("1/4", pageNumber(reopened));

		// Menu item 1 reloads from dataURL and shows the single question.
		select(1);
		waitFor(() -> pageNumber(reopened).equals("1/1"));
	}

	@Test
	public void failedDownloadShowsErrorDownloadingData() throws Exception {
		BT_item screen = survey();
		screen.getJsonObject().put("dataURL", "http://thejock.example/survey/missing.json");
		open(host, screen);
		waitFor(() -> host.getString(R.string.errorDownloadingData).equals(alertMessage()));
	}

	@Test
	public void leavingWhileQuestionsDownloadShowsNothingOnTheLeftScreen() throws Exception {
		SlowServer slow = new SlowServer();
		BT_item screen = survey();
		screen.getJsonObject().put("dataURL", slow.url + "/survey/missing.json");
		open(host, screen);
		assertTrue(host.getFragmentManager().popBackStackImmediate());
		slow.released.countDown();
		finish(Cr_survey.DownloadScreenDataWorker.class);
		// The download of a missing file ends after its screen is left, and no error alert
		// follows.
		assertNull(alertMessage());
	}

	@Test
	public void submitSendsEachPagesAnswerThenOpensScreenToLoadOnFinish() throws Exception {
		Cr_survey survey = open(host, survey(
				"{'itemId':'q1','questionType':'CRQuestionTypeMultipleChoice','answer1':'Mornings','answer3':'Evenings'}",
				"{'itemId':'q2','questionType':'CRQuestionTypeStarRating'}",
				"{'itemId':'q3','questionType':'crquestiontypeslider'}",
				"{'itemId':'q4','questionType':'unknown'}"));
		// For q1, the second choice, child 1, is expected to send Evenings, although that is
		// answer3; answer2 is absent.
		answerArea(survey, 0).getChildAt(1).performClick();
		// Child 3 of the star row is sent as "4", one more than its index.
		answerArea(survey, 1).getChildAt(3).performClick();
		((SeekBar) answerArea(survey, 2).getChildAt(0)).setProgress(2);
		((EditText) answerArea(survey, 3).getChildAt(0)).setText("More jazz");
		((ViewPager) survey.getView().findViewById(R.id.pager)).setCurrentItem(3);
		// The pager moves to the last page so that the submit item exists.
		idle();

		select(2);
		waitFor(() -> "Survey successfully sent".equals(alertMessage()));
		// After a successful send, the screen set to load on finish, here the radio screen, is
		// shown.
		assertTrue(screen(host) instanceof TVT_radioStreamer);
		JSONObject sent = new JSONObject(Files.readAllLines(data.resolve("submissions.txt")).get(0));
		assertEquals("thejock-demo-key", sent.getString("apiKey"));
		assertEquals("survey1", sent.getString("screenGuid"));
		// Each answer carries its question's itemId and its page index. The lower-case slider type
		// still gives a SeekBar, and the unknown type gives a text field.
		assertEquals("[{\"itemId\":\"q1\",\"questionNumber\":0,\"answer\":\"Evenings\"},"
				+ "{\"itemId\":\"q2\",\"questionNumber\":1,\"answer\":\"4\"},"
				+ "{\"itemId\":\"q3\",\"questionNumber\":2,\"answer\":\"2\"},"
				+ "{\"itemId\":\"q4\",\"questionNumber\":3,\"answer\":\"More jazz\"}]", sent.getJSONArray("answers").toString());
	}

	@Test
	public void refusedKeyAndNoConnectionShowTheirErrors() throws Exception {
		BT_item screen = survey("{'itemId':'q1'}");
		// The test server rejects this key, which brings up the invalid api key alert.
		screen.getJsonObject().put("apiKey", "stolen-key");
		open(host, screen);
		select(2);
		waitFor(() -> "This app uses an invalid api key".equals(alertMessage()));

		ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the connection check fails before anything is sent.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		select(2);
		waitFor(() -> "Internet connection not established - please try again later".equals(alertMessage()));
	}

	@Test
	public void oneQuestionSurveyShowsSubmitAndCanBeSubmitted() throws Exception {
		Cr_survey survey = open(host, survey("{'itemId':'q1','questionType':'CRQuestionTypeStarRating'}"));
		assertEquals("1/1", pageNumber(survey));
		assertNotNull(menu().findItem(2));
		select(2);
		waitFor(() -> "Survey successfully sent".equals(alertMessage()));
		// A star question left untouched is sent as 3.
		assertTrue(Files.readAllLines(data.resolve("submissions.txt")).get(0).contains("\"answer\":\"3\""));
	}
}
