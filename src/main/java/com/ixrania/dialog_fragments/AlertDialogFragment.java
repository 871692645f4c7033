package com.ixrania.dialog_fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixrania.common_interfaces.OnAlertClickListener;
import com.ixrania.utils.Constants;

/**
 * Title, message and a button for each non-empty label. A tap on either button ends in
 * OnAlertClick of the target fragment (target type Constants.FRAGMENT) or of the activity.
 */
public class AlertDialogFragment extends DialogFragment {
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String OK_LABEL = "ok_label";
    private static final String CANCEL_LABEL = "cancel_label";
    private static final String TARGET_TYPE = "target_type";

    public static AlertDialogFragment newInstance(String title, String message, String okLabel, String cancelLabel, String targetType) {
        return withArguments(new AlertDialogFragment(), title, message, okLabel, cancelLabel, targetType);
    }

    static <T extends AlertDialogFragment> T withArguments(T fragment, String title, String message, String okLabel, String cancelLabel, String targetType) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(OK_LABEL, okLabel);
        args.putString(CANCEL_LABEL, cancelLabel);
        args.putString(TARGET_TYPE, targetType);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE));
        if (!args.getString(OK_LABEL, "").isEmpty()) {
            builder.setPositiveButton(args.getString(OK_LABEL), (dialog, which) -> onAlertClick());
        }
        if (!args.getString(CANCEL_LABEL, "").isEmpty()) {
            builder.setNegativeButton(args.getString(CANCEL_LABEL), (dialog, which) -> onAlertClick());
        }
        return builder.create();
    }

    private void onAlertClick() {
        Object target = Constants.FRAGMENT.equalsIgnoreCase(requireArguments().getString(TARGET_TYPE))
                ? getTargetFragment() : getActivity();
        if (target instanceof OnAlertClickListener) {
            ((OnAlertClickListener) target).OnAlertClick();
        }
    }
}
