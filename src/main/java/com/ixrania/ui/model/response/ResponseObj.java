package com.ixrania.ui.model.response;

public class ResponseObj {
    private boolean status;
    private String message;
    private String syllabus;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getSyllabus() {
        return syllabus;
    }
}
