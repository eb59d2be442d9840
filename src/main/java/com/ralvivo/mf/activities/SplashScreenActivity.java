/*
 * Shows a splash layout for two seconds, then opens MainActivity and closes itself. The timer is
 * scheduled in onResume and cancelled in onStop, so leaving the screen stops the launch and
 * returning restarts the full delay.
 */
package com.ralvivo.mf.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.base.BaseActivity;

public class SplashScreenActivity extends BaseActivity {
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_splash_screen);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.scheduleMainActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void scheduleMainActivity() {
        // Pending callbacks are cleared before a new handler is made, so a second resume cannot
        // launch MainActivity twice.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.handler = new Handler();
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashScreenActivity.this.startActivity(
                        new Intent(SplashScreenActivity.this,
                                MainActivity.class));
                SplashScreenActivity.this.finish();
            }
        }, 2 * 1000);
    }
}
