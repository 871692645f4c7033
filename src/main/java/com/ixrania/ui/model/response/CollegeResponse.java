package com.ixrania.ui.model.response;

import com.google.gson.annotations.SerializedName;
import com.ixrania.ui.model.data.CollegeData;

import java.util.ArrayList;

public class CollegeResponse {
    private boolean status;
    @SerializedName("data")
    private ArrayList<CollegeData> collegeData;

    public boolean getStatus() {
        return status;
    }

    public ArrayList<CollegeData> getCollegeData() {
        return collegeData;
    }
}
