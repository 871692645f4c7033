package com.ixrania.ui.model.response;

import com.google.gson.annotations.SerializedName;
import com.ixrania.ui.model.data.SamplePaperData;

import java.util.ArrayList;

public class SampleResponse {
    private boolean status;
    @SerializedName("data")
    private ArrayList<SamplePaperData> samplePaperData;
    private String author;

    public boolean getStatus() {
        return status;
    }

    public ArrayList<SamplePaperData> getSamplePaperData() {
        return samplePaperData;
    }

    public String getAuthor() {
        return author;
    }
}
