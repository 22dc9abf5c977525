package com.dalbetec.snapdaddy.thejock;

import org.json.JSONObject;

/**
 * Reads values from the configuration's JSON and prepares strings for URLs and file names.
 */
public class BT_strings {

	// the value as a string when the JSON has it, else the default
	public static String getJsonPropertyValue(JSONObject theJson, String propertyName, String defaultValue) {
		if (theJson != null && theJson.has(propertyName)) {
			// Numbers and booleans come back as their text, so true gives "true".
			return theJson.optString(propertyName, defaultValue);
		}
		return defaultValue;
	}

	// a style value comes from the screen's own JSON
	public static String getStyleValueForScreen(BT_item theScreen, String propertyName, String defaultValue) {
		return getJsonPropertyValue(theScreen.getJsonObject(), propertyName, defaultValue);
	}

	// puts the current screen's itemId where the text says [screenId]
	public static String mergeBTVariablesInString(String theString) {
		BT_item currentScreen = thejock_appDelegate.rootApp.getCurrentScreenData();
		if (currentScreen == null) {
			return theString;
		}
		// Every occurrence is replaced. With no current screen the text is returned unchanged.
		return theString.replace("[screenId]", currentScreen.getItemId());
	}

	// every character other than letters, digits, '.', '-' and '_' becomes '_'
	public static String getSaveAsFileNameFromURL(String theURL) {
		return theURL.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
