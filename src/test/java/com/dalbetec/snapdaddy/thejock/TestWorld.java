package com.dalbetec.snapdaddy.thejock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Looper;

import com.dalbetec.snapdaddy.thejock.stubs.OutsideWorld;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tests' outside world: the stub server over a fresh copy of stubs/data, reached through the
 * JVM's HTTP proxy, and the host's waiting on worker threads.
 */
public class TestWorld {

	static Path data;
	private static OutsideWorld server;

	// copies stubs/data anew and makes sure the server runs and is the proxy
	static Path start() throws IOException {
		// The server and data directory are created once per JVM. Each test copies stubs/data over
		// them, undoing any rewrites.
		if (server == null) {
			data = Files.createTempDirectory("thejock-data");
			server = OutsideWorld.start(data, data.resolve("submissions.txt"), 0);
		}
		// submissions.txt is not in stubs/data, so copying would not reset it. It is deleted here
		// instead.
		Files.deleteIfExists(data.resolve("submissions.txt"));
		Path source = Paths.get("stubs/data");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = data.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		server.useAsProxy();
		return data;
	}

	// a copy of a configured screen, with some properties changed for one test
	static BT_item configScreen(String itemId, String... namesAndValues) throws JSONException {
		BT_item config = thejock_appDelegate.rootApp.getScreenDataByItemId(itemId);
		BT_item screen = new BT_item();
		screen.setItemId(itemId);
		screen.setItemType(config.getItemType());
		// A JSON round trip gives a deep copy, so changes made in a test never touch rootApp's
		// screen.
		screen.setJsonObject(new JSONObject(config.getJsonObject().toString()));
		// Arguments come in name/value pairs. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			screen.getJsonObject().put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return screen;
	}

	static BT_activity_host launch() {
		BT_activity_host host = Robolectric.buildActivity(BT_activity_host.class).setup().get();
		idle();
		return host;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// idles the main looper until the condition holds, as worker threads post to it
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// After 20 s the wait fails. Sleeping 20 ms between checks gives worker threads time to
		// post.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	static Fragment screen(BT_activity_host host) {
		// Every screen is shown in place of android.R.id.content.
		return host.getFragmentManager().findFragmentById(android.R.id.content);
	}

	// opens a screen the way screens open each other
	static <T extends BT_fragment> T open(BT_activity_host host, BT_item screen) {
		host.showScreen(screen, true);
		idle();
		// The cast is unchecked, so a screen of another type fails at the caller's assignment.
		return (T) screen(host);
	}

	// the message of the latest alert, progress dialogs aside
	static String alertMessage() {
		String message = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is an AlertDialog, so it is excluded here. The last alert shown wins,
			// and the result is null if there is none.
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				message = String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
			}
		}
		return message;
	}

	// waits for the screen's worker threads of that class to end, then runs what they posted
	static void finish(Class<? extends Thread> worker) throws InterruptedException {
		// Only threads alive at this moment are joined. A worker started later is not waited for.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (worker.isInstance(thread)) {
				thread.join();
			}
		}
		idle();
	}

	// a slow network: a server on this machine that, once released, sends each request on to the
	// outside world, which answers it from the test data
	static class SlowServer {
		final CountDownLatch released = new CountDownLatch(1);
		final String url;

		SlowServer() throws IOException {
			// Port 0 lets the system pick a free port.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.setExecutor(Executors.newCachedThreadPool());
			server.createContext("/", exchange -> {
				try {
					released.await();
					// The client follows this 302 to the same path on thejock.example, through the
					// proxy to the stub server.
					exchange.getResponseHeaders().set("Location", "http://thejock.example" + exchange.getRequestURI());
					// A length of -1 sends no body.
					exchange.sendResponseHeaders(302, -1);
				} catch (InterruptedException e) {
					// the test has ended
				} finally {
					exchange.close();
				}
			});
			server.start();
			url = "http://127.0.0.1:" + server.getAddress().getPort();
		}
	}
}
