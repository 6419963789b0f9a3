/*
 * Shows a splash screen that plays a sound and runs a frame animation, then opens StartHere. A
 * background thread counts up in 100 ms steps toward _splashTime while _active stays true, and a
 * touch clears _active so the loop ends early. However the loop ends, the finally block finishes
 * this activity and starts StartHere.
 */
package net.telvator.ringtones.airplanes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

public class Splash extends Activity {
    MediaPlayer mp=null;
    /**
     * Volatile because onTouchEvent writes it on the UI thread while the splash thread reads it.
     */
    protected volatile boolean _active = true;
    /**
     * In milliseconds; with 100 ms steps, 2000 gives about 20 loop passes.
     */
    protected int _splashTime = 2000; 
    AnimationDrawable frameAnimation;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash);
        mp= MediaPlayer.create(this,R.raw.splash);
        // The player is released once the sound has played out.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {player.release();}
        });
        mp.start();
        
        ImageView splashimage = (ImageView) findViewById(R.id.splashimage);
        splashimage.setBackgroundResource(R.anim.splashanimate);
        

        
        // thread for displaying the SplashScreen
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while(_active && (waited < _splashTime)) {
                        
                    	sleep(100);
                        // After a touch, waited stops growing, and the loop test exits on the next
                        // check.
                        if(_active) {
                            waited += 100;
                        }
                        
                        // The view and its animation are handled on the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                        // Runs on every pass, so the animation's start is requested about every
                        // 100 ms until the loop ends.
                        final ImageView img = (ImageView) findViewById(R.id.splashimage);
                        final AnimationDrawable frameAnimation =
                            (AnimationDrawable) img.getBackground();
                          
                        frameAnimation.start();
                            }
                        });
                    }
                } catch(InterruptedException e) {
                    // do nothing
                } finally {
                    // Being in finally, this also runs after an interrupt, so StartHere still
                    // opens.
                    finish();
                    Intent doit= new Intent(Splash.this,StartHere.class);
                	startActivity(doit);
                	
                	
                    
                }
            }
        };
        splashTread.start();
    }
    
    /** Touching the screen ends the splash early. */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if(evt.getAction() == MotionEvent.ACTION_DOWN) {
            _active = false;
            
        }
        // Returns true for every event, so each touch counts as handled.
        return true;
    }    
}
