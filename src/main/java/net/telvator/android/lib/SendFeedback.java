package net.telvator.android.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;

public class SendFeedback extends Activity {
	String strVersionName;
	String mySubject = "Feedback";
	String myBodyText = "";
	String strVersionCode = null;
    PackageInfo packageInfo = null;


	/**
	 * Builds a send intent holding the app version and build, then lets the user choose the target
	 * app.
	 */
	public void onCreate() {
		try
		{
			packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		strVersionCode = "Build: " + String.valueOf(packageInfo.versionCode);
		strVersionName = packageInfo.versionName;
		
		String ver = "App Version: " + strVersionName;
		// strVersionCode already starts with "Build: ", so build code 5 reads "App Build:Build:
		// 5".
		String build = "App Build:" + strVersionCode;
		// Parts are joined with no separators.
		String bodyText = "blah" + ver + build + "Please Type your feedback below... ";

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/htm");
		sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyText));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
		startActivity(Intent.createChooser(sendIntent, "Email:"));
	}
	}
