package com.ixrania.ui.model.data;

public class CollegeData {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
