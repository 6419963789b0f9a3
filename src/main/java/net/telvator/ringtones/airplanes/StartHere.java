package net.telvator.ringtones.airplanes;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.Toast;

import net.telvator.android.lib.About;
import net.telvator.android.lib.Eula;

/**
 * Main screen: a Sounds tab showing Soundboard and an About tab showing About, both using the
 * ic_tab_ icon.
 */
public class StartHere extends TabActivity {
	private boolean mAlreadyAgreedToEula = false;
	private Object strOS;
	
	String mySubject = "";
	String myBodyText = "";
	String strVersionCode=null;
	String strVersionName;
	String strAppName;
	PackageInfo packageInfo = null;

     /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /* We shall now create Tabs */
        
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
        
        //Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, Soundboard.class);
        
        //Initialize a TabSpec for each tab and initialize the intent
        spec = tabHost.newTabSpec("soundboard").setIndicator("Sounds",
                res.getDrawable(R.drawable.ic_tab_)).setContent(intent);
        
        //Add the tabSpec to the TabHost to launch the Intent
        tabHost.addTab(spec);
        
        //Create a new Intent for the next Tab
        intent = new Intent().setClass(this, About.class);
        
        //Create a new TabSpec with Intent
        spec = tabHost.newTabSpec("about").setIndicator("About",
                res.getDrawable(R.drawable.ic_tab_)).setContent(intent);
        
        //Add the newly created tabspec and intent
        tabHost.addTab(spec);
        

             
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
    	MenuInflater inflater = getMenuInflater();
    	// The menu is inflated from a resource in the layout folder, R.layout.menu.
    	inflater.inflate(R.layout.menu, menu);
    	return true;
    }
    /**
     * Returns true for every item, matched or not, so the selection is always treated as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
{

    // Handle item selection
    if(item.getItemId()==R.id.prefs){
    	Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
    	    startActivity(intent);
    }
    else if(item.getItemId()==R.id.eula) {
    	Intent intent = new Intent(StartHere.this,Eula.class);
    	startActivity(intent);
    }
	else if(item.getItemId()==R.id.wiki) {
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW,Uri.parse("http://wiki.example"));
	    startActivity(launchBrowser);
	    }
	else if(item.getItemId()==R.id.moreapps) {
		// The publisher name is quoted inside the query so the search matches it as one phrase.
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW,Uri.parse("http://market.android.com/search?q=pub:\"Example Publisher\""));
	    startActivity(launchBrowser);
	    }
	else if(item.getItemId()==R.id.about) {
		// The item with id about opens the feedback email, not the About screen.
		sendFeedback();
	    }
	else if(item.getItemId()==R.id.quit) {
		finish();
	    }
return true;

}
    
    /**
     * Uses the application context, so the toast holds no reference to this activity.
     */
    public void myToast(String mymsg){
    	Context context = getApplicationContext();
    	CharSequence text = mymsg;
    	int duration =Toast.LENGTH_SHORT;
    	Toast toast = Toast.makeText(context, text, duration);
    	toast.show();
    }
    
    /**
     * Builds a feedback email with app and device details and lets the user pick a mail app to
     * send it.
     */
    public void sendFeedback(){
    	try {
    		packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    		} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    		}
     		
    		// Gives "Build: 12" for version code 12, so the build line below reads "App Build:
    		// 12".
    		strVersionCode="Build: " + String.valueOf(packageInfo.versionCode);
    		
    		strVersionName=packageInfo.versionName;
    		strAppName=packageInfo.packageName;
    		String strAppLine = "App Name: " + strAppName + "\n";
    		String strReleaseLine = "App Version: " + strVersionName + "\n";
    		String strBuildLine = "App " + strVersionCode + "\n";
    		String strOSLine = "OS : " + Build.VERSION.RELEASE + "\n";
    		String strBrandLine = "Brand : " + Build.BRAND + "\n";
    		String strManufacturerLine = "Manufacturer : " + Build.MANUFACTURER + "\n";
    		String strModelLine = "Model : " + Build.MODEL + "\n";
    		String strDisplayLine = "Display : " + Build.DISPLAY  + "\n";
    		String strDeviceLine = "Device : " + Build.DEVICE  + "\n";
    		String strHardwareLine = "Hardware : " + Build.HARDWARE + "\n";
    		String strProductLine = "Product : " + Build.PRODUCT + "\n";
    		String strSDCardLine = "SD Card : " + Environment.getExternalStorageState()+"\n";

    		// The blank lines leave room for the user's text above the separator; each detail line
    		// ends in a newline so they stack.
    		String message = "Please Type your feedback below... \n\n\n----------------------- \nDevice information used for troubleshooting \n" + strAppLine + strReleaseLine + strBuildLine + strOSLine + strBrandLine + strManufacturerLine + strModelLine + strDisplayLine + strDeviceLine + strHardwareLine + strProductLine + strSDCardLine;
    		mySubject = "Feedback on your Android App";
    		String emailAddress = "feedback@mail.example";
    		//Create the intent that will hold the message (needs to be filled in before send it out)
    		Intent sendIntent = new Intent(Intent.ACTION_SEND);
    		//MIME email type is -> "plain/text"
    		sendIntent.setType("plain/text"); 			
    		// This has to be an array,email can be sent to multiple addresses
    		String[] tos = {emailAddress}; 
    		// EXTRA_EMAIL expects a String array, even for one recipient.
    		sendIntent.putExtra(Intent.EXTRA_EMAIL, tos); 
    		//Attach the string that have the body
    		sendIntent.putExtra(Intent.EXTRA_TEXT, message); 
    		//Attach the subject
    		sendIntent.putExtra(Intent.EXTRA_SUBJECT, mySubject); 
    		// The chooser lists the apps that handle this send intent, titled with the given text.
    		startActivity(Intent.createChooser(sendIntent, "Send Email using... ")); 
 
    }
}
