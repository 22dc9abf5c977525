package com.dalbetec.snapdaddy.thejock;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RSS library's feed: the items that RSSReader parsed.
 */
public class RSSFeed {

	private final List<RSSItem> items = new ArrayList<RSSItem>();

	public List<RSSItem> getItems() {
		return items;
	}
}
