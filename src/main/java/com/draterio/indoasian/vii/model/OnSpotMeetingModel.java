/*
 * Wraps a JSON response whose "success" key holds a contact record, and Gson fills both the outer
 * field and the inner Success object from the keys named in @SerializedName. When the key is
 * absent, getSuccess returns null, so callers check it before reading any contact field.
 */
package com.draterio.indoasian.vii.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnSpotMeetingModel {
    @SerializedName("success")
    @Expose
    private Success success;

    public Success getSuccess() {
        return success;
    }

    public void setSuccess(Success success) {
        this.success = success;
    }
    /**
     * As a non-static inner class, each Success instance is tied to an outer OnSpotMeetingModel.
     * It carries id, name, company name, phone, address and email under the same dd_ keys that
     * Data uses, with no type, description or image fields.
     */
    public class Success {

        @SerializedName("dd_id")
        @Expose
        private String ddId;
        @SerializedName("dd_name")
        @Expose
        private String ddName;
        @SerializedName("dd_comp_name")
        @Expose
        private String ddCompName;
        @SerializedName("dd_phone")
        @Expose
        private String ddPhone;
        @SerializedName("dd_address")
        @Expose
        private String ddAddress;
        /**
         * Unlike its sibling fields, this field and its accessors keep the JSON key's underscore
         * spelling, so callers use getDd_email_id.
         */
        @SerializedName("dd_email_id")
        @Expose
        private String dd_email_id;

        public String getDd_email_id() {
            return dd_email_id;
        }

        public void setDd_email_id(String dd_email_id) {
            this.dd_email_id = dd_email_id;
        }

        public String getDdId() {
            return ddId;
        }

        public void setDdId(String ddId) {
            this.ddId = ddId;
        }

        public String getDdPhone() {
            return ddPhone;
        }

        public void setDdPhone(String ddPhone) {
            this.ddPhone = ddPhone;
        }

        public String getDdName() {
            return ddName;
        }

        public void setDdName(String ddName) {
            this.ddName = ddName;
        }

        public String getDdCompName() {
            return ddCompName;
        }

        public void setDdCompName(String ddCompName) {
            this.ddCompName = ddCompName;
        }

        public String getDdAddress() {
            return ddAddress;
        }

        public void setDdAddress(String ddAddress) {
            this.ddAddress = ddAddress;
        }
    }
}
