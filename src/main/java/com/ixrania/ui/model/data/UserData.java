package com.ixrania.ui.model.data;

import com.google.gson.annotations.SerializedName;

public class UserData {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String mobile;
    private String email;
    private int role;
    private String category;
    private CollegeData college;
    @SerializedName("department")
    private DepartmentData departments;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public int getRole() {
        return role;
    }

    public String getCategory() {
        return category;
    }

    public CollegeData getCollege() {
        return college;
    }

    public DepartmentData getDepartments() {
        return departments;
    }
}
