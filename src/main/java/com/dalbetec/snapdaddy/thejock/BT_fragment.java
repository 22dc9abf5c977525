/*
 * Base class for every screen: the host activity sets screenData and screenItemId before
 * committing the fragment, and subclasses build their views from screenData's JSON. It tracks at
 * most one progress dialog and shows alerts and toasts. It opens other screens by asking
 * BT_activity_host to replace it and push the change onto the back stack.
 */
package com.dalbetec.snapdaddy.thejock;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Base of every screen: the screen's configuration, its dialogs, and opening other screens.
 */
public class BT_fragment extends Fragment {

	/**
	 * Evaluated for each instance, so it holds the subclass's name, such as BT_screen_customURL,
	 * for the log lines.
	 */
	public String fragmentName = getClass().getSimpleName();
	public BT_item screenData = null;
	public String screenItemId = "";
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// screens add Refresh and Submit to the options menu
		setHasOptionsMenu(true);
	}

	public void showProgress(String theTitle, String theMessage) {
		// Dismissing any earlier dialog first keeps the field pointing at the only one showing.
		hideProgress();
		progressDialog = ProgressDialog.show(getActivity(), theTitle, theMessage, true);
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showAlert(String theTitle, String theMessage) {
		new AlertDialog.Builder(getActivity()).setTitle(theTitle).setMessage(theMessage)
				.setPositiveButton("OK", null).show();
	}

	public void showToast(String theMessage, String shortOrLong) {
		// Any value other than "long", in any case, gives a short toast.
		int duration = shortOrLong.equalsIgnoreCase("long") ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Toast.makeText(getActivity(), theMessage, duration).show();
	}

	public void loadScreenObject(BT_item theTappedItem, BT_item theScreen) {
		// theTappedItem is not used; the new screen goes on the back stack, so Back returns here.
		BT_debugger.showIt(fragmentName + ":loadScreenObject itemId: \"" + theScreen.getItemId() + "\"");
		((BT_activity_host) getActivity()).showScreen(theScreen, true);
	}

	public void loadScreenWithItemId(String theItemId) {
		BT_item theScreen = thejock_appDelegate.rootApp.getScreenDataByItemId(theItemId);
		if (theScreen == null) {
			// An itemId with no matching screen shows an error alert instead of opening a screen.
			showAlert(getString(R.string.errorTitle), getString(R.string.errorNoScreenConnected));
		} else {
			loadScreenObject(null, theScreen);
		}
	}
}
