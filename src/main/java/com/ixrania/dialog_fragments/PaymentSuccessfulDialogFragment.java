package com.ixrania.dialog_fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixrania.R;
import com.ixrania.ui.view.main.ui.index.CivilActivity;
import com.ixrania.ui.view.main.ui.index.ComputerActivity;
import com.ixrania.ui.view.main.ui.index.MechanicalActivity;
import com.ixrania.utils.Constants;

/**
 * Confirms a purchase; "go" opens the bought department's content.
 */
public class PaymentSuccessfulDialogFragment extends DialogFragment {

    public static PaymentSuccessfulDialogFragment newInstance(String type, String departmentId) {
        PaymentSuccessfulDialogFragment fragment = new PaymentSuccessfulDialogFragment();
        Bundle args = new Bundle();
        args.putString(Constants.TYPE, type);
        args.putString(Constants.DEPARTMENT_ID, departmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.payment_successful)
                .setPositiveButton(R.string.go, (dialog, which) -> openDepartment())
                .create();
    }

    private void openDepartment() {
        String type = requireArguments().getString(Constants.TYPE);
        Intent intent;
        if (Constants.TYPE_MECHANICAL.equals(type)) {
            intent = MechanicalActivity.start(requireContext());
        } else if (Constants.TYPE_CIVIL.equals(type)) {
            intent = CivilActivity.start(requireContext());
        } else {
            intent = ComputerActivity.start(requireContext());
        }
        startActivity(intent.putExtra("sample", true)
                .putExtra(Constants.DEPARTMENT_ID, requireArguments().getString(Constants.DEPARTMENT_ID)));
    }
}
