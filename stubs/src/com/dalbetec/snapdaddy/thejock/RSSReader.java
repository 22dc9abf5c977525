package com.dalbetec.snapdaddy.thejock;

import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the RSS library's reader that CR_AndroidRSS uses, which no registry serves: fetches
 * an RSS 2.0 feed over HTTP and parses its items.
 */
public class RSSReader {

	public RSSFeed load(String uri) throws RSSReaderException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			InputStream in = connection.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			RSSFeed feed = new RSSFeed();
			RSSItem item = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (name.equals("item")) {
						item = new RSSItem();
					} else if (item != null && name.equals("title")) {
						item.title = parser.nextText();
					} else if (item != null && name.equals("description")) {
						item.description = parser.nextText();
					} else if (item != null && name.equals("link")) {
						item.link = parser.nextText();
					} else if (item != null && name.equals("enclosure")) {
						item.enclosure = new RSSItem.MediaEnclosure(parser.getAttributeValue(null, "url"));
					}
				} else if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
					feed.getItems().add(item);
					item = null;
				}
			}
			in.close();
			return feed;
		} catch (Exception e) {
			throw new RSSReaderException(e);
		}
	}
}
