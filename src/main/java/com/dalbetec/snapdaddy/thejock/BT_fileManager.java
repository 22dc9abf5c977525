/*
 * Reads, writes, checks and deletes files by name in the app's cache folder, and decodes images
 * from the cache, the app's resources or a URL. getImageFromURL goes through BT_downloader, which
 * fetches the bytes and stores them here under a name made from the URL. readAll is the stream
 * reader that both classes share.
 */
package com.dalbetec.snapdaddy.thejock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files in the app's cache folder, and the app's drawables by name.
 */
public class BT_fileManager {

	private static File getCachedFile(String fileName) {
		return new File(thejock_appDelegate.getApplication().getCacheDir(), fileName);
	}

	public static void deleteFile(String fileName) {
		getCachedFile(fileName).delete();
	}

	public static boolean doesCachedFileExist(String fileName) {
		return getCachedFile(fileName).exists();
	}

	public static String readTextFileFromCache(String fileName) {
		try {
			// A missing file raises FileNotFoundException, an IOException, so the result is the
			// empty string.
			return new String(readAll(new FileInputStream(getCachedFile(fileName))), "UTF-8");
		} catch (IOException e) {
			BT_debugger.showIt("BT_fileManager:readTextFileFromCache EXCEPTION " + e.toString());
			return "";
		}
	}

	// reads the stream to its end and closes it
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		// Copies the stream in 8192-byte chunks until read returns -1; an empty stream gives an
		// empty array.
		while ((count = in.read(buffer)) != -1) {
			body.write(buffer, 0, count);
		}
		in.close();
		return body.toByteArray();
	}

	public static void saveBytesToCache(byte[] theBytes, String fileName) {
		try {
			FileOutputStream out = new FileOutputStream(getCachedFile(fileName));
			out.write(theBytes);
			out.close();
		} catch (IOException e) {
			BT_debugger.showIt("BT_fileManager:saveBytesToCache EXCEPTION " + e.toString());
		}
	}

	public static Drawable getDrawableFromCache(String fileName) {
		// decodeFile returns null for a missing file or one that is not an image, and that null is
		// passed on.
		Bitmap theBitmap = BitmapFactory.decodeFile(getCachedFile(fileName).getPath());
		if (theBitmap == null) {
			return null;
		}
		return new BitmapDrawable(thejock_appDelegate.getApplication().getResources(), theBitmap);
	}

	// "name.png" gives the drawable resource "name", or null when the app has none
	public static Drawable getDrawableByName(String fileName) {
		Context context = thejock_appDelegate.getApplication();
		// Only the last extension is cut off: "logo.png" gives "logo" and "a.b.png" gives "a.b".
		String resourceName = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
		int resourceId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name.
		if (resourceId == 0) {
			return null;
		}
		return context.getResources().getDrawable(resourceId);
	}

	// downloads the image into the cache, null when the download fails
	public static Bitmap getImageFromURL(String theURL) {
		BT_downloader objDownloader = new BT_downloader(theURL);
		objDownloader.setSaveAsFileName(BT_strings.getSaveAsFileNameFromURL(theURL));
		Drawable image = objDownloader.downloadDrawable();
		// downloadDrawable returns only BitmapDrawable instances, so the cast holds.
		return image == null ? null : ((BitmapDrawable) image).getBitmap();
	}
}
