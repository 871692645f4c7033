package com.ixrania.dialog_fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrania.adapters.DepartmentAdapter;
import com.ixrania.common_interfaces.DepartmentListener;
import com.ixrania.common_interfaces.onDepartmentClick;
import com.ixrania.ui.model.data.DepartmentData;
import com.ixrania.utils.Constants;

import java.util.ArrayList;

/**
 * Lists departments; the tapped one's id and name go to the DepartmentListener, which is the
 * target fragment for target type Constants.FRAGMENT and the activity otherwise.
 */
public class DepartmentDialogFrament extends DialogFragment implements onDepartmentClick {
    private static final String LIST = "list";
    private static final String TARGET_TYPE = "target_type";

    public static DepartmentDialogFrament newInstance(ArrayList<DepartmentData> list, String targetType) {
        DepartmentDialogFrament fragment = new DepartmentDialogFrament();
        Bundle args = new Bundle();
        args.putSerializable(LIST, list);
        args.putString(TARGET_TYPE, targetType);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DepartmentAdapter adapter = new DepartmentAdapter(requireContext(),
                (ArrayList<DepartmentData>) requireArguments().getSerializable(LIST));
        adapter.setDepartmentClick(this);
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        return new AlertDialog.Builder(requireContext()).setView(recyclerView).create();
    }

    @Override
    public void onDepartmentItemClick(int id, String name) {
        Object listener = Constants.FRAGMENT.equalsIgnoreCase(requireArguments().getString(TARGET_TYPE))
                ? getTargetFragment() : getActivity();
        if (listener instanceof DepartmentListener) {
            ((DepartmentListener) listener).onGettingDepartmentId(id, name);
        }
        dismiss();
    }
}
