/*
 * Holds one record that Gson decodes from a JSON object whose keys start with dd_, covering
 * company name, contact person, designation, address, country, phone, email, type and description.
 * Each field takes its value from the key named in its @SerializedName, and plain getters and
 * setters expose it. A key missing from the JSON leaves its field null. @Expose matters only when
 * the Gson instance is built to skip unexposed fields, and even then these fields are still read
 * and written.
 */
package com.draterio.indoasian.vii.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("dd_id")
    @Expose
    private String ddId;
    @SerializedName("dd_comp_name")
    @Expose
    private String ddCompName;
    @SerializedName("dd_name")
    @Expose
    private String ddName;
    @SerializedName("dd_designation")
    @Expose
    private String ddDesignation;
    @SerializedName("dd_address")
    @Expose
    private String ddAddress;
    @SerializedName("dd_country")
    @Expose
    private String ddCountry;
    @SerializedName("dd_phone")
    @Expose
    private String ddPhone;
    @SerializedName("dd_email_id")
    @Expose
    private String ddEmailId;
    @SerializedName("dd_type")
    @Expose
    private String ddType;
    @SerializedName("dd_desc")
    @Expose
    private String ddDesc;
    /**
     * The Object type lets Gson keep whatever JSON value arrives. A string stays a String, a
     * number becomes a Double, an object becomes a map and null stays null, so callers must check
     * the runtime type before casting.
     */
    @SerializedName("dd_comp_logo")
    @Expose
    private Object ddCompLogo;
    /**
     * This has the same loose typing as ddCompLogo, so a caller that needs a URL string has to
     * test the value first.
     */
    @SerializedName("dd_img_url")
    @Expose
    private Object ddImgUrl;

    public String getDdAddress() {
        return ddAddress;
    }

    public void setDdAddress(String ddAddress) {
        this.ddAddress = ddAddress;
    }

    public Object getDdCompLogo() {
        return ddCompLogo;
    }

    public void setDdCompLogo(Object ddCompLogo) {
        this.ddCompLogo = ddCompLogo;
    }

    public String getDdCompName() {
        return ddCompName;
    }

    public void setDdCompName(String ddCompName) {
        this.ddCompName = ddCompName;
    }

    public String getDdCountry() {
        return ddCountry;
    }

    public void setDdCountry(String ddCountry) {
        this.ddCountry = ddCountry;
    }

    public String getDdDesc() {
        return ddDesc;
    }

    public void setDdDesc(String ddDesc) {
        this.ddDesc = ddDesc;
    }

    public String getDdDesignation() {
        return ddDesignation;
    }

    public void setDdDesignation(String ddDesignation) {
        this.ddDesignation = ddDesignation;
    }

    public String getDdEmailId() {
        return ddEmailId;
    }

    public void setDdEmailId(String ddEmailId) {
        this.ddEmailId = ddEmailId;
    }

    public String getDdId() {
        return ddId;
    }

    public void setDdId(String ddId) {
        this.ddId = ddId;
    }

    public Object getDdImgUrl() {
        return ddImgUrl;
    }

    public void setDdImgUrl(Object ddImgUrl) {
        this.ddImgUrl = ddImgUrl;
    }

    public String getDdName() {
        return ddName;
    }

    public void setDdName(String ddName) {
        this.ddName = ddName;
    }

    public String getDdPhone() {
        return ddPhone;
    }

    public void setDdPhone(String ddPhone) {
        this.ddPhone = ddPhone;
    }

    public String getDdType() {
        return ddType;
    }

    public void setDdType(String ddType) {
        this.ddType = ddType;
    }

}
