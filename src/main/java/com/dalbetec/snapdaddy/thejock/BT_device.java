package com.dalbetec.snapdaddy.thejock;

/**
 * The device the app runs on.
 */
public class BT_device {

	// a large device has a smallest width of 600dp or more
	public boolean getIsLargeDevice() {
		// smallestScreenWidthDp does not change with rotation, so the answer is the same in
		// portrait and landscape.
		return thejock_appDelegate.getApplication().getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}
}
