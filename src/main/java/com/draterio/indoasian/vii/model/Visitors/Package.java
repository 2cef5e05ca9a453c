/*
 * Holds one record that Gson decodes from the server's JSON, mapping keys such as dd_email_id and
 * row_status onto fields with getters and setters and no further logic. It shares several keys
 * with Data, such as dd_id, dd_country, dd_comp_name and booth. It reads its name and email from
 * dd_name and dd_email_id, though, and adds address, designation, row status and uniqueCode.
 * Inside its own package, the simple name Package means this class rather than java.lang.Package.
 */
package com.draterio.indoasian.vii.model.Visitors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Package {
    @Expose
    @SerializedName("dd_id")
    private String ddId;
    @Expose
    @SerializedName("dd_name")
    private String ddName;
    /**
     * Typed String here, unlike Data's Object. Gson turns a JSON number such as 12 into "12", but
     * an object or array under dd_img_url makes decoding fail.
     */
    @Expose
    @SerializedName("dd_img_url")
    private String ddImgUrl;
    @Expose
    @SerializedName("dd_country")
    private String ddCountry;
    @Expose
    @SerializedName("dd_email_id")
    private String ddEmailId;
    @Expose
    @SerializedName("dd_comp_name")
    private String ddCompName;
    @Expose
    @SerializedName("dd_desc")
    private String ddDesc;

    @Expose
    @SerializedName("dd_phone")
    private String ddPhone;

    @Expose
    @SerializedName("dd_address")
    private String ddAddress;

    @Expose
    @SerializedName("dd_designation")
    private String ddDesignation;


    @Expose
    @SerializedName("booth")
    private String booth;

    @Expose
    @SerializedName("dd_type")
    private String ddType;



    @Expose
    @SerializedName("row_status")
    private String rowStatus;

    @Expose
    @SerializedName("dd_comp_logo")
    private String ddCompLogo;

    @Expose
    private String uniqueCode;

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getDdId() {
        return ddId;
    }

    public void setDdId(String ddId) {
        this.ddId = ddId;
    }

    public String getDdName() {
        return ddName;
    }

    public void setDdName(String ddName) {
        this.ddName = ddName;
    }

    public String getDdImgUrl() {
        return ddImgUrl;
    }

    public void setDdImgUrl(String ddImgUrl) {
        this.ddImgUrl = ddImgUrl;
    }

    public String getDdCountry() {
        return ddCountry;
    }

    public void setDdCountry(String ddCountry) {
        this.ddCountry = ddCountry;
    }

    public String getDdEmailId() {
        return ddEmailId;
    }

    public void setDdEmailId(String ddEmailId) {
        this.ddEmailId = ddEmailId;
    }

    public String getDdCompName() {
        return ddCompName;
    }

    public void setDdCompName(String ddCompName) {
        this.ddCompName = ddCompName;
    }

    public String getDdDesignation() {
        return ddDesignation;
    }

    public void setDdDesignation(String ddDesignation) {
        this.ddDesignation = ddDesignation;
    }

    public String getDdPhone() {
        return ddPhone;
    }

    public void setDdPhone(String ddPhone) {
        this.ddPhone = ddPhone;
    }

    public String getDdAddress() {
        return ddAddress;
    }

    public void setDdAddress(String ddAddress) {
        this.ddAddress = ddAddress;
    }

    public String getDdCompLogo() {
        return ddCompLogo;
    }

    public void setDdCompLogo(String ddCompLogo) {
        this.ddCompLogo = ddCompLogo;
    }

    public String getDdDesc() {
        return ddDesc;
    }

    public void setDdDesc(String ddDesc) {
        this.ddDesc = ddDesc;
    }

    public String getBooth() {
        return booth;
    }

    public void setBooth(String booth) {
        this.booth = booth;
    }

    public String getDdType() {
        return ddType;
    }

    public void setDdType(String ddType) {
        this.ddType = ddType;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }
}
