package com.ixrania.common_interfaces;

public interface OnAlertClickListener {
    void OnAlertClick();
}
