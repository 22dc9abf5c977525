package com.dalbetec.snapdaddy.thejock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.buzztools.cr_survey.Cr_survey_questionView;
import com.buzztools.cr_survey.Cr_survey_utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Survey screen that pages through question items with a ViewPager and sends the answers via
 * Cr_survey_utilities, which reports back through surveyWasSubmitted or errorSubmitting. Question
 * items come from a cached file, a download from dataURL, or the config's own childItems, in that
 * order of preference.
 */
public class Cr_survey extends BT_fragment implements Cr_survey_utilities.Cr_survey_submitDelegate
{
    
  private ViewPager mPager;
  private PagerAdapter mPagerAdapter;
  private TextView pageNumber = null;
  private ImageView logoImage = null;
  private ArrayList<BT_item> childItems = null;
  private boolean didLoadData = false;
  private DownloadScreenDataWorker downloadScreenDataWorker;
  private String dataURL = "";
  private String saveAsFileName = "";
  private String JSONData = "";
  private Cr_survey theInstance = null;
  private boolean showSubmitButton = false;

  @Override
  public View onCreateView(  LayoutInflater inflater,   ViewGroup container,   Bundle savedInstanceState) 
  { 
    BT_debugger.showIt(this.fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");
    
    // Hold the instance of this class to pass to other classes where needed
    theInstance = this;

    // Inflate the layout for this fragment
    View thisScreensView = inflater.inflate(R.layout.cr_survey, container, false);
    
    // Make reference to the child views
    logoImage = (ImageView)thisScreensView.findViewById(R.id.logoImage);

    logoImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) { BT_debugger.showIt(fragmentName + ": logo image clicked...");}
    });

    // Instantiate ArrayList
    childItems = new ArrayList<BT_item>();

    // Instantiate a ViewPager and a PagerAdapter.
    mPager = (ViewPager)thisScreensView.findViewById(R.id.pager);
    mPagerAdapter = new ViewPagerAdapter();

    // Set the page transformer
    mPager.setPageTransformer(true, Cr_survey_utilities.pageTransformer());

    // Set the adapter to the ViewPager
    mPager.setAdapter(mPagerAdapter);
    
    // Set the page limit
    mPager.setOffscreenPageLimit(this.childItems.size());
    
    // Set the OnPageChangeListener so we know when pages have been changed
    mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
      @Override
      public void onPageScrollStateChanged(int arg0) {}
      @Override
      public void onPageScrolled(int arg0,  float arg1,  int arg2) {}
      @Override
      public void onPageSelected(int position) {

        // Adjust the page number (this will be used to set the title of the new page)
        int _pageNumber = position + 1;
        // The total is read from childItems at selection time, so a reload that changes the item
        // count is reflected on the next page change.
        pageNumber.setText(_pageNumber + "/" + childItems.size());

        // Only the last page shows Submit; parseScreenData sets the flag for a single question,
        // whose page is never selected.
        if(_pageNumber == childItems.size()){
          // THis is the final question, so show the submit button
          showSubmitButton = true;
        }else{
          // Not the final question, so hide the submit button
          showSubmitButton = false;
        }
        
        // Force the action bar items to update
        getActivity().invalidateOptionsMenu();

      }
    });
    
    // Find our views
    pageNumber = (TextView)(thisScreensView.findViewById(R.id.pageNumber));
    
    // Get the data URL
    dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");

    // Set the filename for the data folder
    saveAsFileName = screenData.getItemId() + "_screenData.txt";
    
    // If there's no URL for this screen's data, delete it if it exists in cache
    if(dataURL.length()<1){
      // Remove the cached file
      BT_fileManager.deleteFile(saveAsFileName);
    }
    
    // Reload the screen data
    if (saveAsFileName.length()>1) {
      
      // Does the data already exist in cache?
      if(BT_fileManager.doesCachedFileExist(saveAsFileName) == true){
        // Get the screen items from the the cached file
        BT_debugger.showIt(fragmentName + ":onStart using cached screen data");
        // A cached file wins over the network, so new server data appears only after Refresh
        // replaces the cache.
        String parseData = BT_fileManager.readTextFileFromCache(saveAsFileName);
        
        // Parse the screen data
        this.parseScreenData(parseData);
        
      }else if(dataURL.length()>1){
        // File does not exist locally. Do we have a URL?
        BT_debugger.showIt(fragmentName + ":onStart downloading screen data from URL");
        // The download runs on a worker thread; parsing happens later in
        // downloadScreenDataHandler, not here.
        this.refreshScreenData();
        
      }else{
        // We don't have a URL and no local data either, so we know that we must want to use the data from the config
        BT_debugger.showIt(fragmentName + ":onStart using data from app's configuration file");
        // An empty string tells parseScreenData to read childItems from the screen's config JSON.
        this.parseScreenData("");

      }
    }

    // Return the view so the surfacefragment will display it
    return thisScreensView;
  }

  /**
   * Collects the question views by their "Cr_survey_" + position tags and submits them with the
   * screen's apiKey.
   */
  private void submitData(){
    
    BT_debugger.showIt(this.fragmentName + ": submitData");

    // Instantiate 
    Cr_survey_utilities submitter = new Cr_survey_utilities();
    
    // Add the Question objects to the submitter
    ArrayList<Cr_survey_questionView> questionItems = new ArrayList<Cr_survey_questionView>();
    // Views are only found while attached to the pager; the offscreen limit is set to the item
    // count so every page stays attached and none is dropped here.
    for(int i = 0; i<this.childItems.size(); i++){           
      Cr_survey_questionView thisQuestion = (Cr_survey_questionView)mPager.findViewWithTag("Cr_survey_" + i);
      // A question whose view is not attached is left out of the submission instead of failing.
      if(thisQuestion!=null){
        questionItems.add(thisQuestion);
      }
    }
    submitter.questionItems = questionItems;
    
    // Set the other properties of the utility object
    submitter.screenGuid = this.screenData.getItemId();
    // Submissions go to the app-wide data URL, not this screen's dataURL.
    submitter.dataURL = thejock_appDelegate.rootApp.getDataURL();
    // This fragment receives the result callbacks, so it must stay alive until the submit
    // completes.
    submitter.submitDelegate = this;
    submitter.theApplication = thejock_appDelegate.getApplication();
    
    // Submit the survey
    submitter.submitDataWithApiKey(BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "apiKey", ""));
  }
  
  /**
   * Rebuilds childItems from a JSON string, or from the config when the string is empty, then
   * refreshes the pager. A parse exception leaves childItems as far as it got, possibly empty,
   * drops the cached file and shows the items error.
   */
  public void parseScreenData(String theJSONString){

    BT_debugger.showIt(this.fragmentName + ":parseScreenData");
    
    // First clear the array of child items for this screen
    try{

      // Empty list for the contents
      childItems.clear();

      // Set up the source json object
      JSONArray items = null;

      // Is the string length 0?
      if(theJSONString.length()<1){

        // Use the json from the config file
        if (screenData.getJsonObject().has("childItems")) {
          
          // Get the child items array
          items = screenData.getJsonObject().getJSONArray("childItems");
          
        }

      }else{

        // Load the json object from the string
        JSONObject screenDataJSONObject = new JSONObject(theJSONString);
        // A response without childItems leaves items null and falls through to the error alert
        // below.
        if (screenDataJSONObject.has("childItems")) {
          
          // Get the child items array
          items = screenDataJSONObject.getJSONArray("childItems");
          
        }
      }

      // An empty childItems array still counts as loaded and shows "1/0", without the error alert.
      if(items!=null){
        // Loop items
        for (int i = 0; i < items.length(); i++) {
          
          // Get the next item from the array
          JSONObject tmpJson = items.getJSONObject(i);
          
          // Instantiate
          BT_item tmpItem = new BT_item();
          
          // items
          if (tmpJson.has("itemId")) {
            // itemId and itemType are optional; a missing key leaves the BT_item default.
            tmpItem.setItemId(tmpJson.getString("itemId"));
          }
          if (tmpJson.has("itemType")) {
            tmpItem.setItemType(tmpJson.getString("itemType"));
          }
          // The whole JSON object is kept so the adapter can read per-question keys such as
          // answer1 to answer5 and starColor.
          tmpItem.setJsonObject(tmpJson);
          
          // Check that we're not looking for the attachphoto question. Don't add it if we are
          String questionType = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "questionType", "");
          // Photo questions are dropped here, so page positions and the "Cr_survey_" tags count
          // only the kept items, not the original array indexes.
          if(questionType.equalsIgnoreCase("CRQuestionTypeAttachPhoto")){
            // Skip - photo questions are not supported
            BT_debugger.showIt(this.fragmentName + ": question skipped (photo upload not currently supported in Android");
          }else{
            // Add it to the list
            this.childItems.add(tmpItem);
          }
          
        }
        // flag that we have loaded the data for this screen
        this.didLoadData = true;
      }else{

        // Show alert
        showAlert(getString(R.string.errorTitle), getString(R.string.errorItems));
        // DEBUGGER
        BT_debugger.showIt(fragmentName + ":parseScreenData NO CHILD ITEMS?");
      }

    }catch(Exception e){
      // DEBUGGER
      BT_debugger.showIt(fragmentName + ":parseScreenData EXCEPTION " + e.toString());
      // Data that can't be parsed is not kept, so the next load downloads it again
      BT_fileManager.deleteFile(saveAsFileName);
      showAlert(getString(R.string.errorTitle), getString(R.string.errorItems));
    }

    // Refresh the ViewPager and its adapter
    mPager.invalidate();
    // Without this the pager keeps the old page count after a reload.
    mPagerAdapter.notifyDataSetChanged();
    
    // Set the page title
    pageNumber.setText("1/" + childItems.size());

    // The first page is the last with a single question, so it shows Submit
    showSubmitButton = (childItems.size() == 1);
    if (getActivity() != null) getActivity().invalidateOptionsMenu();

    // Set the page limit
    mPager.setOffscreenPageLimit(this.childItems.size());
    
    // Hide the progress window
    hideProgress();
  }

  /**
   * Downloads fresh screen data into the cache file; the progress indicator shown here is hidden
   * by parseScreenData or by the handler's error branch.
   */
  public void refreshScreenData(){

    // SHOW DEBUGGIN
    BT_debugger.showIt(this.fragmentName + ":refreshScreenData");
    
    // Show the wait indicator
    showProgress(null, null);
    
    // Do we have a URL for this screen's data?
    if(this.dataURL.length()>1){
      
      // Start the download worker.
      downloadScreenDataWorker = new DownloadScreenDataWorker();
      // The worker ignores this value and reads the fragment's dataURL directly, so both must
      // match.
      downloadScreenDataWorker.setDownloadURL(dataURL);
      downloadScreenDataWorker.setSaveAsFileName(saveAsFileName);
      downloadScreenDataWorker.setThreadRunning(true);
      // Each call starts a new thread; a second Refresh while one runs starts another that also
      // writes JSONData.
      downloadScreenDataWorker.start();
      
    }else{

      // SHOW DEBUGGIN
      BT_debugger.showIt(this.fragmentName + ":refreshScreenData NO DATA URL for this screen? Not downloading.");

    }
  }

  // Override this method ***IF*** we've declared that we want to use the options menu
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    
    // SHOW DEBUGGIN
    BT_debugger.showIt(this.fragmentName + ":onCreateOptionsMenu JSON itemId: \"" + screenItemId + "\"");

    // Menu ids 1 and 2 must match the cases in onOptionsItemSelected.
    MenuItem menuItem;
    
    // Does this screen have a data URL?
    if(dataURL.length() > 1){
      // Insert "Refresh" item (id 1)
      menuItem = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.refreshScreenData));
      menuItem.setIcon(getActivity().getResources().getDrawable(R.drawable.bt_refresh));
      menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM ); // 0x00000001
    }
    
    // Do we have a submit button?
    if(showSubmitButton){
      // Insert "Submit" button (group 1, id 2)
      menuItem = menu.add(1, 2, Menu.NONE, "");
      menuItem.setIcon(getActivity().getResources().getDrawable(R.drawable.cr_action));
      menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS ); // 0x00000002
    }
    
    // Default behaviour
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    
    // Default value
    boolean mResult = true;

    // TRACK
    BT_debugger.showIt(this.fragmentName + ":onOptionsItemSelected JSON itemId: \"" + screenItemId + "\" Selected Item's Id: " + item.getItemId());
    
    // What screen do we want to display?
    switch (item.getItemId()) {
      // Refresh shows the progress indicator and re-downloads, overwriting the cached file.
      case 1: // Refresh was clicked
        
        // Reload the data
        this.refreshScreenData();
        
        break;
      // Submit sends the answers from the currently attached question views.
      case 2: // Submit was clicked
        
        // Do the submit
        this.submitData();
        
        break;
      // Ids other than 1 and 2 belong to the parent fragment.
      default:
        // Not one of extra's items; let the parent handle it
        mResult = super.onOptionsItemSelected(item);
    }
    return mResult;
  }

  /**
   * Builds one Cr_survey_questionView per child item on demand; views are removed in destroyItem
   * and rebuilt, so answers are not kept here beyond a view's life.
   */
  private class ViewPagerAdapter extends PagerAdapter{    
    
    public View getView(int position, ViewPager collection){
        
          // Create and add the view to the child views
          BT_item theItem = childItems.get(position); 
          
          // Determine what type of question this will be
          String questionType = BT_strings.getJsonPropertyValue(theItem.getJsonObject(), "questionType", "");
          // The question type string is mapped by Cr_survey_questionView, so unknown strings are
          // handled there.
          Cr_survey_questionView.CRQuestionType theType = Cr_survey_questionView.parseQuestionType(questionType);

          // Make the view
          final Cr_survey_questionView newView = new Cr_survey_questionView(getActivity(), theType);
          
          // Set the item id property
          newView.itemId = theItem.getItemId();
          
          // See if we have any custom colors
          String starColor = BT_strings.getJsonPropertyValue(theItem.getJsonObject(), "starColor", "");
          // An empty color keeps the view's own default.
          if(starColor.length()>0){
            // See if we have a value; if so, set it
            newView.setStarColor(BT_color.getColorFromHexString(starColor));
          }
          String sliderColor = BT_strings.getJsonPropertyValue(theItem.getJsonObject(), "sliderColor", "");
          if(sliderColor.length()>0){
            // See if we have a value; if so, set it
            newView.setSliderColor(BT_color.getColorFromHexString(sliderColor));
          }

          // Get the answer choices
          String answer1 = BT_strings.getJsonPropertyValue(theItem.getJsonObject(), "answer1", "");
          String answer2 = BT_strings.getJsonPropertyValue(theItem.getJsonObject(), "answer2", "");
          String answer3 = BT_strings.getJsonPropertyValue(theItem.getJsonObject(), "answer3", "");
          String answer4 = BT_strings.getJsonPropertyValue(theItem.getJsonObject(), "answer4", "");
          String answer5 = BT_strings.getJsonPropertyValue(theItem.getJsonObject(), "answer5", "");
          ArrayList<String> answerChoices  = new ArrayList<String>();
          // Blank answers are skipped, so a question with answer1 and answer3 gets two choices
          // with no gap between them.
          if(answer1.length()>0) answerChoices.add(answer1); 
          if(answer2.length()>0) answerChoices.add(answer2); 
          if(answer3.length()>0) answerChoices.add(answer3); 
          if(answer4.length()>0) answerChoices.add(answer4); 
          if(answer5.length()>0) answerChoices.add(answer5); 
                    
          // Set the answer choices
          newView.setAnswerChoices(answerChoices);
         
          // Set the question number
          newView.questionNumber = position;
          
      
          // Handle rating (how many stars to show, default rating, etc.)
          String maxRating = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "maxRating", "5");
          String defaultRating = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "defaultRating", "2");
          newView.setCheckmarkImage(BT_fileManager.getDrawableByName("cr_green_check.png"));
          newView.setUncheckedImage(BT_fileManager.getDrawableByName("cr_blank.png"));
          newView.setMaxRating(Integer.parseInt(maxRating));
          newView.setDefaultRating(Integer.parseInt(defaultRating));
          
          // Set the background color
          if(position == 0){
            // Only the first three pages get a fixed background; later pages keep the view's
            // default.
            newView.setBackgroundColor(BT_color.getColorFromHexString("#FF0000"));
          }else if(position == 1){
            newView.setBackgroundColor(BT_color.getColorFromHexString("#cecece"));
          }else if(position == 2){
            newView.setBackgroundColor(BT_color.getColorFromHexString("#7795ED"));
          }
          
          // See if we have question text
          String questionText = BT_strings.getJsonPropertyValue(theItem.getJsonObject(), "questionText", "");
          
          // Store the text
          newView.insertQuestionText(questionText);

          // Set the tag so we can reference this view later, if needed
          newView.setTag("Cr_survey_" + position);
          
          // Return the view so this can be added to the collection
          return newView;
        }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity comparison is enough.
        return view == object;
      }
      
      @Override
      public Object instantiateItem(ViewGroup collection, int position) {
        ViewPager pager = (ViewPager) collection;
        // The pager argument is not used by getView.
        View view = getView(position, pager);
    
        pager.addView(view);
        return view;
      }
    
      @Override
      public void destroyItem(ViewGroup collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
      }
      
      @Override
      public int getCount() {
          // Reads the live list, so notifyDataSetChanged after a reload picks up the new count.
          return childItems.size();
      }
    }
   
  // HANDLER FOR DOWNLOADING DATA
  Handler downloadScreenDataHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) 
    {
      // A screen that was left meanwhile shows nothing; it reads the cached data when opened again
      if(!isAdded()){
        return;
      }

      // If we don't have any data, show an error. If we downloaded the data, parse it.
      if(JSONData.length() < 1){
      
        // Hide the progress window
        hideProgress();      
        showAlert(getString(R.string.errorTitle), getString(R.string.errorDownloadingData));
      
      }else{
        
        // Parse the downloaded data
        parseScreenData(JSONData);
        
      }
    }
  };

  // THREAD CLASS FOR DOWNLOADING DATA
  public class DownloadScreenDataWorker extends Thread
  {
    // Our boolean
    boolean threadRunning = false;
    String downloadURL = "";
    String saveAsFileName = "";
    void setThreadRunning(boolean bolRunning) {threadRunning = bolRunning;}
    void setDownloadURL(String theURL) {downloadURL = theURL;}
    void setSaveAsFileName(String theFileName) {saveAsFileName = theFileName;}
    @Override
    public void run() 
    {

      // In case the data has bt style variables in it, do the replacements now
      thejock_appDelegate.rootApp.setCurrentScreenData(screenData);
      
      // Merge the variables
      String useURL = BT_strings.mergeBTVariablesInString(dataURL);
      
      // DEBUGGER
      BT_debugger.showIt(fragmentName + ": downloading screen data from " + useURL);
      
      // Instantiate the downloader object and set the saveAsFileName
      BT_downloader objDownloader = new BT_downloader(useURL);
      // The downloader is given the cache filename so a successful download refreshes the cache
      // read on the next onCreateView.
      objDownloader.setSaveAsFileName(this.saveAsFileName);

      // Download the data
      JSONData = objDownloader.downloadTextData();
      
      // Signal that the thread has stopped
      setThreadRunning(false);
      
      // CALL THE HANDLER TO PARSE THE DATA
      downloadScreenDataHandler.sendMessage(downloadScreenDataHandler.obtainMessage());
    }
  }

  /**
   * Called by the submitter after a successful send; it optionally moves on to another screen.
   */
  @Override
  public void surveyWasSubmitted() {

    // point this out to the debugger
    BT_debugger.showIt(this.fragmentName + ": surveyWasSubmitted");
    
    // Update the user so they know that we've sent the submission
    showAlert("Thank you", "Survey successfully sent");
    
    // See if we have a screen to load
    String screenToLoadOnFinish = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "screenToLoadOnFinish", "");

    // An empty screenToLoadOnFinish leaves the user on the survey.
    if(screenToLoadOnFinish.length()>0){
      this.loadScreenWithItemId(screenToLoadOnFinish);
    }
    
  }

  /**
   * Maps known error codes to messages, case-insensitively; any other code gets the generic text.
   */
  @Override
  public void errorSubmitting(String error) {
    
    // point this out to the debugger
    BT_debugger.showIt(this.fragmentName + ": errorSubmitting:" + error);
    
    // Format the network error for the user
    if (error.equalsIgnoreCase("invalidKey")) {
      showAlert("Error", "This app uses an invalid api key");
    } else if (error.equalsIgnoreCase("badConnection")) {
      showAlert("Error", "Internet connection not established - please try again later");
    } else {
      showAlert("Error", "Something went wrong - please contact the administrator");
    }
  }
}// END OF CLASS
