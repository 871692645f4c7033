/*
 * Test helper shared by the Robolectric tests. It starts one BackendServer per JVM on port 80,
 * sends the server's log into an in-memory buffer, and scans that buffer for issued codes and
 * request counts. It also registers and signs in users through the app's ApiClient. Its await
 * drives the paused main looper until a condition holds, and snackbars reads the snackbar texts on
 * screen. Tests call start in @Before and use await after every asynchronous step.
 */
package com.ixrania;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrania.apis.ApiClient;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.stub.BackendServer;
import com.ixrania.ui.viewModel.AuthViewModel;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

/**
 * Starts the stand-in backend once on port 80 (the hosts file points the app's host names at it)
 * and waits for the app's asynchronous work on the paused main looper.
 */
public final class Backend {
    /**
     * Every line the server prints lands here and is never cleared, so earlier tests' entries stay
     * visible; callers compare counts taken before and after an action.
     */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    /**
     * Together with nanoTime, this counter keeps emails unique even when two calls read the same
     * clock value.
     */
    private static final AtomicInteger USERS = new AtomicInteger();
    private static BackendServer server;

    /** Starts the server unless this JVM already did; one started from the README is used as it is. */
    public static synchronized void start() throws IOException {
        // On BindException server stays null, so a later start tries the bind again, and LOG
        // receives none of the other server's output, leaving code and requests with nothing to
        // find.
        if (server == null) {
            try {
                server = BackendServer.start(80, Paths.get("stubs/backend/seed.json"), new PrintStream(LOG, true));
            } catch (BindException e) {
                System.out.println("Using the backend already listening on port 80");
            }
        }
    }

    public static synchronized void stop() {
        // Requires a server started by this class; resetting the field lets the next start launch
        // a fresh one.
        server.stop();
        server = null;
    }

    /** The last code the server issued for this email. */
    public static String code(String email) {
        // The loop keeps the last match, so after a resend the newest code wins: log lines "code
        // for a@x: 1234" then "code for a@x: 5678" give "5678". Quoting keeps the email's dots
        // literal, and null comes back when no code was logged.
        Matcher matcher = Pattern.compile("code for " + Pattern.quote(email) + ": (\\d{4})").matcher(LOG.toString());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    /** How many requests the server has logged with this method and path. */
    public static int requests(String methodAndPath) {
        // MULTILINE makes ^ and $ match at each log line, so "POST /api/forgot_password" counts
        // only lines equal to it and never "POST /api/forgot_password/resend".
        return (int) Pattern.compile("^" + Pattern.quote(methodAndPath) + "$", Pattern.MULTILINE).matcher(LOG.toString()).results().count();
    }

    public static String newEmail() {
        return "user" + System.nanoTime() + "x" + USERS.incrementAndGet() + "@example.com";
    }

    /** Registers a student of college 1, department 1 through the API and verifies the email. */
    public static String newVerifiedUser(String password) {
        String email = newEmail();
        // blockingGet finishes the registration on the test thread, so its logged code is already
        // in LOG when code(email) reads it on the next line.
        assertTrue(ApiClient.getApiInterface().userRegister("Asha", "Rao", email, "9876543210", "Student", "1",
                password, "1", "device").blockingGet().getStatus());
        assertTrue(ApiClient.getApiInterface().verifyEmail(code(email), email).blockingGet().getStatus());
        return email;
    }

    /** A new verified user, signed in through AuthViewModel as the login screen signs in. */
    public static String signedInUser(String password) {
        String email = newVerifiedUser(password);
        // userLogin returns before the login completes; await pumps the looper until the login
        // flag has been stored in preferences.
        new AuthViewModel().userLogin(email, password, "device");
        await(() -> GlobalPreferManager.getBoolean("is_login_first", false));
        return email;
    }

    /** Runs the payment stand-in on the caller's request and hands its answer back to the caller. */
    public static void answerPayment(Activity caller, Intent request) {
        // setup drives the activity through create, start and resume. Whatever result it has set
        // by then is read from its shadow and delivered to caller as if the started activity had
        // finished.
        PayUmoneyActivity payU = Robolectric.buildActivity(PayUmoneyActivity.class, request).setup().get();
        shadowOf(caller).receiveResult(request, shadowOf(payU).getResultCode(), shadowOf(payU).getResultIntent());
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs every task queued on the paused main looper, including work posted from
            // background threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with this message once ten seconds have passed; the 20 ms sleep gives
            // background threads time to post their results.
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Texts of the snackbars shown in the activity's window. */
    public static List<String> snackbars(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Every view with this id in the tree is collected, so two snackbars give two entries,
        // each trimmed.
        if (view.getId() == R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
