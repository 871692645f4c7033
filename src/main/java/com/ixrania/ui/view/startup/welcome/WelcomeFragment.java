/*
 * A start screen with two buttons, one leading to login and one to registration. On setup it
 * passes false to the host's setToolbarData and registers itself as the click listener for both
 * buttons. Each click asks the host, which onAttach requires to implement
 * OnFragmentInteractionListener, to navigate to a newly created fragment under that screen's tag.
 * The fragment keeps no other state.
 */
package com.ixrania.ui.view.startup.welcome;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixrania.R;
import com.ixrania.base.BaseFragment;
import com.ixrania.common_interfaces.OnFragmentInteractionListener;
import com.ixrania.ui.view.startup.login.LoginFragment;
import com.ixrania.ui.view.startup.registration.RegistrationFragment;
import com.ixrania.utils.Constants;

public class WelcomeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.btn_new_user)
    Button btn_new_user;

    private OnFragmentInteractionListener mListener;

    public WelcomeFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; it is set only so getArguments is non-null.
     */
    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResourceId() {
        return R.layout.fragment_welcome;
    }

    @Override
    protected void initArguments() {
    }

    @Override
    protected void initProcess() {
        // mListener must be set by onAttach before this runs, or this line throws.
        mListener.setToolbarData(false);
        btn_new_user.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null) {
            mListener = null;
        }

    }

    @Override
    public void onClick(View view) {
        // Only the two bound button ids are handled; any other id does nothing. Both calls pass
        // true as the first flag, where ResetPasswordFragment passes false when it moves to login.
        switch (view.getId()) {
            case R.id.btn_login:
                mListener.navigateFragment(LoginFragment.newInstance(),true,false,Constants.TAG_LOG_IN);
                break;
            case R.id.btn_new_user:
                mListener.navigateFragment(RegistrationFragment.newInstance(),true,false,Constants.TAG_REGISTRATION);
                break;
        }
    }
}
