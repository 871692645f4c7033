/*
 * Shows a department's syllabus PDF inside a WebView. initProcess secures the window, reads the
 * department id from the intent, sets up the toolbar and WebView, then observes the view model's
 * view_PDF request. The observer built in initFragments turns a successful reply into a viewer url
 * and loads it. The WebView client shows one progress dialog from page start to page finish and
 * toasts load errors. After each finished page it runs script that strips a toolbar element from
 * the page.
 */
package com.ixrania.ui.view.main.ui.syllabus;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ixrania.R;
import com.ixrania.base.BaseActivity;
import com.ixrania.dialog_fragments.ProgressDialogFragment;
import com.ixrania.ui.model.response.ResponseObj;
import com.ixrania.ui.viewModel.ViewPDFViewModel;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

public class ViewSyllabusActivity extends BaseActivity {
    private String departmentId, syllabusPath, pdfUrl;

    private WebView webView;

    private ViewPDFViewModel viewPDFViewModel;
    private Observer<ResponseObj> observer;
    private ProgressDialogFragment progressDialogFragment;

    @Override
    protected void initFragments() {

        // initProcess registers this observer on its last line, so it must exist before then. It
        // also uses webView, which initProcess assigns before that point. A null reply is ignored,
        // and a false status shows the server message in an error snackbar.
        observer = response -> {
            if (response != null) {
                if (response.getStatus()) {
                    syllabusPath = response.getSyllabus();
                    // The response holds only a relative path. For example, "files/cs.pdf" is
                    // added to the fixed host, and the result, encoded, becomes the url parameter
                    // of the viewer page.
                    pdfUrl = "http://admin.syllabus-host.example/" + syllabusPath;
                    // Uri.encode keeps ':' and '/' and percent-escapes everything else, so a path
                    // such as "files/cs 1.pdf" keeps its slashes but its space becomes %20.
                    webView.loadUrl(Constants.GOOGLE_DOCS_URL + Uri.encode(pdfUrl, ":/"));
                } else {
                    CommonClass.showErrorSnackBar(ViewSyllabusActivity.this, response.getMessage(), true);
                }

            }
        };

    }

    @Override
    protected void initProcess() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);//to prevent screenshot

        // This is null if the launching intent lacks the extra, and it goes unchecked into the
        // request at the end of initProcess.
        departmentId = getIntent().getStringExtra(Constants.DEPARTMENT_ID);

        viewPDFViewModel = ViewModelProviders.of(this).get(ViewPDFViewModel.class);

        setSupportActionBar(findViewById(R.id.toolbar));

        // getSupportActionBar is non-null here only because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        webView = findViewById(R.id.web_view);

        // JavaScript must be on for the javascript: url that onPageFinished loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(ViewSyllabusActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            // On API 23 and later this overload fires for failed subresources as well as the main
            // page, so each failure raises its own toast.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // One dialog covers every page start (a redirect starts several) until
                // onPageFinished dismisses it.
                if (progressDialogFragment == null) {
                    progressDialogFragment = ProgressDialogFragment.newInstance();
                    progressDialogFragment.show(getSupportFragmentManager(), "progress_dialog");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs on every finished load and deletes the first element with
                // role="toolbar" from the shown document.
                webView.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();})()");

                // Clearing the field lets the next page start show a fresh dialog. If dismiss
                // throws, as DialogFragment.dismiss can after the activity has saved its state,
                // the exception is printed and the field keeps the old dialog.
                try {
                    if (progressDialogFragment != null)
                        progressDialogFragment.dismiss();
                    progressDialogFragment = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        viewPDFViewModel.view_PDF(departmentId).observe(ViewSyllabusActivity.this, observer);

    }

    /**
     * Hooks for the base activity: hidden status bar, no full-screen mode, this layout, and a
     * toolbar.
     */
    @Override
    public boolean hideStatusBar() {
        return true;
    }

    @Override
    public boolean setFullScreen() {
        return false;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_view_syllabus;
    }

    @Override
    protected boolean setToolbar() {
        return true;
    }
}
