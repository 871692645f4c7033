/*
 * Drives the registration form of StartUpActivity under Robolectric against the local backend,
 * then checks what the form or the server answered. Each test starts from openRegistration, which
 * starts Backend, builds the activity and taps the new-user button. The helpers pickCollege,
 * pickDepartment and fillForm then fill the form through the widgets a user would touch, and
 * screen() tells which fragment currently fills R.id.container. The form's own checks surface as
 * toasts, read through ShadowToast, while server refusals are read through Backend.snackbars. One
 * test replaces Backend with a BackendServer on a trimmed seed and must restart Backend
 * afterwards.
 */
package com.ixrania;

import static com.ixrania.Backend.await;
import static com.ixrania.Backend.snackbars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ixrania.adapters.CollegeAdapter;
import com.ixrania.apis.ApiClient;
import com.ixrania.dialog_fragments.DepartmentDialogFrament;
import com.ixrania.stub.BackendServer;
import com.ixrania.ui.model.data.UserData;
import com.ixrania.ui.view.main.ui.privacy.PrivacyTermsActivity;
import com.ixrania.ui.view.startup.StartUpActivity;
import com.ixrania.ui.view.startup.login.LoginFragment;
import com.ixrania.ui.view.startup.otp.OtpVerificationFragment;
import com.ixrania.ui.view.startup.registration.RegistrationFragment;
import com.ixrania.utils.Constants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration, from the welcome screen's "new user", and the terms and privacy screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Rebuilt by openRegistration before every test, so no test sees another's form state.
     */
    private StartUpActivity activity;

    @Before
    public void openRegistration() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // The new-user button belongs to the first screen, and findViewById gives null until it is
        // in the view tree, so clicking before this wait would throw.
        await(() -> activity.findViewById(R.id.btn_new_user) != null);
        activity.findViewById(R.id.btn_new_user).performClick();
        await(() -> screen() instanceof RegistrationFragment);
    }

    /**
     * Returns whichever fragment currently fills R.id.container, which is how every test tells the
     * screens apart; it is null while no fragment has been added.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps create and expects exactly this toast text; it is used only for the form's own checks,
     * which answer with a toast.
     */
    private void create(String expectedToast) {
        activity.findViewById(R.id.bt_create).performClick();
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    /** Types the start of a college name and picks the first suggestion from the drop-down. */
    private void pickCollege(String prefix) {
        AutoCompleteTextView college = activity.findViewById(R.id.et_college);
        // Waiting until the field holds a CollegeAdapter makes sure the suggestions come from that
        // adapter before any text is typed.
        await(() -> college.getAdapter() instanceof CollegeAdapter);
        college.requestFocus();
        college.setText(prefix);
        // The prefix must narrow the suggestions to exactly one, so that position 0 below is the
        // intended college; "n" and "City" are chosen to do that.
        await(() -> college.getAdapter().getCount() == 1);
        college.showDropDown();
        // Robolectric keeps the most recently shown ListPopupWindow, which here is the drop-down
        // just opened by showDropDown.
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        await(() -> popup.getListView().getChildCount() == 1);
        // performItemClick returns false when the popup has no item-click listener, so this
        // asserts the pick was handed to the field; the first test then reads the full name back
        // from it.
        assertTrue(popup.performItemClick(0));
    }

    /** Taps the department field and picks the named department from the dialog. */
    private void pickDepartment(String name) {
        activity.findViewById(R.id.et_department).performClick();
        String tag = activity.getString(R.string.dialog_alert);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) instanceof DepartmentDialogFrament);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The department list is taken as the first child of the dialog's custom-view container
        // and cast to RecyclerView, so this line breaks if the dialog's layout changes.
        RecyclerView list = (RecyclerView) ((ViewGroup) dialog.getDialog().findViewById(R.id.custom)).getChildAt(0);
        // All three rows must be bound before the loop, or a name whose row is not yet laid out
        // would not be found.
        await(() -> list.getChildCount() == 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row whose text matches is clicked, and there is no break; a name that matches
            // no row clicks nothing and leaves the dialog open, so the wait below is where that
            // shows up.
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        // The dialog leaving the fragment manager confirms the row click closed it and returned to
        // the form.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /**
     * Fills every field the create checks ask for, with the same password twice and the Other
     * category. The email is passed in because register refuses any address it already holds.
     */
    private void fillForm(String email) {
        pickCollege("n");
        pickDepartment("Civil Engineering");
        // Other makes the free-text category field visible; its text is what the server later
        // returns as the category.
        activity.findViewById(R.id.bt_other).performClick();
        type(R.id.et_category_others, "Lecturer");
        type(R.id.et_email_id, email);
        type(R.id.et_password, "secret1");
        type(R.id.et_confirm_password, "secret1");
        type(R.id.et_first_name, "Ravi");
        type(R.id.et_last_name, "Kumar");
        type(R.id.et_phone_number, "9123456780");
        // This checkbox is what satisfies the last check, TERMS_CONDITIONS, seen in
        // eachMissingFieldStopsWithItsMessageInOrder.
        activity.findViewById(R.id.cb_remember_me).performClick();
    }

    @Test
    public void registeringSendsPickedCollegeAndDepartmentAndOpensTheCodeScreen() {
        // A new address for each run, since register answers "Email already registered" for any
        // email already in its users map.
        String email = Backend.newEmail();
        fillForm(email);
        assertEquals("National Institute of Engineering", ((TextView) activity.findViewById(R.id.et_college)).getText().toString());
        assertEquals("Civil Engineering", ((TextView) activity.findViewById(R.id.et_department)).getText().toString());
        activity.findViewById(R.id.bt_create).performClick();

        await(() -> screen() instanceof OtpVerificationFragment);
        // The code from the server's log verifies the email and leads to login.
        String code = Backend.code(email);
        int[] boxes = {R.id.code_one, R.id.code_two, R.id.code_three, R.id.code_four};
        for (int i = 0; i < 4; i++) {
            // issueCode always formats the code as four digits with leading zeros, for example 7
            // as 0007, so each box gets exactly one character.
            type(boxes[i], code.substring(i, i + 1));
        }
        activity.findViewById(R.id.bt_continue).performClick();
        await(() -> screen() instanceof LoginFragment);
        // The server's login returns user data only for a verified account and answers "pending"
        // otherwise, so getting data here shows that the code verification reached the server.
        UserData user = ApiClient.getApiInterface().login(email, "secret1", "d").blockingGet().getUserData();
        // These ids come from what register stored through findCollege and findDept for the picks
        // that the two assertions above read from the fields.
        assertEquals(Integer.valueOf(4), user.getCollege().getId());
        assertEquals(2, user.getDepartments().getId());
        // fillProfile stores the category parameter as it is sent, so Lecturer here means the app
        // sends the Other text as the category.
        assertEquals("Lecturer", user.getCategory());
    }

    @Test
    public void backFromTheCodeScreenLeavesAFormThatAsksTheServerAgain() {
        // This first create registers the email, so register refuses any later create with the
        // same address.
        fillForm(Backend.newEmail());
        activity.findViewById(R.id.bt_create).performClick();
        await(() -> screen() instanceof OtpVerificationFragment);
        // The retry below only picks the college again, so it relies on the other fields, the
        // email among them, still holding their values after going back.
        activity.onBackPressed();
        await(() -> screen() instanceof RegistrationFragment);
        // No spinner left, each college suggested once, and a new tap waits for the server's answer.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null);
        pickCollege("n");
        activity.findViewById(R.id.bt_create).performClick();
        // register finds the email already in users and answers "Email already registered", which
        // the app shows as a snackbar.
        await(() -> snackbars(activity).contains("Email already registered"));
        assertTrue(screen() instanceof RegistrationFragment);
        // A single back-stack entry means the refused request pushed no second code screen.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aCollegePickedFromThreeIsSent() throws Exception {
        // Reads the usual seed and drops its first college, so both the picker and findCollege
        // work only from the remaining ones.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/backend/seed.json"))).getAsJsonObject();
        seed.getAsJsonArray("colleges").remove(0);
        Path three = Files.writeString(Files.createTempFile("seed", ".json"), seed.toString());
        Backend.stop();
        BackendServer server = BackendServer.start(80, three, System.out);
        try {
            // This reaches the form through the login screen's create-account link rather than
            // through the welcome button used in the setup.
            activity.findViewById(R.id.tv_login).performClick();
            await(() -> screen() instanceof LoginFragment);
            activity.findViewById(R.id.tv_create_account).performClick();
            await(() -> screen() instanceof RegistrationFragment);
            fillForm(Backend.newEmail());
            activity.findViewById(R.id.bt_create).performClick();
            // Reaching the code screen needs register to have matched the sent college by id or
            // name among the remaining ones; otherwise it answers "Unknown college".
            await(() -> screen() instanceof OtpVerificationFragment);
        } finally {
            // The finally block stops this server and restarts Backend even when a wait or
            // assertion fails, so later tests do not run against the trimmed seed.
            server.stop();
            Backend.start();
        }
    }

    @Test
    public void eachMissingFieldStopsWithItsMessageInOrder() {
        // Register requests are counted before any tap; the same count at the end shows that every
        // refusal came from the form itself.
        int before = Backend.requests("POST /api/register_user");
        // The checks run in a fixed order and each tap reports only the first unmet one, so the
        // fields are filled one at a time in that order.
        create(Constants.SELECT_CATEGORY);
        activity.findViewById(R.id.bt_other).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.til_other_category).getVisibility());
        create(Constants.CATEGORY_OTHER_REQUIRED);
        // Switching to Student hides the other-category field again, so its empty text no longer
        // blocks create.
        activity.findViewById(R.id.bt_student).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.til_other_category).getVisibility());
        create(Constants.EMAIL_REQUIRED);
        type(R.id.et_email_id, Backend.newEmail());
        create(Constants.PASSWORD_REQUIRED);
        type(R.id.et_password, "secret1");
        create(Constants.CONFIRM_PASSWORD);
        // A confirmation that differs, secret2 against secret1, gives the mismatch message before
        // the name checks are reached.
        type(R.id.et_confirm_password, "secret2");
        create(Constants.PASSWORD_MISMATCH);
        type(R.id.et_confirm_password, "secret1");
        create(Constants.FIRST_NAME_REQUIRED);
        type(R.id.et_first_name, "Ravi");
        create(Constants.LAST_NAME_REQUIRED);
        type(R.id.et_last_name, "Kumar");
        create(Constants.PHONE_NUMBER_REQUIRED);
        type(R.id.et_phone_number, "9123456780");
        create(Constants.COLLEGE_REQUIRED);
        // A typed name without a picked suggestion gives no college id.
        type(R.id.et_college, "City Institute of Technology");
        create(Constants.COLLEGE_REQUIRED);
        // Picking a suggestion, unlike typing the name above, passes the college check.
        pickCollege("City");
        create(Constants.DEPARTMENT_REQUIRED);
        pickDepartment("Computer Engineering");
        create(Constants.TERMS_CONDITIONS);
        assertEquals(before, Backend.requests("POST /api/register_user"));
        assertTrue(screen() instanceof RegistrationFragment);
    }

    @Test
    public void termsLinkOpensTheTermsAndPrivacyShowsThePolicy() {
        activity.findViewById(R.id.tv_terms).performClick();
        // Robolectric records started intents instead of launching them, so the terms screen is
        // built by hand from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyTermsActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyTermsActivity terms = Robolectric.buildActivity(PrivacyTermsActivity.class, intent).setup().get();
        assertEquals(terms.getString(R.string.terms_text), ((TextView) terms.findViewById(R.id.tv_content)).getText().toString());

        // The ARGS_TERMS extra set to PRIVACY makes the same activity show the policy text instead
        // of the terms.
        Intent privacyIntent = PrivacyTermsActivity.start(activity).putExtra(Constants.ARGS_TERMS, Constants.PRIVACY);
        PrivacyTermsActivity privacy = Robolectric.buildActivity(PrivacyTermsActivity.class, privacyIntent).setup().get();
        assertEquals(privacy.getString(R.string.privacy_text), ((TextView) privacy.findViewById(R.id.tv_content)).getText().toString());
    }
}
