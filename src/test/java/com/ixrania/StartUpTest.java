/*
 * Checks navigation from StartUpActivity's welcome screen under Robolectric. Each test starts
 * Backend, builds the activity and waits for WelcomeFragment in R.id.container, then taps buttons
 * and uses screen() to see which fragment replaced it. Back presses are expected to return to the
 * previous fragment.
 */
package com.ixrania;

import static com.ixrania.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrania.ui.view.startup.StartUpActivity;
import com.ixrania.ui.view.startup.help.HelpFragment;
import com.ixrania.ui.view.startup.login.LoginFragment;
import com.ixrania.ui.view.startup.registration.RegistrationFragment;
import com.ixrania.ui.view.startup.welcome.WelcomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The welcome screen's two buttons and help from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private StartUpActivity activity;

    @Before
    public void openWelcome() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        await(() -> screen() instanceof WelcomeFragment);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void welcomeButtonsOpenLoginAndRegistration() {
        // The action bar stays hidden on the welcome screen and shows once login opens, which the
        // assertion after the tap checks.
        assertFalse(activity.getSupportActionBar().isShowing());
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> screen() instanceof LoginFragment);
        assertTrue(activity.getSupportActionBar().isShowing());
        activity.onBackPressed();
        await(() -> screen() instanceof WelcomeFragment);
        activity.findViewById(R.id.btn_new_user).performClick();
        await(() -> screen() instanceof RegistrationFragment);
    }

    @Test
    public void helpLinkOnLoginOpensHelp() {
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> screen() instanceof LoginFragment);
        activity.findViewById(R.id.tv_help).performClick();
        await(() -> screen() instanceof HelpFragment);
        // The help fragment's root view is itself a TextView, so getView() is cast directly and
        // must show the help_text string.
        assertEquals(activity.getString(R.string.help_text), ((TextView) screen().getView()).getText().toString());
        activity.onBackPressed();
        await(() -> screen() instanceof LoginFragment);
    }
}
