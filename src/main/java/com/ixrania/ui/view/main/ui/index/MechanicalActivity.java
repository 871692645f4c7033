/*
 * Lists one department's papers, in sample mode or full mode, and lets the user download each
 * paper and the department syllabus into app-private storage, then open them in DocumentActivity.
 * The "sample" extra selects the mode. Sample mode, and full mode while online, ask two view
 * models for the paper list and the syllabus path. Their observers mark entries already on disk
 * and then rebuild the adapter. With the "offline" preference set in full mode, no request is made
 * and the list is rebuilt purely from file names in the download folder. Downloads run in
 * AsyncTasks that read activity fields set just before execute, so those fields must be filled
 * first.
 */
package com.ixrania.ui.view.main.ui.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.artifex.mupdf.mini.DocumentActivity;
import com.ixrania.R;
import com.ixrania.common_interfaces.OnAlertClickListener;
import com.ixrania.common_interfaces.OnClickDownloadListener;
import com.ixrania.dialog_fragments.ProgressDialogFragment;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.receiver.NetworkChangeReceiver;
import com.ixrania.ui.model.data.SamplePaperData;
import com.ixrania.ui.model.response.ResponseObj;
import com.ixrania.ui.model.response.SampleResponse;
import com.ixrania.ui.view.main.ui.author.ViewAuthorActivity;
import com.ixrania.ui.view.main.ui.index.adapter.MechanicalAdapter;
import com.ixrania.ui.view.main.ui.syllabus.ViewSyllabusActivity;
import com.ixrania.ui.view.splash.SplashActivity;
import com.ixrania.ui.viewModel.ViewPDFViewModel;
import com.ixrania.ui.viewModel.ViewSampleViewModel;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Serves as the listener for the adapter's download and title clicks, the three buttons, the alert
 * dialog and network changes, so every user action comes back into this activity.
 */
public class MechanicalActivity extends AppCompatActivity implements OnClickDownloadListener, View.OnClickListener, OnAlertClickListener , NetworkChangeReceiver.ConnectivityReceiverListener {

    private ProgressDialogFragment progressDialogFragment;
    private ViewSampleViewModel viewSampleViewModel;
    @BindView(R.id.btnView)
    Button btnViewSyllabus;
    private MechanicalAdapter mechanicalAdapter;
    /**
     * Replaced wholesale by server data or by the offline rebuild. Adapter positions index into
     * it, so every replacement is followed by setAdapter to keep the two in step.
     */
    private ArrayList<SamplePaperData> samplePaperDataArrayList = new ArrayList<>();
    @BindView(R.id.rvIndex)
    RecyclerView rvIndex;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.imgTitle)
    ImageView imgTitle;
    @BindView(R.id.btnDownload)
    Button btnDownload;
    private ViewPDFViewModel viewPDFViewModel;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Set by onClickDownloadRequest and read by DownloadFile. Together with FileDesc and FileId it
     * forms the stored name FileDesc_FileName_FileId, so these fields always describe the latest
     * download request.
     */
    private String FileName;
    private String FileDesc;
    private int FileId;
    private String paper;
    private String author;
    /**
     * Folder for paper downloads, under buy_now or sample in the files directory, so the two modes
     * never list each other's files.
     */
    private String root_directory;
    /**
     * Row whose progress and status DownloadFile updates; each new download request overwrites it.
     */
    private int downloadPosition;
    @BindView(R.id.btnAuthors)
    Button btnViewAuthors;
    /**
     * Server-relative syllabus path from observerSyllabus. Its third slash-separated segment
     * becomes syllabusName and the downloaded file's name.
     */
    private String syllabus;
    /**
     * Online it holds a bare file name. In offline mode it holds the full path of a syllabus file,
     * because btnView opens it directly as a path there.
     */
    private String syllabusName;
    private String root_directory_syllabus;
    @BindView(R.id.ll_mechanical)
    LinearLayout llMechanical;
    /**
     * Non-null only when the syllabus file is known to be on disk; btnView takes null to mean open
     * ViewSyllabusActivity instead of the local viewer.
     */
    private String syllabusFileName;
    private String departmentId;
    @BindView(R.id.rl_author)
    RelativeLayout rlAuthor;
    @BindView(R.id.tvNoDownloadedFiles)
    TextView tvNoDownloadedFiles;
    private Observer<SampleResponse> observerSamplePaper;
    private Observer<ResponseObj> observerSyllabus;
    private Observer<Boolean> observerError;
    /**
     * Name of the matching download found by onClickTitleRequest; it keeps its value between
     * calls.
     */
    private String selectedFileName;

    private NetworkChangeReceiver mNetworkReceiver;

    /**
     * Read from the "sample" extra, defaulting to true; true selects the buy_now folder and shows
     * the syllabus and author section.
     */
    private boolean isBuyNow;
    private boolean isConnected;

    /**
     * 1 MiB read buffer size shared by both download tasks.
     */
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * Shared by both tasks to compute percentages. For example, 524288 bytes of 1048576 gives
     * total*100/lengthOfFile = 50. Because total is a long, total*100 does not overflow for large
     * files.
     */
    private int lengthOfFile = 0;
    private long total = 0;
    /**
     * Last percentage computed, kept so a failed paper download can leave its row showing how far
     * it got.
     */
    private int dl_progress = 0;

    /**
     * Builds an intent with neither extra, so the caller gets full mode and a null departmentId
     * unless it adds them.
     */
    public static Intent start(Context context) {
        return new Intent(context, MechanicalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and display on non-secure outputs while this window is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_index);

        mNetworkReceiver = new NetworkChangeReceiver();

        isBuyNow = getIntent().getBooleanExtra("sample", true);

        departmentId = getIntent().getStringExtra(Constants.DEPARTMENT_ID);
        // Views are bound here, so nothing above this line may touch a @BindView field.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        root_directory_syllabus = getFilesDir().getAbsolutePath() + File.separator + "syllabus" + File.separator + "mechanical";

        if (isBuyNow) {
            root_directory = getFilesDir().getAbsolutePath() + File.separator + "buy_now" + File.separator + "mechanical";
        } else {
            root_directory = getFilesDir().getAbsolutePath() + File.separator + "sample" + File.separator + "mechanical";
        }
        // mkdirs creates the whole chain, so both folders exist before any observer lists them or
        // any task writes into them.
        if (!new File(root_directory).exists()) {
            new File(root_directory).mkdirs();
        }

        if (!new File(root_directory_syllabus).exists()) {
            new File(root_directory_syllabus).mkdirs();
        }

        tvToolbarTitle.setText(R.string.mechanical_engineering);
        viewSampleViewModel = ViewModelProviders.of(this).get(ViewSampleViewModel.class);
        viewPDFViewModel = ViewModelProviders.of(this).get(ViewPDFViewModel.class);

        // Each true value creates and shows a new dialog, while false dismisses only the most
        // recent one. Any exception from dismiss, such as one raised after the state is saved, is
        // printed instead of crashing.
        viewSampleViewModel.getIsLoading().observe(this, aBoolean -> {
            if (aBoolean) {
                progressDialogFragment = ProgressDialogFragment.newInstance();
                progressDialogFragment.show(getSupportFragmentManager(), "progress_dialog");
            } else {
                try {
                    if (progressDialogFragment != null) {
                        progressDialogFragment.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Shared by both view models. It shows the text last stored under the "error" preference,
        // not anything carried by the LiveData itself.
        observerError = aBoolean -> {
            if (aBoolean) {
                CommonClass.showErrorSnackBar(MechanicalActivity.this, GlobalPreferManager.getString("error", ""), true);
            }
        };

        // When the response fails or carries no data, the previous list is kept and still rebuilt
        // into the adapter.
        observerSamplePaper = sampleResponse -> {
            if (sampleResponse != null) {
                if (sampleResponse.getStatus() && sampleResponse.getSamplePaperData() != null) {
                    samplePaperDataArrayList = sampleResponse.getSamplePaperData();

                    if (sampleResponse.getAuthor() != null) {
                        author = sampleResponse.getAuthor();
                    }
                }

                // An entry counts as downloaded when some file name ends with "_", the third
                // segment of its paper path, "_" and its id. For paper "a/b/c.pdf" with id 7, the
                // file "Unit 1_c.pdf_7" matches. A paper path with fewer than three segments makes
                // split()[2] throw.
                File files[] = new File(root_directory).listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        for (SamplePaperData data : samplePaperDataArrayList) {
                            if (files[i].getName().endsWith("_" + data.getPaper().split("/")[2] + "_" + data.getId())) {
                                data.setDownloaded(true);
                            }
                        }
                    }
                }

                setAdapter();
            }
        };

        // When the response lacks a syllabus, syllabusName keeps its earlier value. While that is
        // null, equalsIgnoreCase never matches and the download button stays visible.
        observerSyllabus = responseObj -> {
            if (responseObj != null) {
                if (responseObj.getStatus()) {
                    if (responseObj.getSyllabus() != null) {
                        syllabus = responseObj.getSyllabus();
                        syllabusName = syllabus.split("/")[2];
                    }
                }

                File filesSyllabus[] = new File(root_directory_syllabus).listFiles();

                // Every non-matching file shows the button until a match hides it and breaks. The
                // button therefore ends hidden only if a match exists, and an empty or missing
                // folder shows it.
                if (filesSyllabus != null && filesSyllabus.length > 0) {
                    for (int j = 0; j < filesSyllabus.length; j++) {
                        if (filesSyllabus[j].getName().equalsIgnoreCase(syllabusName)) {
                            syllabusFileName = filesSyllabus[j].getName();
                            btnDownload.setVisibility(View.GONE);
                            break;
                        } else {
                            btnDownload.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    btnDownload.setVisibility(View.VISIBLE);
                }
            }
        };

        if (isBuyNow) {
            llMechanical.setVisibility(View.VISIBLE);
            btnViewSyllabus.setOnClickListener(this);
            btnViewAuthors.setOnClickListener(this);

            // Offline mode makes no request: the author row and download button are hidden, and
            // everything listed comes from local files.
            if (GlobalPreferManager.getBoolean("offline", false)) {
                rlAuthor.setVisibility(View.GONE);
                btnDownload.setVisibility(View.GONE);
                tvNoDownloadedFiles.setVisibility(View.VISIBLE);

                File files[] = new File(root_directory_syllabus).listFiles();

                if (files != null && files.length > 0) {
                    // Each pass overwrites syllabusName, so it ends as the full path of the last
                    // file listed. listFiles promises no order, so with several files the winner
                    // is not fixed.
                    for (int i = 0; i < files.length; i++) {
                        syllabusName = root_directory_syllabus + File.separator + files[i].getName();
                    }
                    llMechanical.setVisibility(View.VISIBLE);
                    tvNoDownloadedFiles.setVisibility(View.VISIBLE);
                } else {
                    llMechanical.setVisibility(View.GONE);
                    tvNoDownloadedFiles.setVisibility(View.VISIBLE);
                }

                samplePaperDataArrayList = new ArrayList<>();
                File filesSample[] = new File(root_directory).listFiles();

                if (filesSample != null && filesSample.length > 0) {
                    // Rebuilds each entry from its name FileDesc_FileName_FileId. The id is the
                    // text after the last underscore and the name is the text before the first, so
                    // "Unit 1_c.pdf_7" gives id 7 and name "Unit 1". A name containing an
                    // underscore is cut at it, and a non-numeric suffix makes Integer.valueOf
                    // throw NumberFormatException.
                    for (int i = 0; i < filesSample.length; i++) {
                        SamplePaperData data = new SamplePaperData();
                        data.setId(Integer.valueOf(filesSample[i].getName().substring(filesSample[i].getName().lastIndexOf("_") + 1)));
                        data.setName(filesSample[i].getName().split("_")[0]);
                        // Here the paper field holds the full local path, which
                        // onClickTitleRequest opens directly when offline.
                        data.setPaper(root_directory + File.separator + filesSample[i].getName());
                        data.setOffline(true);

                        samplePaperDataArrayList.add(data);
                    }

                    // Sorting
                    Collections.sort(samplePaperDataArrayList, (data1, data2) -> data1.getId().compareTo(data2.getId()));
                    // Entries were sorted by id just above, since the directory listing order is
                    // arbitrary.
                    setAdapter();
                    tvNoDownloadedFiles.setVisibility(View.GONE);
                    rvIndex.setVisibility(View.VISIBLE);
                } else {
                    tvNoDownloadedFiles.setVisibility(View.VISIBLE);
                    rvIndex.setVisibility(View.GONE);
                }
            } else {
                // Full mode online requests both the full paper list and the syllabus path. Both
                // error streams share observerError, so either failure shows the same snackbar.
                viewSampleViewModel.viewFull(departmentId).observe(this, observerSamplePaper);
                viewSampleViewModel.getIsError().observe(this, observerError);

                viewPDFViewModel.view_PDF(departmentId).observe(this, observerSyllabus);
                viewPDFViewModel.getIsError().observe(this, observerError);
                tvNoDownloadedFiles.setVisibility(View.GONE);
            }
        } else {
            llMechanical.setVisibility(View.GONE);
            llMechanical.setBackgroundColor(Color.TRANSPARENT);
            tvNoDownloadedFiles.setVisibility(View.GONE);
            // Sample mode loads only the sample list. No syllabus is requested, so syllabus and
            // syllabusFileName stay null.
            viewSampleViewModel.viewSample(departmentId).observe(this, observerSamplePaper);
            viewSampleViewModel.getIsError().observe(this, observerError);
        }

        // The download listener is set in every mode, even though offline and sample modes hide
        // the button.
        btnDownload.setOnClickListener(this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only regaining the connection shows anything; losing it is silent here.
        if (isConnected) {
            CommonClass.showSnackBarWithActionButton(this, coordinatorLayout, Constants.YOU_ARE_ONLINE, Constants.OK);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Buttons that were disabled after launching another screen or a download are re-enabled
        // when the user returns.
        btnViewSyllabus.setEnabled(true);
        btnDownload.setEnabled(true);
        btnViewAuthors.setEnabled(true);

        // register connection status listener
        mNetworkReceiver.setConnectivityListener(this);

        // Manually checking internet connection
        isConnected = NetworkChangeReceiver.isNetworkAvailable(this);

        // The online snackbar is offered only while the "offline" preference is set, telling a
        // user browsing local files that a connection is back.
        if (GlobalPreferManager.getBoolean("offline", false)) {
            onNetworkConnectionChanged(isConnected);
        }
    }

    /**
     * Blocks clicks on the view for 90 ms. The early return stops a second call in that window
     * from scheduling another restore.
     */
    public static void avoidDoubleClicks(final View view) {
        if (!view.isClickable()) {
            return;
        }

        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 90);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts as the back button rather than opening a parent screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickDownloadRequest(final View view, int position, String tag) {

        // Copies the chosen entry into activity fields that DownloadFile reads on its background
        // thread. These fields always reflect the latest request, including downloadPosition,
        // which receives the progress updates.
        if (CommonClass.isNetworkAvailable(this)) {

            SamplePaperData samplePaperData = samplePaperDataArrayList.get(position);
            downloadPosition = position;
            paper = samplePaperData.getPaper();
            FileName = paper.split("/")[2];
            FileDesc = samplePaperData.getName();
            FileId = samplePaperData.getId();
            new DownloadFile().execute();

        } else {
            CommonClass.showAlertDialog(this, null, Constants.ALERT,
                    Constants.NO_INTERNET, Constants.OK, "",
                    Constants.ACTIVITY);
        }
    }

    @Override
    public void onClickTitleRequest(View view, int position) {

        // Offline entries already carry their absolute path in getPaper, so the file opens without
        // searching the folder.
        if (GlobalPreferManager.getBoolean("offline", false)) {
            startActivity(new Intent(this, DocumentActivity.class).setData(Uri.fromFile(new File(samplePaperDataArrayList.get(position).getPaper()))));
        } else {
            if (CommonClass.isNetworkAvailable(this)) {
                // A downloaded entry is located on disk by the same suffix rule the paper observer
                // uses. If several files match, the last one listed wins.
                if (samplePaperDataArrayList.get(position).isDownloaded()) {
                    File file = new File(root_directory);
                    File files[] = file.listFiles();

                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {

                            if (files[i].getName().endsWith("_" + samplePaperDataArrayList.get(position).getPaper().split("/")[2] + "_" + samplePaperDataArrayList.get(position).getId())) {
                                selectedFileName = files[i].getName();
                            }
                        }
                    }
                    startActivity(new Intent(this, DocumentActivity.class).setData(Uri.fromFile(new File(file.getAbsolutePath() + File.separator + selectedFileName))));
                } else {
                    // For an entry not yet downloaded, the paper path is passed to
                    // ViewAuthorActivity under the AUTHOR key.
                    startActivity(new Intent(this, ViewAuthorActivity.class).putExtra(Constants.AUTHOR, samplePaperDataArrayList.get(position).getPaper()));
                }
            } else {
                // With no network outside offline mode, nothing opens; the dialog offers the
                // go-to-offline option instead.
                CommonClass.showAlertDialog(this, null, Constants.ALERT,
                        Constants.NO_INTERNET, "",
                        getString(R.string.go_to_offline), Constants.ACTIVITY);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAuthors:
                Intent authorIntent = new Intent(this, ViewAuthorActivity.class);
                // author stays null until a paper response carries one, so it is never set in
                // offline mode.
                authorIntent.putExtra(Constants.AUTHOR, author);
                startActivity(authorIntent);
                btnViewAuthors.setEnabled(false);
                break;

            case R.id.btnDownload:
                // The button is disabled before the network check, so without a connection it
                // stays disabled until onResume.
                btnDownload.setEnabled(false);
                if (CommonClass.isNetworkAvailable(this)) {
                    new DownloadSyllabusFile().execute();
                } else {
                    CommonClass.showAlertDialog(this, null, Constants.ALERT,
                            Constants.NO_INTERNET, Constants.OK, "",
                            Constants.ACTIVITY);
                }
                break;

            case R.id.btnView:
                if (GlobalPreferManager.getBoolean("offline", false)) {
                    // In offline mode syllabusName is already a full path, built in onCreate from
                    // the syllabus folder.
                    startActivity(new Intent(this, DocumentActivity.class).setData(Uri.fromFile(new File(syllabusName))));
                    btnViewSyllabus.setEnabled(false);
                } else {
                    if (CommonClass.isNetworkAvailable(this)) {
                        if (syllabusFileName != null) {

                            File file = new File(root_directory_syllabus);
                            File files[] = file.listFiles();

                            if (files != null) {
                                for (int i = 0; i < files.length; i++) {
                                    // The case-insensitive match lets the stored name take the
                                    // exact case of the file on disk before the path is built.
                                    if (syllabusFileName.equalsIgnoreCase(files[i].getName())) {
                                        syllabusFileName = files[i].getName();
                                    }
                                }
                            }

                            startActivity(new Intent(this, DocumentActivity.class).setData(Uri.fromFile(new File(file.getAbsolutePath() + File.separator + syllabusFileName))));

                        } else {
                            // With no local copy, the syllabus is shown through
                            // ViewSyllabusActivity for this department id.
                            startActivity(new Intent(this, ViewSyllabusActivity.class).putExtra(Constants.DEPARTMENT_ID, departmentId));
                            btnViewSyllabus.setEnabled(false);
                        }
                    } else {
                        CommonClass.showAlertDialog(this, null, Constants.ALERT,
                                Constants.NO_INTERNET, "",
                                getString(R.string.go_to_offline), Constants.ACTIVITY);
                    }
                }
                break;
        }
    }

    @Override
    public void OnAlertClick() {
        // Restarts at SplashActivity in a fresh task. NEW_TASK with CLEAR_TASK finishes every
        // activity already in the task, this one included.
        Intent intentSplash = new Intent(MechanicalActivity.this, SplashActivity.class);
        intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentSplash);

    }

    /**
     * Downloads the syllabus into root_directory_syllabus, named by the third segment of its path,
     * and hides the download button on success.
     */
    private class DownloadSyllabusFile extends AsyncTask<Void, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonClass.showToast(MechanicalActivity.this, getString(R.string.downloading_));
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // A failed download shows no message; the button stays visible but disabled until
            // onResume.
            if (aBoolean) {
                CommonClass.showToast(MechanicalActivity.this, getString(R.string.syllabus_downloaded));
                btnDownload.setVisibility(View.GONE);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String url = "http://admin.library-host.example/" + syllabus;
            // With no known syllabus, as in sample mode or after a failed response, it returns
            // false without opening any connection.
            if (syllabus == null) return false;
            // Set before the transfer, so a successful download leaves btnView pointing at the new
            // file; the failure path below clears it again.
            syllabusFileName = syllabus.split("/")[2];
            File fileOutput = null;
            try {
                URL urlAddress = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) urlAddress.openConnection();
                urlConnection.connect();
                // input stream to read file
                InputStream input = urlConnection.getInputStream();
                // Output stream to write file

                File directory = new File(root_directory_syllabus);
                // mkdir creates only the last folder, but onCreate already made the whole chain.
                directory.mkdir();

                fileOutput = new File(directory, syllabusFileName);
                try {
                    fileOutput.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                FileOutputStream output = new FileOutputStream(fileOutput);
                // get length of file
                lengthOfFile = urlConnection.getContentLength();

                byte data[] = new byte[MEGABYTE];

                total = 0;
                int count;
                // read returns -1 at end of stream, which ends the loop; each chunk is at most
                // MEGABYTE bytes.
                while ((count = input.read(data)) > 0) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called

                    publishProgress("" + (int) (total * 100 / lengthOfFile));
                    // This task does not override onProgressUpdate, so the published percentages
                    // change nothing on screen; only dl_progress records them.
                    dl_progress = (int) (total * 100 / lengthOfFile);

                    output.write(data, 0, count);
                }
                // closing streams
                output.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The partial file is removed so it is not taken for a finished syllabus.
            // syllabusFileName is cleared so btnView falls back to ViewSyllabusActivity.
            if (fileOutput != null) fileOutput.delete();
            syllabusFileName = null;
            return false;
        }
    }

    /**
     * Downloads the paper at downloadPosition and reports each percentage to that row through the
     * adapter.
     */
    private class DownloadFile extends AsyncTask<Void, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The "downloading" preference stays true while a paper download runs and is reset to
            // false on both outcomes.
            GlobalPreferManager.setBoolean("downloading", true);
            CommonClass.showToast(MechanicalActivity.this, getString(R.string.downloading_));
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                GlobalPreferManager.setBoolean("downloading", false);
                // Completed rows are marked downloaded, so a later title tap opens the local file
                // instead of ViewAuthorActivity.
                samplePaperDataArrayList.get(downloadPosition).setDownloadStatus(Constants.DOWNLOAD_COMPLETED);
                samplePaperDataArrayList.get(downloadPosition).setDownloaded(true);
                mechanicalAdapter.notifyDataSetChanged();
            } else {
                GlobalPreferManager.setBoolean("downloading", false);
                samplePaperDataArrayList.get(downloadPosition).setDownloaded(false);
                // A failed row keeps the last percentage reached alongside its failed status.
                samplePaperDataArrayList.get(downloadPosition).setProgress(dl_progress);
                samplePaperDataArrayList.get(downloadPosition).setDownloadStatus(Constants.DOWNLOAD_FAILED);
                mechanicalAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            samplePaperDataArrayList.get(downloadPosition).setProgress(Integer.parseInt(progress[0]));
            // The percentage arrives as a string from publishProgress and is parsed back to an int
            // on the main thread.
            samplePaperDataArrayList.get(downloadPosition).setDownloadStatus(Constants.DOWNLOAD_PROGRESS);
            mechanicalAdapter.notifyDataSetChanged();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            int count;
            // paper is read here on the background thread, so onClickDownloadRequest must set it
            // before calling execute.
            String url = "http://admin.library-host.example/" + paper;
            FileName = paper.split("/")[2];
            File fileOutput = null;
            try {
                URL urlAddress = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) urlAddress.openConnection();
                urlConnection.connect();
                // input stream to read file
                InputStream input = urlConnection.getInputStream();
                // Output stream to write file

                File directory = new File(root_directory);
                directory.mkdir();
                // Stored as FileDesc_FileName_FileId, the pattern that both the suffix match and
                // the offline rebuild parse. For example, name "Unit 1", paper "a/b/c.pdf" and id
                // 7 give "Unit 1_c.pdf_7".
                fileOutput = new File(directory, FileDesc + "_" + FileName + "_" + FileId);
                try {
                    fileOutput.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileOutputStream output = new FileOutputStream(fileOutput);
                // get length of file
                lengthOfFile = urlConnection.getContentLength();
                byte data[] = new byte[MEGABYTE];

                total = 0;
                while ((count = input.read(data)) > 0) {
                    // getContentLength returns -1 when the length is unknown, and zero would
                    // divide by zero. Progress is therefore published only for a positive length,
                    // while the download itself proceeds either way.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called

                    if (lengthOfFile > 0) {
                        publishProgress("" + (int) (total * 100 / lengthOfFile));
                        dl_progress = (int) (total * 100 / lengthOfFile);
                    }

                    output.write(data, 0, count);
                }
                // closing streams
                output.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A partial file is deleted so the suffix match never treats it as a finished
            // download.
            if (fileOutput != null) fileOutput.delete();

            return false;
        }
    }

    /**
     * Builds a fresh adapter over the current list on each call, so a replaced list is picked up.
     * The click listener is attached right after binding, before any tap can arrive.
     */
    private void setAdapter() {
        mechanicalAdapter = new MechanicalAdapter(MechanicalActivity.this, samplePaperDataArrayList);
        rvIndex.setLayoutManager(new LinearLayoutManager(this));
        rvIndex.setNestedScrollingEnabled(false);
        rvIndex.setAdapter(mechanicalAdapter);
        imgTitle.setImageResource(R.drawable.dummy_image);
        mechanicalAdapter.setOnClickDownloadListener(MechanicalActivity.this);
    }

}
