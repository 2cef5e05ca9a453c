/*
 * Holds one record that Gson decodes from the server's JSON. Each field is bound to a snake_case
 * key through @SerializedName and has a plain getter and setter, with no other logic. A field
 * whose key is absent from the JSON stays null.
 */
package com.draterio.indoasian.vii.model.Description;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @Expose
    @SerializedName("dd_id")
    private String ddId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * Declared as Object, so Gson keeps whatever JSON value arrives: a string stays a String and
     * null stays null, but an object or array becomes a map or list. Callers must check the type
     * before using it.
     */
    @Expose
    @SerializedName("dd_img_url")
    private Object ddImgUrl;
    @Expose
    @SerializedName("dd_country")
    private String ddCountry;
    @Expose
    @SerializedName("dd_comp_logo")
    private String ddCompLogo;
    @Expose
    @SerializedName("dd_desc")
    private String ddDesc;
    @Expose
    @SerializedName("booth")
    private String booth;
    @Expose
    @SerializedName("dd_type")
    private String ddType;

    @Expose
    @SerializedName("dd_phone")
    private String ddPhone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDdId() {
        return ddId;
    }

    public void setDdId(String ddId) {
        this.ddId = ddId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Object getDdImgUrl() {
        return ddImgUrl;
    }

    public void setDdImgUrl(Object ddImgUrl) {
        this.ddImgUrl = ddImgUrl;
    }

    public String getDdCountry() {
        return ddCountry;
    }

    public void setDdCountry(String ddCountry) {
        this.ddCountry = ddCountry;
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

    /**
     * Sits below the accessors, but Gson binds by key rather than by position, so dd_comp_name is
     * filled like every other field.
     */
    @Expose
    @SerializedName("dd_comp_name")
    private String ddCompName;

    public String getDdCompName() {
        return ddCompName;
    }

    public void setDdCompName(String ddCompName) {
        this.ddCompName = ddCompName;
    }

    public String getDdType() {
        return ddType;
    }

    public void setDdType(String ddType) {
        this.ddType = ddType;
    }

    public String getDdPhone() {
        return ddPhone;
    }

    public void setDdPhone(String ddPhone) {
        this.ddPhone = ddPhone;
    }
}
