package com.dalbetec.snapdaddy.thejock;

import org.json.JSONObject;

/**
 * One item of the app's configuration: a screen, or a child item of a screen, with its JSON.
 */
public class BT_item {

	/**
	 * The strings default to "", and the config parser passes optString results, so the lookups
	 * compare without null checks.
	 */
	private String itemId = "";
	private String itemNickname = "";
	private String itemType = "";
	/**
	 * Defaults to an empty object, so getJsonObject is not null unless setJsonObject(null) is
	 * called.
	 */
	private JSONObject jsonObject = new JSONObject();
	private int itemIndex = 0;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemNickname() {
		return itemNickname;
	}

	public void setItemNickname(String itemNickname) {
		this.itemNickname = itemNickname;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public int getItemIndex() {
		return itemIndex;
	}
}
