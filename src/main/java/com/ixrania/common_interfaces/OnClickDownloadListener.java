package com.ixrania.common_interfaces;

import android.view.View;

public interface OnClickDownloadListener {
    void onClickDownloadRequest(View view, int position, String action);

    void onClickTitleRequest(View view, int position);
}
