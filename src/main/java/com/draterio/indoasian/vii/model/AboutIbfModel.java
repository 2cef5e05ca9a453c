package com.draterio.indoasian.vii.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson binding for the common server envelope: status ("success", "no record" or "error"),
 * message, an integer code, the table rows under "package", the time slots under "data", and the
 * url and file_name of a brochure. Keys missing from a response leave their field null (code 0).
 */
public class AboutIbfModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("package")
    @Expose
    private List<Package> _package = null;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("file_name")
    @Expose
    private String file_name;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public List<Package> getPackage() {
        return _package;
    }

    public List<Datum> getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public String getFile_name() {
        return file_name;
    }
}
