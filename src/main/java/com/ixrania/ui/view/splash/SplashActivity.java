/*
 * Holds the splash screen for three seconds and records whether the network is reachable in the
 * "offline" preference. It then opens the home screen if the "is_login_first" flag is set and the
 * start-up screen otherwise, finishing itself in both cases.
 */
package com.ixrania.ui.view.splash;

import android.content.Intent;
import android.os.Handler;

import com.ixrania.R;
import com.ixrania.base.BaseActivity;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.view.main.HomeActivity;
import com.ixrania.ui.view.startup.StartUpActivity;
import com.ixrania.utils.CommonClass;

public class SplashActivity extends BaseActivity {

    private static final int SPLASH_TIME_OUT = 3000;
    /**
     * The handler is created with the activity on the main thread, so the delayed task also runs
     * there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initProcess() {
        moveScreen();
    }

    protected void moveScreen() {
        // This method will be executed once the timer is over
        handler.postDelayed(() -> {

            if (CommonClass.isNetworkAvailable(getApplicationContext())) {
                // The flag is rewritten on every launch, so it reflects connectivity at the moment
                // the timer fires.
                GlobalPreferManager.setBoolean("offline", false);
            } else {
                GlobalPreferManager.setBoolean("offline", true);
            }

            // Check if user already login
            if (GlobalPreferManager.getBoolean("is_login_first", false)) {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                // Finishing keeps the splash out of the back stack in both branches.
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, StartUpActivity.class));
                finish();
            }

        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early cancels the move to the next screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int setLayout() {
        return R.layout.actvity_splash;
    }

    @Override
    public boolean setFullScreen() {
        return false;
    }

    @Override
    public boolean hideStatusBar() {
        return true;
    }

    @Override
    protected boolean setToolbar() {
        return false;
    }
}
