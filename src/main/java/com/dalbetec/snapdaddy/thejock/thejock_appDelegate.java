/*
 * Builds the app's configuration once each time the process starts. onCreate reads BT_config.txt
 * from the assets, hands its UTF-8 text to a new BT_application kept in the static rootApp, and
 * readies the shared image loader.
 */
package com.dalbetec.snapdaddy.thejock;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;

/**
 * The app's Application: reads assets/BT_config.txt into rootApp when the app starts.
 */
public class thejock_appDelegate extends Application {

	public static BT_application rootApp;
	private static thejock_appDelegate theApplication;

	public static thejock_appDelegate getApplication() {
		return theApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before parsing, so getApplication already returns this instance while the
		// configuration is being read.
		theApplication = this;
		rootApp = new BT_application();
		try {
			rootApp.parseConfigData(new String(BT_fileManager.readAll(getAssets().open("BT_config.txt")), "UTF-8"));
		} catch (IOException e) {
			// A read failure leaves rootApp as an unparsed BT_application rather than null.
			BT_debugger.showIt("thejock_appDelegate:onCreate EXCEPTION reading BT_config.txt " + e.toString());
		}
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}
}
