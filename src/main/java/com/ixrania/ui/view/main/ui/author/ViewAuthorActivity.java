/*
 * Displays a remote PDF inside a WebView by appending the path from the Constants.AUTHOR extra to
 * the viewer prefixes in Constants, with a back arrow in the toolbar.
 */
package com.ixrania.ui.view.main.ui.author;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrania.R;
import com.ixrania.base.BaseActivity;
import com.ixrania.utils.Constants;

/**
 * Shows the document whose path comes in Constants.AUTHOR through the embedded online viewer.
 */
public class ViewAuthorActivity extends BaseActivity {

    @Override
    protected void initFragments() {
    }

    @Override
    protected void initProcess() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link and redirect navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The final URL is Constants.GOOGLE_DOCS_URL, then Constants.PDF_BASE_URL, then the raw
        // extra, joined with no separators or encoding.
        webView.loadUrl(Constants.GOOGLE_DOCS_URL + Constants.PDF_BASE_URL + getIntent().getStringExtra(Constants.AUTHOR));
    }

    @Override
    public int setLayout() {
        // This screen uses the syllabus viewer's layout, so that layout must keep a WebView with
        // id web_view.
        return R.layout.activity_view_syllabus;
    }

    @Override
    public boolean setFullScreen() {
        return false;
    }

    @Override
    public boolean hideStatusBar() {
        return true;
    }

    @Override
    protected boolean setToolbar() {
        return true;
    }
}
