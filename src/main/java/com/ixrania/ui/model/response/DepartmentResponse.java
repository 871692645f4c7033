package com.ixrania.ui.model.response;

import com.google.gson.annotations.SerializedName;
import com.ixrania.ui.model.data.DepartmentData;

import java.util.ArrayList;

public class DepartmentResponse {
    private boolean status;
    @SerializedName("data")
    private ArrayList<DepartmentData> departmentData;

    public boolean getStatus() {
        return status;
    }

    public ArrayList<DepartmentData> getDepartmentData() {
        return departmentData;
    }
}
