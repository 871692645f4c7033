/*
 * Shows the password-changed screen. Its continue button asks the hosting activity to navigate to
 * a new LoginFragment. The activity is held as the interaction listener from onAttach onwards.
 */
package com.ixrania.ui.view.startup.reset_password;

import android.content.Context;
import android.widget.Button;

import butterknife.BindView;

import com.ixrania.R;
import com.ixrania.base.BaseFragment;
import com.ixrania.common_interfaces.OnFragmentInteractionListener;
import com.ixrania.ui.view.startup.login.LoginFragment;
import com.ixrania.utils.Constants;

/**
 * Says the password was changed; continue goes to login.
 */
public class SuccessFragment extends BaseFragment {
    @BindView(R.id.bt_continue)
    Button bt_continues;

    private OnFragmentInteractionListener mListener;

    @Override
    protected int getResourceId() {
        return R.layout.fragment_success;
    }

    @Override
    protected void initArguments() {
    }

    @Override
    protected void initProcess() {
        // The two false flags and the log-in tag pass to navigateFragment unchanged; what they
        // mean is decided by the listener.
        bt_continues.setOnClickListener(view -> mListener.navigateFragment(LoginFragment.newInstance(), false, false, Constants.TAG_LOG_IN));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // OnFragmentInteractionListener; the continue handler needs this field set before the
        // first tap.
        mListener = (OnFragmentInteractionListener) context;
    }
}
