package com.dalbetec.snapdaddy.thejock;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * The launcher: one fragment container that shows the home screen and keeps the back stack of the
 * screens opened from it.
 */
public class BT_activity_host extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// screens are opened anew from the configuration, so no saved fragment is restored
		super.onCreate(null);
		showScreen(thejock_appDelegate.rootApp.getHomeScreenData(), false);
	}

	// the screen's itemType names a BT_fragment class of the app package
	public void showScreen(BT_item theScreen, boolean addToBackStack) {
		BT_debugger.showIt("BT_activity_host:showScreen itemType: \"" + theScreen.getItemType() + "\"");
		try {
			// The class needs a public no-argument constructor and must extend BT_fragment. Any
			// failure is only logged and the current screen stays.
			BT_fragment fragment = (BT_fragment) Class.forName(getPackageName() + "." + theScreen.getItemType()).newInstance();
			fragment.screenData = theScreen;
			fragment.screenItemId = theScreen.getItemId();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			// The screen fills the activity's root content view.
			transaction.replace(android.R.id.content, fragment);
			if (addToBackStack) {
				// The home screen is opened without this, so Back on the home screen leaves the
				// activity.
				transaction.addToBackStack(null);
			}
			transaction.commit();
		} catch (Exception e) {
			BT_debugger.showIt("BT_activity_host:showScreen EXCEPTION " + e.toString());
		}
	}
}
