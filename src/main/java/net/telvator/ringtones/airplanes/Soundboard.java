/*
 * Shows 32 buttons that each play one bundled sound. A long press on a button can copy that sound
 * to shared storage and register it as the ringtone, notification, alarm or music. onCreate shows
 * the EULA splash, loads nine ad views, prepares one MediaPlayer per sound and wires every button
 * to the click and long-click handlers. A click pauses whichever player mp last pointed at, then
 * rewinds and starts the chosen one. A long press fills the shared file fields and calls showMenu,
 * whose OK button starts a background thread running one of saveRingtone, saveNotify, saveAlarm or
 * saveMusic, which copy the raw resource if the file is missing, replace its MediaStore row and
 * report each step through sendnotification. onStop pauses the current player and onDestroy
 * releases all 32.
 */
package net.telvator.ringtones.airplanes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.telvator.android.lib.About;
import net.telvator.android.lib.Eula;
import net.telvator.android.lib.EulaSplash;

/*
* Soundboard.java --
* - Main application and all click and long-click handling occurs here
*/

public class Soundboard 
	extends Activity 
	implements View.OnClickListener, View.OnLongClickListener  {
	
	/**
	 * Holds what EulaSplash.show returned in onCreate; the rest of onCreate runs the same setup
	 * whatever the value is, and no other shown method reads it.
	 */
	private boolean mAlreadyAgreedToEula = false;
	/**
	 * sendnotification passes this id on every post, so each new status message replaces the one
	 * before and at most one notification from this class is on screen at a time.
	 */
	private static final int NOTIFICATION_ID = 0;
    /**
     * One prepared player per bundled sound, airplane01 to airplane32, made once in onCreate and
     * released in onDestroy; onClick only points mp at one of them and never creates players of
     * its own.
     */
    private MediaPlayer airplane01;
    private MediaPlayer airplane02;
    private MediaPlayer airplane03;
    private MediaPlayer airplane04;
    private MediaPlayer airplane05;
    private MediaPlayer airplane06;
    private MediaPlayer airplane07;
    private MediaPlayer airplane08;
    private MediaPlayer airplane09;
    private MediaPlayer airplane10;
    private MediaPlayer airplane11;
    private MediaPlayer airplane12;
    private MediaPlayer airplane13;
    private MediaPlayer airplane14;
    private MediaPlayer airplane15;
    private MediaPlayer airplane16;
    private MediaPlayer airplane17;
    private MediaPlayer airplane18;
    private MediaPlayer airplane19;
    private MediaPlayer airplane20;
    private MediaPlayer airplane21;
    private MediaPlayer airplane22;
    private MediaPlayer airplane23;
    private MediaPlayer airplane24;
    private MediaPlayer airplane25;
    private MediaPlayer airplane26;
    private MediaPlayer airplane27;
    private MediaPlayer airplane28;
    private MediaPlayer airplane29;
    private MediaPlayer airplane30;
    private MediaPlayer airplane31;
    private MediaPlayer airplane32;



	/**
	 * Metadata the save methods write into the MediaStore row: artist, album, the MIME type in
	 * fileType, and fileAppName, which also serves as the notification title and as a log tag.
	 */
	public String fileArtist = "Airplane Sounds";
	public String fileAlbum = "Airplane Sounds";
	public String fileAppName = "Airplane Sounds";
	public String fileType = "audio/ogg";
	/**
	 * Set on each long press: fileName is the title, fileSave the file name on storage, both from
	 * the same string resource, and fileRaw the raw resource id. showMenu and the save threads
	 * write these fields again, but the saves themselves work from their parameters.
	 */
	public String fileName;
	public String filePath;
	public String fileSave;
	public int fileRaw;
	public String fileFile;

	/**
	 * The player of the last clicked button; null before the first click and after onStop or
	 * onDestroy, and onClick pauses it before switching to another.
	 */
	MediaPlayer mp = null;
    /**
     * Index of the dialog item touched last and whether that touch left it checked; the OK handler
     * reads only these two values, so earlier touches in the same dialog are forgotten.
     */
    private int mWhich = 0;
    private boolean mChecked = false;

	//Variables for AlertDialog -- need to change if I add more select items

	int setRingtone = 0;
	/**
	 * From setRingtone down, these are the positions the OK handler compares with mWhich: 0
	 * ringtone, 1 notification, 2 alarm, 3 music. The handler assumes R.array.select_items lists
	 * its items in this order.
	 */
	int setNotify = 1;
	int setAlarm = 2;
	int setMusic = 3;

	//for debugging
	private String DEBUGTXT = "TEMPLATE";
	public ProgressDialog myProgressDialog;

	// import libs
	About libAbout = new About();
	Eula libEula = new Eula();
	EulaSplash libEulaSplash = new EulaSplash();


	//check for EULA, then set up ads, sounds and buttons
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below; without it every lookup returns
		// null and the first loadAd or setOnClickListener call throws.
		setContentView(R.layout.main);
		
		// The splash is shown before ads and sounds load; its result is only stored and does not
		// hold back the setup that follows.
		mAlreadyAgreedToEula = EulaSplash.show(this);
	
		//Let's get the ads showing ASAP
		AdView adView1 = (AdView) this.findViewById(R.id.adView1); 
		AdView adView2 = (AdView) this.findViewById(R.id.adView2); 
		AdView adView3 = (AdView) this.findViewById(R.id.adView3); 
		AdView adView4 = (AdView) this.findViewById(R.id.adView4); 
		AdView adView5 = (AdView) this.findViewById(R.id.adView5); 
		AdView adView6 = (AdView) this.findViewById(R.id.adView6); 
		AdView adView7 = (AdView) this.findViewById(R.id.adView7); 
		AdView adView8 = (AdView) this.findViewById(R.id.adView8); 
		AdView adView9 = (AdView) this.findViewById(R.id.adView9); 

		
		// Each of the nine views gets its own AdRequest. Every id must exist in R.layout.main,
		// since a missing view is null here and loadAd would throw, ending onCreate before the
		// sounds and buttons are set up.
		adView1.loadAd(new AdRequest());
		adView2.loadAd(new AdRequest());
		adView3.loadAd(new AdRequest());
		adView4.loadAd(new AdRequest());
		adView5.loadAd(new AdRequest());
		adView6.loadAd(new AdRequest());
		adView7.loadAd(new AdRequest());
		adView8.loadAd(new AdRequest());
		adView9.loadAd(new AdRequest());
		




// Load the MediaPlayer for each of the oggs


     		airplane01 = MediaPlayer.create(this, R.raw.airplane01);
     		// MediaPlayer.create returns a player already prepared from the raw resource, so
     		// onClick can call start without prepare; it returns null when creation fails, and a
     		// click on that sound's button then fails inside onClick's try block.
     		airplane02 = MediaPlayer.create(this, R.raw.airplane02);
     		airplane03 = MediaPlayer.create(this, R.raw.airplane03);
     		airplane04 = MediaPlayer.create(this, R.raw.airplane04);
     		airplane05 = MediaPlayer.create(this, R.raw.airplane05);
     		airplane06 = MediaPlayer.create(this, R.raw.airplane06);
     		airplane07 = MediaPlayer.create(this, R.raw.airplane07);
     		airplane08 = MediaPlayer.create(this, R.raw.airplane08);
     		airplane09 = MediaPlayer.create(this, R.raw.airplane09);
    		airplane10 = MediaPlayer.create(this, R.raw.airplane10);
     		airplane11 = MediaPlayer.create(this, R.raw.airplane11);
     		airplane12 = MediaPlayer.create(this, R.raw.airplane12);
     		airplane13 = MediaPlayer.create(this, R.raw.airplane13);
     		airplane14 = MediaPlayer.create(this, R.raw.airplane14);
     		airplane15 = MediaPlayer.create(this, R.raw.airplane15);
     		airplane16 = MediaPlayer.create(this, R.raw.airplane16);
     		airplane17 = MediaPlayer.create(this, R.raw.airplane17);
     		airplane18 = MediaPlayer.create(this, R.raw.airplane18);
    		airplane19 = MediaPlayer.create(this, R.raw.airplane19);
     		airplane20 = MediaPlayer.create(this, R.raw.airplane20);
     		airplane21 = MediaPlayer.create(this, R.raw.airplane21);
     		airplane22 = MediaPlayer.create(this, R.raw.airplane22);
     		airplane23 = MediaPlayer.create(this, R.raw.airplane23);
     		airplane24 = MediaPlayer.create(this, R.raw.airplane24);
     		airplane25 = MediaPlayer.create(this, R.raw.airplane25);
     		airplane26 = MediaPlayer.create(this, R.raw.airplane26);
     		airplane27 = MediaPlayer.create(this, R.raw.airplane27);
    		airplane28 = MediaPlayer.create(this, R.raw.airplane28);
     		airplane29 = MediaPlayer.create(this, R.raw.airplane29);
     		airplane30 = MediaPlayer.create(this, R.raw.airplane30);
     		airplane31 = MediaPlayer.create(this, R.raw.airplane31);
     		airplane32 = MediaPlayer.create(this, R.raw.airplane32);


		// implement click handler //
      		View button;

		// Each button gets the same three registrations: this activity handles its clicks and long
		// clicks, and registerForContextMenu marks it for a context menu. The ids button01 to
		// button32 must match the cases in onClick and onLongClick, or a press matches no case.
		button = findViewById(R.id.button01);
      		button.setOnClickListener(this);
		registerForContextMenu(button);
      		button.setOnLongClickListener(this);

        	button = findViewById(R.id.button02);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

       		button = findViewById(R.id.button03);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button04);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button05);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button06);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button07);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button08);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button09);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

		button = findViewById(R.id.button10);
      		button.setOnClickListener(this);
		registerForContextMenu(button);
      		button.setOnLongClickListener(this);

        	button = findViewById(R.id.button11);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

       		button = findViewById(R.id.button12);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button13);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button14);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button15);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button16);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

       		button = findViewById(R.id.button17);
      		button.setOnClickListener(this);
		registerForContextMenu(button);
      		button.setOnLongClickListener(this);

        	button = findViewById(R.id.button18);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

       		button = findViewById(R.id.button19);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button20);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button21);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button22);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button23);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button24);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

       		button = findViewById(R.id.button25);
      		button.setOnClickListener(this);
		registerForContextMenu(button);
      		button.setOnLongClickListener(this);

        	button = findViewById(R.id.button26);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

       		button = findViewById(R.id.button27);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button28);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

        	button = findViewById(R.id.button29);
        	button.setOnClickListener(this);
		registerForContextMenu(button);
        	button.setOnLongClickListener(this);

       		button = findViewById(R.id.button30);
      		button.setOnClickListener(this);
		registerForContextMenu(button);
      		button.setOnLongClickListener(this);

       		button = findViewById(R.id.button31);
      		button.setOnClickListener(this);
		registerForContextMenu(button);
      		button.setOnLongClickListener(this);
		
		// Last of the 32 buttons. A new sound needs a button block here, a player field, a
		// MediaPlayer.create line, a case in onClick and in onLongClick, and an entry in
		// onDestroy's release array.
		button = findViewById(R.id.button32);
      		button.setOnClickListener(this);
		registerForContextMenu(button);
      		button.setOnLongClickListener(this);


    }

    /**
     * Plays the clicked button's sound from its start. Example: with airplane05 playing, a tap on
     * button07 pauses airplane05 where it is and starts airplane07 at 0; tapping button07 again
     * while it plays pauses it, rewinds it and starts it over. A paused player keeps its position
     * until its own button is tapped, when seekTo(0) resets it.
     */
    public void onClick(View v) {
        try {
            // Only a playing player is paused; a finished or already paused one is left as it is,
            // and on the first click mp is still null, so the check skips straight to the switch.
            if (mp != null && mp.isPlaying()) {
                // pause the sound that is still playing
                mp.pause();
                Log.d(DEBUGTXT, "MP set to pause");
            }
            // An id that matches no case leaves mp on the previous player, which is then
            // restarted, or on null, which throws at seekTo and is logged by the catch.
            switch (v.getId()) {
                case R.id.button01:  {
                    mp = airplane01;break;
                    }
                case R.id.button02: {
                    mp = airplane02;break;
                    }
                case R.id.button03: {
                    mp = airplane03; break;
                    }
                case R.id.button04: {
                    mp = airplane04;break;
                    }
                case R.id.button05: {
                    mp = airplane05;break;
                    }
                case R.id.button06: {
                    mp = airplane06;break;
                    }
                case R.id.button07: {
                    mp = airplane07;break;
                    }
                case R.id.button08: {
                    mp = airplane08;break;
                    }
                case R.id.button09: {
                    mp = airplane09;break;
                    }
                case R.id.button10: {
                    mp = airplane10;break;
                    }
                case R.id.button11: {
                    mp = airplane11;break;
                    }
                case R.id.button12: {
                    mp = airplane12;break;
                    }
                case R.id.button13: {
                    mp = airplane13;break;
                    }
                case R.id.button14: {
                    mp = airplane14;break;
                    }
                case R.id.button15: {
                    mp = airplane15;break;
                    }
                case R.id.button16: {
                    mp = airplane16;break;
                    }
                case R.id.button17: {
                    mp = airplane17;break;
                    }
                case R.id.button18: {
                    mp = airplane18;break;
                    }
                case R.id.button19: {
                    mp = airplane19;break;
                    }
                case R.id.button20: {
                    mp = airplane20;break;
                    }
                case R.id.button21: {
                    mp = airplane21;break;
                    }
                case R.id.button22: {
                    mp = airplane22;break;
                    }
                case R.id.button23: {
                    mp = airplane23;break;
                    }
                case R.id.button24: {
                    mp = airplane24;break;
                    }
                case R.id.button25: {
                    mp = airplane25;break;
                    }
                case R.id.button26: {
                    mp = airplane26;break;
                    }
                case R.id.button27: {
                    mp = airplane27;break;
                    }
                case R.id.button28: {
                    mp = airplane28;break;
                    }
                case R.id.button29: {
                    mp = airplane29;break;
                    }
                case R.id.button30: {
                    mp = airplane30;break;
                    }
                case R.id.button31: {
                    mp = airplane31;break;
                    }
                case R.id.button32: {
                    mp = airplane32;break;
                    }


                
            }
            // Rewinding before start makes every tap play from the beginning, whether the player
            // had finished, been paused by an earlier click or never played.
            mp.seekTo(0);
            mp.start();
                Log.d(DEBUGTXT, "audioPlay");

        } catch (Exception e) {
            // Any failure, a null player included, is only logged; the click then has no other
            // effect and mp keeps whatever value the switch gave it.
            Log.e("ERROR", "error: " + e.getMessage(), e);
        }
    }
    
    /**
     * Fills the shared file fields from the pressed button's string and raw ids and opens the save
     * dialog through showMenu. Title and file name come from the same string, so that string is
     * both the MediaStore title and the name of the file written under the target directory.
     */
    public boolean onLongClick(View v) {
        switch (v.getId()) {
        case R.id.button01: {
            // Every case keeps the same numbering: buttonNN pairs with string soundNN and raw
            // resource airplaneNN, the same raw resource its click plays.
            fileName = getString(R.string.sound01);
            fileSave = getString(R.string.sound01);
            fileRaw = R.raw.airplane01;
            // The metadata arguments are read from the fields as they stand, so they carry the
            // field values set at construction unless showMenu or a save thread has written other
            // values.
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button02: {
            fileName = getString(R.string.sound02);
            fileSave = getString(R.string.sound02);
            fileRaw = R.raw.airplane02;
            showMenu(fileAppName, fileRaw, fileName, fileSave, fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button03: {
            fileName = getString(R.string.sound03);
            fileSave = getString(R.string.sound03);
            fileRaw = R.raw.airplane03;
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            // Here the log line runs before showMenu; showMenu only builds and shows the dialog
            // and returns, so the order changes nothing else.
            showMenu(fileAppName, fileRaw, fileName, fileSave, fileArtist, fileAlbum, fileType);
            break;
        }
        case R.id.button04: {
            fileName = getString(R.string.sound04);
            fileSave = getString(R.string.sound04);
            fileRaw = R.raw.airplane04;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button05: {
            fileName = getString(R.string.sound05);
            fileSave = getString(R.string.sound05);
            fileRaw = R.raw.airplane05;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button06: {
            fileName = getString(R.string.sound06);
            fileSave = getString(R.string.sound06);
            fileRaw = R.raw.airplane06;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button07: {
            fileName = getString(R.string.sound07);
            fileSave = getString(R.string.sound07);
            fileRaw = R.raw.airplane07;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button08: {
            fileName = getString(R.string.sound08);
            fileSave = getString(R.string.sound08);
            fileRaw = R.raw.airplane08;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button09: {
            fileName = getString(R.string.sound09);
            fileSave = getString(R.string.sound09);
            fileRaw = R.raw.airplane09;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button10: {
            fileName = getString(R.string.sound10);
            fileSave = getString(R.string.sound10);
            fileRaw = R.raw.airplane10;
                showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button11: {
            fileName = getString(R.string.sound11);
            fileSave = getString(R.string.sound11);
            fileRaw = R.raw.airplane11;
                showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button12: {
            fileName = getString(R.string.sound12);
            fileSave = getString(R.string.sound12);
            fileRaw = R.raw.airplane12;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button13: {
            fileName = getString(R.string.sound13);
            fileSave = getString(R.string.sound13);
            fileRaw = R.raw.airplane13;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button14: {
            fileName = getString(R.string.sound14);
            fileSave = getString(R.string.sound14);
            fileRaw = R.raw.airplane14;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
					+ fileName + ", " + fileSave);
            break;
        }
        case R.id.button15: {
            fileName = getString(R.string.sound15);
            fileSave = getString(R.string.sound15);
            fileRaw = R.raw.airplane15;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button16: {
            fileName = getString(R.string.sound16);
            fileSave = getString(R.string.sound16);
            fileRaw = R.raw.airplane16;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button17: {
            fileName = getString(R.string.sound17);
            fileSave = getString(R.string.sound17);
            fileRaw = R.raw.airplane17;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button18: {
            fileName = getString(R.string.sound18);
            fileSave = getString(R.string.sound18);
            fileRaw = R.raw.airplane18;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button19: {
            fileName = getString(R.string.sound19);
            fileSave = getString(R.string.sound19);
            fileRaw = R.raw.airplane19;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button20: {
            fileName = getString(R.string.sound20);
            fileSave = getString(R.string.sound20);
            fileRaw = R.raw.airplane20;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button21: {
            fileName = getString(R.string.sound21);
            fileSave = getString(R.string.sound21);
            fileRaw = R.raw.airplane21;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button22: {
            fileName = getString(R.string.sound22);
            fileSave = getString(R.string.sound22);
            fileRaw = R.raw.airplane22;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button23: {
            fileName = getString(R.string.sound23);
            fileSave = getString(R.string.sound23);
            fileRaw = R.raw.airplane23;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button24: {
            fileName = getString(R.string.sound24);
            fileSave = getString(R.string.sound24);
            fileRaw = R.raw.airplane24;
                showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button25: {
            fileName = getString(R.string.sound25);
            fileSave = getString(R.string.sound25);
            fileRaw = R.raw.airplane25;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button26: {
            fileName = getString(R.string.sound26);
            fileSave = getString(R.string.sound26);
            fileRaw = R.raw.airplane26;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button27: {
            fileName = getString(R.string.sound27);
            fileSave = getString(R.string.sound27);
            fileRaw = R.raw.airplane27;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button28: {
            fileName = getString(R.string.sound28);
            fileSave = getString(R.string.sound28);
            fileRaw = R.raw.airplane28;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button29: {
            fileName = getString(R.string.sound29);
            fileSave = getString(R.string.sound29);
            fileRaw = R.raw.airplane29;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button30: {
            fileName = getString(R.string.sound30);
            fileSave = getString(R.string.sound30);
            fileRaw = R.raw.airplane30;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button31: {
            fileName = getString(R.string.sound31);
            fileSave = getString(R.string.sound31);
            fileRaw = R.raw.airplane31;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }
        case R.id.button32: {
            fileName = getString(R.string.sound32);
            fileSave = getString(R.string.sound32);
            fileRaw = R.raw.airplane32;
            showMenu(fileAppName, fileRaw, fileName, fileSave,
                                         fileArtist, fileAlbum, fileType);
            Log.d(DEBUGTXT, "long press, do action, call showmenu(" + fileRaw + ", "
                                                + fileName + ", " + fileSave);
            break;
        }


        }
    // Returning false leaves the long click unconsumed, so the view goes on with its own
    // long-click handling after the dialog has been shown.
    return false;
}
        
	

  // ==== DIALOG BOX ===============================
  public void showMenu(String appName, int raw, String name, String save, String artist, String album, String type) {
    
    // The arguments are also stored in the shared fields. The save threads take these parameters,
    // so a long press during a save does not change what that save writes.
    fileName = name;
     fileSave = save;
    fileRaw = raw;
    fileArtist = artist;
     fileAlbum = album;
    fileType = type;
    // With the arguments onLongClick passes, these writes leave fileArtist, fileAlbum, fileType
    // and fileAppName as they were, because those arguments were read from the same fields.
    fileAppName = appName;
    // The new dialog has no item checked, so OK acts only on an item touched in it.
    mChecked = false;

    // Example of the checked items: touching item 2 and then item 0 leaves mWhich 0 and mChecked
    // true, so OK saves the ringtone only; touching item 1 twice, checking then clearing it,
    // leaves mChecked false, so OK starts nothing.
    new AlertDialog.Builder(this)
            .setIcon(R.drawable.ic_launcher)
            .setTitle(R.string.alert_dialog_setas)

            .setMultiChoiceItems(R.array.select_items, new boolean[4], 
			         new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Runs on every touch of an item and overwrites both fields, so the final
                    // touch alone decides what OK does.
                    mWhich = which;
                    mChecked = isChecked;
                }
            })

            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                // mWhich holds a single index, so at most one of the four branches below runs per
                // OK. The branch starts a new thread and returns at once, and the dialog closes
                // without waiting for the save.
                public void onClick(DialogInterface dialog, int whichButton) {
                               /* User clicked OK: save and set the last item touched, if it is checked */
                        if (mWhich == setRingtone) {
                                   // An unchecked last touch means the user cleared that item, so
                                   // nothing is started for it.
                                   if (mChecked) {  
                                // The save runs on its own thread so the byte copy and the content
                                // resolver calls stay off the UI thread. run() passes this dialog's
                                // sound, whatever was long-pressed since.
                                Thread setRingerThread = new Thread() {public void run() {saveRingtone(appName, raw, name, save, artist, album, type);}};

				Log.d(DEBUGTXT, "Calling setRingerThread");
				setRingerThread.start();
				}
			}
		 
	    	// The save methods post their own progress notifications from the worker thread;
	    	// nothing here waits for them or reads their outcome.
	    	if (mWhich == setNotify) {
				if (mChecked) {
				Thread setNotifyThread = new Thread() {public void run() {saveNotify(appName, raw, name, save, artist, album, type);}};  
				Log.d(DEBUGTXT, "Calling setNotifyThread");
				setNotifyThread.start();
				}
			}
			if (mWhich == setAlarm) {
				if (mChecked) {  
				Thread setAlarmThread = new Thread() {public void run() {saveAlarm(appName, raw, name, save, artist, album, type);}};  
				Log.d(DEBUGTXT, "Calling setAlarmThread");
				setAlarmThread.start();
				}
			}
			if (mWhich == setMusic) {
				if (mChecked) {  
				Thread setMusicThread = new Thread() {public void run() {saveMusic(appName, raw, name, save, artist, album, type);}};  
				Log.d(DEBUGTXT, "Calling setMusicThread");
				setMusicThread.start();
				}
			}
		}
	    })
            .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                // Cancel does nothing beyond the dialog closing; the fields showMenu set stay as
                // they are.
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .show();
    }

        /**
         * Copies the raw sound into the ringtones directory if it is not already there, replaces
         * its media entry and makes it the default ringtone, posting a notification at each step.
         * It runs on the thread started from showMenu. The arguments are written into the shared
         * fields first, and the rest of the method reads the arguments.
         */
        public void saveRingtone(final String appName, final int raw, final String name, final String save, final String artist, final String album, final String type) { 

		    fileName = name;
                    fileSave = save;
                    fileRaw = raw;
                    fileArtist = artist;
                    fileAlbum = album;
                    fileType = type;
                    fileAppName = appName;


			// Fixed absolute path on shared storage; the file name is save, so each sound has one
			// file in this directory, and a second save of it finds the file and skips the copy.
			File directory = new File("/sdcard/media/audio/ringtones/");
                    	File file = new File(directory, save);
			Log.d(DEBUGTXT, "Ringtone set Dirs");

                    // An existing file is reused as it is, with no check of its size or content;
                    // only a missing file is copied.
                    if (!file.exists()) { 
			Log.d(DEBUGTXT, "Ringtone - Notify - Saving");
			// Posted before the copy starts. A fresh save posts Saving, Saved and Set in turn; an
			// existing file posts Already Saved and Set, each replacing the one before.
			sendnotification(appName, "Saving " + name + " Ringtone");

                        // The result of mkdirs is not checked; if the folders cannot be made,
                        // opening the FileOutputStream below fails with FileNotFoundException and
                        // the first catch ends the method.
                        directory.mkdirs();
                        Log.d(DEBUGTXT, "Ringtone Makedirs");
                        // Both streams are closed however the copy ends.
                        try (InputStream inputStream = getResources().openRawResource(raw);
                            FileOutputStream fileOutputStream = new FileOutputStream(file)) {

                            // read() returns one byte as 0 to 255, or -1 at the end, so the loop
                            // copies byte by byte; a sound of 40,000 bytes takes 40,000 read calls
                            // and 40,000 write calls.
                            int n = 0;
                            while ( -1 != (n = inputStream.read())) {
                                fileOutputStream.write(n);
                            }
                            fileOutputStream.flush();
                            inputStream.close();
                            fileOutputStream.close();
                            Log.d(DEBUGTXT, "Ringtone close output");
                            } catch (FileNotFoundException e) {
                            // No folder or no file to write to: nothing is saved or set.
                            sendnotification(appName, "Ringtone " + name + " Not Saved");
                            // Java requires the subclass FileNotFoundException to be caught before
                            // IOException; in the other order the second catch could never be
                            // reached and the code would not compile.
                            return;
                            } catch (IOException e2) {
                            // A partial copy is removed, so the next save copies the sound again.
                            file.delete();
                            sendnotification(appName, "Ringtone " + name + " Not Saved");
                            return;
                        }
			Log.d(DEBUGTXT, "Ringtone end of make dires and copy ");
			// Reached only after a full copy; both failure paths returned above, so the media
			// steps below always see a complete file.
			sendnotification(appName, "Ringtone " + name + " Saved");
                        } else {
                        Log.d(DEBUGTXT, "Ringtone already saved");
			sendnotification(appName, name + " Already Saved");
			// Asks the media scanner to scan the existing file; saveRingtone is the only one of
			// the four save methods that sends this broadcast.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                        }




		// The row for the media store: DATA is the absolute path that ties the row to the file,
		// TITLE is the sound's name, MIME_TYPE comes from the type parameter, and IS_RINGTONE
		// marks it as a ringtone.
		ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, type);
                values.put(MediaStore.Audio.Media.ARTIST, artist);
                values.put(MediaStore.Audio.Media.ALBUM, album);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			Log.d(DEBUGTXT, "Ringtone values");
                
		// Picks the audio content table that covers this file's path; the delete and the insert
		// below both go to the same table.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());


		Log.w(fileAppName, "uri = " + uri);
                // Deleting any row with the same path before inserting keeps one row per file, so
                // saving the same sound again replaces its row instead of adding a second one.
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
		Log.w(fileAppName, "delete uri = ");

                // The new row's URI is what the default ringtone setting will point at;
                // ContentResolver.insert returns null when the provider inserts nothing.
                Uri newUri = getContentResolver().insert(uri, values);
		Log.w(fileAppName, "newUri = " + newUri);

		// Makes the new row the default ringtone; this must follow the insert, since the setting
		// refers to the URI the insert returned.
		RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
		Log.d(DEBUGTXT, "RingtoneMananger saved " + newUri);
			Log.d(DEBUGTXT, "Ringtone saved");
			// Posted last, replacing the earlier Saving, Saved or Already Saved entry.
			sendnotification(appName, "Ringtone " + name + " Set");

		}

	/**
	 * Runs the same steps as saveRingtone with the notifications directory, IS_NOTIFICATION and
	 * TYPE_NOTIFICATION, on the thread started from showMenu. The fields are written first and the
	 * rest of the method reads its parameters. Unlike saveRingtone, an existing file is not sent
	 * to the media scanner.
	 */
	public void saveNotify(final String appName, final int raw, final String name, final String save, final String artist, final String album, final String type) {  

		    fileName = name;
                    fileSave = save;
                    fileRaw = raw;
                    fileArtist = artist;
                    fileAlbum = album;
                    fileType = type;
                    fileAppName = appName;


		// A directory of its own, so the same sound saved as both ringtone and notification
		// becomes two files with two media rows.
		File directory = new File("/sdcard/media/audio/notifications/");
                    File file = new File(directory, save);

                    if (!file.exists()) { 
			Log.d(DEBUGTXT, "Notify - Notify - Saving ");

			sendnotification(appName, "Saving " + name + " notification");

                        directory.mkdirs();
                        // Both streams are closed however the copy ends.
                        try (InputStream inputStream = getResources().openRawResource(raw);
                            FileOutputStream fileOutputStream = new FileOutputStream(file)) {

                            int n = 0;
                            while ( -1 != (n = inputStream.read())) {
                                fileOutputStream.write(n);
                            }
                            // Here the input stream closes before the output is flushed, the
                            // reverse of saveRingtone; every byte has already been written by
                            // then, so the copy is the same.
                            inputStream.close();
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            } catch (FileNotFoundException e) {
                            // No folder or no file to write to: nothing is saved or set.
                            sendnotification(appName, "Notification " + name + " Not Saved");
                            return;
                            } catch (IOException e2) {
                            // A partial copy is removed, so the next save copies the sound again.
                            file.delete();
                            sendnotification(appName, "Notification " + name + " Not Saved");
                            return;
                        }
			// Reached only after a full copy; both failure paths returned above.
			Log.d(DEBUGTXT, "Notification saved");
			sendnotification(appName, "Notification " + name + " Saved");
                        } else {
			Log.d(DEBUGTXT, "Notification already saved");
			sendnotification(appName, name + " Already Saved");
                        }



		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, type);
                values.put(MediaStore.Audio.Media.ARTIST, artist);
                values.put(MediaStore.Audio.Media.ALBUM, album);
		// IS_NOTIFICATION is the only kind flag set here; the row is not marked as ringtone, alarm
		// or music.
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

                Log.d(fileAppName, "setup URI = " + uri);

		//delete old record
		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
		Log.d(fileAppName, "Just deleted file if exists");
		// insert it
		Uri newUri = getContentResolver().insert(uri, values);
		Log.d(fileAppName, "Insert into media "  + newUri );

		// Points the default notification sound at the row just inserted; the delete-then-insert
		// order above must stay, or the delete could remove the row this setting refers to.
		RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
		Log.d(fileAppName, "Set Notify" + newUri);
		Log.d(DEBUGTXT, "Notify Set ");
		sendnotification(appName, "Notification " + name + " Set");
		}

	/**
	 * Runs the same steps as saveNotify with the alarms directory, IS_ALARM and TYPE_ALARM, on the
	 * thread started from showMenu; an existing file is used as it is, with no scanner broadcast.
	 */
	public void saveAlarm(final String appName, final int raw, final String name, final String save, final String artist, final String album, final String type) {

		    fileName = name;
                    fileSave = save;
                    fileRaw = raw;
                    fileArtist = artist;
                    fileAlbum = album;
                    fileType = type;
                    fileAppName = appName;

		

		File directory = new File("/sdcard/media/audio/alarms/");
                    File file = new File(directory, save);

                    if (!file.exists()) { 
			Log.d(DEBUGTXT, "Alarm - Notify - Saving");
			sendnotification(appName, "Saving " + name + " Alarm");

                        // As in the other saves, a failed mkdirs shows up as FileNotFoundException
                        // when the output file is opened, and the method then posts Not Saved and
                        // returns.
                        directory.mkdirs();
                        // Both streams are closed however the copy ends.
                        try (InputStream inputStream = getResources().openRawResource(raw);
                            FileOutputStream fileOutputStream = new FileOutputStream(file)) {

                            int n = 0; 
                            while ( -1 != (n = inputStream.read())) {
                                fileOutputStream.write(n);
                            }
                            inputStream.close();       
                            fileOutputStream.flush(); 
                            fileOutputStream.close();  
                            } catch (FileNotFoundException e) {
                            // No folder or no file to write to: nothing is saved or set.
                            sendnotification(appName, "Alarm " + name + " Not Saved");
                            return;
                            } catch (IOException e2) { 
                            // A partial copy is removed, so the next save copies the sound again.
                            file.delete();
                            sendnotification(appName, "Alarm " + name + " Not Saved");
                            return;
                        }
			Log.d(DEBUGTXT, "Alarm saved");
			sendnotification(appName, "Alarm " + name + " Saved");
                        } else {
			Log.d(DEBUGTXT, "Alarm already saved");
			sendnotification(appName, name + " Already Saved");
                        }

		// The row carries IS_ALARM alone; the MIME type comes from the type parameter, which holds
		// fileType as it was at the long press.
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, type);
                values.put(MediaStore.Audio.Media.ARTIST, artist);
                values.put(MediaStore.Audio.Media.ALBUM, album);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());


		// Deleting by path keeps one alarm row per file across repeat saves of the same sound.
		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });

		Uri newUri = getContentResolver().insert(uri, values);



		// Makes the new row the default alarm sound, using the URI from the insert just above.
		RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
			Log.d(DEBUGTXT, "Alarm already saved");
			// Posted once the default alarm is set, replacing the Saving, Saved or Already Saved
			// entry before it.
			sendnotification(appName, "Alarm " + name + " Set");
		}

        /**
         * Copies into the music directory and registers the file with IS_MUSIC, changing no default
         * sound. Unlike the other three save methods, it posts no notification right after a fresh
         * copy.
         */
        public void saveMusic(final String appName, final int raw, final String name, final String save, final String artist, final String album, final String type) {

		    fileName = name;
                    fileSave = save;
                    fileRaw = raw;
                    fileArtist = artist;
                    fileAlbum = album;
                    fileType = type;
                    fileAppName = appName;


			// Music files go to a directory of their own and are named by save, as in the other
			// three methods.
			File directory = new File("/sdcard/media/audio/music/");
                    	File file = new File(directory, save);

                    if (!file.exists()) { 
			Log.d(DEBUGTXT, "Music - Notify - saving");
			sendnotification(appName, "Saving " + name + " Music");
                        directory.mkdirs();
                        // Both streams are closed however the copy ends.
                        try (InputStream inputStream = getResources().openRawResource(raw);
                            FileOutputStream fileOutputStream = new FileOutputStream(file)) {

                            int n = 0; 
                            while ( -1 != (n = inputStream.read())) {
                                fileOutputStream.write(n);
                            }
                            inputStream.close();       
                            fileOutputStream.flush(); 
                            fileOutputStream.close();  
                            } catch (FileNotFoundException e) {
                            // No folder or no file to write to: nothing is saved or set.
                            sendnotification(appName, "Music " + name + " Not Saved");
                            return;
                            } catch (IOException e2) { 
                            // A partial copy is removed, so the next save copies the sound again.
                            file.delete();
                            sendnotification(appName, "Music " + name + " Not Saved");
                            return;
                        }
			// After a fresh copy only a log line is written; the next post the user sees is Set at
			// the end.
			Log.d(DEBUGTXT, "Music Saved");
                        } else {
			Log.d(DEBUGTXT, "Music already saved");
			sendnotification(appName, name + " Already Saved");
                        }

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, type);
                values.put(MediaStore.Audio.Media.ARTIST, artist);
                values.put(MediaStore.Audio.Media.ALBUM, album);
		// IS_MUSIC is set and no RingtoneManager call follows, so the file is only added to the
		// media store.
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());


		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });

		// The delete above keeps a single music row per file, and the returned URI is not used
		// afterwards.
		Uri newUri = getContentResolver().insert(uri, values);



			Log.d(DEBUGTXT, "Music already saved");
			// Posted once the row is inserted, on both paths; on the already-saved path it
			// replaces the Already Saved entry.
			sendnotification(appName, "Music " + name + " Set");
		}

/**
 * Posts one status notification with the app name as title and the message as both ticker and
 * body. The save methods call it from their worker threads, and each call replaces the previous
 * entry because the id never changes.
 */
protected void sendnotification(String title, String message)
{
  

// Notification Manager
	String ns = Context.NOTIFICATION_SERVICE;
	// The manager is fetched on every post rather than kept in a field.
	NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);


	int icon = R.drawable.ic_stat_;        // icon from resources
	// use message for Ticker text
	CharSequence tickerText = message;              // ticker-text
    	// The time shown with the notification is the moment of this post.
    	long when = System.currentTimeMillis();         // notification time
    	Context context = getApplicationContext();      // application Context
    	CharSequence contentTitle = title;  // message title
    	CharSequence contentText = message; 		 // message text

	// Built with the older Notification constructor and setLatestEventInfo, which take the icon,
	// ticker text and time directly.
	Notification notification = new Notification(icon, tickerText, when);

    // run intent
    Intent notificationIntent = new Intent(this, net.telvator.ringtones.airplanes.StartHere.class);
    // Touching the notification opens StartHere; with request code 0, flags 0 and the same intent,
    // every post gets the same PendingIntent back.
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
    // FLAG_AUTO_CANCEL removes the notification once it is touched; it replaces any other flags on
    // this notification.
    notification.flags=Notification.FLAG_AUTO_CANCEL;

    notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
    // pass notification to notificationManager
    mNotificationManager.notify(NOTIFICATION_ID, notification);

}

@Override
protected void onStop(){
   super.onStop();
  // Only the player mp last pointed at is paused, so it stops sounding and stays prepared for the
  // next click on its button. Setting mp to null makes the next click skip the pause step.
  if (mp != null ) {mp.pause(); mp=null;Log.d(DEBUGTXT, "onStop pause MP = null");}
}

@Override
protected void onDestroy(){
  // Resets the player mp last pointed at and drops it, before super.onDestroy().
  if (mp != null ) {mp.reset(); mp=null;Log.d(DEBUGTXT, "onDestory reset MP = null");}
  // Releases the 32 players that onCreate made for the life of the activity.
  for (MediaPlayer player : new MediaPlayer[] {
      airplane01, airplane02, airplane03, airplane04, airplane05, airplane06, airplane07, airplane08,
      airplane09, airplane10, airplane11, airplane12, airplane13, airplane14, airplane15, airplane16,
      airplane17, airplane18, airplane19, airplane20, airplane21, airplane22, airplane23, airplane24,
      airplane25, airplane26, airplane27, airplane28, airplane29, airplane30, airplane31, airplane32}) {
    // A null entry comes from a failed MediaPlayer.create and is skipped; the player mp pointed at
    // is one of these, so it is released here after the reset above.
    if (player != null) {player.release();}
  }
  // The base class teardown runs only after every player has been released.
  super.onDestroy();
}
/**
 * Sends an empty message with what value 0 to handler; handleMessage below has an empty body, so
 * the message changes nothing.
 */
public void run() {
  handler.sendEmptyMessage(0);
}

/**
 * Created when the activity object is constructed, so it is tied to the looper of that thread;
 * messages it receives are taken off the queue and ignored.
 */
private Handler handler = new Handler()
{
 @Override
 public void handleMessage(Message msg)
 {
 }
};


}
