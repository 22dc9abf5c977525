package com.dalbetec.snapdaddy.thejock;

/**
 * Sizes for the views of the screens.
 */
public class BT_viewUtilities {

	// density-independent pixels to the display's pixels
	public static int convertToPixels(int dp) {
		float density = thejock_appDelegate.getApplication().getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5, which gives 5.
		return (int) (dp * density + 0.5f);
	}
}
