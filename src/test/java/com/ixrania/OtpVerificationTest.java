/*
 * Robolectric tests of the four-box email code screen. Each test registers a fresh unverified
 * account synchronously, then goes through the welcome and login screens until
 * OtpVerificationFragment appears. enter fills one digit per box and submits, and Backend.code
 * returns the currently valid code. The last test stops Backend and walks the startup screens to
 * check that each one shows the same connection error, restarting Backend in finally.
 */
package com.ixrania;

import static com.ixrania.Backend.await;
import static com.ixrania.Backend.snackbars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrania.apis.ApiClient;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.view.main.HomeActivity;
import com.ixrania.ui.view.startup.StartUpActivity;
import com.ixrania.ui.view.startup.forgot_password.ForgotPasswordEmailFragment;
import com.ixrania.ui.view.startup.login.LoginFragment;
import com.ixrania.ui.view.startup.otp.OtpVerificationFragment;
import com.ixrania.ui.view.startup.registration.RegistrationFragment;
import com.ixrania.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The email code screen, reached as the app reaches it from login with an unverified account
 * (registration's and forgot password's ways in are in their own tests); and the error flow of
 * the startup screens with the backend stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpVerificationTest {
    /**
     * Ordered by digit position; box(i) and enter both rely on index 0 being the first digit.
     */
    private static final int[] BOXES = {R.id.code_one, R.id.code_two, R.id.code_three, R.id.code_four};
    private StartUpActivity activity;
    private String email;

    @Before
    public void openCodeScreenFromLogin() throws Exception {
        Backend.start();
        // A new email each time means every test gets an account no earlier test has verified.
        email = Backend.newEmail();
        ApiClient.getApiInterface().userRegister("Asha", "Rao", email, "1", "Student", "1", "secret1", "1", "d").blockingGet();
        activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.btn_login) != null);
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> screen() instanceof LoginFragment);
        login();
        await(() -> screen() instanceof OtpVerificationFragment);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private EditText box(int index) {
        return activity.findViewById(BOXES[index]);
    }

    private void login() {
        ((EditText) activity.findViewById(R.id.et_email_id)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
        activity.findViewById(R.id.bt_login).performClick();
    }

    /**
     * Takes the first four characters one per box, so a code shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    private void enter(String code) {
        for (int i = 0; i < 4; i++) {
            box(i).setText(code.substring(i, i + 1));
        }
        activity.findViewById(R.id.bt_continue).performClick();
    }

    /** Waits for a snackbar other than the one shown now and returns its text. */
    private String nextSnackbar() {
        // Compares view instances, not text, so a snackbar repeating the previous message is still
        // detected as new. This matters because every screen in the error test shows the same
        // text.
        View shown = activity.findViewById(R.id.snackbar_text);
        await(() -> activity.findViewById(R.id.snackbar_text) != null && activity.findViewById(R.id.snackbar_text) != shown);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void focusFollowsTheDigits() {
        // Typing a digit moves focus to the next box, and "57" keeps only its first digit.
        box(0).requestFocus();
        box(0).setText("4");
        assertTrue(box(1).hasFocus());
        box(1).setText("57");
        assertEquals("5", box(1).getText().toString());
        assertTrue(box(2).hasFocus());
        box(2).setText("1");
        assertTrue(box(3).hasFocus());
        box(3).setText("9");
        // The last box uses the Done IME action. Clearing a box moves focus back one box, and so
        // does a delete key pressed on the last box.
        assertEquals(EditorInfo.IME_ACTION_DONE, box(3).getImeOptions());
        box(3).setText("");
        assertTrue(box(2).hasFocus());
        box(2).setText("");
        assertTrue(box(1).hasFocus());
        box(3).requestFocus();
        box(3).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(box(2).hasFocus());
    }

    @Test
    public void wrongAndEmptyCodesAreRefusedAndTheResentCodeVerifies() {
        // With only one box filled, continue shows the CODE_REQUIRED toast and sends no verify
        // request.
        int verifications = Backend.requests("POST /api/verify_email");
        box(0).setText("1");
        activity.findViewById(R.id.bt_continue).performClick();
        assertEquals(Constants.CODE_REQUIRED, ShadowToast.getTextOfLatestToast());
        assertEquals(verifications, Backend.requests("POST /api/verify_email"));

        // The valid code plus one, modulo 10000 and padded to four digits, can never equal the
        // valid code; for example "9999" becomes "0000" and "0042" becomes "0043".
        String wrong = String.format("%04d", (Integer.parseInt(Backend.code(email)) + 1) % 10000);
        enter(wrong);
        await(() -> snackbars(activity).contains("Invalid code"));

        // The resend link must send exactly one request.
        int resends = Backend.requests("POST /api/verify_email/resend");
        activity.findViewById(R.id.tv_resend).performClick();
        await(() -> snackbars(activity).contains("Verification code sent"));
        assertEquals(resends + 1, Backend.requests("POST /api/verify_email/resend"));

        // Still refused after the resend, then the new code verifies and leads back to login.
        enter(String.format("%04d", (Integer.parseInt(Backend.code(email)) + 1) % 10000));
        await(() -> snackbars(activity).contains("Invalid code"));
        assertTrue(screen() instanceof OtpVerificationFragment);
        // The valid code brings the user back to login, and only then can the same account reach
        // home.
        enter(Backend.code(email));
        await(() -> screen() instanceof LoginFragment);
        login();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsTheRawErrorOnEveryScreen() throws Exception {
        // Stopped Backend makes every request fail; finally restarts it so later tests and classes
        // find it running.
        Backend.stop();
        try {
            enter("1234");
            String error = nextSnackbar();
            // The snackbar shows the raw connection error, which is also saved under the "error"
            // preference.
            assertEquals(GlobalPreferManager.getString("error", ""), error);
            assertTrue(error.startsWith("Failed to connect to admin.backend.example"));
            activity.findViewById(R.id.tv_resend).performClick();
            assertEquals(error, nextSnackbar());

            // Back from the code screen returns to login, where the failed login must leave no
            // progress dialog behind and must not move on to the code screen.
            activity.onBackPressed();
            await(() -> screen() instanceof LoginFragment);
            login();
            assertEquals(error, nextSnackbar());
            // Back on the login screen: no spinner left and no jump to the code screen.
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null);
            assertTrue(screen() instanceof LoginFragment);
            activity.findViewById(R.id.tv_forgot_password).performClick();
            await(() -> screen() instanceof ForgotPasswordEmailFragment);
            ((EditText) activity.findViewById(R.id.et_email_id)).setText(email);
            activity.findViewById(R.id.bt_email_sent).performClick();
            assertEquals(error, nextSnackbar());
            activity.onBackPressed();
            await(() -> screen() instanceof LoginFragment);
            // Opening account creation still shows the registration screen, but a request it makes
            // fails and shows the same error.
            activity.findViewById(R.id.tv_create_account).performClick();
            assertEquals(error, nextSnackbar());
            assertTrue(screen() instanceof RegistrationFragment);
        } finally {
            Backend.start();
        }
    }
}
