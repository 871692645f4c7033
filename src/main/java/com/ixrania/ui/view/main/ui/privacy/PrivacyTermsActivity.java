/*
 * Shows one static text page chosen from an intent extra, with a back arrow and a matching toolbar
 * title; start builds the intent without that extra.
 */
package com.ixrania.ui.view.main.ui.privacy;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixrania.R;
import com.ixrania.base.BaseActivity;
import com.ixrania.utils.Constants;

/**
 * Shows the terms, or the privacy policy when Constants.ARGS_TERMS is Constants.PRIVACY.
 */
public class PrivacyTermsActivity extends BaseActivity {

    public static Intent start(Context context) {
        return new Intent(context, PrivacyTermsActivity.class);
    }

    @Override
    protected void initFragments() {
    }

    @Override
    protected void initProcess() {
        // Calling equals on Constants.PRIVACY makes a missing extra compare as false instead of
        // throwing, so an intent from start shows the terms.
        boolean privacy = Constants.PRIVACY.equals(getIntent().getStringExtra(Constants.ARGS_TERMS));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The same flag picks both the title and the text, so the two always describe the same
        // page.
        getSupportActionBar().setTitle(privacy ? R.string.privacy_policy : R.string.terms_and_conditions);
        ((TextView) findViewById(R.id.tv_content)).setText(privacy ? R.string.privacy_text : R.string.terms_text);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_privacy_terms;
    }

    @Override
    public boolean setFullScreen() {
        return false;
    }

    @Override
    public boolean hideStatusBar() {
        return false;
    }

    @Override
    protected boolean setToolbar() {
        return true;
    }
}
