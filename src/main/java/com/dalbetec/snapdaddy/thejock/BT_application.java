/*
 * Parses the configuration JSON into the app-wide data URL and a list of screen items, then
 * answers lookups on that list. The home screen is the first entry, and a search by itemId or
 * nickname returns the first match in config order. The class also holds the screen currently
 * shown and one BT_device.
 */
package com.dalbetec.snapdaddy.thejock;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's configuration (rootApp): the app-wide data URL and the screens, the first being home.
 */
public class BT_application {

	private String dataURL = "";
	private ArrayList<BT_item> screens = new ArrayList<BT_item>();
	private BT_item currentScreenData = null;
	private BT_device rootDevice = new BT_device();

	public void parseConfigData(String theJSONString) {
		try {
			JSONObject config = new JSONObject(theJSONString);
			dataURL = config.optString("dataURL", "");
			// BT_screens is required: if it is missing, or an entry is not an object, the
			// exception is logged and any screens parsed before the failure stay in the list.
			JSONArray screenItems = config.getJSONArray("BT_screens");
			for (int i = 0; i < screenItems.length(); i++) {
				JSONObject screenJson = screenItems.getJSONObject(i);
				BT_item screen = new BT_item();
				screen.setItemId(screenJson.optString("itemId", ""));
				screen.setItemNickname(screenJson.optString("itemNickname", ""));
				screen.setItemType(screenJson.optString("itemType", ""));
				screen.setJsonObject(screenJson);
				screens.add(screen);
			}
		} catch (JSONException e) {
			BT_debugger.showIt("BT_application:parseConfigData EXCEPTION " + e.toString());
		}
	}

	public String getDataURL() {
		return dataURL;
	}

	public BT_item getCurrentScreenData() {
		return currentScreenData;
	}

	public void setCurrentScreenData(BT_item currentScreenData) {
		this.currentScreenData = currentScreenData;
	}

	public BT_device getRootDevice() {
		return rootDevice;
	}

	public BT_item getHomeScreenData() {
		// Null when the config had no screens or failed to parse.
		return screens.isEmpty() ? null : screens.get(0);
	}

	public BT_item getScreenDataByItemId(String itemId) {
		for (BT_item screen : screens) {
			if (screen.getItemId().equals(itemId)) {
				return screen;
			}
		}
		return null;
	}

	public BT_item getScreenDataByItemNickname(String itemNickname) {
		for (BT_item screen : screens) {
			if (screen.getItemNickname().equals(itemNickname)) {
				return screen;
			}
		}
		return null;
	}
}
