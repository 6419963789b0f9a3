/*
 * Shows the end-user licence layout and makes links in its text tappable.
 */
package net.telvator.android.lib;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class Eula extends Activity
{

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {    
        super.onCreate(savedInstanceState);
        setContentView( R.layout.eula);
		TextView myTv = (TextView) findViewById(R.id.texteula);
		// This makes taps on links in the licence text open them.
		myTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
