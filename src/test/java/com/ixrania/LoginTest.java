/*
 * Robolectric tests of the login form. Before each test Backend starts, the welcome screen is
 * built, the login button is clicked and the test waits until LoginFragment is in the container.
 * login fills the email and password and submits. The tests then read the outcome from the started
 * intent, the stored preferences, the snackbars, Backend's request count for the login route and
 * the fragment now in the container.
 */
package com.ixrania;

import static com.ixrania.Backend.await;
import static com.ixrania.Backend.snackbars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.view.main.HomeActivity;
import com.ixrania.ui.view.startup.StartUpActivity;
import com.ixrania.ui.view.startup.login.LoginFragment;
import com.ixrania.ui.view.startup.otp.OtpVerificationFragment;
import com.ixrania.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login screen, from the welcome screen, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StartUpActivity activity;

    @Before
    public void openLogin() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // The login button may not exist right after setup, so the test waits for it before
        // clicking.
        await(() -> activity.findViewById(R.id.btn_login) != null);
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> screen() instanceof LoginFragment);
    }

    /**
     * Whatever fragment sits in R.id.container is the startup step the user currently sees.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void login(String email, String password) {
        ((EditText) activity.findViewById(R.id.et_email_id)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void rightPasswordStoresProfileAndOpensHome() {
        // A successful login finishes the welcome screen and stores the profile in
        // GlobalPreferManager. The stored token is 40 characters long, and "is_login_first" is set
        // to true, which is the flag the splash later uses to open home directly.
        String email = Backend.newVerifiedUser("secret1");
        login(email, "secret1");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("Asha", GlobalPreferManager.getString(Constants.FIRST_NAME, ""));
        assertEquals(email, GlobalPreferManager.getString(Constants.EMAIL, ""));
        assertEquals("Government College of Engineering", GlobalPreferManager.getString("college_name", ""));
        assertEquals("Computer Engineering", GlobalPreferManager.getString("department", ""));
        assertEquals(40, GlobalPreferManager.getString("token", "").length());
        assertTrue(GlobalPreferManager.getBoolean("is_login_first", false));
    }

    @Test
    public void badInputIsRefusedWithoutARequest() {
        // Three invalid inputs are tried in order: empty email, malformed email, then empty
        // password. Each must show its own validation snackbar while the count for the login route
        // stays the same.
        int before = Backend.requests("POST /api/login");
        login("", "x");
        await(() -> snackbars(activity).contains(Constants.EMAIL_REQUIRED));
        login("not-an-email", "x");
        await(() -> snackbars(activity).contains(Constants.VALID_EMAIL));
        login("demo@example.com", "");
        await(() -> snackbars(activity).contains(Constants.PASSWORD_REQUIRED));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, Backend.requests("POST /api/login"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        // The snackbar text is the message returned by the server, not a local constant.
        login("demo@example.com", "wrong");
        await(() -> snackbars(activity).contains("Invalid email or password"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unverifiedAccountGoesToTheCodeScreen() {
        String email = Backend.newEmail();
        // blockingGet makes registration finish before the login, so the account already exists
        // and is still unverified.
        com.ixrania.apis.ApiClient.getApiInterface().userRegister("Asha", "Rao", email, "1", "Student", "1", "secret1", "1", "d").blockingGet();
        login(email, "secret1");
        // The code screen receives where it came from (TAG_LOG_IN) and the email in its arguments.
        await(() -> screen() instanceof OtpVerificationFragment);
        assertEquals(Constants.TAG_LOG_IN, screen().getArguments().getString(Constants.EXTRA_FROM));
        assertEquals(email, screen().getArguments().getString(Constants.EXTRA_EMAIL));
    }
}
