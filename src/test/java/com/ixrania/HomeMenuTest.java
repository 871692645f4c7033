/*
 * Robolectric tests of HomeActivity's toolbar menu: profile, change password and logout. Setup
 * signs in a new user and opens home. Each test clicks a menu item through the activity's shadow,
 * works the resulting activity or dialog, and checks both screen and server. The server side is
 * checked by logging in again through ApiClient or by reading the backend log. Two tests swap
 * RxJava's io scheduler for a TestScheduler to hold a request until they choose to run it.
 */
package com.ixrania;

import static com.ixrania.Backend.await;
import static com.ixrania.Backend.snackbars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixrania.apis.ApiClient;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.data.UserData;
import com.ixrania.ui.view.main.HomeActivity;
import com.ixrania.ui.view.main.ui.profile.ProfileActivity;
import com.ixrania.ui.view.splash.SplashActivity;
import com.ixrania.ui.view.startup.StartUpActivity;
import com.ixrania.ui.view.startup.welcome.WelcomeFragment;
import com.ixrania.utils.Constants;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;

/**
 * Profile, change password and logout, reached from HomeActivity's menu after a
 * real login against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    private String email;
    private HomeActivity home;

    @Before
    public void loginAndOpenHome() throws Exception {
        Backend.start();
        email = Backend.signedInUser("secret1");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work home queued during setup before any test clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UserData login(String email, String password) {
        // Logs in through the API without any screen; when the server refuses, getUserData is
        // null, which the password tests check for.
        return ApiClient.getApiInterface().login(email, password, "d").blockingGet().getUserData();
    }

    /**
     * Depth-first search returning the first TextView whose text equals text exactly, or null.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Children are searched before the view itself, so the first EditText in tree order is
     * returned.
     */
    private static View firstEditText(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? view : null;
    }

    // ---- profile ----

    private ProfileActivity openProfile() {
        shadowOf(home).clickMenuItem(R.id.action_profile);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // The profile screen requests departments when it opens; waiting for that request in the
        // log and then idling lets its answer reach the screen before the test reads it.
        await(() -> Backend.requests("GET /api/auth/departments") > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static void type(ProfileActivity profile, int id, String value) {
        ((EditText) profile.findViewById(id)).setText(value);
    }

    /** Waits for the snackbar, then lets it time out so the next one shows at once. */
    private static void shows(ProfileActivity profile, String message) {
        await(() -> snackbars(profile).contains(message));
        // Moves the looper five seconds on without real waiting, long enough for the shown
        // snackbar to time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void pickCategory(ProfileActivity profile, int index) {
        profile.findViewById(R.id.editCategory).performClick();
        ShadowAlertDialog categories = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog must list exactly these, in order: index 0 Student, 1 Staff, 2 Others.
        assertEquals("Student,Staff,Others", String.join(",", categories.getItems()));
        categories.clickOnItem(index);
    }

    @Test
    public void profileShowsEditsAndUpdatesTheServerAndTheStoredProfile() throws Exception {
        ProfileActivity profile = openProfile();
        // The avatar text is the first letter of the registered first name, Asha.
        assertEquals("A", text(profile, R.id.tv_profile_name));
        assertEquals("Asha Rao", text(profile, R.id.tvName));
        assertEquals(email, text(profile, R.id.tvEmailId));
        assertEquals("9876543210", text(profile, R.id.tvMobileNumber));
        assertEquals("Student", text(profile, R.id.tvCategory));
        assertEquals("Government College of Engineering", text(profile, R.id.tvCollegeName));
        assertEquals("Computer Engineering", text(profile, R.id.tvDepartment));

        profile.findViewById(R.id.ivEditProfile).performClick();
        assertEquals("Rao", text(profile, R.id.editLastName));
        assertEquals("Government College of Engineering", text(profile, R.id.editCollege));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bt_update).getVisibility());
        pickCategory(profile, 1);
        assertEquals("Staff", text(profile, R.id.editCategory));
        profile.findViewById(R.id.editDepartment).performClick();
        // Lets the department dialog appear before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog departments = ShadowDialog.getLatestDialog();
        // viewWithText returns null if no row has this text, and the click then throws.
        viewWithText(departments.getWindow().getDecorView(), "Civil Engineering").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Civil Engineering", text(profile, R.id.editDepartment));

        String newEmail = Backend.newEmail();
        type(profile, R.id.editFirstName, "Meera");
        type(profile, R.id.editEmail, newEmail);
        type(profile, R.id.editPhone, "9000000001");
        type(profile, R.id.editCollege, "City Institute of Technology");
        profile.findViewById(R.id.bt_update).performClick();
        await(() -> snackbars(profile).contains("Profile updated successfully"));

        // Logging in with the new email proves the server saved every change: category comes back
        // as "STAFF" and Civil Engineering has department id 2.
        UserData stored = login(newEmail, "secret1");
        assertEquals("Meera", stored.getFirstName());
        assertEquals("9000000001", stored.getMobile());
        assertEquals("STAFF", stored.getCategory());
        assertEquals("City Institute of Technology", stored.getCollege().getName());
        assertEquals(2, stored.getDepartments().getId());
        // The stored profile in preferences must match what the server saved.
        assertEquals("Meera", GlobalPreferManager.getString(Constants.FIRST_NAME, ""));
        assertEquals(newEmail, GlobalPreferManager.getString(Constants.EMAIL, ""));
        assertEquals("Civil Engineering", GlobalPreferManager.getString("department", ""));
        assertEquals("2", GlobalPreferManager.getString("department_id", ""));

        // Polls for up to five seconds of wall time by sleeping, without driving the looper, until
        // the return to HomeActivity has been started.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(profile).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(HomeActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachProfileCheckStopsWithItsMessageAndServerRefusalsAreShown() {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.ivEditProfile).performClick();
        int before = Backend.requests("POST /api/auth/update_profile");
        // Each row pairs a field with the message that blanking it must raise, in form order.
        Object[][] checks = {
                {R.id.editFirstName, Constants.FIRST_NAME_REQUIRED},
                {R.id.editLastName, Constants.LAST_NAME_REQUIRED},
                {R.id.editEmail, Constants.EMAIL_REQUIRED},
                {R.id.editPhone, Constants.PHONE_NUMBER_REQUIRED},
                {R.id.editCategory, Constants.SELECT_CATEGORY},
                {R.id.editCollege, Constants.COLLEGE_REQUIRED},
                {R.id.editDepartment, Constants.DEPARTMENT_REQUIRED},
        };
        for (Object[] check : checks) {
            // The value is kept and put back, so each pass blanks only one field and reaches its
            // own message.
            String kept = text(profile, (int) check[0]);
            type(profile, (int) check[0], "");
            profile.findViewById(R.id.bt_update).performClick();
            shows(profile, (String) check[1]);
            type(profile, (int) check[0], kept);
        }
        // Others reveals categoryOthers, which left empty must stop the update with its own
        // message.
        pickCategory(profile, 2);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.categoryOthers).getVisibility());
        profile.findViewById(R.id.bt_update).performClick();
        shows(profile, Constants.CATEGORY_OTHER_REQUIRED);
        pickCategory(profile, 0);
        assertEquals(View.GONE, profile.findViewById(R.id.categoryOthers).getVisibility());
        // None of the refusals above reached the server.
        assertEquals(before, Backend.requests("POST /api/auth/update_profile"));

        // The server already has this email registered, so it refuses; the stored email stays and
        // no screen starts.
        type(profile, R.id.editEmail, "demo@example.com");
        profile.findViewById(R.id.bt_update).performClick();
        await(() -> snackbars(profile).contains("Email already registered"));
        assertEquals(email, GlobalPreferManager.getString(Constants.EMAIL, ""));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void savingBeforeTheDepartmentLookupReturnsKeepsTheDepartment() {
        TestScheduler held = new TestScheduler();
        // All io-scheduled work goes to held, so the department lookup started on open has not
        // returned when update is clicked; reset in finally restores the normal schedulers even if
        // building fails.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        try {
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            profile.findViewById(R.id.ivEditProfile).performClick();
            profile.findViewById(R.id.bt_update).performClick();
        } finally {
            RxJavaPlugins.reset();
        }
        // Running the held work now completes the lookup and the update; the saved department must
        // still be 1 from registration.
        held.triggerActions();
        assertEquals(1, login(email, "secret1").getDepartments().getId());
    }

    // ---- change password ----

    private AlertDialog changePassword(String current, String next) {
        shadowOf(home).clickMenuItem(R.id.action_change_password);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's two EditTexts are found through the first one's parent and filled in child
        // order: current password, then new password.
        LinearLayout form = (LinearLayout) firstEditText(dialog.getWindow().getDecorView()).getParent();
        ((EditText) form.getChildAt(0)).setText(current);
        ((EditText) form.getChildAt(1)).setText(next);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void changePasswordFromTheMenuLetsOnlyTheNewPasswordIn() {
        AlertDialog dialog = changePassword("secret1", "secret2");
        // Valid input closes the dialog.
        assertFalse(dialog.isShowing());
        await(() -> snackbars(home).contains("Password changed successfully"));
        // The old password no longer logs in, so getUserData is null.
        assertNull(login(email, "secret1"));
        assertEquals(email, login(email, "secret2").getEmail());
    }

    @Test
    public void changePasswordRefusesEmptyFieldsAndShowsAWrongCurrentPassword() {
        int before = Backend.requests("POST /api/auth/change_password");
        // An empty current password gives PASSWORD_REQUIRED and keeps the dialog open; an empty
        // new password gives NEW_PASSWORD; neither sends a request.
        AlertDialog dialog = changePassword("", "secret2");
        assertEquals(Constants.PASSWORD_REQUIRED, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        changePassword("secret1", "").dismiss();
        assertEquals(Constants.NEW_PASSWORD, ShadowToast.getTextOfLatestToast());
        assertEquals(before, Backend.requests("POST /api/auth/change_password"));

        changePassword("wrong", "secret2");
        await(() -> snackbars(home).contains("Current password is incorrect"));
        assertEquals(email, login(email, "secret1").getEmail());
        // Lets the refusal snackbar time out so none is left showing before the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, snackbars(home).size());
        // A retry must not show the last refusal again: the request is held until that is checked.
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        try {
            changePassword("secret1", "secret2");
        } finally {
            RxJavaPlugins.reset();
        }
        // The held request has not run yet, so any refusal text here could only be the earlier one
        // shown again.
        assertFalse("the old refusal is shown again", snackbars(home).contains("Current password is incorrect"));
        held.triggerActions();
        await(() -> snackbars(home).contains("Password changed successfully"));
    }

    // ---- logout ----

    private AlertDialog askLogout() {
        shadowOf(home).clickMenuItem(R.id.action_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Constants.WANT_TO_LOGOUT, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void logoutEndsTheSessionAndTheNextLaunchShowsWelcome() {
        // The toolbar menu must hold exactly three items.
        assertEquals(3, ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().size());
        askLogout().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming logout must start StartUpActivity and finish home.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(StartUpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(GlobalPreferManager.getBoolean("is_login_first", true));
        try {
            // After logout the server must answer the client's next call with 401.
            ApiClient.getApiInterface().getDepartments().blockingGet();
            fail("the old token still works");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the looper 3000 ms runs the splash screen's delayed step; after logout it
        // leads to StartUpActivity showing WelcomeFragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartUpActivity.class.getName(), next.getComponent().getClassName());
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startUp.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WelcomeFragment);
    }

    @Test
    public void cancelKeepsTheSessionAndAFailedLogoutIsShown() {
        // Cancel leaves both the login flag and the server session in place.
        askLogout().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GlobalPreferManager.getBoolean("is_login_first", false));
        assertEquals(true, ApiClient.getApiInterface().getDepartments().blockingGet().get("status").getAsBoolean());

        // Logging out through the API first makes the app's own logout fail with 401. That failure
        // must show as a snackbar and leave home and the login flag as they were.
        ApiClient.getApiInterface().logout().blockingGet();
        askLogout().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> snackbars(home).stream().anyMatch(text -> text.contains("401")));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(GlobalPreferManager.getBoolean("is_login_first", false));
    }
}
