/*
 * Gathers the answers of the question views into one JSON object, POSTs it to dataURL on a
 * background thread and reports the outcome to submitDelegate on the main thread. Every outcome
 * goes through reportResult: a null error means success, and anything else is passed to
 * errorSubmitting. theApplication and submitDelegate must be set before submitDataWithApiKey is
 * called. The class also supplies a fade-and-shrink page transformer for a ViewPager.
 */
package com.buzztools.cr_survey;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a survey's answers to the data URL and reports the result to the delegate on the main
 * thread.
 */
public class Cr_survey_utilities {

	public interface Cr_survey_submitDelegate {
		void surveyWasSubmitted();

		void errorSubmitting(String error);
	}

	public ArrayList<Cr_survey_questionView> questionItems = new ArrayList<Cr_survey_questionView>();
	public String screenGuid = "";
	public String dataURL = "";
	public Cr_survey_submitDelegate submitDelegate = null;
	public Application theApplication = null;

	public void submitDataWithApiKey(String apiKey) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		ConnectivityManager connectivityManager = (ConnectivityManager) theApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network nothing is sent, but the failure still reaches the delegate
		// through the main-thread post.
		if (connectivityManager.getActiveNetworkInfo() == null) {
			reportResult(mainHandler, "badConnection");
			return;
		}

		// the answers are read here, on the main thread that owns the views
		final JSONObject submission = new JSONObject();
		try {
			JSONArray answers = new JSONArray();
			for (Cr_survey_questionView question : questionItems) {
				answers.put(new JSONObject().put("itemId", question.itemId)
						.put("questionNumber", question.questionNumber).put("answer", question.getAnswer()));
			}
			// Body shape: apiKey, screenGuid, and answers as an array of objects holding itemId,
			// questionNumber and answer.
			submission.put("apiKey", apiKey).put("screenGuid", screenGuid).put("answers", answers);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

		new Thread(new Runnable() {
			public void run() {
				String result;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(dataURL).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(30000);
					// Enabling output makes HttpURLConnection send a POST carrying the JSON body.
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json");
					OutputStream out = connection.getOutputStream();
					out.write(submission.toString().getBytes("UTF-8"));
					out.close();
					InputStream in = connection.getInputStream();
					// The \A delimiter makes Scanner return the whole reply as one token; an empty
					// reply throws, which gives badConnection.
					JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					in.close();
					// Only status "success" counts as submitted; otherwise the reply's error text
					// is reported, or "" when it has none.
					result = reply.optString("status").equals("success") ? null : reply.optString("error");
				} catch (Exception e) {
					// Any failure, such as a bad URL, an HTTP error status or a reply that is not
					// JSON, becomes badConnection.
					result = "badConnection";
				}
				reportResult(mainHandler, result);
			}
		}).start();
	}

	// a null error means the survey was submitted
	private void reportResult(Handler mainHandler, final String error) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (error == null) {
					submitDelegate.surveyWasSubmitted();
				} else {
					submitDelegate.errorSubmitting(error);
				}
			}
		});
	}

	// pages fade and shrink a little as they slide out
	public static ViewPager.PageTransformer pageTransformer() {
		return new ViewPager.PageTransformer() {
			public void transformPage(View page, float position) {
				// Clamped at 1: position 0 gives alpha 1 and scale 1, 0.5 gives 0.75 and 0.95, and
				// ±1 or beyond gives 0.5 and 0.9.
				float offset = Math.min(Math.abs(position), 1f);
				page.setAlpha(1f - offset / 2);
				page.setScaleX(1f - offset / 10);
				page.setScaleY(1f - offset / 10);
			}
		};
	}
}
