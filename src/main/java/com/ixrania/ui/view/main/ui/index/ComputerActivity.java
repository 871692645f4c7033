/*
 * Shows one department's papers and syllabus, downloads their PDFs into app-private storage, and
 * opens them in the PDF viewer. The intent extra "sample" and the "offline" preference choose
 * where the list comes from: server sample papers, the full server list, or files already on disk.
 * Server responses reach observers that fill samplePaperDataArrayList, mark papers already saved,
 * and hand the list to ComputerAdapter. Adapter clicks come back through onClickDownloadRequest
 * and onClickTitleRequest. A download first copies the chosen paper into activity fields, then
 * starts an AsyncTask that writes the file and updates that list item's progress and status.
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
import com.ixrania.ui.view.main.ui.index.adapter.ComputerAdapter;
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
 * Handles adapter download and title clicks, button clicks, the alert action and network changes,
 * so the adapter and dialogs call back into this activity.
 */
public class ComputerActivity extends AppCompatActivity implements OnClickDownloadListener, View.OnClickListener, OnAlertClickListener , NetworkChangeReceiver.ConnectivityReceiverListener {
    @BindView(R.id.rvIndex)
    RecyclerView rvIndex;
    @BindView(R.id.btnAuthors)
    Button btnAuthors;
    @BindView(R.id.btnDownload)
    Button btnDownload;
    @BindView(R.id.btnView)
    Button btnView;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.tvNoDownloadedFiles)
    TextView tvNoDownloadedFiles;
    @BindView(R.id.ll_mechanical)
    LinearLayout llMechanical;
    @BindView(R.id.rl_author)
    RelativeLayout rlAuthor;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgTitle)
    ImageView imgTitle;

    /**
     * Server-relative syllabus path from the syllabus response; DownloadSyllabusFile appends it to
     * the download URL and takes its third "/" segment as the file name.
     */
    private String syllabus;
    /**
     * Author value from the paper response, passed to ViewAuthorActivity when the authors button
     * is pressed.
     */
    private String author;
    /**
     * Server path of the paper being downloaded; onClickDownloadRequest sets it before
     * DownloadFile runs.
     */
    private String paper;
    private ArrayList<SamplePaperData> samplePaperDataArrayList = new ArrayList<>();
    private ComputerAdapter computerAdapter;
    /**
     * Third "/" segment of paper, for example "c.pdf" from "a/b/c.pdf", used in the saved file
     * name.
     */
    private String FileName;
    /**
     * True for the full list, false for sample papers; it picks the storage folder and which
     * server call is made.
     */
    private boolean isBuyNow;
    private String departmentId;
    /**
     * Name of the syllabus file on disk, or null when none has been found or downloaded; btnView
     * uses it to choose between the local viewer and ViewSyllabusActivity.
     */
    private String syllabusFileName;
    /**
     * List index whose progress and status DownloadFile updates; only one download is tracked,
     * because a new request overwrites it.
     */
    private int downloadPosition;
    private String FileDesc;
    private int FileId;
    /**
     * Folder for paper PDFs, under either "buy_now" or "sample" in the app files directory, so the
     * two modes keep separate downloads.
     */
    private String root_directory;
    private String root_directory_syllabus;
    private String selectedFileName;
    private ViewSampleViewModel viewSampleViewModel;
    private ViewPDFViewModel viewPDFViewModel;
    private Observer<SampleResponse> observerSamplePaper;
    private Observer<Boolean> observerError;
    private Observer<ResponseObj> observerSyllabus;
    private ProgressDialogFragment progressDialogFragment;
    private NetworkChangeReceiver mNetworkReceiver;
    private boolean isConnected;
    /**
     * Last percentage computed by DownloadFile; on failure it is stored on the item so the adapter
     * can show how far the download got.
     */
    private int dl_progress;
    private int lengthOfFile;
    /**
     * Byte count read so far by the running download; each task resets it to zero before reading.
     */
    private long total = 0;
    /**
     * Buffer size for downloads: 1048576 bytes, which is one mebibyte.
     */
    private static final int MEGABYTE = 1048576;
    /**
     * Online, the syllabus file name taken from the server path; offline, the full path of the
     * syllabus file on disk, opened by btnView.
     */
    private String syllabusName;

    /**
     * Returns an intent that opens this activity
     */
    public static Intent start(Context context) {
        // Only builds the intent; callers add extras such as "sample" and Constants.DEPARTMENT_ID
        // themselves.
        return new Intent(context, ComputerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and display on non-secure screens while this activity is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_index);

        mNetworkReceiver = new NetworkChangeReceiver();
        // A missing "sample" extra defaults to true, which gives full-list behaviour.
        isBuyNow = getIntent().getBooleanExtra("sample", true);
        departmentId=getIntent().getStringExtra(Constants.DEPARTMENT_ID);
        // Must run before the toolbar and any bound view is used, because the @BindView fields
        // stay null until it does.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The folders sit inside getFilesDir(), so they need no storage permission and are removed
        // when the app is uninstalled.
        root_directory_syllabus = getFilesDir().getAbsolutePath() + File.separator + "syllabus"+File.separator+"computer";
        if (isBuyNow){
            root_directory = getFilesDir().getAbsolutePath() + File.separator + "buy_now"+File.separator+"computer";
        }else {
            root_directory = getFilesDir().getAbsolutePath() + File.separator + "sample"+File.separator+"computer";
        }
        // mkdirs creates the missing parent folders too, such as "buy_now" above "computer".
        if (!new File(root_directory).exists()) {
            new File(root_directory).mkdirs();
        }
        if (!new File(root_directory_syllabus).exists()) {
            new File(root_directory_syllabus).mkdirs();
        }

        tvToolbarTitle.setText(R.string.computer_engineering);
        viewSampleViewModel = ViewModelProviders.of(this).get(ViewSampleViewModel.class);
        viewPDFViewModel = ViewModelProviders.of(this).get(ViewPDFViewModel.class);

        // Shows a new progress dialog each time loading starts and dismisses the last one when
        // loading ends; a dismiss exception is only logged, so a dialog whose state is already
        // gone does not crash the activity.
        viewSampleViewModel.getIsLoading().observe(this, aBoolean -> {
            if (aBoolean) {
                progressDialogFragment = ProgressDialogFragment.newInstance();
                progressDialogFragment.show(getSupportFragmentManager(), "progress_dialog");
            } else {
                try {
                    if (progressDialogFragment != null)
                        progressDialogFragment.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Shared by both view models; it shows the error text that is stored under the "error"
        // preference key.
        observerError = aBoolean -> {
            if (aBoolean) {
                CommonClass.showErrorSnackBar(ComputerActivity.this, GlobalPreferManager.getString("error", ""), true);
            }
        };

        // A failed or empty response keeps the previous list, but the downloaded flags are still
        // re-checked and the adapter rebuilt. A paper counts as saved when a file name ends with
        // "_" + path segment + "_" + id, for example "_c.pdf_7" matches "Unit1_c.pdf_7".
        observerSamplePaper = sampleResponse -> {
            if (sampleResponse != null) {
                if ((sampleResponse.getStatus()) && sampleResponse.getSamplePaperData() != null) {
                    samplePaperDataArrayList = sampleResponse.getSamplePaperData();
                    if (sampleResponse.getAuthor() != null) {
                        author = sampleResponse.getAuthor();
                    }
                }
                File[] files = new File(root_directory).listFiles();
                if(files!=null){
                    for (int i = 0; i < files.length; i++) {
                        for (SamplePaperData data : samplePaperDataArrayList) {
                            if(files[i].getName().endsWith("_" + data.getPaper().split("/")[2] + "_" + data.getId())){
                                data.setDownloaded(true);
                            }
                        }
                    }
                }
                setAdapter();
            }
        };

        // Hides the download button when the syllabus folder holds a file whose name matches the
        // server name, ignoring case, and records that name so btnView opens it locally; otherwise
        // the button stays visible.
        observerSyllabus = responseObj -> {
            if (responseObj!=null)
            {   if ((responseObj.getStatus()) && responseObj.getSyllabus() != null) {
                syllabus = responseObj.getSyllabus();
                // The third "/" segment of the server path is the local file name, the same rule
                // DownloadSyllabusFile uses when saving.
                syllabusName= syllabus.split("/")[2];
                }
                File[] files= new File(root_directory_syllabus).listFiles();
                if (files!=null && files.length>0)
                {
                    btnDownload.setVisibility(View.GONE);
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].getName().equalsIgnoreCase(syllabusName)){
                            syllabusFileName = files[i].getName();
                            btnDownload.setVisibility(View.GONE);
                            break;
                        }else {
                            btnDownload.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    btnDownload.setVisibility(View.VISIBLE);
                }
            }
        };

        // Full mode shows the syllabus panel and its buttons; sample mode hides the panel and
        // loads only sample papers.
        if (isBuyNow){
            llMechanical.setVisibility(View.VISIBLE);
            btnView.setOnClickListener(this);
            btnAuthors.setOnClickListener(this);
            // Offline mode never calls the server: the list is rebuilt from the file names on
            // disk, and the author row and download button are hidden.
            if (GlobalPreferManager.getBoolean("offline", false)) {
                rlAuthor.setVisibility(View.GONE);
                btnDownload.setVisibility(View.GONE);
                tvNoDownloadedFiles.setVisibility(View.VISIBLE);
                File[] files = new File(root_directory_syllabus).listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        // Each pass overwrites syllabusName, so with several files the last one
                        // listed is the one btnView opens.
                        syllabusName = root_directory_syllabus + File.separator + files[i].getName();
                    }
                    llMechanical.setVisibility(View.VISIBLE);
                    tvNoDownloadedFiles.setVisibility(View.VISIBLE);
                } else {
                    llMechanical.setVisibility(View.GONE);
                    tvNoDownloadedFiles.setVisibility(View.VISIBLE);
                }
                samplePaperDataArrayList=new ArrayList<>();

                File[] sample = new File(root_directory).listFiles();
                if (sample != null && sample.length > 0) {
                    for (int i = 0; i < sample.length; i++) {
                        SamplePaperData samplePaperData = new SamplePaperData();
                        // Parses the name_file_id format written by DownloadFile: for
                        // "Unit1_c.pdf_7" the id is the text after the last "_" (7) and the name
                        // is the text before the first "_" ("Unit1").
                        samplePaperData.setId(Integer.valueOf(sample[i].getName().substring(sample[i].getName().lastIndexOf("_") + 1)));
                        samplePaperData.setName(sample[i].getName().split("_")[0]);
                        // In offline items, paper holds the absolute file path instead of a server
                        // path, and onClickTitleRequest opens it directly.
                        samplePaperData.setPaper(root_directory+ File.separator + sample[i].getName());
                        samplePaperData.setOffline(true);
                        samplePaperDataArrayList.add(samplePaperData);
                    }
                    // listFiles gives no fixed order, so the rebuilt list is sorted by id to keep
                    // a stable order.
                    Collections.sort(samplePaperDataArrayList, (o1, o2) -> o1.getId().compareTo(o2.getId()));
                    setAdapter();
                    tvNoDownloadedFiles.setVisibility(View.GONE);
                }else {
                    tvNoDownloadedFiles.setVisibility(View.VISIBLE);
                    rvIndex.setVisibility(View.GONE);
                }
            }else {
                // Online full mode asks for both the paper list and the syllabus; both error
                // streams feed the same snackbar observer.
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
            viewSampleViewModel.viewSample(departmentId).observe(this, observerSamplePaper);
            viewSampleViewModel.getIsError().observe(this, observerError);
        }
        btnDownload.setOnClickListener(this);
    }

    /**
     * Only the switch back to online is announced; losing the connection shows nothing here.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            CommonClass.showSnackBarWithActionButton(this, coordinatorLayout, Constants.YOU_ARE_ONLINE, Constants.OK);
        }
    }

    /**
     * Re-enables buttons that were disabled when another screen was opened, which stops double
     * taps from starting that screen twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btnView.setEnabled(true);
        btnDownload.setEnabled(true);
        btnAuthors.setEnabled(true);
        // Registers this activity for connectivity callbacks and, in offline mode, checks the
        // current state at once so the online snackbar can appear on return.
        mNetworkReceiver.setConnectivityListener(this);
        isConnected = NetworkChangeReceiver.isNetworkAvailable(this);
        if (GlobalPreferManager.getBoolean("offline", false)) {
            onNetworkConnectionChanged(isConnected);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClickDownloadRequest(View view, int position, String action) {
        // The download depends on the fields set here, because DownloadFile reads paper, FileDesc,
        // FileName, FileId and downloadPosition rather than taking arguments.
        if (CommonClass.isNetworkAvailable(ComputerActivity.this)) {
            SamplePaperData data = samplePaperDataArrayList.get(position);
            downloadPosition = position;
            paper=data.getPaper();
            FileName = paper.split("/")[2];
            FileDesc = data.getName();
            FileId=data.getId();
            new DownloadFile().execute();
        } else {
            // With no network the alert shows only the OK action, so nothing else happens.
            CommonClass.showAlertDialog(ComputerActivity.this, null, Constants.ALERT, Constants.NO_INTERNET, Constants.OK, "", Constants.ACTIVITY);
        }
    }

    @Override
    public void onClickTitleRequest(View view, int position) {
        // Offline items store an absolute path in paper, so the file opens in the viewer without a
        // network check.
        if (GlobalPreferManager.getBoolean("offline", false)) {
            startActivity(new Intent(ComputerActivity.this, DocumentActivity.class).setData(Uri.fromFile(new File(samplePaperDataArrayList.get(position).getPaper()))));
        } else {
            if (CommonClass.isNetworkAvailable(ComputerActivity.this)) {
                // Finds the saved file by the same "_" + segment + "_" + id suffix used when the
                // list was marked. If several match, the last match wins; if none does,
                // selectedFileName keeps its earlier value.
                if (samplePaperDataArrayList.get(position).isDownloaded()) {
                    File directory = new File(root_directory);
                    File[] files = directory.listFiles();
                    if(files!=null){
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].getName().endsWith("_" + samplePaperDataArrayList.get(position).getPaper().split("/")[2] + "_" + samplePaperDataArrayList.get(position).getId())) {
                                selectedFileName = files[i].getName();
                            }
                        }
                    }
                    startActivity(new Intent(ComputerActivity.this, DocumentActivity.class).setData(Uri.fromFile(new File(directory.getAbsolutePath() + File.separator + selectedFileName))));
                } else {
                    // A paper that is not downloaded goes to ViewAuthorActivity with its server
                    // path as the AUTHOR extra.
                    startActivity(new Intent(ComputerActivity.this, ViewAuthorActivity.class).putExtra(Constants.AUTHOR, samplePaperDataArrayList.get(position).getPaper()));
                }
            } else {
                // Here the alert offers the "go to offline" action, which leads to OnAlertClick.
                CommonClass.showAlertDialog(ComputerActivity.this, null, Constants.ALERT, Constants.NO_INTERNET, "", getString(R.string.go_to_offline), Constants.ACTIVITY);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each button is disabled after it starts a screen and is re-enabled in onResume.
        switch (v.getId()) {
            case R.id.btnAuthors:
                Intent intentAuthor = new Intent(ComputerActivity.this, ViewAuthorActivity.class);
                intentAuthor.putExtra(Constants.AUTHOR, author);
                startActivity(intentAuthor);
                btnAuthors.setEnabled(false);
                break;
            case R.id.btnDownload:
                // The download button stays disabled, even when there is no network, until
                // onResume enables it again.
                btnDownload.setEnabled(false);
                if (CommonClass.isNetworkAvailable(ComputerActivity.this)) {
                    new DownloadSyllabusFile().execute();
                } else {
                    CommonClass.showAlertDialog(ComputerActivity.this, null, Constants.ALERT, Constants.NO_INTERNET, Constants.OK, "", Constants.ACTIVITY);
                }
                break;
            case R.id.btnView:
                // Offline, syllabusName already holds a full path from the folder scan in
                // onCreate.
                if (GlobalPreferManager.getBoolean("offline", false)) {
                    startActivity(new Intent(ComputerActivity.this, DocumentActivity.class).setData(Uri.fromFile(new File(syllabusName))));
                    btnView.setEnabled(false);
                } else {
                    if (CommonClass.isNetworkAvailable(ComputerActivity.this)) {
                        // A known local syllabus opens in the PDF viewer; otherwise the syllabus
                        // is viewed online through ViewSyllabusActivity with the department id.
                        if (syllabusFileName!=null)
                        {
                            File directory = new File(root_directory_syllabus);
                            File[] files = directory.listFiles();
                            if(files!=null)
                            {
                                for (int i = 0; i < files.length; i++) {
                                    // Matching ignores case but stores the name exactly as it
                                    // appears on disk, so the path built below refers to the real
                                    // file.
                                    if (syllabusFileName.equalsIgnoreCase(files[i].getName())) {
                                        syllabusFileName = files[i].getName();
                                    }
                                }
                            }
                            startActivity(new Intent(ComputerActivity.this, DocumentActivity.class).setData(Uri.fromFile(new File(directory.getAbsolutePath() + File.separator + syllabusFileName))));
                        }else {
                            startActivity(new Intent(ComputerActivity.this, ViewSyllabusActivity.class).putExtra(Constants.DEPARTMENT_ID, departmentId));
                            btnView.setEnabled(false);
                        }
                    } else {
                        CommonClass.showAlertDialog(ComputerActivity.this, null, Constants.ALERT, Constants.NO_INTERNET, "", getString(R.string.go_to_offline), Constants.ACTIVITY);
                    }
                }
                break;
        }
    }

    @Override
    public void OnAlertClick() {
        // Restarts the app at SplashActivity in a fresh task, clearing this activity and the rest
        // of the back stack.
        Intent intent=new Intent(ComputerActivity.this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Joins name to base and rejects it with IOException unless its canonical path lies strictly
     * inside base. For example a name like "../x" resolves outside base and is refused. The
     * separator is appended so that a sibling folder whose name only begins with the base name
     * does not pass the check.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File target = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Builds a new adapter for the current list each time, which is why the response observer and
     * the offline branch both call it after replacing samplePaperDataArrayList.
     */
    private void setAdapter() {
        computerAdapter = new ComputerAdapter(this, samplePaperDataArrayList);
        rvIndex.setLayoutManager(new LinearLayoutManager(ComputerActivity.this));
        rvIndex.setNestedScrollingEnabled(false);
        rvIndex.setAdapter(computerAdapter);
        imgTitle.setImageResource(R.drawable.dummyimage2);
        computerAdapter.setOnClickDownloadListener(this);
    }

    /**
     * Downloads the syllabus PDF into root_directory_syllabus; on success it hides the download
     * button, and on failure it shows nothing.
     */
    private class DownloadSyllabusFile extends AsyncTask<Void, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonClass.showToast(ComputerActivity.this, getString(R.string.downloading_));
        }

        @Override
        protected void onPostExecute(Boolean isFinished) {
            if (isFinished) {
                CommonClass.showToast(ComputerActivity.this, getString(R.string.syllabus_downloaded));
                btnDownload.setVisibility(View.GONE);
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The URL is the fixed prefix plus the server-relative path from the syllabus
            // response.
            String filename = "http://content.example/" + syllabus;
            if (syllabus == null) return false;
            // Saved under the third "/" segment, the same name the syllabus observer looks for, so
            // the button stays hidden on later visits.
            syllabusFileName= syllabus.split("/")[2];
            total = 0;
            File outFile = null;
            try {
                URL url = new URL(filename);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream myInput = connection.getInputStream();
                //create output stream
                File file = new File(root_directory_syllabus);
                file.mkdir();
                // Goes through resolveInside, so a server path whose name points outside the
                // folder ends in the IOException branch and the download is reported as failed.
                outFile = resolveInside(file, syllabusFileName);

                try {
                    outFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileOutputStream fos = new FileOutputStream(outFile);
                lengthOfFile = connection.getContentLength();

                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                while ((bufferLength = myInput.read(buffer)) > 0) {
                    total += bufferLength;
                    // Percentage is bytes so far times 100 over the reported length; for example
                    // 524288 of 1048576 bytes gives 50.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    dl_progress = (int) ((total * 100) / lengthOfFile);
                    fos.write(buffer, 0, bufferLength);
                }
                fos.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any exception deletes the partial file and clears syllabusFileName, so btnView does
            // not try to open a missing syllabus.
            if (outFile != null) outFile.delete();
            syllabusFileName = null;
            return false;
        }
    }

    /**
     * Downloads the paper chosen in onClickDownloadRequest. Progress, success and failure are
     * written onto that list item, and the adapter redraws it. The "downloading" preference is
     * true while the task runs.
     */
    private class DownloadFile extends AsyncTask<Void, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the flag is set before any bytes
            // are read.
            GlobalPreferManager.setBoolean("downloading", true);
            CommonClass.showToast(ComputerActivity.this, getString(R.string.downloading_));
        }

        @Override
        protected void onPostExecute(Boolean isFinished) {
            // Success marks the item downloaded, so a later title click opens the local file
            // instead of the author screen.
            if (isFinished) {
                GlobalPreferManager.setBoolean("downloading", false);
                samplePaperDataArrayList.get(downloadPosition).setDownloadStatus(Constants.DOWNLOAD_COMPLETED);
                samplePaperDataArrayList.get(downloadPosition).setDownloaded(true);
                computerAdapter.notifyDataSetChanged();
            } else {
                GlobalPreferManager.setBoolean("downloading", false);
                // Failure keeps the last percentage on the item, so the adapter can show where the
                // download stopped.
                samplePaperDataArrayList.get(downloadPosition).setDownloaded(false);
                samplePaperDataArrayList.get(downloadPosition).setProgress(dl_progress);
                samplePaperDataArrayList.get(downloadPosition).setDownloadStatus(Constants.DOWNLOAD_FAILED);
                computerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the main thread for each publishProgress call, once per buffer read.
            samplePaperDataArrayList.get(downloadPosition).setProgress(Integer.parseInt(values[0]));
            samplePaperDataArrayList.get(downloadPosition).setDownloadStatus(Constants.DOWNLOAD_PROGRESS);
            computerAdapter.notifyDataSetChanged();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // paper was captured when the request was made, so the URL and the file name come from
            // the same list item.
            String filename = "http://content.example/" + paper;
            FileName= paper.split("/")[2];
            total = 0;
            File outFile = null;
            try {
                URL url = new URL(filename);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream myInput = connection.getInputStream();
                //create output stream
                File file = new File(root_directory);
                file.mkdir();
                // stored as name_file_id, parsed back by splitting on "_" (the id follows the last one)
                outFile = resolveInside(file, FileDesc+"_"+FileName+"_"+FileId);

                try {
                    outFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileOutputStream fos = new FileOutputStream(outFile);
                lengthOfFile = connection.getContentLength();

                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                while ((bufferLength = myInput.read(buffer)) > 0) {
                    total += bufferLength;
                    // getContentLength returns -1 when the length is unknown; then no progress is
                    // published, which avoids dividing by zero or a negative length, while the
                    // bytes are still written.
                    if (lengthOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        dl_progress = (int) ((total * 100) / lengthOfFile);
                    }
                    fos.write(buffer, 0, bufferLength);
                }
                fos.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed download leaves no partial file, so the suffix check will not mark the
            // paper as downloaded later.
            if (outFile != null) outFile.delete();
            return false;
        }
    }

}
