/*
 * Runs a radio-stream screen: it reads its settings from the screen's JSON, starts and stops a
 * separate stream service, and redraws title, artist, status, play button and album art from the
 * broadcasts that service sends back. Child items from a cached file, a download or the app
 * configuration are split into billboard and banner ad lists, which two handler timers rotate
 * while the screen is resumed, and into a billboard list for a swipe slideshow. Worker threads
 * download images and JSON into fields of the fragment, then message a handler that applies the
 * result on the UI thread. Cached files are tried before any download.
 */
package com.dalbetec.snapdaddy.thejock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is a BT fragment (AKA BT screen/card)
 */
public class TVT_radioStreamer extends BT_fragment implements SeekBar.OnSeekBarChangeListener {
	public static final String ARG_ITEM_ID = "home_fragment";
	public static final String BROADCAST_SERVICE = "com.dalbetec.snapdaddy.thejock";
	/**
	 * Name of the private preferences file where onPause stores the current stream address under
	 * the key tempMediaUrl and onResume reads it back to decide whether playback must restart.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Static, so one value is shared by every instance of this screen; in this class it is only
	 * written to the debug log.
	 */
	public static boolean isServiceRunning;
	/**
	 * Static and shared across instances; it picks the play or stop icon, decides what the play
	 * button does and which branch updateUIFromService takes. No method of this class assigns it,
	 * so its value comes from outside this class.
	 */
	public static boolean playerStarted;
	/**
	 * Chosen sleep duration in milliseconds, set by the sleep-timer list, sent to the service as
	 * the sleepTime extra and reset to 0 as soon as the service start call returns.
	 */
	private static long sleepTime;
	/**
	 * Set to true by startSleepTimer before the stream restarts, sent to the service with each
	 * start, and overwritten from every player broadcast.
	 */
	public static boolean sleepTimerStatus;
	/**
	 * Remaining sleep time in milliseconds as last reported by the service; zero or less means the
	 * status line shows no countdown.
	 */
	private static long sleepTimerValue;
	public static final BT_item tmpItem = null;

	public boolean didCreate = false;
	
	/**
	 * Metadata text views; titleView and artistView fall back to the configured mediaTitle and
	 * mediaArtist whenever no stream metadata is shown.
	 */
	private TextView 				titleView;
	private TextView 				artistView;
	private TextView 				statusView;

	public ImageView				bannerImageView;
	public ImageView				billboardImageView;
	public ImageView				albumImageView;
	public ImageButton				buttonPlayStop;
	public ImageButton				buttonVolume;
	public ImageButton				buttonVolumeDown;
	public ImageButton				buttonVolumeUp;
	public ImageButton				buttonShare;
	public ImageButton				buttonTimer;
	public ImageButton				buttonMenu;
	/**
	 * Each drawable is written by its download worker thread and read by the matching handler on
	 * the UI thread, and is also set directly when a cached or bundled image is found.
	 */
	private Drawable 				myBillboardImageDrawable = null;
	private Drawable 				myAlbumImageDrawable = null;
	private Drawable 				myBannerImageDrawable = null;
	private Drawable 				myItunesImageDrawable = null;
	
	/**
	 * Cache file name for downloaded screen data, built from the item id; onStart tries this file
	 * before any download.
	 */
	private String					saveAsFileName = "";
	/**
	 * File name handed to the downloader for the iTunes search result, also built from the item
	 * id.
	 */
	private String					itunesFileName = "";
	/**
	 * Filled by the screen-data worker thread; the handler treats an empty string as a failed
	 * download and shows an error alert.
	 */
	private String					JSONData = "";
	/**
	 * Filled by the iTunes data worker thread and read by downloadItunesDataHandler; empty is
	 * treated as a failed download.
	 */
	private String					itunesJSONData = "";
	/**
	 * References to the last worker of each kind, kept so onStop can clear each one's running
	 * flag.
	 */
	private DownloadScreenDataWorker		downloadScreenDataWorker;
	private DownloadItunesDataWorker		downloadItunesDataWorker;
	private DownloadBillboardImageWorker	downloadBillboardImageWorker;
	private DownloadMediaImageWorker 		downloadMediaImageWorker;
	private DownloadItunesImageWorker 		downloadItunesImageWorker;
	private DownloadBannerImageWorker		downloadBannerImageWorker;
	/**
	 * Root of the inflated layout; every view lookup in this class, including findViewById, goes
	 * through it.
	 */
	public View						thisScreensView;
	/**
	 * Name and link of the banner or billboard shown now, copied from its JSON by showNextBanner
	 * and showNextBillboard; bannerClick opens bannerLink.
	 */
	public String					bannerName = "";
	public String					billboardName = "";
	public String					bannerLink;
	public String					billboardLink;
	/**
	 * Set from every child item that has a bannerUrl key during parsing, so after a parse it holds
	 * the value of the last such item.
	 */
	public String					bannerUrl;
	
	//instance variables
	public int currentimageindex = 0;
	/**
	 * Index into itunesPool of the result to show; showItunesArtwork wraps it to 0 when it is past
	 * the end of the pool.
	 */
	public int currentItunesImage;
	/**
	 * Address of remote screen data; when it is empty onCreateView deletes any cached screen data,
	 * so onStart falls back to the app's configuration.
	 */
	private String	dataURL = "";
	/**
	 * Stream address handed to the service; onResume compares it with the address saved at the
	 * last pause.
	 */
	private String	mediaUrl = "";
	/**
	 * Stream address saved at the last pause; a different saved value on resume makes the screen
	 * stop and restart the stream with the current mediaUrl.
	 */
	private String	tempMediaUrl = "";
	private String	mediaTitle = "";
	private String	mediaArtist = "";
	/**
	 * Last title and artist taken from a service broadcast; a change in either triggers a text
	 * update and an album-art lookup.
	 */
	private String	txtMetaTitle = "";
	private String	txtMetaArtist = "";
	/**
	 * Status text from the latest broadcast, or the press-play prompt set by onResume when nothing
	 * is playing.
	 */
	private String	status = "";
	/**
	 * Name of a bundled album image; it is replaced by a default name when both it and
	 * mediaImageURL are empty.
	 */
	private String	albumFileName = "";
	private String	mediaImageURL = "";
	/**
	 * Parsing reads this per child item but keeps it as a field, so an item without the key
	 * inherits the previous item's value.
	 */
	private String	isBannerActive = "";
	/**
	 * Banner image address picked for the device size; the banner worker thread downloads from
	 * this field when it runs, not from its own downloadURL.
	 */
	private String	tmpImageURL = "";
	/**
	 * Billboard image address picked for the device size; the billboard worker thread downloads
	 * from this field when it runs.
	 */
	private String	tmpBillboardImageURL = "";
	private String	tmpBannerImageURL = "";
	/**
	 * Values from the current iTunes result; artworkUrl100 is also the field the iTunes image
	 * worker downloads from.
	 */
	private String	artworkUrl100 = "";
	private String  artistViewUrl = "";
	private String  collectionViewUrl = ""; 
	
	/**
	 * Re-read from the screen JSON on every showMediaImage call; only the exact text YES lets the
	 * configured album image be loaded.
	 */
	private String	hasImage = "YES";
	/**
	 * These metadata settings are passed unchanged to the stream service as extras; this class
	 * does not read them otherwise.
	 */
	private String	metadataDelimiter = "";
	private String	metadataField1 = "";
	private String	metadataField2 = "";
	private String	metadataField3 = "";
	private String	cleanMetadata = "";
	private String	bannerAdProvider = "";
	private String 	bannerType = "";
	/**
	 * The text 1 shuffles the matching ad list after parsing; any other value keeps the order of
	 * the JSON.
	 */
	private String  randomizeBannerAds;
	private String  randomizeBillboardAds;
		
	/**
	 * Hex color strings for text and backgrounds; an empty string leaves the layout's own color in
	 * place.
	 */
	private String	mediaTitleFontColor = "";
	private String	mediaArtistFontColor = "";
	private String	statusFontColor = "";
	private String	billboardImageBackgroundColor = "";
	private String	metadataBackgroundColor = "";
	private String	mediaBarBackgroundColor = "";
	private String	statusBackgroundColor = "";
	/**
	 * Picks the icon set: white, gray or black; any other value leaves the layout's icons as they
	 * are.
	 */
	private String	mediaBarIconsColor = "";
	
	private String	albumArtProvider = "";
	
	/**
	 * Text sizes in scaled pixels from the large- or small-device style keys; zero leaves the
	 * layout's size.
	 */
	private int		mediaTitleFontSize = 0;
	private int		mediaArtistFontSize = 0;
	private int		statusFontSize = 0;
	/**
	 * Sent to the stream service as an int extra; parsed with Integer.parseInt, so a non-numeric
	 * style value throws in onCreateView.
	 */
	private int		enableIcyMetadata = 0;
	/**
	 * The value 1 lets showAlbumArt choose by provider and makes onResume refresh art; any other
	 * value shows the configured image.
	 */
	private int		enableAlbumArt = 0;
	/**
	 * Zero hides the banner area; 1 shows it and starts rotation on resume. Any other nonzero
	 * value shows the area but onResume starts no rotation, since it tests for exactly 1.
	 */
	private int		enableBannerAds = 0;
	private int		enableBillboardAds = 0;
	/**
	 * Seconds between ad changes; the rotation runnables multiply by 1000 for postDelayed. These
	 * initial values are replaced in onCreateView by the style value, which defaults to 15.
	 */
	private int 	bannerRotationSpeed = 60;
	private int 	billboardRotationSpeed = 60;
	
	/**
	 * Search address built by getItunesAlbumArtJSON and read by the iTunes data worker thread when
	 * it runs.
	 */
	private String	iTunesArtworkURL = "";
	
	// TVT
	Activity activity;
	/**
	 * Slideshow entries; null until parseScreenData or a slideshow request fills it, and onResume
	 * builds the pager only when it is not null.
	 */
	List<TVT_Billboard> billboards;
	/**
	 * Error text taken from the slideshow response or from a string resource, shown in an alert.
	 */
	String message;
	/**
	 * Slideshow request in flight, cancelled in onPause.
	 */
	RequestImgTask requestImgTask;
	
	java.util.Timer timer;
	TimerTask task;
	/**
	 * Pager and indicator are bound by findViewById in onCreateView before any listener is
	 * attached.
	 */
	private ViewPager mViewPager;
    TVT_PageIndicator mIndicator;
	/**
	 * Each runnable() call replaces both the handler and the slide runnable, and removeCallbacks
	 * acts on whichever pair is current.
	 */
	private Handler handler;
	private Runnable animateViewPager;
    /**
     * Five seconds between automatic slides.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    /**
     * Fifteen seconds before automatic sliding resumes after the user lifts a finger from the
     * pager.
     */
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 15000;
    
    AlertDialog alertDialog;
    /* Do we have an Internet connection ?? */ 
    public boolean isOnline;
    public boolean isPlaying;

    /** Volume Bar **/
	public SeekBar 					volumeBar;
	/**
	 * Last volume step set from the seek bar.
	 */
	public int						Volume = 0;
	public AudioManager				audiomanager;
	
	// Progress Dialog
	public ProgressDialog pdBuff = null;
	/**
	 * True while the user drags the pager; the slide runnable then returns without reposting
	 * itself, which ends the automatic chain.
	 */
	boolean stopSliding = false;

	// Player service
	Intent intent;
	/**
	 * Built once in onCreateView and reused for starting and stopping the service; startAudio adds
	 * its extras to it each time.
	 */
	Intent serviceIntent;
	PhoneStateListener listener;
	TelephonyManager telephonyManager;
	private AlarmManager mAlarmManager;
	private PendingIntent mAlarmSender;
	boolean mBufferBroadcastIsRegistered;
	
	// slideshow json url
    String url = "http://slides.example/images/products.txt";

	// Receives the player state broadcast by the stream service
	private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent serviceIntent) {
			// Receivers registered through registerReceiver are called on the main thread, so
			// updateUIFromService can touch views directly.
			updateUIFromService(serviceIntent);
		}
	};

	/**
	 * Inflates the layout, reads every setting from the screen's JSON, styles the views, binds
	 * buttons, seek bar and pager, and returns before any child item is parsed, which happens in
	 * onStart. onConfigurationChanged runs it again by detaching and attaching the fragment, so
	 * everything here must be able to run more than once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.v(fragmentName, "+++ ON CREATE VIEW +++ ");

		
		BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \""
				+ screenData.getItemId() + "\"" + " itemType: \""
				+ screenData.getItemType() + "\"" + " itemNickname: \""
				+ screenData.getItemNickname() + "\"");

		thisScreensView = inflater.inflate(R.layout.tvt_radiostreamer,
				container, false);

		// The ad lists are created here, so parseScreenData, the rotation runnables and onResume's
		// logging all need onCreateView to have run first.
		bannerAdItems = new ArrayList<BT_item>();
		billboardAdItems = new ArrayList<BT_item>();
		tmpBillboardAdItems = new ArrayList<BT_item>();
		tmpBannerAdItems = new ArrayList<BT_item>();
		itunesPool = new ArrayList<BT_item>();
		
		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"dataURL", "");
		// The cache name follows the item id; for an item id of 42 the file is 42_screenData.txt.
		saveAsFileName = screenData.getItemId() + "_screenData.txt";
		
		// Without a data URL any stale cached copy is removed, so onStart skips the cache and
		// parses the screen's configuration instead.
		if (dataURL.length() < 1) {
			BT_fileManager.deleteFile(saveAsFileName);
		}
		
		/** Read the screen's JSON properties **/	
		itunesFileName = screenData.getItemId() + "_itunesData.txt";

		mediaUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"mediaUrl", "");
		mediaTitle = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "mediaTitle", "");
		mediaArtist = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), 
				"mediaArtist", "");
		albumFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"albumFileName", "");
		mediaImageURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), 
				"mediaImageURL", "");
		// Each numeric setting goes through Integer.parseInt, so a style value that is not a plain
		// integer string throws here and the view is never created.
		enableIcyMetadata = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, 
				"enableIcyMetadata", "1"));
		metadataDelimiter = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "metadataDelimiter", "");
		// The metadata field order defaults to artist, title, album when the screen does not name
		// one.
		metadataField1 = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "metadataField1", "artist");
		metadataField2 = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "metadataField2", "title");
		metadataField3 = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "metadataField3", "album");
		cleanMetadata = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "cleanMetadata", "");
		enableAlbumArt = Integer.parseInt(BT_strings.getStyleValueForScreen(
				screenData, "enableAlbumArt", "0"));
		albumArtProvider = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "albumArtProvider", "");

		enableBannerAds = Integer
				.parseInt(BT_strings.getStyleValueForScreen(screenData, 
						"enableBannerAds", "0"));
		enableBillboardAds = Integer
				.parseInt(BT_strings.getStyleValueForScreen(screenData, 
						"enableBillboardAds", "0"));
		bannerAdProvider = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "bannerAdProvider", "local");
		// Rotation speeds come from style values defaulting to 15 seconds, overriding the field
		// initializers.
		bannerRotationSpeed = Integer.parseInt(BT_strings.getStyleValueForScreen(
				screenData, "bannerRotationSpeed", "15"));
		billboardRotationSpeed = Integer.parseInt(BT_strings.getStyleValueForScreen(
				screenData, "billboardRotationSpeed", "15"));
		// This screen-level value is the starting point; parseScreenData overwrites it per child
		// item.
		isBannerActive = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "isBannerActive", "1");
		bannerType = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "bannerType", "");
		
		randomizeBannerAds = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "randomizeBannerAds", "0");
		randomizeBillboardAds = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "randomizeBillboardAds", "0");
		
		mediaTitleFontColor = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "mediaTitleFontColor", "#FFFFFF");
		mediaArtistFontColor = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "mediaArtistFontColor", "#FFFFFF");
		statusFontColor = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "statusFontColor", "#FFFFFF");
		billboardImageBackgroundColor = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), 
				"billboardImageBackgroundColor", "");
		metadataBackgroundColor = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "metadataBackgroundColor", "");
		mediaBarBackgroundColor = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "mediaBarBackgroundColor", "");
		mediaBarIconsColor = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "mediaBarIconsColor", "white");
		statusBackgroundColor = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "statusBackgroundColor", "");
		   
		
		// If it's a large device, use the "large" settings , otherwise default
		// to small device
		if (thejock_appDelegate.rootApp.getRootDevice()
				.getIsLargeDevice()) {
			// Large-device defaults are 16, 14 and 14; small-device defaults are 10, 8 and 8.
			mediaTitleFontSize = Integer.parseInt(BT_strings
					.getStyleValueForScreen(screenData,
							"mediaTitleFontSizeLargeDevice", "16"));
			mediaArtistFontSize = Integer.parseInt(BT_strings
					.getStyleValueForScreen(screenData,
							"mediaArtistFontSizeLargeDevice", "14"));
			statusFontSize = Integer.parseInt(BT_strings
					.getStyleValueForScreen(screenData,
							"statusFontSizeLargeDevice", "14"));
		} else {
			mediaTitleFontSize = Integer
					.parseInt(BT_strings.getStyleValueForScreen(
							screenData, "mediaTitleFontSizeSmallDevice",
							"10"));
			mediaArtistFontSize = Integer.parseInt(BT_strings
					.getStyleValueForScreen(screenData,
							"mediaArtistFontSizeSmallDevice", "8"));
			statusFontSize = Integer.parseInt(BT_strings
					.getStyleValueForScreen(screenData,
							"statusFontSizeSmallDevice", "8"));
		}

		titleView = (TextView) thisScreensView.findViewById(R.id.titleView);
		artistView = (TextView) thisScreensView.findViewById(R.id.artistView);
		statusView = (TextView) thisScreensView.findViewById(R.id.statusView);

		// The containers are local because only their background colors are set here.
		LinearLayout billboard_background = (LinearLayout) thisScreensView.findViewById(R.id.billboardImageContainer);              
        RelativeLayout metadata_background = (RelativeLayout) thisScreensView.findViewById(R.id.metadataContainer);
        LinearLayout mediabar_background = (LinearLayout) thisScreensView.findViewById(R.id.mediaBarContainer); 
        LinearLayout status_background = (LinearLayout) thisScreensView.findViewById(R.id.StatusContainer);
        LinearLayout bannerView = (LinearLayout) thisScreensView.findViewById(R.id.ad_layout);
		buttonPlayStop = (ImageButton) thisScreensView.findViewById(R.id.buttonPlayStopView);	
		buttonVolume = (ImageButton) thisScreensView.findViewById(R.id.volumeImageView);	
		buttonVolumeUp = (ImageButton) thisScreensView.findViewById(R.id.volumeUpImageView);
        buttonShare = (ImageButton) thisScreensView.findViewById(R.id.buttonShareView);
        buttonTimer = (ImageButton) thisScreensView.findViewById(R.id.buttonTimerView);
        buttonMenu = (ImageButton) thisScreensView.findViewById(R.id.buttonMenuView);
		bannerImageView = (ImageView) thisScreensView.findViewById(R.id.bannerImageView);
		billboardImageView = (ImageView) thisScreensView.findViewById(R.id.billboardImageView);
		albumImageView = (ImageView) thisScreensView.findViewById(R.id.albumImageView);

		volumeBar = (SeekBar) thisScreensView.findViewById(R.id.volumeBarView);
		

		// set font color of title & artist
		if (mediaTitleFontColor.length() > 0) {
			titleView.setTextColor(BT_color
					.getColorFromHexString(mediaTitleFontColor));
		}
		if (mediaArtistFontColor.length() > 0) {
			artistView.setTextColor(BT_color
					.getColorFromHexString(mediaArtistFontColor));
		}
		if(statusFontColor.length()>0){
			statusView.setTextColor(BT_color.getColorFromHexString(statusFontColor));
		}
		
		if(metadataBackgroundColor.length()>0){
			metadata_background.setBackgroundColor(BT_color.getColorFromHexString(metadataBackgroundColor));
		}
		
		if(billboardImageBackgroundColor.length()>0){
			billboard_background.setBackgroundColor(BT_color.getColorFromHexString(billboardImageBackgroundColor));
		}
		if(mediaBarBackgroundColor.length()>0){
			mediabar_background.setBackgroundColor(BT_color.getColorFromHexString(mediaBarBackgroundColor));
		}
		if(statusBackgroundColor.length()>0){
			status_background.setBackgroundColor(BT_color.getColorFromHexString(statusBackgroundColor));
		}
		
		// setTextSize with a plain number uses scaled pixels, so a size of 16 grows with the
		// user's font setting.
		if(mediaTitleFontSize > 0){
			titleView.setTextSize(mediaTitleFontSize);
		}
		if(mediaArtistFontSize > 0){
			artistView.setTextSize(mediaArtistFontSize);
		}
		if(statusFontSize > 0){
			statusView.setTextSize(statusFontSize);
		}
	
		// Show default title & artist/ status if nothing is playing
		titleView.setText(mediaTitle);
		artistView.setText(mediaArtist);
		statusView.setText("Press play to listen");
		
		// show the local default or get 
		// the image if the image url is not empty
		BT_debugger.showIt(fragmentName + ":onCreateView: runshowMediaImage");
		// Shows the configured album image before any stream metadata exists.
		showMediaImage();
		
		// Check what icon colors are specified
		if (mediaBarIconsColor.length() > 0) {
	  
            // Only the three named colors swap these icons; the play or stop icon is chosen
            // separately by setPlayButton and setStopButton below.
            if(mediaBarIconsColor.equals("white")){  
               buttonVolume.setImageResource(R.drawable.tvt_volume_down_white);
               buttonVolumeUp.setImageResource(R.drawable.tvt_volume_up_white);
               buttonShare.setImageResource(R.drawable.tvt_share_white);
               buttonTimer.setImageResource(R.drawable.tvt_timer_white);
               buttonMenu.setImageResource(R.drawable.bt_action);
            }else if(mediaBarIconsColor.equals("gray")){
            	buttonVolume.setImageResource(R.drawable.tvt_volume_down_gray);
                buttonVolumeUp.setImageResource(R.drawable.tvt_volume_up_gray); 
                buttonShare.setImageResource(R.drawable.tvt_share_gray);
                buttonTimer.setImageResource(R.drawable.tvt_timer_gray);
                buttonMenu.setImageResource(R.drawable.bt_action);
            	}else if(mediaBarIconsColor.equals("black")){
                   buttonVolume.setImageResource(R.drawable.tvt_volume_down_black);
                   buttonVolumeUp.setImageResource(R.drawable.tvt_volume_up_black);
                   buttonShare.setImageResource(R.drawable.tvt_share_black);
                   buttonTimer.setImageResource(R.drawable.tvt_timer_black);
                   buttonMenu.setImageResource(R.drawable.bt_action);
					}
        }
		
		// Check what is playing
		if (playerStarted == false) {
			// The icon follows the shared playerStarted flag, so a screen recreated while the
			// stream plays shows the stop icon.
			setPlayButton();
		} else {
			setStopButton();
		}

		// set the look and feel of the banner and billboard ad
		if(enableBillboardAds != 0){
			// Each time the view is created, billboard rotation starts again from the first item.
			currentBillboard = 0;
		}
		
		// Banner visibility depends only on whether enableBannerAds is zero.
		if(enableBannerAds == 0){
			bannerView.setVisibility(View.GONE);
		}else{
			bannerView.setVisibility(View.VISIBLE);
			currentBanner = 0;
		}
		
		
		// Initialize the Seekbar for Volume
		audiomanager = (AudioManager) thejock_appDelegate.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		// The seek bar's range is the music stream's own maximum, so each bar position is one
		// volume step.
		int maxVolume = audiomanager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audiomanager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setMax(maxVolume);
		volumeBar.setProgress(curVolume);

		// Each click listener delegates to a method below.
		buttonPlayStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonPlayStopClick();
			}
		});
		buttonVolume.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonVolumeClick();
			}
		});
		buttonVolumeUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonVolumeUpClick();
			}
		});
		buttonTimer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonTimerClick();
			}
		});
		buttonShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonShareClick();
			}
		});
		buttonMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonMenuClick();
			}
		});
		// The fragment handles seek-bar changes itself and sets the stream volume on every change.
		volumeBar.setOnSeekBarChangeListener(this);
		
		// Built once here and reused by startAudio and stopService, so both address the same
		// service.
		try {
            serviceIntent = new Intent(getActivity(), TVT_streamservice.class);
        } catch (Exception e) {                  
            e.printStackTrace();
        }

		BT_debugger.showIt(fragmentName + ":isServiceRunning: isServiceRunning="
				+ isServiceRunning + " playerStarted=" + playerStarted);

		// Kept for the slideshow adapter, which inflates its pages through this activity.
		activity = getActivity();

		// Binds mViewPager and mIndicator; the listener calls just below need both to be set.
		findViewById(thisScreensView);

		// Both page-change listeners have empty callbacks.
		mIndicator.setOnPageChangeListener(new PageChangeListener());

		mViewPager.setOnPageChangeListener(new PageChangeListener());

		// Watching the touch event of ViewPager
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child view
						v.getParent().requestDisallowInterceptTouchEvent(true);
						// The listener returns false below, so the pager still gets the touch and
						// can scroll as usual.
						switch ( event.getAction() ) {
						case MotionEvent.ACTION_MOVE:
							// stop the automatic sliding while the user drags
						if ( handler != null && !stopSliding ){
						stopSliding = true;
						handler.removeCallbacks( animateViewPager );
						}
						break;
						case MotionEvent.ACTION_UP:
						// resume the automatic sliding after a longer delay
						if ( billboards != null && billboards.size() != 0 ){
						// Only a non-empty slideshow restarts; runnable() builds a fresh handler
						// and slide runnable sized to the current list.
						stopSliding = false;
						runnable( billboards.size() );
						handler.postDelayed( animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW );
						}
						break;
						default:
						break;
						}
						return false;
		}});

		didCreate = true;
		
		return thisScreensView;
	}

	/**
	 * Picks the data source in this order: cached file, then a download from dataURL, then the
	 * screen's own configuration. Cached and configuration data are parsed right away, before
	 * onResume; downloaded data is parsed later, when its handler receives the worker's message.
	 */
	@Override
	public void onStart() {
		super.onStart();

		BT_debugger.showIt(fragmentName + "++ ON START ++");

		// see if data needs to be loaded
		if (saveAsFileName.length() > 1) {

			if (BT_fileManager.doesCachedFileExist(saveAsFileName)) {
				BT_debugger
						.showIt(fragmentName
								+ ":onStart using cached screen data");
				// parse the cached screen data
				String parseData = BT_fileManager
						.readTextFileFromCache(saveAsFileName);
				parseScreenData(parseData);
			} else if (dataURL.length() > 1) {
				BT_debugger
				.showIt(fragmentName
						+ ":onStart downloading screen data from URL");
				refreshScreenData();
			} else {
				BT_debugger
						.showIt(fragmentName
								+ ":onStart using data from app's configuration file");
				parseScreenData("");
			}

		}

	}

	/**
	 * Builds the slideshow, registers the player receiver, restarts playback when the saved stream
	 * address differs, starts ad rotation, and restores album art and the status line.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		BT_debugger.showIt(fragmentName + "+ ON RESUME +");
		
		BT_debugger.showIt(fragmentName + ":onResume:billboards Array = " + billboards );
		
		if ( billboards != null ) {
	        mViewPager.setAdapter(new TVT_ImageSlideAdapter( activity, billboards, this ));
            mIndicator.setViewPager( mViewPager );
            runnable( billboards.size() );
            // The first automatic slide comes five seconds after resume.
            handler.postDelayed( animateViewPager, ANIM_VIEWPAGER_DELAY );
        }

		BT_debugger.showIt(fragmentName + ":onResume after super.onResume");
		
		BT_debugger.showIt(fragmentName + ":onResume:billboards Array = " + billboards );
		BT_debugger.showIt(fragmentName + ":onResume:billboardAdItem = " + billboardAdItems );
		BT_debugger.showIt(fragmentName + ":onResume:billboardAdItem = " + billboardAdItems.size());
		BT_debugger.showIt(fragmentName + ":onResume:bannerAdItems = " + bannerAdItems);
		BT_debugger.showIt(fragmentName + ":onResume:bannerAdItems = " + bannerAdItems.size());
		
		if (billboards != null && billboards.size() != 0) {
	          mViewPager.setAdapter( new TVT_ImageSlideAdapter( activity, billboards, this ) );
	          mIndicator.setViewPager( mViewPager );
	          runnable( billboards.size() );
	          handler.postDelayed( animateViewPager, ANIM_VIEWPAGER_DELAY );
	      }
		

		// The flag prevents a second registration of the same receiver, since startAudio also
		// registers it.
		if (!mBroadcastIsRegistered) {
			getActivity().registerReceiver(
					playerReceiver,
					new IntentFilter(
							"com.dalbetec.snapdaddy.thejock.player"));
			mBroadcastIsRegistered = true;
		}
		
		// Check if the URL has changed, if so play the new media
		tempMediaUrl = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("tempMediaUrl", null);

		// No saved address, as on a first run, leaves playback alone; a saved address equal to
		// mediaUrl keeps the current stream.
		if (tempMediaUrl == null || tempMediaUrl.isEmpty()) {
		} else {
			if (tempMediaUrl.equals(mediaUrl)) {
				BT_debugger.showIt(fragmentName + "onResume: Same URL, keep playing ");
			} else {

				BT_debugger.showIt(fragmentName + "onResume: Different URL, play new media ");
				// Order matters: stopAudio unregisters the receiver and stops the service before
				// startAudio registers and starts them again with the current settings.
				stopAudio();
				startAudio();
			}
		}
			
		/** Start Image Ads Rotation***/
		
		//Billboard
		if (enableBillboardAds == 1 && changeBillboardFlag == false) {
			BT_debugger.showIt(fragmentName + "onResume: enableBillboardAds");
			// The first change comes one second after resume. The flag is true only from this post
			// until that first change runs; onPause and onStop clear it when they remove the
			// callbacks.
			billboardTimerHandler.postDelayed(changeBillboard, 1000);
			changeBillboardFlag = true;
			BT_debugger.showIt(fragmentName + "onResume: enableBillboardAds Done");
            
		} else {
			BT_debugger.showIt(fragmentName + "onResume: enableBillboardAds failed");
		}
		
		// Banner
		if (enableBannerAds == 1 && changeBannerFlag == false) {
			BT_debugger.showIt(fragmentName + "onResume: enableBannerAds");
			// Banner rotation starts the same way, one second after resume.
			bannerTimerHandler.postDelayed(changeBanner, 1000);
			changeBannerFlag = true;
		} else {
			BT_debugger.showIt(fragmentName + "onResume: enableBannerAds failed");
		}
		
		/** If there's Album Art, show it **/
		if (enableAlbumArt == 1) {
			if (playerStarted == true) {
			BT_debugger.showIt(fragmentName + "onResume: playerStarted: true ");
			
				// Album art is looked up again only when a title has already arrived from the
				// service.
				if(txtMetaTitle==null||txtMetaTitle.isEmpty()){
					//do nothing
				} else{
					BT_debugger.showIt(fragmentName + "onResume: run showAlbumArt");
					showAlbumArt();
			}
			}else{
				BT_debugger.showIt(fragmentName + "onResume: playerStarted: false ");
			}
		}
		
		// While the stream plays, the last status from the service stays shown
		if (playerStarted == false) {
			status = "Press play to listen";
		}
		// While playing, the status keeps the last broadcast text.
		statusView.setText(status);
	}

	/**
	 * Undoes what onResume started: it cancels the slideshow request, stops automatic sliding,
	 * unregisters the receiver and stops both ad timers. It also saves mediaUrl so the next
	 * onResume can tell whether the stream address changed.
	 */
	@Override
	public void onPause() {
		if (requestImgTask != null) {
			requestImgTask.cancel(true);
		}
		
        if ( handler != null )
            handler.removeCallbacks( animateViewPager );
		super.onPause();
		Log.v(fragmentName, "- ON PAUSE -");

		if (mBroadcastIsRegistered) {
			Log.v(fragmentName, "onPause: mBuffer was true ");
			getActivity().unregisterReceiver(playerReceiver);
			mBroadcastIsRegistered = false;
			Log.v(fragmentName, "onPause: mBuffer is now false ");
		}

		tempMediaUrl = mediaUrl; // keep a record of what the current media is
		Log.v(fragmentName, "onPause: tempMediaUrl is: " + tempMediaUrl);

		// commit writes to storage synchronously, so the value is stored before this method
		// returns.
		SharedPreferences settings = getActivity().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("tempMediaUrl", tempMediaUrl);
		editor.commit();
		
		// Clearing the flags lets the next onResume post the rotation again.
		if (bannerTimerHandler != null) {
			bannerTimerHandler.removeCallbacks(changeBanner);
			changeBannerFlag = false;
		}
		if (billboardTimerHandler != null) {
			billboardTimerHandler.removeCallbacks(changeBillboard);
			changeBillboardFlag = false;
		}
	}

	/**
	 * Clears the running flag of each worker that exists and removes the ad rotation callbacks
	 * once more, resetting the flags so a later resume can restart rotation.
	 */
	@Override
	public void onStop() {

		super.onStop();
		BT_debugger.showIt(fragmentName + "-- ON STOP --");

		// The download threads are not waited for: a network download can't be stopped, so each
		// one ends on its own and its handler then finds this screen stopped or left.
		if (downloadScreenDataWorker != null) {
			downloadScreenDataWorker.setThreadRunning(false);
		}
		if (downloadItunesDataWorker != null) {
			downloadItunesDataWorker.setThreadRunning(false);
		}
		if (downloadBillboardImageWorker != null) {
			downloadBillboardImageWorker.setThreadRunning(false);
		}
		if (downloadMediaImageWorker != null) {
			downloadMediaImageWorker.setThreadRunning(false);
		}
		if (downloadItunesImageWorker != null) {
			downloadItunesImageWorker.setThreadRunning(false);
		}
		if (downloadBannerImageWorker != null) {
			downloadBannerImageWorker.setThreadRunning(false);
		}

		if (bannerTimerHandler != null) {
			bannerTimerHandler.removeCallbacks(changeBanner);
			changeBannerFlag = false;
		}
		if (billboardTimerHandler != null) {
			billboardTimerHandler.removeCallbacks(changeBillboard);
			changeBillboardFlag = false;
		}
	}

	/**
	 * Removes the ad rotation callbacks a final time so no queued change runs after the screen is
	 * destroyed.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();

		Log.v(fragmentName, "- ON DESTROY -");
		
		if (bannerTimerHandler != null) {
			bannerTimerHandler.removeCallbacks(changeBanner);
			changeBannerFlag = false;
		}
		if (billboardTimerHandler != null) {
			billboardTimerHandler.removeCallbacks(changeBillboard);
			changeBillboardFlag = false;
		}

	}
	
    /**
     * Binds mViewPager and mIndicator from thisScreensView; onCreateView calls it before attaching
     * their listeners.
     */
    private void findViewById( View view ) {
        mViewPager = (ViewPager) thisScreensView.findViewById( R.id.view_pager );
        mIndicator = (TVT_CirclePageIndicator) thisScreensView.findViewById( R.id.indicator );
    }

    /**
     * Builds a fresh handler and a self-rescheduling slide runnable for a list of size entries;
     * callers must post it themselves. On the last page it jumps to page 0 without animation,
     * otherwise it moves one page with animation, so for size 3 the pages go 0, 1, 2, 0 every five
     * seconds.
     */
    public void runnable(final int size) {
        handler = new Handler();
            animateViewPager = new Runnable() {
                public void run() {
                    if (!stopSliding) {
                        if (mViewPager.getCurrentItem() == size - 1) {
                            mViewPager.setCurrentItem(0);
                        } else {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                        }
                        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                    }
                }
            };
    }

    /**
     * Checks the network and, when online, runs RequestImgTask on the slideshow url; offline it
     * shows an alert whose OK button only closes it.
     */
    private void sendRequest() {
    	checkConnectivity();
    	if (isOnline) {
            requestImgTask =new RequestImgTask(getActivity());
            requestImgTask.execute(url);
    	}else{
            BT_debugger.showIt(fragmentName + ":No, we're offline!");
            AlertDialog alertDialog = new AlertDialog.Builder(
    				getActivity()).create();
            // Setting Dialog Title
            alertDialog.setTitle("Network Not Connected...");
            // Setting Dialog Message
	    alertDialog
                    .setMessage("Please connect to a network and try again");
             // Setting OK Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog,
                        int which) {
                }
            });
            // Setting alert dialog icon
            alertDialog.setIcon(R.drawable.icon);
            // Showing Alert Message
            alertDialog.show();
    	}
    }

	/**
	 * Shows the message in a dialog that is not cancelable, so only its OK button can close it.
	 */
	public void showAlertDialog(String message, final boolean finish) {
        alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}


	/**
	 * Sets the play icon in the color named by mediaBarIconsColor; any other name leaves the
	 * current icon.
	 */
	private void setPlayButton() {
		if (mediaBarIconsColor.length() > 0) {
			BT_debugger.showIt(fragmentName + ":setPlayButton: to " + mediaBarIconsColor);
	if(mediaBarIconsColor.equals("white")){
		BT_debugger.showIt(fragmentName + ":setPlayButton:SET OUR PLAY BUTTON WHITE");
			buttonPlayStop.setImageResource(R.drawable.tvt_play_white);
	}
	if(mediaBarIconsColor.equals("gray")){
			buttonPlayStop.setImageResource(R.drawable.tvt_play_gray);
		}
	if(mediaBarIconsColor.equals("black")){
			buttonPlayStop.setImageResource(R.drawable.tvt_play_black);
	 	}
	
		}


	}

	/**
	 * Sets the stop icon in the color named by mediaBarIconsColor; any other name leaves the
	 * current icon.
	 */
	private void setStopButton() {
		if (mediaBarIconsColor.length() > 0) {
			BT_debugger.showIt(fragmentName + ":setStopButton: to " + mediaBarIconsColor);
	
	if(mediaBarIconsColor.equals("white")){
		 BT_debugger.showIt(fragmentName + ":setStopButton OUR STOP BUTTON WHITE");
		buttonPlayStop.setImageResource(R.drawable.tvt_stop_white);
	}
	if(mediaBarIconsColor.equals("gray")){
		buttonPlayStop.setImageResource(R.drawable.tvt_stop_gray);
	}
	if(mediaBarIconsColor.equals("black")){
		buttonPlayStop.setImageResource(R.drawable.tvt_stop_black);
	 	}
	

		}

	}

	// /////////////////
	// SHOW THE IMAGE
	// /////////////////
	private void showMediaImage() {
		
		// Shows the configured album image: a bundled drawable named by albumFileName first,
		// otherwise a cached or downloaded copy of mediaImageURL, and then points clicks at
		// mediaImageClick. Each call re-reads hasImage and hides the view until an image is set.
		BT_debugger.showIt(fragmentName + ":showMediaImage");
		
		hasImage = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"hasImage", "YES");
		BT_debugger.showIt("hasImage is:" + hasImage);

		// the file and URL are both empty: use the default album art
		if (albumFileName.length() < 1 && mediaImageURL.length() < 1) {
			// With neither source set, the bundled default name is used, which sends the code
			// below down the bundled-file branch.
			albumFileName = "tvt_album_adele.jpg";
		}
		
		if (mediaImageURL.startsWith("http")) {

		} else {
			// A mediaImageURL that does not start with http is looked up as a bundled drawable
			// name.
			albumImageView.setVisibility(View.INVISIBLE);
			myAlbumImageDrawable = BT_fileManager
					.getDrawableByName(mediaImageURL);
			if (myAlbumImageDrawable != null) {
				setAlbumDrawable(myAlbumImageDrawable);
			}
		}
		if (albumImageView != null) {
			// Start hiding the image when we do this...
			// and only show it up when loaded or cached
			if (hasImage.equals("YES")) {
				albumImageView.setVisibility(View.INVISIBLE);
				// A name needs more than one character to count; a one-character name falls
				// through to the URL branch.
				if (albumFileName.length() > 1) { 
						BT_debugger.showIt(fragmentName + ": album image exists in resources folder: \""
										+ albumFileName + "\"");
						// first check local image resource drawable by name
						myAlbumImageDrawable = BT_fileManager
								.getDrawableByName(albumFileName);
						if (myAlbumImageDrawable != null) {
							setAlbumDrawable(myAlbumImageDrawable);
						} 
				} else if (mediaImageURL.length() > 1) {
					// we have an album art URL, use the cached copy or download it
					String mediaImageFileName = BT_strings
							.getSaveAsFileNameFromURL(mediaImageURL);
					BT_debugger.showIt(fragmentName
									+ ": checking cache for album image: \""
									+ mediaImageFileName + "\"");
					if (BT_fileManager
							.doesCachedFileExist(mediaImageFileName) == true) {
						BT_debugger
								.showIt(fragmentName
										+ ": album image exists in the cache: \""
										+ mediaImageFileName + "\"");
						myAlbumImageDrawable = BT_fileManager
								.getDrawableFromCache(mediaImageFileName);

						if (myAlbumImageDrawable != null) {
							setAlbumDrawable(myAlbumImageDrawable);
						}
					} else {
						BT_debugger.showIt(fragmentName + ": album image does not exist in the cache, downloading from: \""
										+ mediaImageURL + "\" "
										+ "then saving as: "
										+ mediaImageFileName + "\"");
						// The worker stores its result in myAlbumImageDrawable and messages
						// downloadAlbumImageHandler, which shows it on the UI thread.
						downloadMediaImageWorker = new DownloadMediaImageWorker();
						downloadMediaImageWorker
								.setDownloadURL(mediaImageURL);
						downloadMediaImageWorker
								.setSaveAsFileName(mediaImageFileName);
						downloadMediaImageWorker.setThreadRunning(true);
						downloadMediaImageWorker.start();
					}
				}
			}
		}

		View.OnClickListener albumClick = new View.OnClickListener() {
			public void onClick(View v) {
				mediaImageClick(v);
			}
		};

		// Clicking the album image runs mediaImageClick, which shows a toast and loads the
		// configured image again.
		albumImageView.setOnClickListener(albumClick);
	}
		
	/**
	 * Shows a toast and reloads the configured album image through showMediaImage.
	 */
	public void mediaImageClick(View view) {
		showToast("Picture clicked", "short");
		
		BT_debugger.showIt("album image clicked");

		showMediaImage();
	}

	/**
	 * Downloads/Refreshes data from dataURL, saves file, and calls parseData
	 * method
	 */
	public void refreshScreenData() {
		// The progress indicator shown here stays up until downloadScreenDataHandler hides it.
		BT_debugger.showIt(fragmentName + ":refreshScreenData");

		// Launch the worker thread to download the results
		showProgress(null, null);

		// The worker downloads from the dataURL field after merging app variables into it, not
		// from the URL passed to setDownloadURL.
		if (dataURL.length() > 1) {
			downloadScreenDataWorker = new DownloadScreenDataWorker();
			downloadScreenDataWorker.setDownloadURL(dataURL);
			downloadScreenDataWorker.setSaveAsFileName(saveAsFileName);
			downloadScreenDataWorker.setThreadRunning(true);
			downloadScreenDataWorker.start();
		} else {
			BT_debugger
					.showIt(fragmentName
							+ ":refreshScreenData NO DATA URL for this screen? Not downloading.");
		}

	}

	/**
	 * Rebuilds the ad lists and the slideshow list from child items, taken from the given JSON
	 * text or, when it is empty, from the screen's configuration. Active items with bannerType
	 * billboardad go to billboardAdItems and billboards, those with bannerad to bannerAdItems; all
	 * comparisons ignore case. A JSON error is logged and ends parsing, keeping the items added so
	 * far.
	 */
	public void parseScreenData(String theJSONString) {
		BT_debugger.showIt(fragmentName + ":parseScreenData");

		try {

			// Must reset these list otherwise it will keep adding to them
			bannerAdItems.clear();
			billboardAdItems.clear();
			tmpBannerAdItems.clear();
			tmpBillboardAdItems.clear();
			
			
			// The billboards are built into the field, where onResume finds them for the slideshow.
			billboards = new ArrayList<TVT_Billboard>();
			
			JSONArray childItems = null;
			// An empty string selects the configuration; onStart passes an empty string when there
			// is neither a cache nor a dataURL.
			if (theJSONString.length() < 1) {
				// Get the JSON data from the app's configuration
				if (screenData.getJsonObject().has("childItems")) {

					childItems = screenData.getJsonObject().getJSONArray(
							"childItems");
				}

			} else {
				JSONObject raw = new JSONObject(theJSONString);
				if (raw.has("childItems")) {
					childItems = raw.getJSONArray("childItems");
				}
			} 

			if (childItems != null) {

				for (int i = 0; i < childItems.length(); i++) {

					JSONObject tmpJson = childItems.getJSONObject(i);

					BT_item tmpItem = new BT_item();
					
					//TVT_Billboard used to store billboards & banner json array
					TVT_Billboard billboard = new TVT_Billboard();
					
					if (tmpJson.has("itemId")) {
						tmpItem.setItemId(tmpJson.getString("itemId"));
						
					}
					if (tmpJson.has("itemType")) {
						tmpItem.setItemType(tmpJson.getString("itemType"));
					}
					tmpItem.setJsonObject(tmpJson);

					// isBannerActive and bannerType are fields, so an item missing either key
					// keeps the previous item's value; a banner item followed by one without
					// bannerType lists the second as a banner too.
					if (tmpJson.has("isBannerActive")) {
						isBannerActive= tmpJson.getString("isBannerActive");
					}
					
					if (tmpJson.has("bannerType")) {
						bannerType = tmpJson.getString("bannerType");
					}
				    
					//set global bannerUrl 
					if (tmpJson.has("bannerUrl")) {

						bannerUrl = tmpJson.getString("bannerUrl");}

					
					// The active test ignores case, so only the text 1 counts as active.
					if (isBannerActive.equalsIgnoreCase("1")) {
						
						//Billboard
						if (bannerType.equalsIgnoreCase("billboardad")){
							
							// billboard has its own ArrayList
							billboardAdItems.add(tmpItem);
							tmpBillboardAdItems.add(tmpItem);

								// The slideshow id is the item's position in childItems, so if
								// item 0 is a banner and item 1 a billboard, the billboard gets id
								// 1.
								billboard.setId(i);
								// getString throws when bannerName or imageURLSmallDevice is
								// missing, which ends the whole parse through the catch below.
								billboard.setName(tmpJson.getString("bannerName"));
								billboard.setImageUrl(tmpJson.getString("imageURLSmallDevice"));
								
								// a billboard without its own bannerUrl keeps none
								if (tmpJson.has("bannerUrl")) {
								    billboard.setBannerUrl(tmpJson.getString("bannerUrl"));
								  }

							billboards.add(billboard); // adds element to billboard list/array
             
						}
							
						//Banner	
						 if (bannerType.equalsIgnoreCase("bannerad")){
							bannerAdItems.add(tmpItem);
							tmpBannerAdItems.add(tmpItem);
						}
					}
						
				}
				// The tmp copy is shuffled and its new order copied into a fresh billboardAdItems
				// list.
				if (tmpBillboardAdItems.size() > 0 && randomizeBillboardAds.equals("1")) {
					Collections.shuffle(tmpBillboardAdItems);

					billboardAdItems = new ArrayList<BT_item>();

					for (int i = 0; i < tmpBillboardAdItems.size(); i++) {

						BT_item thisBanner = tmpBillboardAdItems.get(i);

						billboardAdItems.add(thisBanner);
					}

				}
				// Banners are shuffled the same way through their tmp copy.
				if (tmpBannerAdItems.size() > 0 && randomizeBannerAds.equals("1")) {
					Collections.shuffle(tmpBannerAdItems);

					bannerAdItems = new ArrayList<BT_item>();

					for (int i = 0; i < tmpBannerAdItems.size(); i++) {

						BT_item thisBanner = tmpBannerAdItems.get(i);

						bannerAdItems.add(thisBanner);
					}

				}

				if (billboardAdItems.size() > 0){
					BT_debugger.showIt(fragmentName + ":parseScreenData:billboardAdItem  size: " + billboardAdItems.size());


				}
				if (bannerAdItems.size() > 0){
					BT_debugger.showIt(fragmentName + ":parseScreenData:bannerAdItem  size: " + bannerAdItems.size());
				}
				
				if (billboards.size() > 0){
					BT_debugger.showIt(fragmentName + ":parseScreenData:billboards array  size: " + billboards);
					BT_debugger.showIt(fragmentName + ":parseScreenData:billboards array  size: " + billboards.size());
			}
				
				
				BT_debugger.showIt(fragmentName + ":parseScreenData: DONE PARSING");

			} else {
				BT_debugger.showIt(fragmentName
						+ ":parseScreenData NO CHILD ITEMS?");
			}
		} catch (Exception ex) {
			BT_debugger.showIt(fragmentName + ":parseScreenData EXCEPTION "
					+ ex.toString());
		}
	}
	

	// Handler for DownloadScreenDataWorker
	@SuppressLint("HandlerLeak")
	Handler downloadScreenDataHandler = new Handler() {

		// Runs on the UI thread, so go ahead and update the UI here
		@Override
		public void handleMessage(Message msg) {
			// A screen that was left meanwhile reads the cached data when opened again
			if (!isAdded()) {
				return;
			}
			// Parse the received data, or report the failed download
			if (JSONData.length() < 1) {
				// Both paths hide the progress indicator from refreshScreenData once the fragment
				// is still added.
				hideProgress();
				showAlert(getString(R.string.errorTitle),
						getString(R.string.errorDownloadingData));
			} else {
				BT_debugger.showIt(fragmentName
						+ ":downloadScreenDataHandler: Done");
				hideProgress();
				parseScreenData(JSONData);
			}
		}
		
	};

	/**
	 * Downloads screen data off the UI thread, stores the text in JSONData and messages
	 * downloadScreenDataHandler, which reads that field on the UI thread.
	 */
	public class DownloadScreenDataWorker extends Thread {
		// Download data from URL on thread
		boolean threadRunning = false;
		String downloadURL = "";
		String saveAsFileName = "";

		void setThreadRunning(boolean bolRunning) {
			threadRunning = bolRunning;
		}

		void setDownloadURL(String theURL) {
			downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName) {
			saveAsFileName = theFileName;
		}

		/**
		 * Makes this screen the app's current screen data before the variables are merged into
		 * dataURL.
		 */
		public void run() {
			// Set the current data
			thejock_appDelegate.rootApp.setCurrentScreenData(screenData);

			// Merge vars into URL
			String useURL = BT_strings
					.mergeBTVariablesInString(dataURL);

			BT_debugger.showIt(fragmentName + ": downloading screen data from "
					+ useURL);

			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			// JSONData is assigned before the message is sent, since the handler reads it when the
			// message arrives.
			JSONData = objDownloader.downloadTextData();
			setThreadRunning(false);
			downloadScreenDataHandler.sendMessage(downloadScreenDataHandler
					.obtainMessage());
		}
	}
	
	
	
//================================================================================	
	// RETRIEVE SHOW METADATA (ALBUM ART / IMAGE)
	// Go to iTunes to get album art
//================================================================================	
		
        public void getItunesAlbumArtJSON(String txtMetaTitle, String txtMetaArtist) {
			
			// The title and artist are encoded for the query string, and limit=2 caps the results
			// at two entries.
			iTunesArtworkURL = "http://itunes.apple.com/search?term=" + 
					Uri.encode(txtMetaArtist) + "+" + Uri.encode(txtMetaTitle) + "&media=music&limit=2";
			
			// Title and artist are URL-encoded separately and joined by a plus sign; title Song
			// and artist Band A give term=Band%20A+Song.
			Log.v(fragmentName, "itunes URL: " + iTunesArtworkURL);

			if (iTunesArtworkURL.length() > 1) {
	        
				// The data worker reads iTunesArtworkURL when it runs and stores the response in
				// itunesJSONData for downloadItunesDataHandler.
				downloadItunesDataWorker = new DownloadItunesDataWorker();
				downloadItunesDataWorker.setDownloadURL(iTunesArtworkURL);
				downloadItunesDataWorker.setSaveAsFileName(itunesFileName);
				downloadItunesDataWorker.setThreadRunning(true);
				downloadItunesDataWorker.start();
			} else {
				BT_debugger
						.showIt(fragmentName
								+ ":refreshScreenData NO DATA URL for this screen? Not downloading.");
			}
		}
		
		
/**
 * Same pattern as the screen-data worker: downloads the iTunes search result into itunesJSONData,
 * passing itunesFileName to the downloader, and messages downloadItunesDataHandler.
 */
public class DownloadItunesDataWorker extends Thread {
	// Download data from URL on thread
	boolean threadRunning = false;
	String downloadURL = "";
	String saveAsFileName = "";

	void setThreadRunning(boolean bolRunning) {
		threadRunning = bolRunning;
	}

	void setDownloadURL(String theURL) {
		downloadURL = theURL;
	}

	void setSaveAsFileName(String theFileName) {
		saveAsFileName = theFileName;
	}

	public void run() {
		// Set the current data
		thejock_appDelegate.rootApp.setCurrentScreenData(screenData);

		// Merge vars into URL
		String useURL = BT_strings
				.mergeBTVariablesInString(iTunesArtworkURL);

		BT_debugger.showIt(fragmentName + ": downloading screen data from "
				+ useURL);

		BT_downloader objDownloader = new BT_downloader(useURL);
		objDownloader.setSaveAsFileName(saveAsFileName);
		// Assigned before the message is sent so the handler sees the new text.
		itunesJSONData = objDownloader.downloadTextData();
		setThreadRunning(false);
		downloadItunesDataHandler.sendMessage(downloadItunesDataHandler
				.obtainMessage());
		
	}
}

// Handler for DownloadItunesDataWorker
@SuppressLint("HandlerLeak")
Handler downloadItunesDataHandler = new Handler() {

	// Runs on the UI thread, so go ahead and update the UI here
	@Override
	public void handleMessage(Message msg) {
		// A screen that was left meanwhile shows no album art
		if (!isAdded()) {
			return;
		}
		// Parse the received data, or report the failed download
		if (itunesJSONData.length() < 1) {
			// An empty response shows the download error alert and leaves the album art as it is.
			hideProgress();
			showAlert(getString(R.string.errorTitle),
					getString(R.string.errorDownloadingData));
		} else {
			BT_debugger.showIt(fragmentName
					+ ":downloadItunesDataHandler: Done");
			// Parsing fills itunesPool, which showItunesArtwork reads right after, so this order
			// must be kept.
			parseItunesData(itunesJSONData);
			
			showItunesArtwork();
		}
	}
	
};
	
// Updates local itunes object data array
	        public void parseItunesData(String theJSONString) {
		// Rebuilds itunesPool from the results array of the search response, one item per result
		// with the whole result JSON attached; resultCount is only logged. Text of one character
		// or less leaves the pool empty.
		BT_debugger.showIt(fragmentName + ":parseItunesData");

		
	       try {
	    	   
	        	// Reset list
	 			itunesPool.clear();
	 	
	 			JSONArray childItems = null;
	           
	    	   	JSONObject raw;
	           if (theJSONString.length() > 1) {
	           	  Log.w(fragmentName, "parseItunesData: JSON HAS DATA");
	           	  
	           	raw = new JSONObject(theJSONString);
	           	Log.w(fragmentName, "parseItunesData: raw assigned");
	              
	              if (raw.has("resultCount")) {
	            	  Log.w(fragmentName, "parseItunesData: raw has resultCount");

	              	int resultCount =  raw.getInt("resultCount");
	              	Log.w(fragmentName, "parseItunesData: count is :" + resultCount);
	              	
	              	if (resultCount == 0) {
	              		 Log.w(fragmentName, "ParseItunesData: resultCount = 0: " + resultCount);
	              	} else {
	                  	 Log.w(fragmentName, "ParseItunesData: resultCount > 0: " + resultCount);
	              	}
	              } else {
	            	  Log.w(fragmentName, "parseItunesData: no resultCount");
	            	  
	              }
	              
				// The results array is read whether or not resultCount is present.
				if (raw.has("results")) {
					
					Log.w(fragmentName, "ParseItunesData: ROW HAS RESULTS");
					childItems = raw.getJSONArray("results");
					
				}
	           } else {
	            	Log.w(fragmentName, "ParseItunesData: no results found");
	            }

	            if (childItems != null) {
	    				
	    				for (int i =0; i < childItems.length(); i++) {
	    					
	    					JSONObject tmpJson = childItems.getJSONObject(i);

	    					BT_item tmpItem = new BT_item();
	    						
	    						if (tmpJson.has("trackId")) {
	    							tmpItem.setItemId(tmpJson.getString("trackId"));
	    						}
	    						if (tmpJson.has("artworkUrl100")) {
	    							tmpItem.setItemType(tmpJson.getString("artworkUrl100"));
	    							}
	    						if (tmpJson.has("artistViewUrl")) {
	    							tmpItem.setItemType(tmpJson.getString("artistViewUrl"));
	    							}
	    						if (tmpJson.has("collectionViewUrl")) {
	    							tmpItem.setItemType(tmpJson.getString("collectionViewUrl"));
	    						}
	    						// The whole result JSON is kept so showItunesArtwork can read
	    						// artworkUrl100 and the two view URLs from it.
	    						tmpItem.setJsonObject(tmpJson);
	    						
	    					 itunesPool.add(tmpItem); // adds element to itunespool list/array
	    					 Log.w(fragmentName, "ParseItunesData: tmpItem: " + tmpItem);
	    				
	    				}
	    				
	    				BT_debugger.showIt(fragmentName + ":parseItunesData: DONE PARSING");

	    			} else {
	    				BT_debugger.showIt(fragmentName
	    						+ ":parseItunesData NO CHILD ITEMS?");
	    			}
	    		} catch (Exception ex) {
	    			BT_debugger.showIt(fragmentName
	    					+ ":parseItunesData EXCEPTION " + ex.toString());
	    		}
	    	}
	
	
	// //////////////////
	// SHOW THE ITUNES IMAGE
	// /////////////////
	public void showItunesArtwork() {
		// Shows the artwork of the result at currentItunesImage from cache, or starts a download
		// whose handler shows it, then points clicks at iTunesImageClick. With an empty pool, get
		// throws, the catch logs it, and the click listener is still set.
		BT_debugger.showIt(fragmentName + ":showItunesArtwork");
		
		// The index is wrapped to 0 when past the end, which also happens for an empty pool.
		if (currentItunesImage >= itunesPool.size()) {
			currentItunesImage = 0;
		}

		try {
			
		BT_debugger.showIt(fragmentName + ":showItunesArtwork: try");
		
		BT_item nextAlbum = itunesPool.get(currentItunesImage);
		
		BT_debugger.showIt(fragmentName + ":showItunesArtwork: get array");
		ArrayList<String> itunesart = new ArrayList<String>();
	   
		itunesart.add(BT_strings.getJsonPropertyValue(
				nextAlbum.getJsonObject(), "artworkUrl100", ""));
		itunesart.add(BT_strings.getJsonPropertyValue(
		        nextAlbum.getJsonObject(), "artistViewUrl", ""));
		itunesart.add(BT_strings.getJsonPropertyValue(
		        nextAlbum.getJsonObject(), "collectionViewUrl", ""));
		
		BT_debugger.showIt(fragmentName + ":showItunesArtwork: get artworkUrl100");
		
		
		artworkUrl100 = itunesart.get(0);
		
		BT_debugger.showIt(fragmentName + ":showItunesArtwork: artworkUrl100: " + artworkUrl100);
		artistViewUrl = itunesart.get(1);
		collectionViewUrl = itunesart.get(2);

		// An artwork URL of one character or none loads nothing, so the current image stays.
		if (artworkUrl100.length() > 1) {
			String itunesImageFileName = BT_strings.getSaveAsFileNameFromURL(artworkUrl100);
			if (BT_fileManager
					.doesCachedFileExist(itunesImageFileName) == true) {
				BT_debugger
						.showIt(fragmentName
								+ ":showItunesArtwork cached image previously downloaded from: "
								+ "\"" + tmpImageURL + "\"");
				// get the drawable from the cache
				myItunesImageDrawable = BT_fileManager
						.getDrawableFromCache(itunesImageFileName);

				if (myItunesImageDrawable != null) {
					// set the drawable

					albumImageView.setVisibility(View.VISIBLE);
					albumImageView.setImageDrawable(myItunesImageDrawable);
					albumImageView.invalidate();
				}

			} else {
				BT_debugger.showIt(fragmentName + ":showItunesArtwork: run downloadItunesImageWorker");
				
				 BT_debugger
				 .showIt(fragmentName
						 + ": banner image does not exist in the cache, downloading from: \""
						 + artworkUrl100 + "\" " + "then saving as: "
						 + itunesImageFileName + "\"");
				 // The worker stores the new image in myItunesImageDrawable and messages
				 // downloadItunesImageHandler.
				 downloadItunesImageWorker = new DownloadItunesImageWorker();
				 downloadItunesImageWorker.setDownloadURL(artworkUrl100);
				 downloadItunesImageWorker
				 .setSaveAsFileName(itunesImageFileName);
				downloadItunesImageWorker.setThreadRunning(true);
				 downloadItunesImageWorker.start();
				
			}
		}

		}catch (Exception e) {
			e.printStackTrace();
			
			Log.v(fragmentName, "showItunesArtwork: ERROR: " + e);
		}

		View.OnClickListener albumClick = new View.OnClickListener() {
			public void onClick(View v) {
				iTunesImageClick(v);
			}
		};

		albumImageView.setOnClickListener(albumClick);
		

	}

	/**
	 * Shows a toast only when the current result has an artist page URL longer than one character.
	 */
	public void iTunesImageClick(View v) {
         
		if (artistViewUrl.length() > 1) {
		
			showToast("Album image clicked", "short");
	}
	}
	
//================================================================================	
	// SHOW BILLBOARD
	// Scrolling Ads at the top of the page
//================================================================================	
	
	Handler			billboardTimerHandler	= new Handler();
	/**
	 * True only from the moment onResume posts the first change until that change runs, or until
	 * the screen pauses or stops.
	 */
	public boolean	changeBillboardFlag;
	/**
	 * Billboard ads in display order, shuffled when randomizeBillboardAds is 1; rebuilt by every
	 * parseScreenData call.
	 */
	public ArrayList<BT_item>			billboardAdItems;
	/**
	 * Working copy of the billboard ads that is shuffled and then copied into billboardAdItems.
	 */
	public ArrayList<BT_item>			tmpBillboardAdItems;
	/**
	 * Results from the latest iTunes search response, rebuilt by parseItunesData.
	 */
	public ArrayList<BT_item>           itunesPool;
	
	/**
	 * Index of the next billboard; the runnable increments it after each show and
	 * showNextBillboard wraps it to 0.
	 */
	public int				currentBillboard;

	/**
	 * Shows a billboard, advances the index and reposts itself every billboardRotationSpeed
	 * seconds, so a speed of 15 gives 15000 ms, until onPause, onStop or onDestroy removes it.
	 */
	Runnable				changeBillboard			= new Runnable() {
															@Override
															public void run() {
																changeBillboardFlag = false;
																showNextBillboard();
																currentBillboard++; 
																billboardTimerHandler
																		.postDelayed(changeBillboard,
																				billboardRotationSpeed * 1000);
															}
														};
	
	/**
	 * Loads the billboard at currentBillboard: records its name and link, picks the large- or
	 * small-device image URL, shows a cached copy or starts a download, and sets the click
	 * listener. With 3 billboards the rotation shows 0, 1, 2, then index 3 wraps to 0; with none
	 * it returns at once.
	 */
	public void showNextBillboard() {
		BT_debugger.showIt(fragmentName
				+ ":showNextBillboard Billboard Number");
		
		
		// Wraps the index to 0 past the end. With no billboards yet there is nothing to show.
		if (currentBillboard >= billboardAdItems.size()) {
			currentBillboard = 0;
		}
		if (billboardAdItems.isEmpty()) {
			return;
		}

		BT_item nextBillboard = billboardAdItems.get(currentBillboard);
	
		// gets the name & url of the current billboard only
		ArrayList<String> billboards = new ArrayList<String>();

		billboards.add(BT_strings.getJsonPropertyValue(
				nextBillboard.getJsonObject(), "bannerName", ""));
		billboards.add(BT_strings.getJsonPropertyValue(
				nextBillboard.getJsonObject(), "bannerUrl", ""));
		
		//gets first item from the list, which is the bannerName
		billboardName = billboards.get(0);
		billboardLink = billboards.get(1);

		// pick the image URL for the device size
		if (thejock_appDelegate.rootApp.getRootDevice().getIsLargeDevice() == true) {
			tmpBillboardImageURL = BT_strings.getJsonPropertyValue(
					nextBillboard.getJsonObject(), "imageURLLargeDevice", "");
		} else {
			tmpBillboardImageURL = BT_strings.getJsonPropertyValue(
					nextBillboard.getJsonObject(), "imageURLSmallDevice", "");
		}

		// An image URL of one character or none leaves the current billboard image shown.
		if (tmpBillboardImageURL.length() > 1) {

			String billboardImageFileName = BT_strings
					.getSaveAsFileNameFromURL(tmpBillboardImageURL);

			// first: is the file cached?
			if (BT_fileManager.doesCachedFileExist(billboardImageFileName) == true) {

				// get the drawable from the cache
				myBillboardImageDrawable = BT_fileManager
						.getDrawableFromCache(billboardImageFileName);

				if (myBillboardImageDrawable != null) {
					// set the drawable
					setBillboardDrawable(myBillboardImageDrawable);
				}

			} else {

				BT_debugger
						.showIt(fragmentName
								+ ": billboard image does not exist in the cache, downloading from: \""
								+ tmpBillboardImageURL + "\" "
								+ "then saving as: "
								+ billboardImageFileName + "\"");

				// The result comes back through myBillboardImageDrawable and
				// downloadBillboardImageHandler.
				downloadBillboardImageWorker = new DownloadBillboardImageWorker();
				downloadBillboardImageWorker.setDownloadURL(tmpBillboardImageURL);
				downloadBillboardImageWorker.setSaveAsFileName(billboardImageFileName);
				downloadBillboardImageWorker.setThreadRunning(true);
				downloadBillboardImageWorker.start();

			}
		}

		// Listener for click event of an image
		View.OnClickListener billboardClick = new View.OnClickListener() {
			public void onClick(View v) {
				billboardClick(v);
			}
		};

		// The listener is set again on every rotation; billboardClick only shows a toast.
		billboardImageView.setOnClickListener(billboardClick);

	}

	public void billboardClick(View v) {
		showToast("Billboard image clicked", "short");
	}
	
	/** Handlers for imageView **/
	
	@SuppressLint("HandlerLeak")
	Handler downloadBillboardImageHandler = new Handler() {
		
		// Runs on the UI thread; a null drawable means the download gave no image, so the previous
		// billboard stays.
		@Override
		public void handleMessage(Message msg) {
			if (myBillboardImageDrawable == null) {
				// didn't work :(
				BT_debugger.showIt(fragmentName + ":downloadBillboardImageHandler myBillboardDrawable is null");
				
			} else {
				BT_debugger.showIt(fragmentName + ":downloadBillboardImageHandler: Done");
				setBillboardDrawable(myBillboardImageDrawable);
			}
		}
	};


/**
 * Downloads the billboard image off the UI thread into myBillboardImageDrawable, then messages
 * downloadBillboardImageHandler.
 */
public class DownloadBillboardImageWorker extends Thread {
	// Download image from URL on thread
	boolean		threadRunning	= false;
	String		downloadURL		= "";
	String		saveAsFileName	= "";
	
	void setThreadRunning(boolean bolRunning) {
		threadRunning = bolRunning;
	}
	
	void setDownloadURL(String theURL) {
		downloadURL = theURL;
	}
	
	void setSaveAsFileName(String theFileName) {
		saveAsFileName = theFileName;
	}
	
	public void run() {
		// Set the current data
		thejock_appDelegate.rootApp.setCurrentScreenData(screenData);
		
		// Merge vars into URL
		String useURL = BT_strings.mergeBTVariablesInString(tmpBillboardImageURL);
		
		BT_debugger.showIt(fragmentName + ": downloading image from " + useURL);
		BT_downloader objDownloader = new BT_downloader(useURL);
		objDownloader.setSaveAsFileName(saveAsFileName);
		// Assigned before the message so the handler reads the new drawable.
		myBillboardImageDrawable = objDownloader.downloadDrawable();
		setThreadRunning(false);
		downloadBillboardImageHandler.sendMessage(downloadBillboardImageHandler.obtainMessage());
	}
}

// ////////////////////////////////////////////////////////////////////////////////
// / Set the Billboard image drawable via downloadBillboardImageHandler /
// ////////////////////////////////////////////////////////////////////////////////
public void setBillboardDrawable(Drawable image) {
	
	// Makes the billboard visible, sets the image and fades it in from transparent to opaque over
	// 500 ms; the fade also runs when setting the image threw.
	BT_debugger.showIt(fragmentName + ":setBillboardDrawable");
	
	billboardImageView.setVisibility(View.VISIBLE);
	try {
		
		BT_debugger.showIt(fragmentName + ":setBillboardDrawable");
		billboardImageView.setImageDrawable(image);
		billboardImageView.invalidate(); // Possible intensive
		
		
	} catch (Exception ex) {
		BT_debugger.showIt(fragmentName + ":setBillboardDrawable EXCEPTION " + ex.toString());
		
		
	}

	//This animation changes the opacity level of the image
	Animation fadeAnimation = new AlphaAnimation(0f, 1f);
	fadeAnimation.setDuration(500);
	
	// The animation will be this one (fadeAnimation)
	billboardImageView.startAnimation(fadeAnimation);
}
	
	
//================================================================================	
					// SHOW BANNER
//================================================================================	
	
	Handler			bannerTimerHandler	= new Handler();
	/**
	 * True only from the first post in onResume until that change runs, or until the screen pauses
	 * or stops.
	 */
	public boolean	changeBannerFlag;
	/**
	 * Index of the next banner; the runnable increments it and showNextBanner wraps it to 0.
	 */
	public int		currentBanner;
	
	/**
	 * Banner ads in display order, shuffled when randomizeBannerAds is 1; rebuilt by every
	 * parseScreenData call.
	 */
	public ArrayList<BT_item>			bannerAdItems;
	public ArrayList<BT_item>			tmpBannerAdItems;
	
	/**
	 * Same rotation as changeBillboard, at bannerRotationSpeed seconds per banner.
	 */
	Runnable		changeBanner		= new Runnable() {
		@Override
		public void run() {
			changeBannerFlag = false;
			showNextBanner();
			currentBanner++;
			bannerTimerHandler.postDelayed(changeBanner,
					bannerRotationSpeed * 1000);
		}
	};
	
	/**
	 * Mirrors showNextBillboard for bannerAdItems, using tmpImageURL, the banner drawable and the
	 * banner image view; with no banners it returns at once.
	 */
	public void showNextBanner() {
		BT_debugger.showIt(fragmentName + ":showNextBanner Banner Number");

		// Wraps the index to 0 past the end. With no banners yet there is nothing to show.
		if (currentBanner >= bannerAdItems.size()) {
			currentBanner = 0;
		}
		if (bannerAdItems.isEmpty()) {
			return;
		}

		BT_item nextBanner = bannerAdItems.get(currentBanner);

		// gets the name & url of the current banner only
		ArrayList<String> banners = new ArrayList<String>();

		banners.add(BT_strings
				.getJsonPropertyValue(nextBanner.getJsonObject(),
						"bannerName", ""));
		banners.add(BT_strings.getJsonPropertyValue(
				nextBanner.getJsonObject(), "bannerUrl", ""));
		
		bannerName = banners.get(0);
		bannerLink = banners.get(1);

		// pick the image URL for the device size
		if (thejock_appDelegate.rootApp.getRootDevice().getIsLargeDevice() == true) {
			tmpImageURL = BT_strings.getJsonPropertyValue(
					nextBanner.getJsonObject(), "imageURLLargeDevice", "");
		} else {
			tmpImageURL = BT_strings.getJsonPropertyValue(
					nextBanner.getJsonObject(), "imageURLSmallDevice", "");
		}

		if (tmpImageURL.length() > 1) {

			String bannerImageFileName = BT_strings
					.getSaveAsFileNameFromURL(tmpImageURL);

			// first: is the file cached?
			if (BT_fileManager
					.doesCachedFileExist(bannerImageFileName) == true) {

				// get the drawable from the cache
				myBannerImageDrawable = BT_fileManager
						.getDrawableFromCache(bannerImageFileName);

				if (myBannerImageDrawable != null) {
					// set the drawable
					setBannerDrawable(myBannerImageDrawable);
				}

			} else {

				BT_debugger
						.showIt(fragmentName
								+ ": banner image does not exist in the cache, downloading from: \""
								+ tmpImageURL + "\" " + "then saving as: "
								+ bannerImageFileName + "\"");

				// The result comes back through myBannerImageDrawable and
				// downloadBannerImageHandler.
				downloadBannerImageWorker = new DownloadBannerImageWorker();
				downloadBannerImageWorker.setDownloadURL(tmpImageURL);
				downloadBannerImageWorker
						.setSaveAsFileName(bannerImageFileName);
				downloadBannerImageWorker.setThreadRunning(true);
				downloadBannerImageWorker.start();

			}
		}

		// Listener for click event of an image
		View.OnClickListener bannerClick = new View.OnClickListener() {
			public void onClick(View v) {
				bannerClick(v);
			}
		};

		bannerImageView.setOnClickListener(bannerClick);

	}

	/**
	 * Opens bannerLink with any app that handles a view intent and shows an alert when none is
	 * installed; a link of one character or less does nothing.
	 */
	public void bannerClick(View v) {
		if (bannerLink.length() > 1) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLink));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showAlert(getString(R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
			}
		}
	}

	/**
	 * On the UI thread, shows the downloaded banner; a null drawable keeps the old one.
	 */
	@SuppressLint("HandlerLeak")
	Handler downloadBannerImageHandler = new Handler() {

		// Runs on the UI thread, so go ahead and update the UI here
		@Override
		public void handleMessage(Message msg) {
			if (myBannerImageDrawable == null) {
				// didn't work :(
				BT_debugger.showIt(fragmentName
						+ ":downloadBannerImageHandler myBannerDrawable is null");
			} else {
				BT_debugger.showIt(fragmentName
						+ ":downloadBannerImageHandler: Done");
				setBannerDrawable(myBannerImageDrawable);
			}
		}
	};
	
	
	/*
	 * replace the default set image for banner ads
	 */

	public class DownloadBannerImageWorker extends Thread {

		// Download image from URL on thread
		boolean				threadRunning	= false;
		String				downloadURL		= "";
		String				saveAsFileName	= "";

		void setThreadRunning(boolean bolRunning) {
			threadRunning = bolRunning;
		}

		void setDownloadURL(String theURL) {
			downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName) {
			saveAsFileName = theFileName;
		}

		/**
		 * Downloads from tmpImageURL as it is when the thread runs, after merging app variables
		 * into it.
		 */
		public void run() {

			// Set the current data
			thejock_appDelegate.rootApp.setCurrentScreenData(screenData);

			// Merge vars into URL
			String useURL = BT_strings
					.mergeBTVariablesInString(tmpImageURL);

			BT_debugger.showIt(fragmentName + ": downloading image from "
					+ useURL);

			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			// Assigned before the message so the handler reads the new drawable.
			myBannerImageDrawable = objDownloader.downloadDrawable();
			setThreadRunning(false);

			// Notify the UI thread that the image is ready
			downloadBannerImageHandler
					.sendMessage(downloadBannerImageHandler.obtainMessage());

		}
	}

	/*
	 * replace the default set image for Itunes Album Art
	 */

	public class DownloadItunesImageWorker extends Thread {

		// Download image from URL on thread
		boolean				threadRunning	= false;
		String				downloadURL		= "";
		String				saveAsFileName	= "";

		void setThreadRunning(boolean bolRunning) {
			threadRunning = bolRunning;
		}

		void setDownloadURL(String theURL) {
			downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName) {
			saveAsFileName = theFileName;
		}

		/**
		 * Downloads artworkUrl100 into myItunesImageDrawable and messages
		 * downloadItunesImageHandler.
		 */
		public void run() {

			// Set the current data
			thejock_appDelegate.rootApp.setCurrentScreenData(screenData);

			// Merge vars into URL
			String useURL = BT_strings
					.mergeBTVariablesInString(artworkUrl100);

			BT_debugger.showIt(fragmentName + ": downloading image from "
					+ useURL);

			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			myItunesImageDrawable = objDownloader.downloadDrawable();
			setThreadRunning(false);

			// Notify the UI thread that the image is ready
			downloadItunesImageHandler
					.sendMessage(downloadItunesImageHandler.obtainMessage());

		}
	}

	
	
	// Updates local album art
	@SuppressLint("HandlerLeak")
	Handler downloadItunesImageHandler = new Handler() {

		// Runs on the UI thread, so go ahead and update the UI here
		@Override
		public void handleMessage(Message msg) {

			// A null drawable keeps whatever album image is shown.
			if (myItunesImageDrawable == null) {
				// didn't work :(
				BT_debugger.showIt(fragmentName
						+ ":downloadItunesImageHandler myItunesDrawable is null");
			} else {
				BT_debugger.showIt(fragmentName
						+ ":downloadItunesImageHandler: Done");
				setItunesDrawable(myItunesImageDrawable);
			}
		}
	};
	


	/*
	 * replace the default set image for normal album the album with the file
	 * name set to the saveAsFileName (if it exists)
	 */

	public class DownloadMediaImageWorker extends Thread {
		// Download image from URL on thread
		boolean				threadRunning	= false;
		String				downloadURL		= "";
		String				saveAsFileName	= "";

		void setThreadRunning(boolean bolRunning) {
			threadRunning = bolRunning;
		}

		void setDownloadURL(String theURL) {
			downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName) {
			saveAsFileName = theFileName;
		}

		/**
		 * Downloads mediaImageURL into myAlbumImageDrawable; downloadAlbumImageHandler shows it on
		 * the UI thread.
		 */
		public void run() {

			// Set the current data
			thejock_appDelegate.rootApp.setCurrentScreenData(screenData);

			// Merge vars into URL
			String useURL = BT_strings
					.mergeBTVariablesInString(mediaImageURL);

			BT_debugger.showIt(fragmentName + ": downloading image from "
					+ useURL);

			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			myAlbumImageDrawable = objDownloader.downloadDrawable();
			setThreadRunning(false);

			// Notify the UI thread that the image is ready
			downloadAlbumImageHandler
					.sendMessage(downloadAlbumImageHandler.obtainMessage());

		}
	}

	// Updates local album art
	@SuppressLint("HandlerLeak")
	Handler downloadAlbumImageHandler = new Handler() {

		// Runs on the UI thread, so go ahead and update the UI here
		@Override
		public void handleMessage(Message msg) {
			// A null drawable leaves the album view hidden, since showMediaImage hid it before
			// starting the download.
			if (myAlbumImageDrawable == null) {
				// didn't work :(
				BT_debugger.showIt(fragmentName
						+ ":downloadAlbumImageHandler myAlbumDrawable is null");
			} else {
				BT_debugger.showIt(fragmentName
						+ ":downloadAlbumImageHandler: Done");
				setAlbumDrawable(myAlbumImageDrawable);
			}
		}
	};

	/**
	 * Toggles on the shared playerStarted flag: stop while it is true, start otherwise.
	 */
	private void buttonPlayStopClick() {
		if (playerStarted == true) {
			stopAudio();
		} else {
			startAudio();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// StreamPlayerActivity Service
	// ///////////////////////////////////////////////////////////////////////////////////////
	boolean	mBroadcastIsRegistered;
	
	
	/**
	 * Applies one player broadcast: syncs the volume bar, stores sleep-timer values and status,
	 * and while playing updates title, artist and album art only when the metadata changed, then
	 * writes status with any sleep countdown. When not playing it resets to the configured title,
	 * artist and image. A status of Error, in any case, replaces the text with a
	 * stream-unavailable message.
	 */
	private void updateUIFromService(Intent serviceIntent) {

		Log.v(fragmentName, ":updateUIFromService");

		// The bar is reset from the system's music volume on each broadcast, so volume changes
		// made elsewhere show up here.
		int curVolume = audiomanager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setProgress(curVolume);

		/** Update UI from broadcast **/
		String tmpTxtMetaTitle = serviceIntent.getStringExtra("txtMetaTitle");
		String tmpTxtMetaArtist = serviceIntent.getStringExtra("txtMetaArtist");
		// getExtras returns null for an intent with no extras, so each broadcast must carry at
		// least one extra.
		sleepTimerStatus = serviceIntent.getExtras().getBoolean("sleepTimerStatus");
		sleepTimerValue = serviceIntent.getExtras().getLong("sleepTimerValue");
		status = serviceIntent.getStringExtra("status");
		Log.v(fragmentName, ":updateUIFromService: playerStarted is: " + playerStarted);

		if (playerStarted == true) {

			Log.v(fragmentName, ":updateUIFromService: playerStarted is true");

			// Do not update status text if metadata has not updated
			if (tmpTxtMetaTitle.equals(txtMetaTitle)
					&& tmpTxtMetaArtist.equals(txtMetaArtist)) {
				Log.v(fragmentName, "------------------------");
				Log.v(fragmentName, "The Title is the same, do nothing");
				Log.v(fragmentName, "Title:" + txtMetaTitle);
				Log.v(fragmentName, "Artist:" + txtMetaArtist);
				Log.v(fragmentName, "PlayerStarted:" + playerStarted);
				Log.v(fragmentName, "------------------------");
			} else {
				Log.w(fragmentName, "------------------------");
				Log.w(fragmentName, "The Title has changed");
				Log.w(fragmentName, "Current Title: >" + txtMetaTitle + "<");
				Log.w(fragmentName, "New Title: >" + tmpTxtMetaTitle + "<");
				Log.w(fragmentName, "Updating Metadata to UI");
				Log.w(fragmentName, "------------------------");
				txtMetaTitle = tmpTxtMetaTitle;
				txtMetaArtist = tmpTxtMetaArtist;
				Log.w(fragmentName, "txtMetaTitle is: >>>" + txtMetaTitle + "<<<<");

				if (txtMetaTitle != null) {
					Log.w(fragmentName, "txtMetaTitle is not null");
					titleView.setText(txtMetaTitle);
					artistView.setText(txtMetaArtist);
				} else {
					Log.w(fragmentName, "txtMetaTitle is null");
				}

				if (!txtMetaTitle.isEmpty()) {
					Log.w(fragmentName, "txtMetaTitle is not empty");
					titleView.setText(txtMetaTitle);
					artistView.setText(txtMetaArtist);
				} else {
					Log.w(fragmentName, "txtMetaTitle is empty");
					titleView.setText(mediaTitle);
					artistView.setText(mediaArtist);
				}

				if (txtMetaTitle.isEmpty()) {
					Log.w(fragmentName, "txtMetaTitle is blank");
					titleView.setText(mediaTitle);
					artistView.setText(mediaArtist);
				} else {
					Log.w(fragmentName, "txtMetaTitle is not blank");
				}

				// Check for Album Art
				BT_debugger.showIt(fragmentName + ":updateUIFromService: run showAlbumArt");
				// A new title triggers a fresh album-art lookup, so art is fetched once per change
				// of title or artist.
				showAlbumArt();

			}

			setStopButton();
			Log.v(fragmentName, "Update UI: Sleep Timer: " + sleepTimerStatus);
			Log.v(fragmentName, "Update UI: sleepTime: " + sleepTimerValue);

			// Zero or less means no countdown is shown.
			if (sleepTimerValue <= 0) {
				statusView.setText(status);
			} else {
				// Available values in sleepTime are in Milliseconds so we change it to seconds
				int totalseconds = (int) (sleepTimerValue / 1000);
				// split the remaining time into hours, minutes and seconds
				int minutes = totalseconds / 60;
				// For 5,430,000 ms: 5430 seconds, 90 minutes, 1 hour and 30 seconds remain, shown
				// as 1:30:30.
				int hours = minutes / 60;
				int seconds = totalseconds % 60;

				if (hours != 0) {
					statusView.setText(status + " |  Sleep Timer: " + hours
							+ ":" + String.format("%02d", minutes % 60)
							+ ":"
							+ String.format("%02d", seconds));
				} else {
					// Under an hour only minutes and seconds show; 125,000 ms gives 02:05.
					statusView.setText(status + " |  Sleep Timer: "
							+ String.format("%02d", minutes)
							+ ":"
							+ String.format("%02d", seconds));
				}
			}
		} else {

			Log.v(fragmentName, ":updateUIFromService: playerStarted is false");
			titleView.setText(mediaTitle);
			artistView.setText(mediaArtist);
			statusView.setText("Press play to listen");
			setPlayButton();


			BT_debugger.showIt(fragmentName + ":updateUIFromService: run showMediaImage");
			showMediaImage();
		}

		if (status != null) {
			if (status.equalsIgnoreCase("Error")) {
				statusView.setText("Stream unavailable, try again later");
			}
		}
	}

	/**
	 * Starts the stream service with mediaUrl and every metadata and sleep-timer setting as
	 * extras, after checking for a URL and a network; a stream already marked as started is
	 * stopped first. It then registers the player receiver, shows the stop icon and refreshes
	 * album art.
	 */
	private void startAudio() {

		Log.w(fragmentName, "startAudio: ");

		BT_debugger.showIt(fragmentName + ":playAudio");

		// A missing URL only shows an alert and nothing is started.
		if (mediaUrl.length() < 1) {
			showAlert(getString(R.string.errorTitle),
					getString(R.string.errorNoURL));
		} else {

			// only start the stream when a network is available
			checkConnectivity();
			if (isOnline == true) {
				BT_debugger.showIt(fragmentName + ":Yes, we're online!");

				if (playerStarted) {
					BT_debugger
							.showIt(fragmentName
									+ ":service running, run stopAudio()");
					stopAudio(); // stop the service
				}

				// This text stays until the first broadcast replaces it.
				statusView.setText("Acquiring Stream, Please Wait...");

				serviceIntent.putExtra("mediaUrl", mediaUrl);
				serviceIntent.putExtra("mediaTitle", mediaTitle);
				serviceIntent.putExtra("mediaArtist", mediaArtist);
				serviceIntent.putExtra("enableIcyMetadata", enableIcyMetadata);
				serviceIntent.putExtra("metadataDelimiter", metadataDelimiter);
				serviceIntent.putExtra("metadataField1", metadataField1);
				serviceIntent.putExtra("metadataField2", metadataField2);
				serviceIntent.putExtra("metadataField3", metadataField3);
				serviceIntent.putExtra("cleanMetadata", cleanMetadata);
				serviceIntent.putExtra("sleepTimerStatus", sleepTimerStatus);
				serviceIntent.putExtra("sleepTime", sleepTime);
				try {
					// Start the new service
					getActivity().startService(serviceIntent);
					// sleepTime is cleared right after it is handed over, so a later plain start
					// sends 0.
					sleepTime = 0;
				} catch (Exception e) {
					e.printStackTrace();
					// Something went wrong with the creation of the service
					showToast(e.getClass().getName() + " " + e.getMessage(), "long");
				}

				// We start the service and receiver
				getActivity().registerReceiver(
						playerReceiver,
						new IntentFilter(
								"com.dalbetec.snapdaddy.thejock.player"));

				// onResume, onPause and stopAudio read this flag before registering or
				// unregistering.
				mBroadcastIsRegistered = true;
				setStopButton();

				showAlbumArt();

			} else {
				BT_debugger.showIt(fragmentName + ":No, we're offline!");
                AlertDialog alertDialog = new AlertDialog.Builder(
        				getActivity()).create();
                // Setting Dialog Title
                alertDialog.setTitle("Network Not Connected...");
                // Setting Dialog Message
	            alertDialog
                        .setMessage("Please connect to a network and try again");
                 // Setting OK Button
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog,
                            int which) {
                    }
                });
                // Setting alert dialog icon
                alertDialog.setIcon(R.drawable.icon);
                // Showing Alert Message
                alertDialog.show();
                
			}

		}

	}

	/**
	 * Unregisters the receiver if registered, stops the service, and restores the configured
	 * title, artist, image and play icon. Setting txtMetaTitle to mediaTitle means the next
	 * broadcast with a different title counts as a change.
	 */
	private void stopAudio() {
		Log.w(fragmentName, "stopAudio: TVT_radioStreamer ");

		// Check if player activity is still registered
		if (mBroadcastIsRegistered) {
			try {
				// unregister the activity, stop the service
				getActivity().unregisterReceiver(playerReceiver);
				mBroadcastIsRegistered = false;
			} catch (Exception e) {
				Log.e(fragmentName, "Error in Activity", e);
				e.printStackTrace();
			}
		}

		stopService(); // stop the service

		titleView.setText(mediaTitle);
		artistView.setText(mediaArtist);
		statusView.setText("Press play to listen");

		BT_debugger.showIt(fragmentName + ":stopAudio: run showMediaImage");
		showMediaImage();

		txtMetaTitle = mediaTitle;
		txtMetaArtist = mediaArtist;
		setPlayButton();

	}

	/****** UPDATE Metadata *******/
	public void showAlbumArt() {

		// With album art enabled and provider itunes, a known title starts an iTunes search and no
		// title shows the configured image. For amazon or invubu only the no-title case acts,
		// again showing the configured image; other provider names do nothing. With album art
		// disabled the configured image is shown.
		BT_debugger.showIt(fragmentName + ":showAlbumArt");

		if (enableAlbumArt == 1) {

			BT_debugger.showIt(fragmentName
					+ ":showAlbumArt: enableAlbumArt: true");

			if (albumArtProvider.equalsIgnoreCase("itunes")) {

				BT_debugger.showIt(fragmentName
						+ ":showAlbumArt: Provider is itunes");

				if (txtMetaTitle != null && !txtMetaTitle.isEmpty()) {
					BT_debugger.showIt(fragmentName
							+ ":showAlbumArt: itunes: T:" + txtMetaTitle
							+ " A:" + txtMetaArtist);

					// Get the album art URL from iTunes
					getItunesAlbumArtJSON(txtMetaTitle, txtMetaArtist);

				} else {
					BT_debugger
							.showIt(fragmentName
									+ ":showAlbumArt: iTunes: run showMediaImage");
					showMediaImage();
				}
			}

			if (albumArtProvider.equalsIgnoreCase("amazon")
					&& (txtMetaTitle == null || txtMetaTitle.isEmpty())) {

				BT_debugger.showIt(fragmentName
						+ ":showAlbumArt: amazon: run showMediaImage");
				showMediaImage();
			}

			if (albumArtProvider.equalsIgnoreCase("invubu")
					&& (txtMetaTitle == null || txtMetaTitle.isEmpty())) {

				BT_debugger.showIt(fragmentName
						+ ":showAlbumArt: invuvu: run showMediaImage");
				showMediaImage();
			}
            
		} else {
			BT_debugger.showIt(fragmentName
					+ ":showAlbumArt: run showMediaImage");
			showMediaImage();

		}
	}
	

	/**
	 * Stops the service with the intent built in onCreateView; a failure shows a toast with the
	 * exception's class and message.
	 */
	private void stopService() {

		try {
			// Stop the current service
			getActivity().stopService(serviceIntent);
			Log.v(fragmentName, "stopped ServiceIntent");
		} catch (Exception e) {
			e.printStackTrace();
			showToast(e.getClass().getName() + " " + e.getMessage(), "long");
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// Perform a network check to make sure the user has internet service
	// ////////////////////////////////////////////////////////////////////////////////////////////
	private void checkConnectivity() {

		// isOnline becomes true when getActiveNetworkInfo returns any network; a null manager
		// throws inside the try and counts as offline.
		ConnectivityManager cm = (ConnectivityManager) thejock_appDelegate
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// a NullPointerException here must not crash the app
		 try {
		       NetworkInfo info = cm.getActiveNetworkInfo();
		       if(info != null){
		    	   isOnline = true;
		       }else{
		    	   isOnline = false;
		       }
		      }catch (NullPointerException e) {
		    	  isOnline = false;
		    	  BT_debugger.showIt(fragmentName + ":checkConnectivity EXCEPTION: " + e.toString());
		      }

	}

	public void buttonVolumeClick() {
		showToast("Volume down", "short");
	}

	public void buttonVolumeDownClick() {
		showToast("Volume down", "short");
	}

	public void buttonVolumeUpClick() {
		showToast("Volume up", "short");
	}

	/**
	 * Opens the sleep-timer dialog.
	 */
	public void buttonTimerClick() {
			displaySleepTimer();

	}

	public void buttonShareClick() {
		showToast("Share", "short");
	}

	public void buttonMenuClick() {
		showToast("Menu", "short");
	}

	/**
	 * Sets the music stream volume to the bar position for user moves and setProgress calls alike;
	 * flags 0 shows no system volume panel.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		Volume = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Shows the album view and sets the image; a failure is logged, not thrown.
	 */
	public void setAlbumDrawable(Drawable image) {
		
		BT_debugger.showIt(fragmentName + ":setAlbumDrawble");
		
		albumImageView.setVisibility(View.VISIBLE);
		try {
			
			BT_debugger.showIt(fragmentName + ":setAlbumDrawable");
			albumImageView.setImageDrawable(image);
			albumImageView.invalidate(); // Possible intensive
		
			
		} catch (Exception ex) {
			BT_debugger
					.showIt(fragmentName + ":setAlbumDrawble EXCEPTION " + ex.toString());
		}
	}
	
	
    /**
     * Same as setAlbumDrawable for the banner view, without the fade that billboards get.
     */
    public void setBannerDrawable(Drawable image) {
		
		BT_debugger.showIt(fragmentName + ":setBannerDrawable");
		
		bannerImageView.setVisibility(View.VISIBLE);
		try {
			bannerImageView.setImageDrawable(image);
			bannerImageView.invalidate(); // Possible intensive
			
		} catch (Exception ex) {
			BT_debugger
					.showIt(fragmentName + ":setBannerDrawable EXCEPTION " + ex.toString());
		}
	}
    
    /**
     * Puts iTunes artwork into the same view as the configured album image, replacing it.
     */
    public void setItunesDrawable(Drawable image) {
		
		BT_debugger.showIt(fragmentName + ":setItunesDrawable");
		
		albumImageView.setVisibility(View.VISIBLE);
		try {
			
			BT_debugger.showIt(fragmentName + ":setItunesDrawable");
			albumImageView.setImageDrawable(image);
			albumImageView.invalidate(); // Possible intensive
		
			
		} catch (Exception ex) {
			BT_debugger
					.showIt(fragmentName + ":setItunesDrawable EXCEPTION " + ex.toString());
		}
	}

	/**
	 * Rebuilds the view for the new configuration by detaching and reattaching this fragment,
	 * which runs onCreateView again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		populateViewForOrientation(inflater, (ViewGroup) getView());
	}

	// make the screen's view anew for the new configuration: onCreateView inflates the layout
	// and binds its views and listeners
	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
		// commitAllowingStateLoss does not throw when called after the activity has saved its
		// state.
		getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
	}

	// //////////////////
	// SLEEP TIMER
	// //////////////////
	protected void displaySleepTimer() {
		// Shows a list of seven durations; tapping one sets sleepTime, restarts the stream with it
		// and closes the dialog. The three buttons have empty listeners, so each only closes the
		// dialog.
		String buttonPositive = "Stop Timer";
		String buttonNeutral = "Neutral";
		String buttonNegative = "back";
		String[] names = { "15 minutes", "20 minutes", "30 minutes", "45 minutes",
				"60 minutes", "90 minutes", "120 minutes" };

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View convertView = inflater.inflate(R.layout.tvt_radiostreamer_sleeptimer_row, null);
		View titleView = inflater.inflate(R.layout.tvt_radiostreamer_sleeptimer_title, null);
		alertDialog.setView(convertView);
		alertDialog.setCustomTitle(titleView);

		ListView lv = (ListView) convertView.findViewById(R.id.listView);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, names);
		lv.setAdapter(adapter);

		alertDialog.setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
			}
		});
		alertDialog.setNeutralButton(buttonNeutral, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
			}
		});
		alertDialog.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
			}
		});

		// The item listener is set after show and captures the created dialog so a tap can cancel
		// it.
		final AlertDialog sleepTimerDialog = alertDialog.create();
		sleepTimerDialog.show();

		// translate the chosen row into a sleep time in milliseconds
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An ArrayAdapter's row id is its position, so row 0 gives 15 minutes, 900,000 ms,
				// and row 6 gives 120 minutes, 7,200,000 ms.
				if (id == 0) {
					sleepTime = 900000;
				} else if (id == 1) {
					sleepTime = 1200000;
				} else if (id == 2) {
					sleepTime = 1800000;
				} else if (id == 3) {
					sleepTime = 2700000;
				} else if (id == 4) {
					sleepTime = 3600000;
				} else if (id == 5) {
					sleepTime = 5400000;
				} else if (id == 6) {
					sleepTime = 7200000;
				}
				// startAudio reads the static sleepTime field; the argument passed here is only
				// logged.
				startSleepTimer(sleepTime);
				sleepTimerDialog.cancel();
			}
		});
	}

	// restart the stream so the service picks up the sleep time
	public void startSleepTimer(long sleepTime) {
		try {
			stopAudio();
			sleepTimerStatus = true;
			startAudio();
			BT_debugger.showIt(fragmentName + ":startSleepTimer: sleepTimerStatus: " + sleepTimerStatus);
			BT_debugger.showIt(fragmentName + ":startSleepTimer: Sleep Time: " + sleepTime);
		} catch (Exception e) {
			e.printStackTrace();
			sleepTimerStatus = false;
			BT_debugger.showIt(fragmentName + ":startSleepTimer: Could not update service");
		}
	}

	/**
	 * Returns true only when the active network reports itself connected and available; a missing
	 * manager or network gives false.
	 */
	public boolean isConnectionAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()
					&& netInfo.isConnectedOrConnecting()
					&& netInfo.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	// ///////////////
	// / IMAGE SLIDE
	// ///////////////

	public class RequestImgTask extends AsyncTask<String, Void, List<TVT_Billboard>> {
		/**
		 * Holds the activity weakly so the task does not keep it alive; the task fetches slideshow
		 * JSON in the background and installs a pager adapter on the UI thread.
		 */
		private final WeakReference<Activity> activityWeakRef;
		Throwable error;

		public RequestImgTask(Activity context) {
			this.activityWeakRef = new WeakReference<Activity>(context);

		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Reads the status flag; when true, the data object's billboards array becomes the list,
		 * otherwise the data text goes to message. It writes the billboards field and returns that
		 * field, so a request that builds no new list returns the list held before.
		 */
		@Override
		protected List<TVT_Billboard> doInBackground(String... urls) {
			try {
				JSONObject jsonObject = getJsonObject(urls[0]);
				if (jsonObject != null) {
					boolean status = jsonObject
							.getBoolean(SlideShow_TagName.TAG_STATUS);
					if (status) {
						JSONObject jsonData = jsonObject
								.getJSONObject(SlideShow_TagName.TAG_DATA);
						if (jsonData != null) {
							billboards = getHome(jsonData);
						} else {
							message = jsonObject.getString("data");
						}
					} else {
						message = jsonObject.getString("data");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return billboards;
		}

		/**
		 * Any exception from the fetch becomes a null result, which doInBackground treats as
		 * nothing fetched.
		 */
		public JSONObject getJsonObject(String url) {
			JSONObject jsonObject = null;
			try {
				jsonObject = TVT_radioStreamer.getJSONObject(url);
			} catch (Exception e) {
			}
			return jsonObject;
		}

		/**
		 * With no error, a null or empty result changes nothing visible; a non-empty one replaces
		 * the pager adapter and starts automatic sliding after five seconds.
		 */
		protected void onPostExecute(List<TVT_Billboard> result) {
			super.onPostExecute(result);
			
			if (activityWeakRef != null && !activityWeakRef.get().isFinishing()) {
				
				if (this.error != null && error instanceof IOException) {
					message = getResources().getString(R.string.time_out);
					showAlertDialog(message, true);
				} else if (this.error != null) {
					message = getResources().getString(R.string.error_occured);
					showAlertDialog(message, true);
				} else {
					// A successful result has been returned
					billboards = result;
					if (result != null && billboards != null
							&& !(billboards.size() == 0)) {
						mViewPager.setAdapter(new TVT_ImageSlideAdapter(activity,
								billboards, TVT_radioStreamer.this));
						mIndicator.setViewPager(mViewPager);
						runnable(billboards.size());
						handler.postDelayed(animateViewPager,
								ANIM_VIEWPAGER_DELAY);
					}
				}
			
			}
		}

	}

	/**
	 * Uses HttpURLConnection above API level 8 and the Apache client otherwise; both parse the
	 * whole body as one JSON object.
	 */
	public static JSONObject getJSONObject(String url) throws IOException,
			JSONException {
		JSONObject jsonObject = null;
		TVT_JSONParser jsonParser = new TVT_JSONParser();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			jsonObject = jsonParser.getJSONHttpURLConnection(url);
		else
			jsonObject = jsonParser.getJSONHttpClient(url);
		return jsonObject;
	}

	/**
	 * Builds one billboard per entry of the billboards array from its id, name and image_url keys;
	 * a missing key throws JSONException to the caller. Unlike parseScreenData, it sets no
	 * bannerUrl.
	 */
	public List<TVT_Billboard> getHome(JSONObject jsonObject)
			throws JSONException {
		List<TVT_Billboard> billboards = new ArrayList<TVT_Billboard>();
		JSONArray jsonArray = jsonObject
				.getJSONArray(SlideShow_TagName.TAG_BILLBOARDS);
		for (int i = 0; i < jsonArray.length(); i++) {
			TVT_Billboard billboard = new TVT_Billboard();
			JSONObject billboardObj = jsonArray.getJSONObject(i);
			billboard.setId(billboardObj
					.getInt(SlideShow_TagName.KEY_ID));
			billboard.setName(billboardObj
					.getString(SlideShow_TagName.KEY_NAME));
			billboard.setImageUrl(billboardObj
					.getString(SlideShow_TagName.KEY_IMAGE_URL));  
			
			billboards.add(billboard);
		}
		return billboards;
	}

	/**
	 * All three callbacks are empty; one instance is attached to the pager and another to the
	 * indicator.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}

	/**
	 * One slideshow entry. As a non-static inner class each instance holds a reference to its
	 * fragment. Equality and hash code use only id, so two entries with the same id are equal
	 * whatever their name or URLs.
	 */
	public class TVT_Billboard implements Parcelable {
		private int id;
		private String name;
		private String imageUrl;
		private String bannerUrl;

		public TVT_Billboard() {
			super();
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getBannerUrl() {
			return bannerUrl;
		}

		public void setBannerUrl(String bannerUrl) {
			this.bannerUrl = bannerUrl;
		}

		/**
		 * Recreates an entry by reading id, name, image URL and banner URL in the order
		 * writeToParcel writes them.
		 */
		public final Parcelable.Creator<TVT_Billboard> CREATOR = new Parcelable.Creator<TVT_Billboard>() {
			@Override
			public TVT_Billboard createFromParcel(Parcel in) {
				return new TVT_Billboard(in);
			}
			@Override
			public TVT_Billboard[] newArray(int size) {
				return new TVT_Billboard[size];
			}
		};

		private TVT_Billboard(Parcel in) {
			id = in.readInt();
			name = in.readString();
			imageUrl = in.readString();
			bannerUrl = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flag) {
			parcel.writeInt(getId());
			parcel.writeString(getName());
			parcel.writeString(getImageUrl());
			parcel.writeString(getBannerUrl());
		}

		public Parcelable.Creator<TVT_Billboard> getCreator() {
			return CREATOR;
		}

		/**
		 * The hash is 31 plus id, so id 4 gives 35.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + id;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			TVT_Billboard other = (TVT_Billboard) obj;
			if (id != other.id)
				return false;
			return true;
		}

		@Override
		public String toString() {
			return "TVT_Billboard [id=" + id + ", name=" + name + ", imageUrl="
					+ imageUrl + ", bannerUrl=" + bannerUrl + "]";
		}

	}

	/**
	 * Fetches a URL and parses its whole body as one JSON object, through either HttpURLConnection
	 * or the Apache client. Its connection, stream and reader are instance fields, so one parser
	 * serves one request at a time.
	 */
	public static class TVT_JSONParser {
		String json = "";
		InputStream inputStream = null;
		BufferedReader reader = null;
		private HttpURLConnection httpConnection;

		/**
		 * Opens a GET with a 30-second connect timeout; getJSONHttpURLConnection then checks the
		 * status and reads the body.
		 */
		private void openHttpUrlConnection(String urlString) throws IOException {
			Log.d("urlstring in parser", "" + urlString);
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			httpConnection = (HttpURLConnection) connection;
			httpConnection.setConnectTimeout(30000);
			httpConnection.setRequestMethod("GET");
			httpConnection.connect();
		}

		/**
		 * Executes a GET with a 30-second connect timeout and wraps the body in a UTF-8 reader
		 * with an 8-character buffer.
		 */
		private void openHttpClient(String urlString) throws IOException {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams
					.setConnectionTimeout(httpClient.getParams(), 30000);
			HttpGet httpGet = new HttpGet(urlString);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			inputStream = httpEntity.getContent();
			reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
		}

		/**
		 * Reads every line, rejoins them with newlines and parses the text; the finally block
		 * closes the stream and reader even when parsing throws.
		 */
		public JSONObject getJSONHttpClient(String url)
				throws ClientProtocolException, IOException, JSONException {
			try {
				openHttpClient(url);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				json = sb.toString();
				Log.d("json", json);
				return new JSONObject(json);
			} finally {
				TVT_FileUtils.close(inputStream);
				TVT_FileUtils.close(reader);
			}
		}

		/**
		 * Returns null for any status other than 200 without reading the body; otherwise reads the
		 * body as UTF-8 and parses it.
		 */
		public JSONObject getJSONHttpURLConnection(String urlString)
				throws IOException, JSONException {
			JSONObject jsonObject = null;
			BufferedReader reader = null;
			StringBuffer output = new StringBuffer("");
			String line = "";
			InputStream stream = null;
			try {
				openHttpUrlConnection(urlString);
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					stream = httpConnection.getInputStream();
					reader = new BufferedReader(new InputStreamReader(stream,
							"UTF-8"), 8);
					while ((line = reader.readLine()) != null) {
						output.append(line + "\n");
					}


					json = output.toString();
					jsonObject = new JSONObject(json);
				}
				return jsonObject;
			} finally {

				TVT_FileUtils.close(stream);
				TVT_FileUtils.close(reader);
			}

		}

	}

	/**
	 * Close helpers that skip null and swallow the IOException from close; the Reader and
	 * InputStream versions are static, while the Writer and OutputStream ones need an instance.
	 */
	public static class TVT_FileUtils
	{

	    public static void close( Reader theReader )
	    {
	        if ( theReader != null )
	        {
	            try
	            {
	                theReader.close();
	            } catch ( IOException e ) {}
	        }
	    }

	    public void close( Writer theWriter )
	    {
	        if ( theWriter != null )
	        {
	            try
	            {
	                theWriter.close();
	            } catch ( IOException e ) {}
	        }
	    }

	    public static void close( InputStream theStream )
	    {
	        if ( theStream != null )
	        {
	            try
	            {
	                theStream.close();
	            } catch ( IOException e ) {}
	        }
	    }

	    public void close( OutputStream theStream )
	    {
	        if ( theStream != null )
	        {
	            try
	            {
	                theStream.close();
	            } catch ( IOException e ) {}
	        }
	    }
	}


	/**
	 * Pager adapter showing one image page per billboard, loading each URL with Universal Image
	 * Loader with memory and disk caching and fallback drawables for failed or empty URIs.
	 */
	public static class TVT_ImageSlideAdapter extends PagerAdapter {

		Activity activity;
	    List<TVT_Billboard> billboards;
	    
	    TVT_radioStreamer radioStreamer;

	    private static final String TAG = "TVT_ImageSlideAdapter";

	    ImageLoader imageLoader = ImageLoader.getInstance();
	    DisplayImageOptions options;

	    private ImageLoadingListener imageListener;

	     
	/**
	 * One listener serves every page, so its record of shown URIs spans the whole adapter.
	 */
	public TVT_ImageSlideAdapter(Activity activity, List<TVT_Billboard> billboards, TVT_radioStreamer radioStreamer) {
			this.activity = activity;
			this.radioStreamer = radioStreamer;
			this.billboards = billboards;
	// images shown on failure or for an empty URI
	    options = new DisplayImageOptions.Builder()
	            .showImageOnFail( R.drawable.tvt_ic_error )
	            .showImageForEmptyUri( R.drawable.tvt_ic_empty )
	            .cacheInMemory()
	            .cacheOnDisc()
	            .build();

	    imageListener = new ImageDisplayListener();
	}
	

	@Override
	    public int getCount() {
	        return billboards.size();
	    }
	    
	    /**
	     * instantiateItem returns the page view itself as the key object, so an identity
	     * comparison is enough.
	     */
	    @Override
	    public boolean isViewFromObject( View view, Object object )
	    {
	        return view == object;
	    }
	    
	    /**
	     * Inflates a page, starts its image load, adds it to the container and returns it as its
	     * own key; the click listener only logs.
	     */
	    @Override
	    public View instantiateItem( ViewGroup container, int position )
	    {
	    	Log.v(">>>>>>!!activity: " , activity + "");

	     View view = (( LayoutInflater ) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE )).inflate( R.layout.tvt_vp_image, container, false );
	         
	     ImageView mImageView = ( ImageView ) view.findViewById( R.id.image_display );
	     mImageView.setOnClickListener(new View.OnClickListener() {
        	 @Override
        	 public void onClick(View v) {
        	     Log.v( TAG, "BILLBOARD view clicked");
             }
         });
	     
	    imageLoader.displayImage( billboards.get( position ).getImageUrl(), mImageView, options, imageListener );

	     container.addView( view );

	      return view;
	    }
	    
	    /**
	     * Removes the page view that instantiateItem returned for this position.
	     */
	    @Override
	    public void destroyItem( ViewGroup container, int position, Object object )
	    {
	        container.removeView(( View ) object );
	    }

	    
	    /**
	     * Fades an image in over 500 ms only the first time its URI finishes loading; later loads
	     * of the same URI appear at once.
	     */
	    private class ImageDisplayListener extends SimpleImageLoadingListener {

	        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	        
	        @Override
	        public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage )
	        {
	            if ( loadedImage != null )
	            {
	                ImageView imageView = (ImageView) view;
	                boolean firstDisplay = !displayedImages.contains( imageUri );
	                if ( firstDisplay )
	                {
	                    FadeInBitmapDisplayer.animate(imageView, 500);
	                    displayedImages.add(imageUri);
	                }
	            }
	        }
	    }
	    
	 }
	    
	/**
	 * JSON keys for the slideshow response; RequestImgTask and getHome read only the names without
	 * the 3 suffix.
	 */
	public class SlideShow_TagName {
		public static final String KEY_ID = "id";
		public static final String TAG_STATUS = "status";
		public static final String TAG_BILLBOARDS = "billboards";
		public static final String TAG_DATA = "data";
		public static final String KEY_NAME = "name";
		public static final String KEY_IMAGE_URL = "image_url";
		public static final String KEY_ID3 = "itemID";
		public static final String TAG_STATUS3 = "status";
		public static final String TAG_BILLBOARDS3 = "billboards";
		public static final String TAG_DATA3 = "data";
		public static final String KEY_NAME3 = "bannerName";
		public static final String KEY_IMAGE_URL3 = "imageURL";
	}
	
}
