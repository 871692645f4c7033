/*
 * Hosts the signed-out flow. The welcome, login, registration and forgot-password fragments are
 * each created once in initFragments and kept in a map by tag, and initProcess shows the welcome
 * one first. Fragments call back through OnFragmentInteractionListener to swap screens, toggle the
 * base progress indicator, and show, hide or restyle the action bar.
 */
package com.ixrania.ui.view.startup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.ixrania.R;
import com.ixrania.base.BaseActivity;
import com.ixrania.common_interfaces.OnFragmentInteractionListener;
import com.ixrania.ui.view.startup.forgot_password.ForgotPasswordEmailFragment;
import com.ixrania.ui.view.startup.login.LoginFragment;
import com.ixrania.ui.view.startup.registration.RegistrationFragment;
import com.ixrania.ui.view.startup.welcome.WelcomeFragment;
import com.ixrania.utils.Constants;

import java.util.Hashtable;

public class StartUpActivity extends BaseActivity implements OnFragmentInteractionListener {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    /**
     * The map is keyed by the tag constants below. A second put with the same tag replaces the
     * earlier fragment, and Hashtable rejects null keys or values.
     */
    private final Hashtable<String, Fragment> mFragmentStack = new Hashtable<>();
    private final String mLoginFragmentTag = Constants.TAG_LOG_IN;
    private final String mRegistrationFragmentTag = Constants.TAG_REGISTRATION;
    private final String mForgotEmailFragmentTag = Constants.TAG_FORGOT_PASSWORD_EMAIL;
    private final String mWelcomeFragmentTag = Constants.TAG_WELCOME;


    @Override
    protected void initFragments() {
        // This must run before initProcess, which reads the welcome entry; reading it earlier
        // would return null.
        mFragmentStack.put(mLoginFragmentTag, LoginFragment.newInstance());
        mFragmentStack.put(mForgotEmailFragmentTag, ForgotPasswordEmailFragment.newInstance());
        mFragmentStack.put(mRegistrationFragmentTag, RegistrationFragment.newInstance());
        mFragmentStack.put(mWelcomeFragmentTag, WelcomeFragment.newInstance());
    }

    @Override
    protected void initProcess() {
        navigateFragment(mFragmentStack.get(mWelcomeFragmentTag), false, false, mLoginFragmentTag);

    }

    /**
     * This passes straight through to the base activity's changeFragment.
     */
    @Override
    public void navigateFragment(Fragment fragment, boolean addToBackStack, boolean animate, String tag) {
        changeFragment(fragment, addToBackStack, animate, tag);
    }

    @Override
    public void showProgressIndicator(boolean show) {
        progressIndicator(show);
    }

    @Override
    public void setToolbarData(boolean show) {
        // This first block only decides visibility. The style block after it runs in both cases
        // and turns the up arrow back on, even when the bar was just hidden.
        if (show) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().show();
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().hide();
        }
        // This is the fragment now in the container, or null before anything is placed there,
        // which falls to the else branch. Registration gets the white back icon on a gradient; any
        // other fragment gets the dark icon on the welcome background.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (fragment instanceof RegistrationFragment) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gradient));
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_welcome));

        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_start_up;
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
