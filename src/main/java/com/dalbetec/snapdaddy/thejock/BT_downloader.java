package com.dalbetec.snapdaddy.thejock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads text or an image from a URL and keeps a copy in the cache folder.
 */
public class BT_downloader {

	private String downloadURL = "";
	private String saveAsFileName = "";

	public BT_downloader(String theURL) {
		downloadURL = theURL;
	}

	public void setSaveAsFileName(String theFileName) {
		saveAsFileName = theFileName;
	}

	// the body, or null when the request fails
	private byte[] download() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(downloadURL).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// This is a network call and must run off the main thread. HTTP error codes make
			// getInputStream throw, so they come back as null, and readAll closes the stream.
			return BT_fileManager.readAll(connection.getInputStream());
		} catch (Exception e) {
			BT_debugger.showIt("BT_downloader: EXCEPTION downloading " + downloadURL + ": " + e.toString());
			return null;
		}
	}

	private void saveToCache(byte[] theBytes) {
		// An empty file name means no cached copy is kept.
		if (saveAsFileName.length() > 0) {
			BT_fileManager.saveBytesToCache(theBytes, saveAsFileName);
		}
	}

	// the body as text, "" when the request fails
	public String downloadTextData() {
		byte[] theBytes = download();
		if (theBytes == null) {
			return "";
		}
		saveToCache(theBytes);
		try {
			return new String(theBytes, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	// the image, null when the request fails or the body is no image
	public Drawable downloadDrawable() {
		byte[] theBytes = download();
		if (theBytes == null) {
			return null;
		}
		Bitmap theBitmap = BitmapFactory.decodeByteArray(theBytes, 0, theBytes.length);
		if (theBitmap == null) {
			return null;
		}
		// Saved only after decoding succeeds, so a body that is not an image is never cached.
		saveToCache(theBytes);
		return new BitmapDrawable(thejock_appDelegate.getApplication().getResources(), theBitmap);
	}
}
