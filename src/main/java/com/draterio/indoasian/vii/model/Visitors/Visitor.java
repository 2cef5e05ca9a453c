package com.draterio.indoasian.vii.model.Visitors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson binding for the visitor list response: status and the visitor rows under "package".
 */
public class Visitor {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("package")
    private ArrayList<Package> _package = null;

    public String getStatus() {
        return status;
    }

    public ArrayList<Package> getPackage() {
        return _package;
    }
}
