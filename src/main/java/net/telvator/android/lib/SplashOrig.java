package net.telvator.android.lib;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Splash screen that plays a frame animation for up to _splashTime ms or until the screen is
 * touched.
 */
public class SplashOrig extends Activity {
	
	
	AnimationDrawable frameAnimation;
	
	MediaPlayer mp = null;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash);
        
        // Set the animation frames as the image background
        final ImageView img = (ImageView)findViewById(R.id.splashimage);
        // The animation is set as the view background, so the thread below gets it back from
        // getBackground().
        img.setBackgroundResource(R.anim.splashanimate);

        // Thread for displaying the SplashScreen
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Waits in 100 ms steps. At 5000 ms that is 50 passes unless a touch clears
                    // _active sooner.
                    while(_active && (waited < _splashTime)) {
                        sleep(100);
                        // A touch during the sleep stops the count and ends the loop on the next
                        // check.
                        if(_active) {
                            waited += 100;
                        }
                        // The view and its animation are handled on the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                        final ImageView img = (ImageView)findViewById(R.id.splashimage);
                        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
                        // start() is called again on every pass.
                        frameAnimation.start();
                            }
                        });
                    }
                } catch(InterruptedException e) {
                }
            }
        };
        splashTread.start();

    }

    protected volatile boolean _active = true;
    protected int _splashTime = 5000; // time to display the splash screen in ms

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Only ACTION_DOWN ends the wait. Returning true consumes every touch event.
        if(evt.getAction() == MotionEvent.ACTION_DOWN) {
        	_active = false;
        }
        return true;
    }
    
}
