package com.ixrania.ui.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DepartmentData implements Serializable {
    private int id;
    private String name;
    private String code;
    private String price;
    @SerializedName("buyed_status")
    private boolean buyedStatus;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPrice() {
        return price;
    }

    public boolean isBuyedStatus() {
        return buyedStatus;
    }
}
