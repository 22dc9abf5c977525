/*
 * A started service that plays one stream with MediaPlayer and keeps its screen informed through
 * broadcasts. onStartCommand reads the stream and display settings from the intent and prepares
 * the player asynchronously. It may also start a thread that reads Shoutcast titles over a second
 * connection, and it starts a one-second tick. Titles are posted to the main-thread handler, where
 * setMetadata splits them into title and artist. Each tick, prepare, error, title change and
 * destroy broadcasts the whole state, while the static flags on TVT_radioStreamer record whether
 * the service and the player are running.
 */
package com.dalbetec.snapdaddy.thejock;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * Plays the radio screen's stream, reads the stream's titles, counts down the sleep timer, and
 * broadcasts the player's state to the screen.
 */
public class TVT_streamservice extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	private MediaPlayer mediaPlayer = null;
	/**
	 * The handler is created with the service on the main thread, so tick and the posted title
	 * updates run there.
	 */
	private final Handler handler = new Handler();
	/**
	 * Volatile because the main thread clears it to end the reader thread's loop.
	 */
	private volatile boolean readingMetadata = false;
	private String mediaUrl = "";
	private String metadataDelimiter = "";
	private String cleanMetadata = "";
	private String[] metadataFields = new String[3];
	private String txtMetaTitle = "";
	private String txtMetaArtist = "";
	private String status = "Buffering...";
	private boolean sleepTimerStatus = false;
	private long sleepTimerValue = 0;
	/**
	 * The elapsed-realtime instant at which the sleep timer ends; 0 means no timer.
	 */
	private long sleepTimerEnd = 0;

	// broadcasts the state once a second, and stops the service when the sleep timer runs out
	private final Runnable tick = new Runnable() {
		public void run() {
			if (sleepTimerEnd > 0) {
				// Milliseconds left, clamped at 0: a sleepTime of 600000 counts down by about 1000
				// a tick, and at 0 the service stops without posting again.
				sleepTimerValue = Math.max(sleepTimerEnd - SystemClock.elapsedRealtime(), 0);
				if (sleepTimerValue == 0) {
					stopSelf();
					return;
				}
			}
			sendUpdate();
			handler.postDelayed(tick, 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TVT_radioStreamer.isServiceRunning = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TVT_radioStreamer.playerStarted = true;
		mediaUrl = intent.getStringExtra("mediaUrl");
		metadataDelimiter = intent.getStringExtra("metadataDelimiter");
		metadataFields = new String[] { intent.getStringExtra("metadataField1"),
				intent.getStringExtra("metadataField2"), intent.getStringExtra("metadataField3") };
		cleanMetadata = intent.getStringExtra("cleanMetadata");
		sleepTimerStatus = intent.getBooleanExtra("sleepTimerStatus", false);
		long sleepTime = intent.getLongExtra("sleepTime", 0);
		// The timer starts only when sleepTimerStatus is true and sleepTime is positive.
		sleepTimerEnd = (sleepTimerStatus && sleepTime > 0) ? SystemClock.elapsedRealtime() + sleepTime : 0;
		BT_debugger.showIt("TVT_streamservice:onStartCommand mediaUrl: " + mediaUrl + " sleepTime: " + sleepTime);

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setDataSource(mediaUrl);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			BT_debugger.showIt("TVT_streamservice:onStartCommand EXCEPTION " + e.toString());
			// Setup failures take the same path as player errors: status Error, a broadcast, then
			// stopSelf.
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return START_NOT_STICKY;
		}

		if (intent.getIntExtra("enableIcyMetadata", 0) == 1) {
			readingMetadata = true;
			new Thread(new Runnable() {
				public void run() {
					readMetadata();
				}
			}).start();
		}
		// Removing the callback first stops a second start command from running two tick loops.
		handler.removeCallbacks(tick);
		handler.post(tick);
		return START_NOT_STICKY;
	}

	public void onPrepared(MediaPlayer player) {
		player.start();
		status = "Playing";
		sendUpdate();
	}

	public boolean onError(MediaPlayer player, int what, int extra) {
		BT_debugger.showIt("TVT_streamservice:onError what: " + what + " extra: " + extra);
		status = "Error";
		TVT_radioStreamer.playerStarted = false;
		sendUpdate();
		stopSelf();
		return true;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		readingMetadata = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		TVT_radioStreamer.isServiceRunning = false;
		TVT_radioStreamer.playerStarted = false;
		// An Error status is kept, so the last broadcast still tells the screen why playback
		// ended.
		if (!status.equals("Error")) {
			status = "Stopped";
		}
		sleepTimerValue = 0;
		sendUpdate();
		super.onDestroy();
	}

	// Shoutcast metadata: every icy-metaint audio bytes comes a length byte (times 16) and a block
	// holding StreamTitle='...';
	private void readMetadata() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(mediaUrl).openConnection();
			connection.setRequestProperty("Icy-MetaData", "1");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// icy-metaint gives the number of audio bytes between metadata blocks; without that
			// header parseInt throws, and the reader logs the exception and ends.
			byte[] audio = new byte[Integer.parseInt(connection.getHeaderField("icy-metaint"))];
			DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
			String lastTitle = "";
			while (readingMetadata) {
				in.readFully(audio);
				// A length byte of 2 means a 32-byte block; 0 means an empty block with no title.
				byte[] metadata = new byte[in.readUnsignedByte() * 16];
				in.readFully(metadata);
				String text = new String(metadata, "UTF-8");
				int start = text.indexOf("StreamTitle='");
				if (start >= 0) {
					// 13 is the length of StreamTitle=' so a block holding StreamTitle='Band -
					// Song'; gives Band - Song.
					final String title = text.substring(start + 13, text.indexOf("';", start + 13));
					if (!title.equals(lastTitle)) {
						lastTitle = title;
						handler.post(new Runnable() {
							public void run() {
								// This is checked again on the main thread, so a title that
								// arrives after onDestroy is dropped.
								if (readingMetadata) {
									setMetadata(title);
								}
							}
						});
					}
				}
			}
			in.close();
		} catch (Exception e) {
			BT_debugger.showIt("TVT_streamservice:readMetadata EXCEPTION " + e.toString());
		}
	}

	// the title's parts, split at the delimiter, take the names of the three metadata fields
	private void setMetadata(String streamTitle) {
		if (cleanMetadata.length() > 0) {
			streamTitle = streamTitle.replace(cleanMetadata, "");
		}
		// Pattern.quote splits on the delimiter literally, with " - " as the default; with fields
		// artist and title, "Band - Song" sets the artist to Band and the title to Song, and parts
		// past the third or under other field names are ignored.
		String[] parts = streamTitle.split(Pattern.quote(metadataDelimiter.length() > 0 ? metadataDelimiter : " - "));
		txtMetaTitle = "";
		txtMetaArtist = "";
		for (int i = 0; i < parts.length && i < metadataFields.length; i++) {
			if (metadataFields[i].equalsIgnoreCase("title")) {
				txtMetaTitle = parts[i].trim();
			} else if (metadataFields[i].equalsIgnoreCase("artist")) {
				txtMetaArtist = parts[i].trim();
			}
		}
		sendUpdate();
	}

	private void sendUpdate() {
		Intent update = new Intent(TVT_radioStreamer.BROADCAST_SERVICE + ".player");
		update.putExtra("txtMetaTitle", txtMetaTitle);
		update.putExtra("txtMetaArtist", txtMetaArtist);
		update.putExtra("status", status);
		update.putExtra("sleepTimerStatus", sleepTimerStatus);
		update.putExtra("sleepTimerValue", sleepTimerValue);
		sendBroadcast(update);
	}
}
