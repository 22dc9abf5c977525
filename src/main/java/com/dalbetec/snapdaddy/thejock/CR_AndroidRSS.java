package com.dalbetec.snapdaddy.thejock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Shows the items of an RSS feed as a list with titles, icons and descriptions.
 * Tapping an item loads its link or its description in another screen.
 */
public class CR_AndroidRSS extends BT_fragment implements AbsListView.OnScrollListener {
	
	//standard class needs
	boolean didCreate = false;
	boolean didLoadData = false;

	
	//the data adapter
	ChildItemAdapter childItemAdapter;

	//variables for data initialization
	String JSONData = "";
	ArrayList<BT_item> childItems = null;
	ListView myListView = null;
	int selectedIndex = -1;
	
	//variables for scroll management
	int currentFirstVisibleItem = -1;
	int currentVisibleItemCount = -1;
	int currentTotalItemCount = -1;
	int currentScrollState = -1;

	//variables from JSON
	private Drawable myHeaderImageDrawable = null;
	private ImageView headerImageView = null;
	private String  imageFileName = "",
					imageURL = "";
	private int rowLayoutType = 0;
	private String hasImage = "YES";
	private boolean showDescription = false;
	private boolean zoomContentOut = false;
	private String dataURL = "";
	private String listDescriptionFontColor = "";
	private int listDescriptionFontSize = 0;
	
    String listBackgroundColor = "",
    		listTitleFontColor = "",
    		listRowBackgroundColor = "",
    		listRowSelectionStyle = "",
    		listRowSeparatorColor = "",
    		listStyle = "",
    		preventAllScrolling = "";    
    int    listRowHeight = 0,
    		listTitleHeight = 0,
    		listTitleFontSize = 0;

	
    //download a header image, if one is configured
    private DownloadHeaderImageWorker downloadHeaderImageWorker;
    
	/**
	 * Called by fragment manager to create an instance of this fragment and display its screen
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BT_debugger.showIt(fragmentName+":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");

        //create the views from the view_maincontent xml
		View thisScreensView = inflater.inflate(R.layout.cr_android_rss_list, container,false);
	    
      		//array of list items that are children to this screen-object
    		childItems = new ArrayList<BT_item>();
      		
      		//get the URL for the RSS
      		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");

      		if (BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "zoomContentOut", "YES").equalsIgnoreCase("yes")){
      			zoomContentOut = true;
      		}

          	//styles
              listBackgroundColor = BT_strings.getStyleValueForScreen(screenData, "listRowBackgroundColor", "clear");
              listTitleFontColor = BT_strings.getStyleValueForScreen(screenData, "listTitleFontColor", "#999999");
              listDescriptionFontColor = BT_strings.getStyleValueForScreen(screenData, "listDescriptionFontColor", "#999999");
              listRowSeparatorColor = BT_strings.getStyleValueForScreen(screenData, "listRowSeparatorColor", "#999999");
              
          	//layout type, how list rows are laid out
      		if (BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showDescription", "NO").equalsIgnoreCase("YES")){
      			showDescription = true;
      		} else{
      			showDescription = false;
      		}
          	// parseInt throws NumberFormatException if the style value is not a plain integer. The
          	// same applies to the size values below.
          	rowLayoutType = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "rowLayoutType", "1"));
          	
          	//check for large device so use correct size if set differently from small device default
          	if (thejock_appDelegate.rootApp.getRootDevice().getIsLargeDevice()){
                  //sizing
                  listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listRowHeightLargeDevice", "45"));
                  listTitleFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listTitleFontSizeLargeDevice", "22"));
                  listDescriptionFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listDescriptionFontSizeLargeDevice", "18"));

                  
                  //header image
                  imageFileName = BT_strings.getStyleValueForScreen(screenData, "imageFileName", "");
                  imageURL = BT_strings.getStyleValueForScreen(screenData, "imageURL", "");

          	} else{
          		
                  //sizing
                  listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listRowHeightSmallDevice", "45"));
                  listTitleFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listTitleFontSizeSmallDevice", "22"));
                  listDescriptionFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listDescriptionFontSizeSmallDevice", "18"));
                  
                  //header image
                  imageFileName = BT_strings.getStyleValueForScreen(screenData, "imageFileName", "");
                  imageURL = BT_strings.getStyleValueForScreen(screenData, "imageURL", "");
          		
          	}
          	
              //convert sizes for display on current device
              if (listRowHeight > 0){
              	listRowHeight = BT_viewUtilities.convertToPixels(listRowHeight);
              }
              if (listTitleFontSize > 0){
              	listTitleFontSize = BT_viewUtilities.convertToPixels(listTitleFontSize);
              }
              if (listDescriptionFontSize > 0){
              	listDescriptionFontSize = BT_viewUtilities.convertToPixels(listDescriptionFontSize);
              }
        	

              //child items list
              myListView = (ListView)thisScreensView.findViewById(R.id.listView);
              myListView.setOnScrollListener(this);
              
              //set scrollbar styles
              myListView.setVerticalScrollBarEnabled(false);
              myListView.setHorizontalScrollBarEnabled(false);
              myListView.setFastScrollEnabled(false);
              myListView.setSmoothScrollbarEnabled(false);
              
          	//child items adapter
              childItemAdapter = new ChildItemAdapter();
              myListView.setAdapter(childItemAdapter);
        	
            //set my custom styles, if they are configured
          	if (listBackgroundColor.length() > 0){
                // The cache color hint has to match the background, or rows flash the default
                // color while scrolling.
                myListView.setCacheColorHint(BT_color.getColorFromHexString(listBackgroundColor));    //on Android this is the transparent color for rows
                myListView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));
      		}
            
          	if (listRowSeparatorColor.length() > 0){
          		ColorDrawable dividerColor = new ColorDrawable(BT_color.getColorFromHexString(listRowSeparatorColor)); 
          		myListView.setDivider(dividerColor); 
          		// The divider height is 1 raw pixel and is not converted for screen density.
          		myListView.setDividerHeight(1);
      		}
          	
            //header image
        	LinearLayout headerImageContainer = (LinearLayout)thisScreensView.findViewById(R.id.headerImageContainer);
        	headerImageView = (ImageView)thisScreensView.findViewById(R.id.headerImageView);
        	headerImageView.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) { headerOnClick(v); }
        	});
        	hasImage = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "hasImage", "YES");
        	BT_debugger.showIt("hasImage is:" + hasImage);
            
        	//if no header image is configured, use the default header image
        	if (imageFileName.length() < 1 && imageURL.length() < 1){
        		imageFileName = "cr_menu_advanced_defaultheader.png";
        	}
        	
        	//if headerimage view exists, then download the header image or set the image filename
    		if (headerImageView != null && hasImage.equals("YES")){
    			// The header stays invisible until setHeaderDrawable runs. A missing drawable
    			// leaves it hidden without collapsing its space.
    			headerImageView.setVisibility(View.INVISIBLE);
    			
        		// A one-character file name fails this test and falls through to the URL branch.
        		if (imageFileName.length() > 1){
        	   		//get the image from the resources folder
        	   		BT_debugger.showIt(fragmentName+": header image exists in resources folder: \"" + imageFileName + "\"");
        	   		myHeaderImageDrawable = BT_fileManager.getDrawableByName(imageFileName);
        	   		if (myHeaderImageDrawable != null){
            	   		setHeaderDrawable(myHeaderImageDrawable);
        	   		}
            		
        		} else{
        			if (imageURL.length() > 1){
        				//check cache for the file
            			String fileName = BT_strings.getSaveAsFileNameFromURL(imageURL);
            			BT_debugger.showIt(fragmentName+": checking cache for header image: \"" + fileName + "\"");
        				if (BT_fileManager.doesCachedFileExist(fileName) == false){
        			   		//download and set the header image
                			BT_debugger.showIt(fragmentName+": header image does not exist in the cache, downloading from: \"" + imageURL + "\" then saving as: " + fileName + "\"");
                			this.downloadHeaderImageWorker = new DownloadHeaderImageWorker();
                			downloadHeaderImageWorker.setDownloadURL(imageURL);
                			downloadHeaderImageWorker.setSaveAsFileName(fileName);
                			downloadHeaderImageWorker.setThreadRunning(true);
                			downloadHeaderImageWorker.start();
        				} else{
        		   			//get the image from the cache
        		   			BT_debugger.showIt(fragmentName+": header image exists in the cache: \"" + fileName + "\"");
        		   			myHeaderImageDrawable = BT_fileManager.getDrawableFromCache(fileName);
        		   			if (myHeaderImageDrawable != null){
        		   				setHeaderDrawable(myHeaderImageDrawable);
        		   			}
        				}
        			}
        		}
    		} else{
        		//not using a header image, hide it
        		headerImageContainer.setVisibility(View.GONE);
    			headerImageView.setVisibility(View.GONE);
        	}
        
          didCreate = true;
          return thisScreensView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
        BT_debugger.showIt(fragmentName+":onActivityCreated Screen Id: \"" + screenData.getItemId() + "\"");
	}
	
	
	@Override
	public void onStart() {
		BT_debugger.showIt(fragmentName+":onStart");

		super.onStart();
	   	
           // onCreateView normally creates the adapter already. This only covers the case where
           // onStart runs without it.
           if (childItemAdapter == null){
           	childItemAdapter = new ChildItemAdapter();
          }
	    
	    //get data
	    parseXML();
	    

	}
	
	public void onResume() {
		super.onResume();
		
        BT_debugger.showIt(fragmentName+":onResume");
		
		//remember the list view position if the are returning from a previous screen
	    if (didCreate == true && didLoadData == true){
	    	if (selectedIndex > -1){
	    		if (myListView != null){
	    			
		    		//stop if the selected position is beyond the data set
		    		if (myListView.getAdapter().getCount() < selectedIndex){
		    			return;
		    		}
		    		
	    			myListView.requestFocusFromTouch();

	    			myListView.setSelection(selectedIndex);
	    			// The offset grows with the index: with a 45px row height and index 3, the row
	    			// is placed 135px from the top.
	    			myListView.setSelectionFromTop(selectedIndex, listRowHeight * selectedIndex);
	    			
	    		}
    		}
	    }
		
	}
	
	public void onPause() {
		super.onPause();
	}
	
	public void onStop() {
		super.onStop();
	}
	
	public void onDestroy() {
		super.onDestroy();
		BT_debugger.showIt(fragmentName+":onDestroy Screen Id: \"" + screenData.getItemId() + "\"");
		
		// Calling this with a null bundle only reaches the superclass and logs, nothing is saved.
		onSaveInstanceState(null);
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BT_debugger.showIt(fragmentName+":onSaveInstanceState Screen Id: \"" + screenData.getItemId() + "\"");
    }
	
	
	
	
	//keeps track of the scroll state
	public void onScrollStateChanged(AbsListView view, int scrollState){
		currentScrollState = scrollState;
		isScrollCompleted();
	}
	
	//keeps track of the visible items while scrolling
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
		currentFirstVisibleItem = firstVisibleItem;
		currentVisibleItemCount = visibleItemCount;
		currentTotalItemCount = totalItemCount;
	}
	
    //checks if the end of the list has been reached, nothing is done there
    public void isScrollCompleted(){
    	
    	// The list end is detected only when the scroll state changes, using the last values
    	// onScroll reported.
    	if (((currentFirstVisibleItem + currentVisibleItemCount) >= currentTotalItemCount) && currentVisibleItemCount > 0){
    		
    		    		
    	}
    }
    



public void parseXML(){
    BT_debugger.showIt(fragmentName+": parseXML");
    
    final String url = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");
    final String sanitizedURL = url.replace("feed://", "http://");
    BT_debugger.showIt(fragmentName+": url:" + sanitizedURL);
    
	// With no dataURL nothing is parsed, and hideProgress inside populateList is never reached on
	// this path.
	if (url.length() > 0) {
		
	  // The worker collects the rows in its own list and may change rowLayoutType; the list is
	  // handed to the adapter on the UI thread once the whole feed is parsed.
	  Thread performParsethread = new Thread(new Runnable() { 
	      public void run()  {
	    	  //load and parse the remote RSS
				RSSReader reader = new RSSReader();
				final ArrayList<BT_item> feedRows = new ArrayList<BT_item>();

				try {
					List<RSSItem> feedItems = reader.load(sanitizedURL).getItems();
					for(int i = 0; i < feedItems.size(); i++){
						
						RSSItem thisitem = feedItems.get(i);
						BT_debugger.showIt(fragmentName+": this item:" + thisitem.getTitle() + " \ndescription:" + thisitem.getDescription() + " \nlink:" + thisitem.getLink());
						
						
	              		// next row, simple text view with default row style
	              		BT_item tmpItem = new BT_item();

	              		//set item id
	              		String itemId = CR_AndroidRSS.this.createGuid();
	              		tmpItem.setItemId(itemId);

	              		//set item type
	              		tmpItem.setItemType("CR_rssItem");
	              		
	              		//add var-value settings for screen
	              		JSONObject jsonVars = new JSONObject();
	              		
							try {
								//itemId
								jsonVars.put("itemId", itemId);
								
								//item type
								jsonVars.put("itemType", "CR_rssItem");

								//title
	            			if (thisitem.getTitle() != null){
	            				jsonVars.put("titleText", thisitem.getTitle());
	            			}

	            			//link
	            			if (thisitem.getLink() != null){
	            				jsonVars.put("link", thisitem.getLink());
	            			}
	
	            			//icon
	              		if (thisitem.getEnclosure() != null){
	              			//use enclosure url
	              			jsonVars.put("iconURL", thisitem.getEnclosure().getUrl().toString());
	
	              		} else{
	              			//use fallback icon name or URL from the iconLocation setting
	              			
	              			String iconLocation = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "iconLocation", "");
	              			
	              			String firstFour = "";
	              			// Only values longer than 4 characters are tested for an http prefix.
	              			// A value of exactly 4 characters, such as "http", is stored as an
	              			// icon name and not as a URL.
	              			if (iconLocation.length() > 4) {firstFour = iconLocation.substring(0, 4);}

	              			// Mixed-case prefixes such as "Http" match neither test, so they are
	              			// treated as a local image name.
	              			if (firstFour.contains("http") || firstFour.contains("HTTP")) {
	              				//image is URL 
	              				jsonVars.put("iconURL", iconLocation);
	              				
	              			} else{
	              				//image is image name
	              				if (iconLocation.length() > 0) { jsonVars.put("iconName", iconLocation); }
	              			
	              			}
	
	              		}
	              		
	              		
	            			if (thisitem.getDescription() != null){
                					String tmpDescription = thisitem.getDescription();
	
                				//wrap the description in an html page
                				String descriptionText = "";
                				descriptionText = "<!DOCTYPE html> <html xmlns='http://www.w3.org/1999/xhtml'><head>\n" +
                						"<meta name='viewport' content='width=device-width, height=device-height, initial-scale=1.0, maximum-scale=1.0, target-densityDpi=device-dpi' />\n" +
                						"<meta http-equiv='Content-Type' content='text/html; charset=utf-8' /> \n" +
                						"</head>";
                				descriptionText += "<body>\n" + tmpDescription + "\n</body></html>";
	            					// With zoomContentOut the full html page, including the
	            					// viewport meta tag, is stored. Otherwise only the raw feed
	            					// description is stored, and the row WebView renders it with
	            					// its own default scaling.
	            					if (zoomContentOut){
	            						jsonVars.put("descriptionText", descriptionText);
	            					} else{
	            						jsonVars.put("descriptionText", tmpDescription);
	            					}
	            			}

						} catch (JSONException e) {
							e.printStackTrace();
						}
              		
              		//adjust the item layout type
              		//always default to titleonly layout for rss or none. if icon, then changes layout to show icon.
            			String descriptionText = BT_strings.getJsonPropertyValue(jsonVars, "descriptionText", "");
            			String iconName = BT_strings.getJsonPropertyValue(jsonVars, "iconName", "");
            			String iconURL = BT_strings.getJsonPropertyValue(jsonVars, "iconURL", "");
              		// rowLayoutType is a field, not a per-item value, so the first item that
              		// upgrades it changes the layout for the whole list and for every later
              		// refresh. Example: with type 1, showDescription on and an icon on the first
              		// item, the type becomes 4, and it never goes back to 1 or 2 on a later parse.
              		switch (rowLayoutType){
            				case 1:
            					//title only
            					if (showDescription && (iconName.length() > 0 || iconURL.length() > 0) ){
            						//titledesc icon
            						rowLayoutType = 4;
            						
            					} else if (showDescription){
        							//titledesc
            						rowLayoutType = 2;

            					} else if (iconName.length() > 0 || iconURL.length() > 0){
            						//titleicon
                					rowLayoutType = 3;

            					} else{
            						//titleonly
            					}
            					break;

            				case 2:
            					//titledesc
            					if (iconName.length() > 0 || iconURL.length() > 0){
            						//titledesc icon
            						rowLayoutType = 4;

            					} else{
            						//titledesc
            					}
            					break;

            				case 3:
            					//titleicon
            					if (showDescription){
            						//titledesc icon
            						rowLayoutType = 4;
            					} else {
            						//titleicon
            					}
            					break;

            				case 4:
            					//titledesc icon
            					break;
        				
              		}

              		
              		//row
            			tmpItem.setJsonObject(jsonVars);
              		
              		//add the item
              		feedRows.add(tmpItem);
					
					}

				} catch (RSSReaderException e) {
					e.printStackTrace();
					//tell the user that the feed could not be loaded
					downloadScreenDataHandler.sendEmptyMessage(0);
				}

				// The screen does not wait for the feed: the rows are shown on the UI thread.
				downloadScreenDataHandler.post(new Runnable() {
					public void run() {
						//clear output area
						childItems.clear();
						childItems.addAll(feedRows);

						//populate list
						populateList();
					}
				});
	      }
	    });
	  performParsethread.start();
	    
	}
	
}




public void populateList(){
    BT_debugger.showIt(fragmentName+": populateList");

    //item clicked event listener
    AdapterView.OnItemClickListener listItemClickHandler = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            BT_debugger.showIt(fragmentName+": onItemClick");

      		//select the item
      		selectedIndex = position;

  			//get the system info object for the row item
  			BT_item tappedItem = childItems.get(position);
  			
  			//determine if an external app should be loaded with the link
              String thelink = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "link", "");
  			boolean loadExternal = false;
              String jsonLoadExternal = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "loadExternal", "NO");
  			if (jsonLoadExternal.equalsIgnoreCase("YES")){
  				loadExternal = true;
  			}

  			//determine if the custom URL plugin should load a link or the description text
              String linkOrDescription = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "linkOrDescription", "description");
  			if (linkOrDescription.equalsIgnoreCase("link")){
              	BT_debugger.showIt(fragmentName+": loading link in Custom URL plugin");

  				//get properties for screen-object to load when clicked (connected to the child item)
              	String loadScreenWithItemId = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithItemId", "");
              	String loadScreenWithNickname = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithNickname", "");
  				
  				// In link mode a tap without a link shows the "no screen connected" alert instead
  				// of opening a screen.
  				if (thelink.length() > 0){

  					//create the custom URL screen object
  					BT_item newScreen = new BT_item();
  		      		
  					//set item id
  		      		String itemId = CR_AndroidRSS.this.createGuid();
  					newScreen.setItemId(itemId);

  					//set item type
  					newScreen.setItemType("BT_screen_customURL");
  					
  					//set the JSON data you want the screen to load
  					JSONObject jsonVars = new JSONObject();
  					
  					try {
  						
  						//itemId
  						jsonVars.put("itemId", itemId);
  						
  						//item type
  						jsonVars.put("itemType", "BT_screen_customURL");
  						
  						//dataURL
              			jsonVars.put("dataURL", thelink);
  						
  					} catch (JSONException e) {
  						e.printStackTrace();
  					}
  					
  					//set the json for the screen-object
  					newScreen.setJsonObject(jsonVars);

  					//load screen
  					loadScreenObject(tappedItem, newScreen);

  				} else{
  					
  					//error - no screen to load
  					BT_debugger.showIt(fragmentName+":handleItemTap ERROR. No screen is connected to this item?");
  					showAlert(thejock_appDelegate.getApplication().getString(R.string.errorTitle), thejock_appDelegate.getApplication().getString(R.string.errorNoScreenConnected));
  					
  				}

  			} else{
              	BT_debugger.showIt(fragmentName+": loading description in detail view");
              	
  	            //title
  	            String titleText =  BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "titleText", "");

              	//load details screen
              	String theDescription = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "descriptionText", "");
              	BT_debugger.showIt(fragmentName + ": loading screen with content:" + theDescription);
              	
  		      	String itemId = CR_AndroidRSS.this.createGuid();
  				String itemType = "CR_androidRSS_detail";
  				
  				//create the detail screen object
  				BT_item newScreen = new BT_item();
  	      		
  				//set item id
  				newScreen.setItemId(itemId);

  				//set item type
  				newScreen.setItemType(itemType);
  				
  				//set the JSON data you want the screen to load
  				JSONObject jsonVars = screenData.getJsonObject();
  				
  				try {
  					
  					//itemId
  					jsonVars.put("itemId", itemId);
  					
  					//item type
  					jsonVars.put("itemType", itemType);
  					
  					//title
          			jsonVars.put("titleText", titleText);
          			
          			//zoom content
          			if (zoomContentOut){
              			jsonVars.put("zoomContentOut", "YES");
          			} else{
              			jsonVars.put("zoomContentOut", "NO");
          			}
          			
          			//description
          			jsonVars.put("descriptionText", theDescription);
  					
  				} catch (JSONException e) {
  					e.printStackTrace();
  				}
  				
  				//set the json for the screen-object
  				newScreen.setJsonObject(jsonVars);
  				
  				// loadExternal is only consulted on the description path. It opens thelink even
  				// though this branch was chosen for the description, and an empty link goes to
  				// Uri.parse("").
  				if (loadExternal){
  					
  		            //open the link in a native app
  		        	try {
  		        		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(thelink));
  		        		CR_AndroidRSS.this.startActivity(i);

  		        	} catch (Exception ex) {
  		        		
  		        		//alert no native app available for the link
  		          		BT_debugger.showIt(fragmentName+": Error launching native app for url: " + thelink);
  		        		showAlert(thejock_appDelegate.getApplication().getString(R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
  		      			
  		        	}
  		        	
  				} else{
  					
  					//load screen
  					loadScreenObject(tappedItem, newScreen);
  					
  				}
  			}
        }
    };
    
    //listen for item taps
    myListView.setOnItemClickListener(listItemClickHandler);

    
    myListView.setAdapter(childItemAdapter);
    // currentFirstVisibleItem is -1 until the first onScroll callback arrives.
    myListView.setSelectionFromTop(currentFirstVisibleItem, 0);
    
    BT_debugger.showIt(fragmentName + ": invaliding listView so it repaints...");
    myListView.invalidate();
    
    //stop spinning progress wheel
    hideProgress();
    
}





//creates a random id and returns as string
public String createGuid(){
	
	Random generator = new Random();
	StringBuilder randomStringBuilder = new StringBuilder();
	char tempChar;
	for (int i = 0; i < 32; i++){
		// nextInt(96)+32 yields codes 32..127, which is printable ASCII plus code 127. Example:
		// nextInt returning 33 gives 65, the letter 'A'. Ids are random, 32 characters long, and
		// are not checked for uniqueness.
		tempChar = (char) (generator.nextInt(96) + 32);
	    randomStringBuilder.append(tempChar);
	}
	return randomStringBuilder.toString();
}




//handles setting the header image - called after the thread saves the downloaded image
	@SuppressLint("HandlerLeak")
	Handler downloadHeaderImageHandler = new Handler() {
		public void handleMessage(Message msg) {
			// downloadDrawable may return null, for example when a download fails, so the header
			// then stays invisible.
			if (myHeaderImageDrawable == null){
				BT_debugger.showIt(fragmentName+":downloadHeaderImageHandler myHeaderDrawable is null");
			} else{
				setHeaderDrawable(myHeaderImageDrawable);
			}
		}
	};

	//shows an error if no screen data was downloaded, else parses the feed
	Handler downloadScreenDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A screen that was left meanwhile shows no alert; it reads the feed again when shown.
			if (!isAdded()){
				return;
			}
			// An empty JSONData is treated as a failed download.
			if (JSONData.length() < 1){
				hideProgress();
				showAlert(getString(R.string.errorTitle), getString(R.string.errorDownloadingData));
			} else{
				parseXML();
			}
		}
	};

	public void setHeaderDrawable(Drawable image) {
		BT_debugger.showIt(fragmentName+":setHeaderDrawble");
		headerImageView.setVisibility(View.VISIBLE);
		
		//background image
		try{
			headerImageView.setImageDrawable(image);	
			headerImageView.invalidate();

		} catch (Exception ex){
			BT_debugger.showIt(fragmentName+":setHeaderDrawble EXCEPTION " + ex.toString());
		}
		
		//animate the transition to the image
		Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeAnimation.setDuration(1500);
		headerImageView.startAnimation(fadeAnimation);
    }


	
	//thread to download a header image, used so main interface doesn't lock while downloading
	public class DownloadHeaderImageWorker extends Thread{
		boolean threadRunning = false;
		String downloadURL = "";
		String saveAsFileName = "";
		
		void setThreadRunning(boolean bolRunning){
			threadRunning = bolRunning;
		}
		
		void setDownloadURL(String theURL){
			downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName){
			saveAsFileName = theFileName;
		}

		public void run() {
			
			//set the current screen data
			thejock_appDelegate.rootApp.setCurrentScreenData(screenData);

			//merge variables into the URL before it is requested
			String useURL = BT_strings.mergeBTVariablesInString(imageURL);
			BT_debugger.showIt(fragmentName+": downloading image from " + useURL);
			//download
			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			// The field is written on the worker thread. The handler reads it after the message
			// arrives on the main looper.
			myHeaderImageDrawable = objDownloader.downloadDrawable();
			
			setThreadRunning(false);
			
			//sends a message to the handler
			downloadHeaderImageHandler.sendMessage(downloadHeaderImageHandler.obtainMessage());
	    }
	}

	public void headerOnClick(View view){
		
        //set object to a temporary shortname for the current screen-object's json
        JSONObject obj = screenData.getJsonObject();

		BT_debugger.showIt("header image clicked");
		
		//see if screen-object should be loaded when the header image is clicked
  		String loadScreenWithItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "headerScreenIDToLoad", "");
    	String loadScreenWithNickname = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "headerScreenNicknameToLoad", "");
    	
    	//check loadScreen variables
    	if (loadScreenWithItemId.equalsIgnoreCase("none") == false){
    		//there is a screen configured to be loaded when tap event happens on the headerImageView
        	BT_item tapScreenLoadObject = null;
          	//check for global controller screen-object to load
      		if (loadScreenWithItemId.length() > 1 && loadScreenWithItemId.equalsIgnoreCase("none") == false){
      			//load based on screen itemId 
          		BT_debugger.showIt(fragmentName+":handleItemTap loads screen with itemId: \"" + loadScreenWithItemId + "\"");
      			tapScreenLoadObject = thejock_appDelegate.rootApp.getScreenDataByItemId(loadScreenWithItemId);
      			
	        }  else if (loadScreenWithNickname.length() > 1){
	        	//load based on screen nickname
          		BT_debugger.showIt(fragmentName+":handleItemTap loads screen with nickname: \"" + loadScreenWithNickname + "\"");
	      		tapScreenLoadObject = thejock_appDelegate.rootApp.getScreenDataByItemNickname(loadScreenWithNickname);
	      		
	      		
			} else{
				//get the screen-object to load from the JSON data
	          	try {
					if (obj.has("loadScreenObject")){
	            		BT_debugger.showIt(fragmentName+":handleItemTap button loads screen object configured with JSON object.");
	                  	JSONObject tmpLoadScreen = obj.getJSONObject("loadScreenObject");
	                      
	                  	//create the screen object
						tapScreenLoadObject = new BT_item();

						//set vars in the object to attach the view
						if (tmpLoadScreen.has("itemId")){
							tapScreenLoadObject.setItemId(tmpLoadScreen.getString("itemId"));
						}
						if (tmpLoadScreen.has("itemNickname")){
							tapScreenLoadObject.setItemNickname(tmpLoadScreen.getString("itemNickname"));
						}
						if (tmpLoadScreen.has("itemType")){
							tapScreenLoadObject.setItemType(tmpLoadScreen.getString("itemType"));
						}
	                  	
						//set the json object for the screen
						if (obj.has("loadScreenObject")){
							tapScreenLoadObject.setJsonObject(tmpLoadScreen);
						}
	          		}
				} catch (Exception e) {
					BT_debugger.showIt(fragmentName+":handleItemTap EXCEPTION reading screen-object for item: " + e.toString());
				}

			}
				
			if (tapScreenLoadObject != null){
	  			//load the screen
				loadScreenObject(null, tapScreenLoadObject);
			} else{
				//error - no screen to load
				BT_debugger.showIt(fragmentName+":handleItemTap ERROR. No screen is connected to this item?");
				showAlert(thejock_appDelegate.getApplication().getString(R.string.errorTitle), thejock_appDelegate.getApplication().getString(R.string.errorNoScreenConnected));
			}
    	}
	}
	
	
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        BT_debugger.showIt(fragmentName+":onCreateOptionsMenu JSON itemId: \"" + screenItemId + "\"");
 
        //offer a refresh menu item that reloads the feed by calling parseXML()
        if (dataURL.length() > 1){
        	MenuItem menuItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.refreshScreenData));
        	menuItem.setIcon(getActivity().getResources().getDrawable(R.drawable.bt_refresh));
        	menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
       super.onCreateOptionsMenu(menu, inflater);
    }
    
    /**
     * Called when an item is selected from the optionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BT_debugger.showIt(fragmentName+":onOptionsItemSelected JSON itemId: \"" + screenItemId + "\" Selected Item's Id: " + item.getItemId());
        boolean handled = false;

        switch(item.getItemId()) {
        // Menu.FIRST matches the id given to the refresh item in onCreateOptionsMenu.
        case Menu.FIRST:
        	//reload the data
        	parseXML();
            handled = true;
            break;
        }
		
        if (handled == false){
        	handled = super.onOptionsItemSelected(item);
        }
        
    	return handled;
    }
    

	
	//ChildItemAdapter
  private class ChildItemAdapter extends BaseAdapter {

  	Drawable chevron_detailsDrawable = null;
  	Drawable chevron_arrowDrawable = null;
  	
  	//pre-define all these views
  	TextView titleView = null;
  	WebView descriptionView = null;
  	ImageView iconView = null;
  	ImageView indicatorView = null;
  	
  	@Override
  	public int getCount(){
  		return childItems.size();
  	}

  	@Override
  	public Object getItem(int position){
  		// A position equal to the item count yields null or -1 instead of an
  		// IndexOutOfBoundsException. Any other out-of-range position still throws.
  		return ((position == childItems.size()) ? null : childItems.get(position));
  	}

  	@Override
  	public long getItemId(int position){
  		return ((position == childItems.size()) ? -1 : childItems.get(position).getItemIndex());
  	}
  	
  	
  	@Override
  	public View getView(int position, View convertView, ViewGroup parent) {

  		View rowView = null;
  		
  		//grab the current item being processed for this row
  		BT_item tmpItem = childItems.get(position);

        //title
        String titleText = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "titleText", "");
        BT_debugger.showIt(fragmentName+": titleText:" + titleText);
        
        //description
        String descriptionText = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "descriptionText", "");
        
        //row accessory type
        String rowAccessoryType = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "rowAccessoryType", "");
  		
  		// rowView starts null on every call, so convertView is never reused and each row inflates
  		// a fresh layout. The view fields below then point at the newest row only.
  		if (rowView == null){

  			//get images
  			chevron_detailsDrawable = BT_fileManager.getDrawableByName("bt_chevron_details.png");
  			chevron_arrowDrawable = BT_fileManager.getDrawableByName("bt_chevron_arrow.png");
  			
  			//row layout type
  			if (rowLayoutType == 1){
  		  		LayoutInflater inflater = (LayoutInflater)thejock_appDelegate.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  				rowView = inflater.inflate(R.layout.cr_android_rss_row_titleonly, parent,false);
  				
  	  			titleView = (TextView)rowView.findViewById(R.id.titleView);
  	  			indicatorView = (ImageView)rowView.findViewById(R.id.indicatorView);
  	  			
  			} else if (rowLayoutType == 2){
  		  		LayoutInflater inflater = (LayoutInflater)thejock_appDelegate.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  				rowView = inflater.inflate(R.layout.cr_android_rss_row_titledesc, parent,false);
  				
  	  			titleView = (TextView)rowView.findViewById(R.id.titleView);
  	  			indicatorView = (ImageView)rowView.findViewById(R.id.indicatorView);
  	  			descriptionView = (WebView)rowView.findViewById(R.id.descriptionView);
  	  			
  			} else if (rowLayoutType == 3){
  		  		LayoutInflater inflater = (LayoutInflater)thejock_appDelegate.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  				rowView = inflater.inflate(R.layout.cr_android_rss_row_titleicon, parent,false);

  	  			titleView = (TextView)rowView.findViewById(R.id.titleView);
  	  			indicatorView = (ImageView)rowView.findViewById(R.id.indicatorView);
  	  			iconView = (ImageView)rowView.findViewById(R.id.iconView);
  	  			
  			} else if (rowLayoutType == 4){
  		  		LayoutInflater inflater = (LayoutInflater)thejock_appDelegate.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  				rowView = inflater.inflate(R.layout.cr_android_rss_row_titledescicon, parent,false);

  	  			titleView = (TextView)rowView.findViewById(R.id.titleView);
  	  			indicatorView = (ImageView)rowView.findViewById(R.id.indicatorView);
  	  			iconView = (ImageView)rowView.findViewById(R.id.iconView);
  	  			descriptionView = (WebView)rowView.findViewById(R.id.descriptionView);
  	  			
  			}

  		}
  				
		//store the item as a tag on the row view, so it can be accessed elsewhere
		rowView.setTag(tmpItem);
		
		//row background color
      	if (listBackgroundColor.length() > 0){
      		rowView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));
  		}

      	//list title font color
      	if (listTitleFontColor.length() > 0){
      		titleView.setTextColor(BT_color.getColorFromHexString(listTitleFontColor));
  		}

      	//list title font size        
      	if (listTitleFontSize > 0){
      		titleView.setTextSize(listTitleFontSize);
  		}

      	//title
      	titleView.setText(Html.fromHtml(titleText));
      	
      	//description text
      	if (descriptionView != null){
      		// A null base URL with a history URL of about:blank lets the html string render
      		// without any origin. Relative links in the description will not resolve.
      		descriptionView.loadDataWithBaseURL(null, descriptionText, "text/html", "utf-8", "about:blank");
      	}

        //child item icon, from a local name or a URL
        Drawable icon = null;
        String tmpIconName = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "iconName", "");
        String tmpIconURL = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "iconURL", "");

        if (tmpIconName.length() > 0){
    			//set the drawable icon for the child item
    			icon = BT_fileManager.getDrawableByName(tmpIconName);
        		
        } else if (tmpIconURL.length() > 0){
      		//icon from url - check if exists in cache, if not then download
				String tmpCachedFileName = BT_strings.getSaveAsFileNameFromURL(tmpIconURL);

    			if (BT_fileManager.doesCachedFileExist(tmpCachedFileName)){
    				//get from cache
    				icon = BT_fileManager.getDrawableFromCache(tmpCachedFileName);

    			} else{
    				// The icon is downloaded into the cache on a worker thread; the rows are then
    				// drawn again and take it from the cache.
    				final String iconURL = tmpIconURL;
    				new Thread(new Runnable() {
    					public void run() {
    						Bitmap b = BT_fileManager.getImageFromURL(iconURL);
    						if (b != null){
    							downloadScreenDataHandler.post(new Runnable() {
    								public void run() { childItemAdapter.notifyDataSetChanged(); }
    							});
    						}
    					}
    				}).start();

    			}
        }
        
        //use icon image
        if (iconView != null){
      		iconView.setImageDrawable(icon);	
        }

        //set the row accessory type
        //details, arrow, none
        if (rowAccessoryType.equalsIgnoreCase("none")){
        	
        	indicatorView.setVisibility(View.GONE);
        	
        } else{
        	indicatorView.setVisibility(View.VISIBLE);
        	
        	if (rowAccessoryType.equalsIgnoreCase("details")){
        		//chevron_details
        		indicatorView.setImageDrawable(chevron_detailsDrawable);
        		
        	} else{
        		//chevron and default
        		indicatorView.setImageDrawable(chevron_arrowDrawable);
        		
        	}
        }
        
        //handle empty titles, so no focus indicator is shown
        if (titleText.length() < 1){
    			indicatorView.setVisibility(View.GONE);
        } else{
    			indicatorView.setVisibility(View.VISIBLE);
        }

      	return rowView;
  	}
  	
  	

  }
	
	
	
}
