/*
 * Fragment that shows the fragment_help layout and asks the host activity through
 * OnFragmentInteractionListener to set up its toolbar.
 */
package com.ixrania.ui.view.startup.help;

import android.content.Context;

import com.ixrania.R;
import com.ixrania.base.BaseFragment;
import com.ixrania.common_interfaces.OnFragmentInteractionListener;

/**
 * Tells a user who can't sign in what to do.
 */
public class HelpFragment extends BaseFragment {
    private OnFragmentInteractionListener mListener;

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    protected int getResourceId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void initArguments() {
    }

    @Override
    protected void initProcess() {
        // Relies on onAttach having stored the listener before this runs.
        mListener.setToolbarData(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or this cast throws
        // ClassCastException when the fragment attaches.
        mListener = (OnFragmentInteractionListener) context;
    }
}
