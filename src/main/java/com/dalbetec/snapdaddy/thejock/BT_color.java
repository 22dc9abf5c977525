package com.dalbetec.snapdaddy.thejock;

import android.graphics.Color;

/**
 * Turns the configuration's colour strings into Android colours.
 */
public class BT_color {

	// "#RRGGBB", "#AARRGGBB" or "clear"
	public static int getColorFromHexString(String theHexString) {
		// "clear" in any case gives transparent. Other strings go to Color.parseColor, which
		// throws IllegalArgumentException on a format it does not know.
		if (theHexString.equalsIgnoreCase("clear")) {
			return Color.TRANSPARENT;
		}
		return Color.parseColor(theHexString);
	}
}
