package com.draterio.indoasian.vii.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson binding for the login and forgot-password responses. Unlike AboutIbfModel, "package" is a
 * single object: the logged-in user's row.
 */
public class LoginModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("package")
    @Expose
    private Package _package;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Package getPackage() {
        return _package;
    }
}
