package com.ixrania.common_interfaces;

import androidx.fragment.app.Fragment;

public interface OnFragmentInteractionListener {
    void navigateFragment(Fragment fragment, boolean addToBackStack, boolean animate, String tag);

    void showProgressIndicator(boolean show);

    void setToolbarData(boolean show);
}
