package com.ixrania.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.ixrania.R;
import com.ixrania.dialog_fragments.ProgressDialogFragment;

/**
 * Sets the layout, binds its views and the toolbar, then runs initFragments() and initProcess().
 * Fragments are swapped into R.id.container.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialogFragment progressDialogFragment;

    public abstract int setLayout();

    public abstract boolean setFullScreen();

    public abstract boolean hideStatusBar();

    protected abstract boolean setToolbar();

    protected abstract void initFragments();

    protected abstract void initProcess();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (setFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        if (hideStatusBar()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(setLayout());
        ButterKnife.bind(this);
        if (setToolbar()) {
            setSupportActionBar(findViewById(R.id.toolbar));
        }
        initFragments();
        initProcess();
    }

    public void changeFragment(Fragment fragment, boolean addToBackStack, boolean animate, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(R.id.container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void progressIndicator(boolean show) {
        if (show) {
            progressDialogFragment = ProgressDialogFragment.newInstance();
            progressDialogFragment.show(getSupportFragmentManager(), "progress_dialog");
        } else if (progressDialogFragment != null) {
            progressDialogFragment.dismissAllowingStateLoss();
            progressDialogFragment = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
