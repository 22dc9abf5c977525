package com.dalbetec.snapdaddy.thejock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetec.snapdaddy.thejock.stubs.OutsideWorld;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part of running the app. It starts the outside-world server from
 * stubs/ and points the JVM's HTTP proxy at it, then runs the app under Robolectric as Android
 * does (the manifest's application class, then its MAIN/LAUNCHER activity), waits until the home
 * screen has finished loading, prints what it shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		OutsideWorld world = OutsideWorld.start(Paths.get("stubs/data"), Paths.get("target/submissions.txt"), 0);
		world.useAsProxy();

		Application application = RuntimeEnvironment.getApplication();
		Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launchIntent).setup().get();
		waitUntilLoaded();

		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getTitle() + ": what the home screen shows");
		print(screen);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/thejock-home.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screenshot: " + file);
		world.stop();
	}

	// the screen has loaded when the main looper is idle and no thread runs the app's code, twice in
	// a row, as a thread that was just started may not have reached the app's code yet
	static void waitUntilLoaded() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = appThreadRunning() ? 0 : quiet + 1;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean appThreadRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() != Thread.currentThread()) {
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().startsWith("com.dalbetec.snapdaddy.thejock.") && !frame.getClassName().contains(".stubs.")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				StringBuilder row = new StringBuilder();
				texts(list.getChildAt(i), row);
				System.out.println("  row " + (list.getFirstVisiblePosition() + i + 1) + ":" + row);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void texts(View view, StringBuilder row) {
		if (view instanceof TextView) {
			row.append(" ").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), row);
			}
		}
	}
}
