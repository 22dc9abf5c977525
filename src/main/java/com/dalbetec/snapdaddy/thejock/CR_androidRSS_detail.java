/*
 * A screen that stacks a TextView showing the item's titleText over a WebView that renders its
 * descriptionText as HTML, both read from the screen's own JSON.
 */
package com.dalbetec.snapdaddy.thejock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows an RSS item's title and, below it, its description's HTML.
 */
public class CR_androidRSS_detail extends BT_fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\"");

		LinearLayout thisScreensView = new LinearLayout(getActivity());
		thisScreensView.setOrientation(LinearLayout.VERTICAL);

		TextView titleView = new TextView(getActivity());
		// Missing keys give empty text, so the screen still builds without them.
		titleView.setText(BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "titleText", ""));
		thisScreensView.addView(titleView);

		WebView descriptionView = new WebView(getActivity());
		// zoomContentOut fits the page to the screen's width
		boolean zoomContentOut = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "zoomContentOut", "NO").equalsIgnoreCase("YES");
		// Only "YES", in any case, turns both settings on; the default "NO" or any other value
		// leaves them off.
		descriptionView.getSettings().setLoadWithOverviewMode(zoomContentOut);
		descriptionView.getSettings().setUseWideViewPort(zoomContentOut);
		// The HTML is passed in as a UTF-8 string with no base URL, not fetched from the network.
		descriptionView.loadDataWithBaseURL(null, BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "descriptionText", ""), "text/html", "utf-8", null);
		thisScreensView.addView(descriptionView);

		return thisScreensView;
	}
}
