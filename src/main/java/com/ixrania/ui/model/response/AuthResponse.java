package com.ixrania.ui.model.response;

import com.google.gson.annotations.SerializedName;
import com.ixrania.ui.model.data.UserData;

public class AuthResponse {
    private boolean status;
    private String message;
    @SerializedName("data")
    private UserData userData;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("pending_status")
    private Boolean pendingStatus;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserData getUserData() {
        return userData;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Boolean getPendingStatus() {
        return pendingStatus;
    }
}
