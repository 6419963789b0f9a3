package net.telvator.android.lib;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

/**
 * Tab host whose three tabs each run their own activity, started from the intents below.
 */
public class MenuActivity extends TabActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    TabHost tabHost = getTabHost();  // The activity TabHost
	    TabHost.TabSpec spec;  // Reusable TabSpec for each tab

	    // Create an Intent to launch an Activity for each tab
	    Intent sIntent = new Intent(this, SplashOrig.class);
	    Intent aIntent = new Intent(this, About.class);
	    Intent eIntent = new Intent(this, Eula.class);

	   // Initialize a TabSpec for each tab and add it to the TabHost
	    spec = tabHost.newTabSpec("splash").setIndicator("Splash",
	                      getResources().getDrawable(R.drawable.ic_launcher))
	                  .setContent(sIntent);
	    // Tabs appear in the order added, and the first one added is shown when the host opens.
	    tabHost.addTab(spec);

	    spec = tabHost.newTabSpec("about").setIndicator("About",
                getResources().getDrawable(R.drawable.ic_launcher))
              .setContent(aIntent);
        tabHost.addTab(spec);
        
	    spec = tabHost.newTabSpec("eula").setIndicator("Eula",
	            getResources().getDrawable(R.drawable.ic_launcher))
	            .setContent(eIntent);
	           tabHost.addTab(spec);
	}
    /**
     * Shows msg as a short toast using the application context rather than this activity.
     */
    public void myToast (String msg)
    {
		Context context = getApplicationContext();
		CharSequence text = msg;
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
    }
}
