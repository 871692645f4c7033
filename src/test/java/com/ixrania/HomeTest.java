/*
 * Robolectric tests drive the home screen, the syllabus viewer and the payment screen through
 * their real UI. Each test starts Backend, signs a user in and builds HomeActivity, then waits
 * with await until the departments are on screen. The tests click buttons and check what follows:
 * the started intents, the dialog fragments, the snackbars, and how many requests Backend counted
 * on a route. The pay helper checks the hand-off to the payment SDK activity and routes the result
 * through Backend.answerPayment. PayUmoneyActivity.answerPaidForTest is static state, so the tests
 * that set it to true always reset it in a finally block.
 */
package com.ixrania;

import static com.ixrania.Backend.await;
import static com.ixrania.Backend.snackbars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.ixrania.dialog_fragments.AlertDialogFragment;
import com.ixrania.dialog_fragments.AlertNoPurchaseDialogFragment;
import com.ixrania.dialog_fragments.PaymentSuccessfulDialogFragment;
import com.ixrania.dialog_fragments.ProgressDialogFragment;
import com.ixrania.dialog_fragments.SyllabusDialogFragment;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.view.main.HomeActivity;
import com.ixrania.ui.view.main.ui.index.CivilActivity;
import com.ixrania.ui.view.main.ui.payment.MakePaymentActivity;
import com.ixrania.ui.view.main.ui.syllabus.ViewSyllabusActivity;
import com.ixrania.ui.view.splash.SplashActivity;
import com.ixrania.utils.Constants;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Home after a real login, buying a department, the syllabus viewer, the no-network alerts and the
 * payment screen, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before every test, so each test starts with Backend up, including tests that run after
     * OtpVerificationTest has stopped and restarted it.
     */
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * The user must be signed in before openHome builds the activity, because the screen is
     * created with whatever login state exists at that moment.
     */
    private HomeActivity loggedInHome() {
        Backend.signedInUser("secret1");
        return openHome();
    }

    /**
     * The computer department label acts as the signal that the department list has been applied,
     * and callers then read the other department and price views straight away. await keeps
     * polling until the label matches, so a list that never loads makes the helper fail rather
     * than return early.
     */
    private HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> text(home, R.id.tv_comp_department).equals("Computer Engineering"));
        return home;
    }

    /**
     * Casts the view to TextView, so it also reads Button labels, since Button extends TextView.
     * An id that is missing from the layout fails with a NullPointerException.
     */
    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks only at the activity's own support fragment manager, not at child fragments. It
     * returns the first fragment of the requested type, or null, which lets await poll until a
     * dialog fragment appears.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Clearing the active NetworkInfo makes ConnectivityManager report no network for the rest of
     * the test. Robolectric resets shadows between tests, so no test needs to restore it
     * afterwards.
     */
    private static void goOffline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Taps a buy button and answers it with whatever the payment stand-in says. */
    private static void pay(HomeActivity home, int button) {
        home.findViewById(button).performClick();
        // Robolectric records an activity started for result both in the for-result queue and in
        // the general started queue.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        // Taking the intent from the general queue as well, and checking it is the same request,
        // leaves that queue empty for later peekNextStartedActivity checks.
        assertEquals(request, shadowOf(home).getNextStartedActivity());
        assertEquals(PayUmoneyActivity.class.getName(), request.getComponent().getClassName());
        Backend.answerPayment(home, request);
    }

    @Test
    public void homeShowsTheDepartmentsFromTheServerThenFromTheCache() {
        // The prices appear with a rupee sign and a space in front of the number sent by the
        // server.
        HomeActivity home = loggedInHome();
        assertEquals("Civil Engineering", text(home, R.id.tv_civil_department));
        assertEquals("Mechanical Engineering", text(home, R.id.tv_mechanical_department));
        assertEquals("₹ 499", text(home, R.id.tv_comp_price));
        assertEquals("₹ 399", text(home, R.id.tv_civil_price));
        assertEquals("₹ 449", text(home, R.id.tv_mech_price));

        // While offline, a second home screen must fill itself from what the first one cached: the
        // mechanical price still shows, the syllabus button is hidden, and the departments route
        // gets no new request.
        goOffline();
        int requests = Backend.requests("GET /api/auth/departments");
        HomeActivity offline = openHome();
        assertEquals("₹ 449", text(offline, R.id.tv_mech_price));
        assertEquals(View.GONE, offline.findViewById(R.id.btnSyllabus).getVisibility());
        assertEquals(requests, Backend.requests("GET /api/auth/departments"));

        // Buying while offline shows AlertDialogFragment, and its negative button restarts the app
        // at the splash screen with CLEAR_TASK, so no older screen stays on the back stack.
        offline.findViewById(R.id.btn_buy_now_computer).performClick();
        await(() -> shown(offline, AlertDialogFragment.class) != null);
        AlertDialog alert = (AlertDialog) shown(offline, AlertDialogFragment.class).getDialog();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> shadowOf(offline).peekNextStartedActivity() != null);
        Intent splash = shadowOf(offline).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void unpaidPaymentShowsTheFailureAndBuysNothing() {
        // With the default unpaid answer, the failure reaches the user as a snackbar, no order
        // request is sent and the button keeps its "Buy now" label.
        HomeActivity home = loggedInHome();
        int orders = Backend.requests("POST /api/auth/place_order");
        pay(home, R.id.btn_buy_now_mechanical);
        await(() -> snackbars(home).contains("Payment failed"));
        assertEquals(orders, Backend.requests("POST /api/auth/place_order"));
        assertEquals("Buy now", text(home, R.id.btn_buy_now_mechanical));
    }

    @Test
    public void buyBeforeTheDepartmentsArriveLoadsThemAndThenPays() {
        // The network is saved before going offline so it can be put back. Building the screen
        // offline leaves the department list empty.
        Backend.signedInUser("secret1");
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        goOffline();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(network).setActiveNetworkInfo(online);
        // A buy click while the list is still empty must start no payment but load the
        // departments; only the second click, after the civil name appears, goes through pay.
        home.findViewById(R.id.btn_buy_now_civil).performClick();
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        await(() -> text(home, R.id.tv_civil_department).equals("Civil Engineering"));
        pay(home, R.id.btn_buy_now_civil);
    }

    @Test
    public void paidPaymentPlacesTheOrderAndOpensTheDepartment() {
        HomeActivity home = loggedInHome();
        // answerPaidForTest is static, so finally resets it to false even if pay throws, keeping
        // later tests on the unpaid answer.
        PayUmoneyActivity.answerPaidForTest(true);
        try {
            pay(home, R.id.btn_buy_now_civil);
        } finally {
            PayUmoneyActivity.answerPaidForTest(false);
        }
        // "Go" marks the purchased department. The other two buttons stay "Buy now", so only the
        // paid department's state changes.
        await(() -> text(home, R.id.btn_buy_now_civil).equals("Go"));
        assertEquals("Buy now", text(home, R.id.btn_buy_now_computer));
        assertEquals("Buy now", text(home, R.id.btn_buy_now_mechanical));
        // The success dialog's positive button opens CivilActivity with the sample extra set and
        // department id "2", the id of the civil department.
        DialogFragment success = shown(home, PaymentSuccessfulDialogFragment.class);
        ((AlertDialog) success.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent department = shadowOf(home).getNextStartedActivity();
        assertEquals(CivilActivity.class.getName(), department.getComponent().getClassName());
        assertTrue(department.getBooleanExtra("sample", false));
        assertEquals("2", department.getStringExtra(Constants.DEPARTMENT_ID));

        // Once bought, a click goes straight to the department. Exactly one intent is started,
        // with no payment request and no second intent.
        home.findViewById(R.id.btn_buy_now_civil).performClick();
        assertEquals(CivilActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void paidPaymentPlacesTheOrderAfterTheScreenWasRecreated() {
        // The payment request is captured from the first instance, and the answer is delivered to
        // the instance built by recreate. The order must still be placed and the button must still
        // turn to "Go", so the result cannot depend on state held only by the old instance.
        Backend.signedInUser("secret1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> text(controller.get(), R.id.tv_comp_department).equals("Computer Engineering"));
        controller.get().findViewById(R.id.btn_buy_now_civil).performClick();
        Intent request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        HomeActivity home = controller.recreate().get();
        PayUmoneyActivity.answerPaidForTest(true);
        try {
            Backend.answerPayment(home, request);
        } finally {
            PayUmoneyActivity.answerPaidForTest(false);
        }
        await(() -> text(home, R.id.btn_buy_now_civil).equals("Go"));
    }

    @Test
    public void noPurchaseAlertWhenOffline() {
        // The first logged-in home fills the cache, and only then does the test go offline and set
        // the "offline" preference to true.
        loggedInHome();
        goOffline();
        GlobalPreferManager.setBoolean("offline", true);
        HomeActivity home = openHome();
        home.findViewById(R.id.btn_buy_now_mechanical).performClick();
        // In this offline state the buy click shows the no-purchase alert with
        // Constants.NO_PURCHASE as its message and starts no payment. Its negative button leads to
        // the splash screen.
        await(() -> shown(home, AlertNoPurchaseDialogFragment.class) != null);
        AlertDialog alert = (AlertDialog) shown(home, AlertNoPurchaseDialogFragment.class).getDialog();
        assertEquals(Constants.NO_PURCHASE, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syllabusButtonOpensTheViewerForThePickedDepartment() {
        HomeActivity home = loggedInHome();
        home.findViewById(R.id.btnSyllabus).performClick();
        await(() -> shown(home, SyllabusDialogFragment.class) != null);
        AlertDialog picker = (AlertDialog) shown(home, SyllabusDialogFragment.class).getDialog();
        // Picking list position 2 must carry department id "3" in the intent. The viewer is then
        // built from that intent, as the system would build it.
        picker.getListView().performItemClick(null, 2, 2);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("3", intent.getStringExtra(Constants.DEPARTMENT_ID));
        ViewSyllabusActivity viewer = Robolectric.buildActivity(ViewSyllabusActivity.class, intent).setup().get();
        WebView webView = viewer.findViewById(R.id.web_view);
        await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The loaded URL is Constants.GOOGLE_DOCS_URL followed directly by the department's
        // syllabus PDF address.
        assertEquals(Constants.GOOGLE_DOCS_URL + "http://admin.syllabus-host.example/uploads/syllabus/mechanical.pdf",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void syllabusViewerDismissesItsProgressAfterARedirect() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewSyllabusActivity.class).putExtra(Constants.DEPARTMENT_ID, "1");
        ViewSyllabusActivity viewer = Robolectric.buildActivity(ViewSyllabusActivity.class, intent).setup().get();
        WebView webView = viewer.findViewById(R.id.web_view);
        // The WebViewClient callbacks are driven by hand: two page starts, as a redirect produces,
        // then one finish.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://a.example/", null);
        client.onPageStarted(webView, "http://b.example/", null);
        client.onPageFinished(webView, "http://b.example/");
        // After the main looper is idle, no ProgressDialogFragment may remain, so a single finish
        // must dismiss the progress even though the start callback fired twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(viewer, ProgressDialogFragment.class));
    }

    @Test
    public void paymentScreenShowsTheItemAndStartsThePayment() {
        // All extras are strings; the price "399" is passed through unchanged as the amount
        // parameter sent to the payment SDK.
        Intent intent = MakePaymentActivity.start(RuntimeEnvironment.getApplication())
                .putExtra(Constants.DEPARTMENT_NAME, "Civil Engineering").putExtra(Constants.DEPARTMENT_PRICE, "399")
                .putExtra(Constants.DEPARTMENT_CODE, "CV").putExtra(Constants.DEPARTMENT_ID, "2")
                .putExtra(Constants.EMAIL, "demo@example.com").putExtra(Constants.FIRST_NAME, "Demo");
        MakePaymentActivity screen = Robolectric.buildActivity(MakePaymentActivity.class, intent).setup().get();
        assertEquals("Civil Engineering", text(screen, R.id.tvItem));
        assertEquals("399", text(screen, R.id.tvItemCost));
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        PayUmoneySdkInitializer.PaymentParam param = (PayUmoneySdkInitializer.PaymentParam)
                request.getSerializableExtra(PayUmoneyFlowManager.INTENT_EXTRA_PAYMENT_PARAM);
        assertEquals("399", param.getParams().get("amount"));
        // The transaction id begins with TXNID followed by the department code, giving "TXNIDCV"
        // for code "CV".
        assertTrue(param.getParams().get("txnid").startsWith("TXNIDCV"));
        // The unpaid answer on this screen shows "Failed", which is a different text from the home
        // screen's "Payment failed".
        Backend.answerPayment(screen, request);
        await(() -> snackbars(screen).contains("Failed"));
    }

    @Test
    public void paymentScreenShowsWhyThePaymentCannotStart() {
        // Only the department code is given. The screen must start no payment and show "amount is
        // required", so a missing price is reported before the SDK is called.
        Intent intent = MakePaymentActivity.start(RuntimeEnvironment.getApplication()).putExtra(Constants.DEPARTMENT_CODE, "CV");
        MakePaymentActivity screen = Robolectric.buildActivity(MakePaymentActivity.class, intent).setup().get();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        await(() -> snackbars(screen).contains("amount is required"));
    }
}
