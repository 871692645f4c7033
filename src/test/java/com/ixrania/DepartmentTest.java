/*
 * Robolectric tests that drive the three department screens from HomeActivity against the local
 * backend. Each test signs in a new user, opens home and clicks a sample or buy button, then
 * builds the activity named in the started intent through open. It inspects the rvIndex rows after
 * laying them out at a fixed width. Purchases go through buy, which has PayUmoneyActivity answer
 * paid and follows the success dialog's button. Downloads are checked as files under the app's
 * files directory, in the buy_now and syllabus folders.
 */
package com.ixrania;

import static com.ixrania.Backend.await;
import static com.ixrania.Backend.snackbars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdf.mini.DocumentActivity;
import com.ixrania.dialog_fragments.PaymentSuccessfulDialogFragment;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.view.main.HomeActivity;
import com.ixrania.ui.view.main.ui.author.ViewAuthorActivity;
import com.ixrania.ui.view.main.ui.index.CivilActivity;
import com.ixrania.ui.view.main.ui.index.ComputerActivity;
import com.ixrania.ui.view.main.ui.index.MechanicalActivity;
import com.ixrania.ui.view.main.ui.syllabus.ViewSyllabusActivity;
import com.ixrania.utils.Constants;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The three department screens in sample mode, in bought mode after a purchase made through home,
 * failed downloads, recycled rows, offline, the back-online notice and the rows' DividerView.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentTest {
    /**
     * The four arrays are parallel: index 0 is computer, 1 civil and 2 mechanical.
     */
    private static final int[] SAMPLE_BUTTONS = {R.id.btn_sample_computer, R.id.btn_sample_civil, R.id.btn_sample_mech};
    private static final int[] BUY_BUTTONS = {R.id.btn_buy_now_computer, R.id.btn_buy_now_civil, R.id.btn_buy_now_mechanical};
    private static final String[] FOLDERS = {"computer", "civil", "mechanical"};
    /**
     * Expected file names of each department's first paper; the offline check splits on "_" and
     * takes the first piece as the title, so "Data Structures_cs101.pdf_111" must show as "Data
     * Structures".
     */
    private static final String[] FIRST_PAPERS = {"Data Structures_cs101.pdf_111", "Structural Analysis_cv101.pdf_211", "Thermodynamics_me101.pdf_311"};

    @Before
    public void startBackend() throws Exception {
        // After the first test in the JVM this does nothing, so all tests share one server and its
        // growing log.
        Backend.start();
    }

    private HomeActivity loggedInHome() {
        Backend.signedInUser("secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home counts as loaded once the computer department title shows the name fetched for it.
        await(() -> text(home, R.id.tv_comp_department).equals("Computer Engineering"));
        return home;
    }

    /** Opens the screen the intent names, as the system would, and waits for its list. */
    @SuppressWarnings("unchecked")
    private static FragmentActivity open(Intent intent, int rows) throws Exception {
        // The class is resolved from the intent's component so one helper serves all three
        // department activities; the cast fails if the named class is not an Activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        // Waits for exactly rows items; with more or fewer the wait times out after ten seconds.
        await(() -> rows(activity).size() == rows);
        return activity;
    }

    private static List<View> rows(FragmentActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvIndex);
        // Measuring and laying out here makes the RecyclerView create child views for its current
        // data. The 480 px width is why the divider line ends at x 480, and up to 2000 px of
        // height leaves room for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(Object parent, int id) {
        // Accepts a row view or an activity so one lookup serves both; throws ClassCastException
        // if the view is not a TextView.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Clicks the view and returns the screen the activity starts. */
    private static Intent click(FragmentActivity activity, View view) {
        view.performClick();
        // peek leaves the intent queued, so the following get returns and removes that same
        // intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Buys the department with the payment stand-in told to answer paid; returns what "go" opens. */
    private static Intent buy(HomeActivity home, int button) {
        home.findViewById(button).performClick();
        // The buy click starts the payment activity for a result, and its request is taken from
        // that queue. The next entry of the plain started-activity queue is then discarded, so
        // later click calls wait only for intents started after payment.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).getNextStartedActivity();
        // Paid answers are switched on for this one payment and switched off in finally, even if
        // delivering the answer throws.
        PayUmoneyActivity.answerPaidForTest(true);
        try {
            Backend.answerPayment(home, request);
        } finally {
            PayUmoneyActivity.answerPaidForTest(false);
        }
        // The buy button reading "Go" marks the purchase as recorded.
        await(() -> text(home, button).equals("Go"));
        PaymentSuccessfulDialogFragment success = null;
        // Keeps the last PaymentSuccessfulDialogFragment found; the dialog must be showing, or
        // success stays null and the click below throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PaymentSuccessfulDialogFragment) {
                success = (PaymentSuccessfulDialogFragment) fragment;
            }
        }
        return click(home, ((AlertDialog) success.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Canvas that records the last drawLine call instead of drawing, so the divider's line and
     * paint can be checked; other draw calls behave as in Canvas.
     */
    private static final class LineRecorder extends Canvas {
        float[] line;
        Paint paint;

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            this.line = new float[]{startX, startY, stopX, stopY};
            this.paint = paint;
        }
    }

    @Test
    public void sampleModeListsTheSamplePapers() throws Exception {
        HomeActivity home = loggedInHome();
        for (int i = 0; i < 3; i++) {
            Intent intent = click(home, home.findViewById(SAMPLE_BUTTONS[i]));
            // The default of true makes this fail both when sample is true and when the extra is
            // missing.
            assertFalse(intent.getBooleanExtra("sample", true));
            // Sample mode lists two papers.
            FragmentActivity screen = open(intent, 2);
            List<View> rows = rows(screen);
            assertEquals("1", text(rows.get(0), R.id.tvCount));
            assertEquals("2", text(rows.get(1), R.id.tvCount));
            assertTrue(text(rows.get(1), R.id.tv_title).endsWith("Sample Paper 2"));
            assertEquals(View.GONE, rows.get(0).findViewById(R.id.ll_download).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.ll_mechanical).getVisibility());

            View divider = rows.get(0).findViewById(R.id.viewDoted);
            LineRecorder canvas = new LineRecorder();
            divider.draw(canvas);
            assertEquals(0xFF9E9E9E, canvas.paint.getColor());
            assertEquals(2f, canvas.paint.getStrokeWidth(), 0.01f);
            assertTrue(canvas.paint.getPathEffect() instanceof DashPathEffect);
            // line[1] is startY, so the dashed line runs through the middle of the divider's
            // height and ends at x 480, the row width.
            assertEquals(divider.getHeight() / 2f, canvas.line[1], 0.01f);
            assertEquals(480f, canvas.line[2], 0.01f);
            // The last row hides its divider.
            assertEquals(View.GONE, rows.get(1).findViewById(R.id.viewDoted).getVisibility());

            Intent paper = click(screen, rows.get(1).findViewById(R.id.ll_main));
            assertOpens(ViewAuthorActivity.class, paper);
            // A sample paper opens in ViewAuthorActivity with a path marked by CONTAINS_SAMPLE.
            assertTrue(paper.getStringExtra(Constants.AUTHOR).contains(Constants.CONTAINS_SAMPLE));
        }
    }

    @Test
    public void boughtModeListsDownloadsAndOpensThePapers() throws Exception {
        HomeActivity home = loggedInHome();
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        for (int i = 0; i < 3; i++) {
            // All three departments are bought in turn from the same home screen.
            Intent intent = buy(home, BUY_BUTTONS[i]);
            String folder = FOLDERS[i];
            // Bought mode lists three papers.
            FragmentActivity screen = open(intent, 3);
            View row = rows(screen).get(0);
            assertEquals("1", text(row, R.id.tvCount));
            assertEquals("Download", text(row, R.id.tv_download));

            Intent authors = click(screen, screen.findViewById(R.id.btnAuthors));
            assertOpens(ViewAuthorActivity.class, authors);
            assertEquals("uploads/authors/" + folder + ".pdf", authors.getStringExtra(Constants.AUTHOR));
            Intent syllabus = click(screen, screen.findViewById(R.id.btnView));
            assertOpens(ViewSyllabusActivity.class, syllabus);
            assertEquals(String.valueOf(i + 1), syllabus.getStringExtra(Constants.DEPARTMENT_ID));
            // A paper not yet downloaded opens in ViewAuthorActivity by its server path under
            // uploads/<folder>/.
            Intent notDownloaded = click(screen, row.findViewById(R.id.ll_main));
            assertOpens(ViewAuthorActivity.class, notDownloaded);
            assertTrue(notDownloaded.getStringExtra(Constants.AUTHOR).startsWith("uploads/" + folder + "/"));

            screen.findViewById(R.id.btnDownload).performClick();
            // The syllabus is stored as syllabus/<folder>/<folder>.pdf under the files directory;
            // civil gives syllabus/civil/civil.pdf.
            File syllabusFile = new File(files, "syllabus/" + folder + "/" + folder + ".pdf");
            await(() -> screen.findViewById(R.id.btnDownload).getVisibility() == View.GONE);
            assertTrue(syllabusFile.length() > 0);
            row.findViewById(R.id.fl_download).performClick();
            File paperFile = new File(files, "buy_now/" + folder + "/" + FIRST_PAPERS[i]);
            // Rows are read afresh on every check so the wait sees the current child views;
            // "Completed" is the finished label.
            await(() -> text(rows(screen).get(0), R.id.tv_download).equals("Completed"));
            assertTrue(paperFile.length() > 0);

            Intent downloaded = click(screen, rows(screen).get(0).findViewById(R.id.ll_main));
            // Once downloaded, the paper opens in DocumentActivity with the local file as intent
            // data, and btnView opens the local syllabus file.
            assertOpens(DocumentActivity.class, downloaded);
            assertEquals(paperFile.getPath(), downloaded.getData().getPath());
            assertEquals(syllabusFile.getPath(), click(screen, screen.findViewById(R.id.btnView)).getData().getPath());
        }

        // Clearing the active network and setting the offline preference together put the screens
        // in offline mode. The bought buttons then start their screens with no payment step.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        GlobalPreferManager.setBoolean("offline", true);
        for (int i = 0; i < 3; i++) {
            home.findViewById(BUY_BUTTONS[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            // Offline shows only the one downloaded paper per department, with no download
            // control.
            FragmentActivity screen = open(intent, 1);
            View row = rows(screen).get(0);
            assertEquals(FIRST_PAPERS[i].split("_")[0], text(row, R.id.tv_title));
            assertEquals(View.GONE, row.findViewById(R.id.ll_download).getVisibility());
            Intent paper = click(screen, row.findViewById(R.id.ll_main));
            assertEquals(new File(files, "buy_now/" + FOLDERS[i] + "/" + FIRST_PAPERS[i]).getPath(), paper.getData().getPath());
            Intent syllabus = click(screen, screen.findViewById(R.id.btnView));
            assertEquals(new File(files, "syllabus/" + FOLDERS[i] + "/" + FOLDERS[i] + ".pdf").getPath(), syllabus.getData().getPath());
        }
    }

    @Test
    public void failedDownloadsDoNotReadAsDownloaded() throws Exception {
        HomeActivity home = loggedInHome();
        List<FragmentActivity> screens = new ArrayList<>();
        for (int button : BUY_BUTTONS) {
            screens.add(open(buy(home, button), 3));
        }
        // Stopping the server makes every later request fail; the next test's start launches a new
        // server because stop cleared the field.
        Backend.stop();
        for (FragmentActivity screen : screens) {
            screen.findViewById(R.id.btnDownload).performClick();
            rows(screen).get(0).findViewById(R.id.fl_download).performClick();
            // Waits for the label to leave "Download", then requires "Failed, retry"; the syllabus
            // button stays visible and btnView falls back to ViewSyllabusActivity.
            await(() -> !text(rows(screen).get(0), R.id.tv_download).equals("Download"));
            assertEquals("Failed, retry", text(rows(screen).get(0), R.id.tv_download));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.btnDownload).getVisibility());
            assertOpens(ViewSyllabusActivity.class, click(screen, screen.findViewById(R.id.btnView)));
        }
    }

    @Test
    public void aRecycledRowCanStillStartItsDownload() throws Exception {
        HomeActivity home = loggedInHome();
        for (int button : BUY_BUTTONS) {
            FragmentActivity screen = open(buy(home, button), 3);
            rows(screen).get(0).findViewById(R.id.fl_download).performClick();
            await(() -> text(rows(screen).get(0), R.id.tv_download).equals("Completed"));
            RecyclerView list = screen.findViewById(R.id.rvIndex);
            RecyclerView.ViewHolder holder = list.getChildViewHolder(rows(screen).get(0));
            // Rebinding the holder that showed completed position 0 to position 1 acts like
            // recycling: position 1's state must replace "Completed" and re-enable its download
            // control.
            list.getAdapter().bindViewHolder(holder, 1);
            assertEquals("Download", text(holder.itemView, R.id.tv_download));
            assertTrue(holder.itemView.findViewById(R.id.fl_download).isEnabled());
        }
    }

    @Test
    public void offlineListShowsAPaperNamedWithAnUnderscore() throws Exception {
        // No one is signed in here; with the offline flag set, each screen lists the files under
        // buy_now/<folder>.
        GlobalPreferManager.setBoolean("offline", true);
        Class<?>[] screens = {ComputerActivity.class, CivilActivity.class, MechanicalActivity.class};
        for (int i = 0; i < 3; i++) {
            File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "buy_now/" + FOLDERS[i]);
            folder.mkdirs();
            // The title itself holds an underscore, yet the file must still give exactly one row,
            // which open waits for.
            new File(folder, "Unit_1 Notes_p1.pdf_7").createNewFile();
            open(new Intent(RuntimeEnvironment.getApplication(), screens[i]), 1);
        }
    }

    @Test
    public void connectivityBroadcastShowsTheOnlineNotice() throws Exception {
        HomeActivity home = loggedInHome();
        for (int button : SAMPLE_BUTTONS) {
            FragmentActivity screen = open(click(home, home.findViewById(button)), 2);
            assertFalse(snackbars(screen).contains(Constants.YOU_ARE_ONLINE));
            // The notice must be absent before this CONNECTIVITY_ACTION broadcast and appear after
            // it.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            await(() -> snackbars(screen).contains(Constants.YOU_ARE_ONLINE));
        }
    }
}
