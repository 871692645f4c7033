/*
 * Robolectric tests of the forgot-password flow on StartUpActivity, whose screens are fragments
 * swapped in R.id.container. Setup walks from the welcome login button to the login screen and its
 * forgot-password link. Each test then types into fields by id and clicks, waiting on the current
 * fragment, snackbars or toasts. The backend log supplies the emailed code and the request counts,
 * which prove that invalid input never reaches the server.
 */
package com.ixrania;

import static com.ixrania.Backend.await;
import static com.ixrania.Backend.snackbars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixrania.ui.view.main.HomeActivity;
import com.ixrania.ui.view.startup.StartUpActivity;
import com.ixrania.ui.view.startup.forgot_password.ForgotPasswordEmailFragment;
import com.ixrania.ui.view.startup.login.LoginFragment;
import com.ixrania.ui.view.startup.otp.OtpVerificationFragment;
import com.ixrania.ui.view.startup.reset_password.ResetPasswordFragment;
import com.ixrania.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgot password, from the login screen's link, through the code screen and the reset screen
 * back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private StartUpActivity activity;

    @Before
    public void openForgotPassword() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // The login button may not exist right after setup, so it is waited for rather than looked
        // up at once.
        await(() -> activity.findViewById(R.id.btn_login) != null);
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> screen() instanceof LoginFragment);
        activity.findViewById(R.id.tv_forgot_password).performClick();
        await(() -> screen() instanceof ForgotPasswordEmailFragment);
    }

    private Fragment screen() {
        // The fragment currently filling the container, which each step waits on.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void reset(String password, String confirm) {
        type(R.id.et_new_password, password);
        type(R.id.et_confirm_password, confirm);
        activity.findViewById(R.id.bt_reset).performClick();
    }

    private void login(String email, String password) {
        type(R.id.et_email_id, email);
        type(R.id.et_password, password);
        activity.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void emptyOrUnknownEmailIsRefused() {
        // Counting requests before and after shows the empty-email refusal happens on the device:
        // the toast appears and no request is logged.
        int before = Backend.requests("POST /api/forgot_password");
        activity.findViewById(R.id.bt_email_sent).performClick();
        assertEquals(Constants.EMAIL_REQUIRED, ShadowToast.getTextOfLatestToast());
        assertEquals(before, Backend.requests("POST /api/forgot_password"));
        // A new email is unknown to the server, which refuses it; the screen must stay on the
        // email step.
        type(R.id.et_email_id, Backend.newEmail());
        activity.findViewById(R.id.bt_email_sent).performClick();
        await(() -> snackbars(activity).contains("Email not registered"));
        assertTrue(screen() instanceof ForgotPasswordEmailFragment);
    }

    @Test
    public void resentCodeOpensResetAndOnlyTheNewPasswordLogsIn() {
        String email = Backend.newVerifiedUser("oldpass1");
        type(R.id.et_email_id, email);
        activity.findViewById(R.id.bt_email_sent).performClick();
        await(() -> screen() instanceof OtpVerificationFragment);

        // Back to the email screen and send again: one code screen, no spinner left.
        activity.onBackPressed();
        await(() -> screen() instanceof ForgotPasswordEmailFragment);
        // The email field still holds the address typed before going back.
        activity.findViewById(R.id.bt_email_sent).performClick();
        await(() -> screen() instanceof OtpVerificationFragment);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null);
        // The repeated send leaves one code screen on top, with three back-stack entries in all.
        assertEquals(3, activity.getSupportFragmentManager().getBackStackEntryCount());

        int resends = Backend.requests("POST /api/forgot_password/resend");
        activity.findViewById(R.id.tv_resend).performClick();
        await(() -> snackbars(activity).contains("Reset code sent again"));
        assertEquals(resends + 1, Backend.requests("POST /api/forgot_password/resend"));
        // Takes the newest logged code, the resent one, because code keeps the last match.
        String code = Backend.code(email);
        int[] boxes = {R.id.code_one, R.id.code_two, R.id.code_three, R.id.code_four};
        for (int i = 0; i < 4; i++) {
            // Each box takes one digit: a code of 4821 puts 4, 8, 2 and 1 in boxes one to four.
            type(boxes[i], code.substring(i, i + 1));
        }
        activity.findViewById(R.id.bt_continue).performClick();
        await(() -> screen() instanceof ResetPasswordFragment);

        int resets = Backend.requests("POST /api/reset_password");
        // Each invalid pair stops at its own toast, in order: empty new password, empty
        // confirmation, then mismatch; the unchanged count shows none sent a request.
        reset("", "");
        assertEquals(Constants.NEW_PASSWORD, ShadowToast.getTextOfLatestToast());
        reset("newpass1", "");
        assertEquals(Constants.CONFIRM_PASSWORD, ShadowToast.getTextOfLatestToast());
        reset("newpass1", "newpass2");
        assertEquals(Constants.PASSWORD_MISMATCH, ShadowToast.getTextOfLatestToast());
        assertEquals(resets, Backend.requests("POST /api/reset_password"));
        reset("newpass1", "newpass1");
        // A successful reset returns to the login screen, whose fields login fills next.
        await(() -> screen() instanceof LoginFragment);

        login(email, "oldpass1");
        // The old password is refused with a snackbar and starts no activity.
        await(() -> snackbars(activity).contains("Invalid email or password"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        login(email, "newpass1");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Only the new password starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
