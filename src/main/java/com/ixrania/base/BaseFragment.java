package com.ixrania.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getResourceId(), binds its views, then runs initArguments() before initProcess().
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    protected abstract int getResourceId();

    protected abstract void initArguments();

    protected abstract void initProcess();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initArguments();
        initProcess();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
