package com.obberen.pcm.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// Welcome screen shown for two seconds before the AppTabsScr is opened.
public class WelcomeScr extends Activity {
    private Thread welcomeThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the welcome screen as content
        setContentView(R.layout.welcome);

        // Waits on a background thread so the UI thread stays free to draw the welcome layout.
        welcomeThread= new Thread() {
            @Override
            public void run() {
                try {
                    // wait() needs this object's monitor held, or it throws
                    // IllegalMonitorStateException.
                    synchronized (this) {
                        // show welcomescreen, while waiting 2 seconds
                        wait(2000);
                    }
                } catch (InterruptedException e) {
                    // the welcome screen was closed, so do not open the next one
                    return;
                }

                // Finishing first keeps Back from returning to the welcome screen.
                finish();
                // launch the AppTabsScr, using an intent
                Intent intent = new Intent();
                intent.setClass(WelcomeScr.this, AppTabsScr.class);
                startActivity(intent);
            }
        };

        welcomeThread.start();

    }

    @Override
    protected void onDestroy() {
        welcomeThread.interrupt();
        super.onDestroy();
    }
}
