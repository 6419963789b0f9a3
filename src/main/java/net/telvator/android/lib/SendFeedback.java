/*
 * Opens a chooser to send feedback. The feedback is prefilled with a subject and an HTML body
 * naming the app's version name and build code, both read from the package manager. The activity
 * sets no layout; its onCreate only builds and starts the send intent.
 */
package net.telvator.android.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;

public class SendFeedback extends Activity {
	String strVersionName;
	String mySubject = "Feedback";
	String myBodyText = "";
	String strVersionCode = null;
    PackageInfo packageInfo = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		// strVersionCode already starts with "Build: ", so build code 5 reads "App Build: 5".
		String build = "App " + strVersionCode;
		// The body is HTML, so line breaks separate the parts.
		String bodyText = ver + "<br>" + build + "<br>Please Type your feedback below... ";

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/html");
		// Html.fromHtml turns the br tags into line breaks, so the extra holds styled text rather
		// than raw markup.
		sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyText));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, mySubject);
		// The chooser lets the user pick the sending app, titled "Email:".
		startActivity(Intent.createChooser(sendIntent, "Email:"));
	}
	}
