package com.ixrania.dialog_fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.data.DepartmentData;
import com.ixrania.ui.view.main.ui.syllabus.ViewSyllabusActivity;
import com.ixrania.utils.Constants;

import java.util.ArrayList;

/**
 * Lists the departments home loaded last ("department_array"); the picked one's syllabus opens in
 * ViewSyllabusActivity.
 */
public class SyllabusDialogFragment extends DialogFragment {

    public static SyllabusDialogFragment newInstance() {
        return new SyllabusDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<DepartmentData> departments = new Gson().fromJson(GlobalPreferManager.getString("department_array", "[]"),
                new TypeToken<ArrayList<DepartmentData>>() {
                }.getType());
        String[] names = new String[departments.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = departments.get(i).getName();
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(names, (dialog, which) -> startActivity(new Intent(requireContext(), ViewSyllabusActivity.class)
                        .putExtra(Constants.DEPARTMENT_ID, String.valueOf(departments.get(which).getId()))))
                .create();
    }
}
