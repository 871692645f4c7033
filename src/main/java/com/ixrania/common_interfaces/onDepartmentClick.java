package com.ixrania.common_interfaces;

public interface onDepartmentClick {
    void onDepartmentItemClick(int id, String name);
}
