package com.ixrania.common_interfaces;

public interface DepartmentListener {
    void onGettingDepartmentId(int id, String name);
}
