/*
 * Shows one survey question as its text above an answer area built for the type fixed at
 * construction. Each setter stores its value and calls showAnswerArea, which throws away the
 * area's child views and builds them again from the stored fields. A tap on a choice or a star
 * updates the stored selection and rebuilds the area the same way. getAnswer turns the stored
 * choice or rating, or the live SeekBar or EditText, into a string.
 */
package com.buzztools.cr_survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One survey question: its text above an answer area of the question's type.
 */
public class Cr_survey_questionView extends LinearLayout {

	public enum CRQuestionType {
		CRQuestionTypeMultipleChoice, CRQuestionTypeStarRating, CRQuestionTypeSlider, CRQuestionTypeText
	}

	// the constant the string names, ignoring case; empty or unknown is a text question
	public static CRQuestionType parseQuestionType(String theType) {
		// Matching uses the constant's full name, so "crquestiontypeslider" gives the slider type
		// while "slider" falls through to text, as does a null string.
		for (CRQuestionType questionType : CRQuestionType.values()) {
			if (questionType.name().equalsIgnoreCase(theType)) {
				return questionType;
			}
		}
		return CRQuestionType.CRQuestionTypeText;
	}

	/**
	 * The view never reads itemId or questionNumber itself; Cr_survey_utilities copies both into
	 * each submitted answer.
	 */
	public String itemId = "";
	public int questionNumber = 0;

	private final CRQuestionType questionType;
	private final TextView questionTextView;
	private final LinearLayout answerArea;
	private ArrayList<String> answerChoices = new ArrayList<String>();
	private Drawable checkmarkImage = null;
	private Drawable uncheckedImage = null;
	private int starColor = Color.YELLOW;
	private int sliderColor = Color.BLUE;
	private int maxRating = 5;
	private int rating = 0;
	/**
	 * Index into answerChoices of the tapped row; it stays -1 until a row is tapped.
	 */
	private int chosenAnswer = -1;
	private SeekBar slider = null;
	private EditText answerText = null;

	public Cr_survey_questionView(Context context, CRQuestionType theType) {
		super(context);
		questionType = theType;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		questionTextView = new TextView(context);
		questionTextView.setTextSize(20);
		questionTextView.setTextColor(Color.BLACK);
		addView(questionTextView);
		answerArea = new LinearLayout(context);
		answerArea.setOrientation(questionType == CRQuestionType.CRQuestionTypeStarRating ? HORIZONTAL : VERTICAL);
		addView(answerArea);
		// The area is built once here with the defaults, so slider or answerText is already
		// non-null when getAnswer first runs.
		showAnswerArea();
	}

	public void insertQuestionText(String theText) {
		questionTextView.setText(theText);
	}

	public void setAnswerChoices(ArrayList<String> theChoices) {
		answerChoices = theChoices;
		showAnswerArea();
	}

	public void setCheckmarkImage(Drawable theImage) {
		checkmarkImage = theImage;
		showAnswerArea();
	}

	public void setUncheckedImage(Drawable theImage) {
		uncheckedImage = theImage;
		showAnswerArea();
	}

	public void setStarColor(int theColor) {
		starColor = theColor;
		showAnswerArea();
	}

	public void setSliderColor(int theColor) {
		sliderColor = theColor;
		showAnswerArea();
	}

	public void setMaxRating(int theMaxRating) {
		maxRating = theMaxRating;
		showAnswerArea();
	}

	public void setDefaultRating(int theRating) {
		rating = theRating;
		showAnswerArea();
	}

	// the chosen choice's text, the star count, the slider's value or the text typed
	public String getAnswer() {
		switch (questionType) {
		case CRQuestionTypeMultipleChoice:
			// With no row tapped the answer is the empty string.
			return chosenAnswer < 0 ? "" : answerChoices.get(chosenAnswer);
		case CRQuestionTypeStarRating:
			return String.valueOf(rating);
		case CRQuestionTypeSlider:
			return String.valueOf(slider.getProgress());
		default:
			return answerText.getText().toString();
		}
	}

	// builds the answer area anew from the current settings
	private void showAnswerArea() {
		// Clearing first stops a rebuild from adding a second copy of the rows, stars or slider
		// below the old ones.
		answerArea.removeAllViews();
		switch (questionType) {
		case CRQuestionTypeMultipleChoice:
			for (int i = 0; i < answerChoices.size(); i++) {
				// The listener needs a final copy of the index; tapping row 2 stores 2 and
				// redraws, so only that row shows checkmarkImage.
				final int choice = i;
				LinearLayout row = new LinearLayout(getContext());
				ImageView checkView = new ImageView(getContext());
				checkView.setImageDrawable(i == chosenAnswer ? checkmarkImage : uncheckedImage);
				row.addView(checkView);
				TextView choiceView = new TextView(getContext());
				choiceView.setText(answerChoices.get(i));
				choiceView.setTextSize(18);
				choiceView.setTextColor(Color.BLACK);
				row.addView(choiceView);
				row.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						chosenAnswer = choice;
						showAnswerArea();
					}
				});
				answerArea.addView(row);
			}
			break;
		case CRQuestionTypeStarRating:
			for (int i = 1; i <= maxRating; i++) {
				final int stars = i;
				TextView starView = new TextView(getContext());
				// Stars up to rating are filled: with maxRating 5 and rating 3 the row is three
				// filled and two hollow, and tapping the fourth sets rating to 4.
				starView.setText(i <= rating ? "\u2605" : "\u2606");
				starView.setTextColor(starColor);
				starView.setTextSize(36);
				starView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						rating = stars;
						showAnswerArea();
					}
				});
				answerArea.addView(starView);
			}
			break;
		case CRQuestionTypeSlider:
			// Each rebuild makes a new SeekBar with range 0 to maxRating, so its thumb always
			// starts at rating.
			slider = new SeekBar(getContext());
			slider.setMax(maxRating);
			slider.setProgress(rating);
			slider.getProgressDrawable().setColorFilter(sliderColor, PorterDuff.Mode.SRC_IN);
			answerArea.addView(slider);
			break;
		default:
			// The EditText is made only once and added again on each rebuild, so text already
			// typed survives a change of settings.
			if (answerText == null) {
				answerText = new EditText(getContext());
				answerText.setTextColor(Color.BLACK);
			}
			answerArea.addView(answerText);
		}
	}
}
