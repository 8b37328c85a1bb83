/*
 * Shows the splash layout, then after 1500 ms starts MainActivity and finishes itself, so Back
 * does not return to the splash. The handler is created with the activity and posts the switch to
 * the thread that created it.
 */
package com.jallevia.app.wisom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public final class SplashActivity extends AppCompatActivity {
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SplashActivity splashActivity = SplashActivity.this;
                splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                SplashActivity.this.finish();
            }
        }, 1500L);
    }
}
