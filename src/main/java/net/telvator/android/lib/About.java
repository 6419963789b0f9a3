/*
 * Shows the app's title and version name in the about layout and makes the links in its text view
 * tappable.
 */
package net.telvator.android.lib;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * A class to provide the about and helpful links to app resources
 */
public class About extends Activity {
	private PackageInfo packageInfo;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.about);
		String strVersionName = null;
		try
		{
			// Flag 0 asks for no extra package details, since only the version fields are read.
			packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
    		@SuppressWarnings("unused")
			String strVersionCode = "Build: " + String.valueOf(packageInfo.versionCode);
    		strVersionName = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package lookup fails, this message takes the version's place so the screen
			// still shows.
			strVersionName = "Cannot load Version!";
			e.printStackTrace();
		}
		String app_name = getString(R.string.app_title);
		TextView tv = (TextView) findViewById(R.id.version);
			// For version name 1.2, the view shows the app title, then a line reading "Version:
			// 1.2".
			tv.setText(app_name + "\n" +
					"Version: "+ strVersionName +"\n");
		TextView myTv = (TextView) findViewById(R.id.text);
			// LinkMovementMethod makes links in the layout's text respond to taps.
			myTv.setMovementMethod(LinkMovementMethod.getInstance());
		
	}

}
