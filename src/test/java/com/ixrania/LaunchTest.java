/*
 * Robolectric tests of the splash timing and the route it picks. launch builds SplashActivity and
 * moves the main looper clock forward in two steps, checking that nothing starts before the delay
 * ends and that afterwards the splash is finishing and has started exactly the next screen. Which
 * screen comes next depends on the "is_login_first" preference. Backend starts before each test.
 */
package com.ixrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.view.main.HomeActivity;
import com.ixrania.ui.view.splash.SplashActivity;
import com.ixrania.ui.view.startup.StartUpActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher's splash waits three seconds, then opens the welcome screen or home.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The two steps pin the delay between 2900 and 3000 ms: nothing may start at 2900 ms, and
        // the next screen must have started by 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensWelcomeWhenNobodyIsLoggedIn() {
        Intent next = launch();
        assertEquals(StartUpActivity.class.getName(), next.getComponent().getClassName());
        // The default passed here is true, so reading false proves the splash wrote "offline" as
        // false.
        assertEquals(false, GlobalPreferManager.getBoolean("offline", true));

        // The welcome screen is built from the intent the splash produced, and the looper is idled
        // so its first fragment is attached before the buttons are read.
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button login = startUp.findViewById(R.id.btn_login);
        Button newUser = startUp.findViewById(R.id.btn_new_user);
        System.out.println("First screen shows: [" + login.getText() + "] [" + newUser.getText() + "]");
        assertEquals("Login", login.getText().toString());
        assertEquals("New user", newUser.getText().toString());
    }

    @Test
    public void splashOpensHomeWhenLoggedIn() {
        // The flag must be set before launch, because the splash reads it when its delay ends.
        GlobalPreferManager.setBoolean("is_login_first", true);
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }
}
