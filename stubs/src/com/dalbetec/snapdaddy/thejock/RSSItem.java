package com.dalbetec.snapdaddy.thejock;

/**
 * Stand-in for the RSS library's item: one item of a feed, with its enclosure when it has one.
 */
public class RSSItem {

	String title;
	String description;
	String link;
	MediaEnclosure enclosure;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	public MediaEnclosure getEnclosure() {
		return enclosure;
	}

	public static class MediaEnclosure {

		private final String url;

		MediaEnclosure(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
