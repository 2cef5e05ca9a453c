/*
 * Gson fills this one flat class from JSON objects by matching each key named in @SerializedName
 * to its field, and the app then reads the values back through plain getters and setters. Many
 * unrelated record shapes share the class, with their keys grouped by prefix, so a given object
 * fills only the fields whose keys it carries and leaves the rest null. Nearly every field is a
 * String, and Gson stores a JSON number or boolean there as its text, so a value of 12 arrives as
 * "12". Each accessor reads or writes one field and checks nothing, so no call order matters.
 */
package com.draterio.indoasian.vii.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Package {

    /**
     * The iim_ keys form one record shape; a JSON object without them leaves these four fields
     * null.
     */
    @SerializedName("iim_name")
    @Expose
    private String iimName;
    @SerializedName("iim_id")
    @Expose
    private String iimId;
    @SerializedName("iim_phone_no")
    @Expose
    private String iimPhoneNo;
    @SerializedName("iim_contact_for")
    @Expose
    private String iimContactFor;

    @SerializedName("am_id")
    @Expose
    private String amId;
    @SerializedName("am_name")
    @Expose
    private String amName;
    /**
     * Start and end times are kept as raw text, so nothing here checks their format or that the
     * end comes after the start.
     */
    @SerializedName("am_start_time")
    @Expose
    private String amStartTime;
    @SerializedName("am_end_time")
    @Expose
    private String amEndTime;
    @SerializedName("am_location")
    @Expose
    private String amLocation;
    @SerializedName("am_url")
    @Expose
    private String amUrl;
    @SerializedName("am_type")
    @Expose
    private String amType;
    @SerializedName("am_sem_id")
    @Expose
    private String amSemId;
    /**
     * The bare "status" key is separate from "tbm_status" and "row_status"; each JSON key fills
     * only its own field.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("unique_code")
    @Expose
    private String uniqueCode;

    @SerializedName("b2bc_id")
    @Expose
    private String b2bcId;
    @SerializedName("b2bc_date")
    @Expose
    private String b2bcDate;
    @SerializedName("b2bc_start_time")
    @Expose
    private String b2bcStartTime;
    @SerializedName("b2bc_end_time")
    @Expose
    private String b2bcEndTime;
    /**
     * The key is "b2b_min_slot", not "b2bc_min_slot", and the field name follows the key as
     * written.
     */
    @SerializedName("b2b_min_slot")
    @Expose
    private String b2bMinSlot;

    /**
     * Maps the key "event_date", which is separate from "date" and "ccm_event_date". Because the
     * field is public, other code can also change it without going through the setter.
     */
    @SerializedName("event_date")
    @Expose
    public String eventProgramGuideDate;


    @SerializedName("day_type")
    @Expose
    private String dayType;

    @SerializedName("dd_id")
    @Expose
    private String ddId;
    @SerializedName("dd_name")
    @Expose
    private String ddName;
    @SerializedName("booth")
    @Expose
    private String booth;
    @SerializedName("dd_img_url")
    @Expose
    private String ddImgUrl;
    @SerializedName("dd_country")
    @Expose
    private String ddCountry;
    @SerializedName("dd_email_id")
    @Expose
    private String ddEmailId;
    @SerializedName("dd_comp_name")
    @Expose
    private String ddCompName;
    @SerializedName("dd_desc")
    @Expose
    private String ddDesc;
    @SerializedName("dd_designation")
    @Expose
    private String ddDesignation;
    @SerializedName("dd_phone")
    @Expose
    private String ddPhone;
    @SerializedName("dd_address")
    @Expose
    private String ddAddress;
    /**
     * The value is held as a String even though its getter below returns Object.
     */
    @Expose
    @SerializedName("dd_cat")
    private String ddCat;
    /**
     * Returns the stored String typed as Object, so a caller must cast it or call toString before
     * using it as text.
     */
    public Object getDdCat() {
        return this.ddCat;
    }


    public void setDdCat(String ddCat) {
        this.ddCat = ddCat;
    }
    /**
     * Declaring the field among the methods does not change which JSON key it maps to.
     */
    @Expose
    @SerializedName("dd_comp_logo")
    private String ddCompLogo;
    /**
     * Its getter, getDdCompLogo, sits further down and returns a String.
     */
    public void setDdCompLogo(String ddCompLogo) {
        this.ddCompLogo = ddCompLogo;
    }


    /**
     * Because the field is typed Object, Gson picks the Java type from the JSON shape. A string
     * becomes a String, a number becomes a Double (so 5 arrives as 5.0), an object becomes a
     * LinkedTreeMap, an array becomes an ArrayList, true or false becomes a Boolean, and null
     * stays null.
     */
    @Expose
    @SerializedName("parent")
    private Object parent;
    /**
     * The result can be any of the types Gson chose for the field, so a caller has to test it with
     * instanceof before casting.
     */
    public Object getParent() {
        return this.parent;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }
    @SerializedName("dd_type")
    @Expose
    private String ddType;

    @SerializedName("level")
    @Expose
    private String level;

    /**
     * A JSON number here would be stored as its text, for example 4 becomes "4".
     */
    @SerializedName("tables")
    @Expose
    private String tables;


    /**
     * The tbm_ keys form one record shape with sender and receiver emails, a date, times, purpose,
     * description and status.
     */
    @SerializedName("tbm_id")
    @Expose
    private String tbmId;
    @SerializedName("tbm_from_email")
    @Expose
    private String tbmFromEmail;
    @SerializedName("tbm_to_email")
    @Expose
    private String tbmToEmail;
    @SerializedName("tbm_date")
    @Expose
    private String tbmDate;
    @SerializedName("tbm_start_time")
    @Expose
    private String tbmStartTime;
    @SerializedName("tbm_end_time")
    @Expose
    private String tbmEndTime;
    @SerializedName("tbm_purpose")
    @Expose
    private String tbmPurpose;
    @SerializedName("tbm_desc")
    @Expose
    private String tbmDesc;
    @SerializedName("tbm_status")
    @Expose
    private String tbmStatus;

    /**
     * The keys "fromddid" and "toddid" carry single strings, unlike "ddid", which is read as a
     * list of DdId objects.
     */
    @SerializedName("fromddid")
    @Expose
    private String fromddid;

    @SerializedName("toddid")
    @Expose
    private String toddid;

    /**
     * The shm_ fields are filled only from objects that carry these keys. Price arrives as text
     * and must be parsed before any arithmetic.
     */
    @SerializedName("shm_id")
    @Expose
    private String shmId;
    @SerializedName("shm_name")
    @Expose
    private String shmName;
    @SerializedName("shm_benifits")
    @Expose
    private String shmBenifits;
    @SerializedName("shm_price")
    @Expose
    private String shmPrice;

    /**
     * The psm_ keys form one record shape; the logo value is kept as text and is not loaded here.
     */
    @SerializedName("psm_id")
    @Expose
    private String psmId;
    @SerializedName("psm_comp_logo")
    @Expose
    private String psmCompLogo;
    @SerializedName("psm_comp_name")
    @Expose
    private String psmCompName;
    @SerializedName("psm_head")
    @Expose
    private String psmHead;
    @SerializedName("psm_type")
    @Expose
    private String psmType;

    /**
     * Reads the field filled from the bare "date" key, which is declared just below.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @SerializedName("date")
    @Expose
    private String date;

    /**
     * The sm_ keys form one record shape. The topics value is a single String, so any list inside
     * it has to be split by the caller.
     */
    @SerializedName("sm_id")
    @Expose
    private String smId;
    @SerializedName("sm_heading")
    @Expose
    private String smHeading;
    @SerializedName("sm_desc")
    @Expose
    private String smDesc;
    @SerializedName("sm_topics")
    @Expose
    private String smTopics;
    @SerializedName("sm_banner")
    @Expose
    private String smBanner;
    /**
     * Gson builds one DdId per element of the "ddid" JSON array. A missing key leaves null and []
     * gives an empty list, so callers must check for null before iterating. A non-array value
     * makes Gson throw JsonSyntaxException.
     */
    @SerializedName("ddid")
    @Expose
    private List<DdId> userDdId = null;

    @SerializedName("nb_id")
    private String nbId;
    @SerializedName("nb_name")
    private String nbName;
    /**
     * The key is "nb_address", stored in a field named nbAdress.
     */
    @SerializedName("nb_address")
    private String nbAdress;
    @SerializedName("nb_distance")
    private String nbDistance;

    /**
     * Returns the field filled from the "no_id" key, which is declared further down.
     */
    public String getNo_id() {
        return no_id;
    }

    public void setNo_id(String no_id) {
        this.no_id = no_id;
    }

    /**
     * Returns the value of "ccm_event_date". The "event_date" key goes to eventProgramGuideDate
     * instead.
     */
    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    @SerializedName("nb_desc")
    private String nbDescription;
    @SerializedName("nb_category")
    private String nbCategory;
    @SerializedName("nb_img_url")
    private String nbImageUrl;
    /**
     * The bare "message" key is filled from any object that carries it, alongside whatever record
     * fields come with it.
     */
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("no_id")
    private String no_id;
    /**
     * The keys name, email, company, type and phone have no prefix, so any JSON object with these
     * keys fills them regardless of its other keys.
     */
    @Expose
    @SerializedName("name")
        private String name;

    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("company")
    private String company;
    /**
     * The bare "type" key is separate from "dd_type", "am_type" and "psm_type".
     */
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("ccm_event_date")
    private String eventDate;

    /**
     * The ccm_ accessors sit above the fields they read, which are declared further down; only the
     * JSON keys decide how they are filled.
     */
    public String getCcmId() {
        return ccmId;
    }

    public void setCcmId(String ccmId) {
        this.ccmId = ccmId;
    }

    public String getCcmMenuId() {
        return ccmMenuId;
    }

    public void setCcmMenuId(String ccmMenuId) {
        this.ccmMenuId = ccmMenuId;
    }

    public String getCcmDesc() {
        return ccmDesc;
    }

    public void setCcmDesc(String ccmDesc) {
        this.ccmDesc = ccmDesc;
    }

    public String getCcmUrl() {
        return ccmUrl;
    }

    public void setCcmUrl(String ccmUrl) {
        this.ccmUrl = ccmUrl;
    }

    public String getCcmAddress() {
        return ccmAddress;
    }

    public void setCcmAddress(String ccmAddress) {
        this.ccmAddress = ccmAddress;
    }

    public String getCcmEmailId() {
        return ccmEmailId;
    }

    public void setCcmEmailId(String ccmEmailId) {
        this.ccmEmailId = ccmEmailId;
    }

    /**
     * Returns the value of the "ccm_phone_number" key; the field name is shortened, but the key is
     * not.
     */
    public String getCcmPhoneNo() {
        return ccmPhoneNo;
    }

    public void setCcmPhoneNo(String ccmPhoneNo) {
        this.ccmPhoneNo = ccmPhoneNo;
    }

    /**
     * Latitude and longitude arrive as text. Double.parseDouble turns "19.07" into 19.07, but it
     * throws NumberFormatException on non-numeric text and NullPointerException when the key was
     * absent.
     */
    public String getCcmLat() {
        return ccmLat;
    }

    public void setCcmLat(String ccmLat) {
        this.ccmLat = ccmLat;
    }

    public String getCcmLng() {
        return ccmLng;
    }

    public void setCcmLng(String ccmLng) {
        this.ccmLng = ccmLng;
    }

    public String getCcmPlaceName() {
        return ccmPlaceName;
    }

    public void setCcmPlaceName(String ccmPlaceName) {
        this.ccmPlaceName = ccmPlaceName;
    }

    /**
     * The time is kept as text, so comparing two such values as strings orders them correctly only
     * when they share one fixed-width format.
     */
    public String getCcmStartTime() {
        return ccmStartTime;
    }

    public void setCcmStartTime(String ccmStartTime) {
        this.ccmStartTime = ccmStartTime;
    }

    public String getCcmEndTime() {
        return ccmEndTime;
    }

    public void setCcmEndTime(String ccmEndTime) {
        this.ccmEndTime = ccmEndTime;
    }

    @Expose
    @SerializedName("ccm_id")
    private String ccmId;
    @Expose
    @SerializedName("ccm_menu_id")
    private String ccmMenuId;
    @Expose
    @SerializedName("ccm_desc")
    private String ccmDesc;
    @Expose
    @SerializedName("ccm_url")
    private String ccmUrl;
    @Expose
    @SerializedName("ccm_address")
    private String ccmAddress;
    @Expose
    @SerializedName("ccm_email_id")
    private String ccmEmailId;
    @Expose
    @SerializedName("ccm_phone_number")
    private String ccmPhoneNo;
    @Expose
    @SerializedName("ccm_lat")
    private String ccmLat;
    @Expose
    @SerializedName("ccm_lng")
    private String ccmLng;
    @Expose
    @SerializedName("ccm_place_name")
    private String ccmPlaceName;
    @Expose
    @SerializedName("ccm_start_time")
    private String ccmStartTime;
    @Expose
    @SerializedName("ccm_end_time")
    private String ccmEndTime;

    /**
     * The "row_status" key has no prefix, so any record shape may carry it.
     */
    @Expose
    @SerializedName("row_status")
    private String rowStatus;
    /**
     * The "sort_order" value is kept as text: comparing strings puts "10" before "9", so it needs
     * Integer.parseInt for numeric ordering.
     */
    @Expose
    @SerializedName("sort_order")
    private String sort_order;





    /**
     * The am_ accessors each read or write one field and perform no checks.
     */
    public String getAmId() {
        return amId;
    }

    public void setAmId(String amId) {
        this.amId = amId;
    }

    public String getAmName() {
        return amName;
    }

    public void setAmName(String amName) {
        this.amName = amName;
    }

    public String getAmStartTime() {
        return amStartTime;
    }

    public void setAmStartTime(String amStartTime) {
        this.amStartTime = amStartTime;
    }

    public String getAmEndTime() {
        return amEndTime;
    }

    public void setAmEndTime(String amEndTime) {
        this.amEndTime = amEndTime;
    }

    public String getAmLocation() {
        return amLocation;
    }

    public void setAmLocation(String amLocation) {
        this.amLocation = amLocation;
    }

    public String getAmUrl() {
        return amUrl;
    }

    public void setAmUrl(String amUrl) {
        this.amUrl = amUrl;
    }

    public String getAmType() {
        return amType;
    }

    public void setAmType(String amType) {
        this.amType = amType;
    }

    public String getAmSemId() {
        return amSemId;
    }

    public void setAmSemId(String amSemId) {
        this.amSemId = amSemId;
    }


    /**
     * Returns the value of "unique_code", or null when the object did not carry that key.
     */
    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getB2bcId() {
        return b2bcId;
    }

    public void setB2bcId(String b2bcId) {
        this.b2bcId = b2bcId;
    }

    public String getB2bcDate() {
        return b2bcDate;
    }

    public void setB2bcDate(String b2bcDate) {
        this.b2bcDate = b2bcDate;
    }

    public String getB2bcStartTime() {
        return b2bcStartTime;
    }

    public void setB2bcStartTime(String b2bcStartTime) {
        this.b2bcStartTime = b2bcStartTime;
    }

    public String getB2bcEndTime() {
        return b2bcEndTime;
    }

    public void setB2bcEndTime(String b2bcEndTime) {
        this.b2bcEndTime = b2bcEndTime;
    }

    public String getB2bMinSlot() {
        return b2bMinSlot;
    }

    public void setB2bMinSlot(String b2bMinSlot) {
        this.b2bMinSlot = b2bMinSlot;
    }

    /**
     * Returns the same value as reading the public field directly, filled from "event_date".
     */
    public String getEventProgramGuideDate() {
        return eventProgramGuideDate;
    }

    public void setEventProgramGuideDate(String eventProgramGuideDate) {
        this.eventProgramGuideDate = eventProgramGuideDate;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }


    /**
     * Returns the value of the bare "name" key, which is distinct from "dd_name", "am_name",
     * "shm_name" and "nb_name".
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShmId() {
        return shmId;
    }

    public void setShmId(String shmId) {
        this.shmId = shmId;
    }

    public String getShmName() {
        return shmName;
    }

    public void setShmName(String shmName) {
        this.shmName = shmName;
    }

    public String getShmBenifits() {
        return shmBenifits;
    }

    public void setShmBenifits(String shmBenifits) {
        this.shmBenifits = shmBenifits;
    }

    public String getShmPrice() {
        return shmPrice;
    }

    public void setShmPrice(String shmPrice) {
        this.shmPrice = shmPrice;
    }

    public String getPsmId() {
        return psmId;
    }

    public void setPsmId(String psmId) {
        this.psmId = psmId;
    }

    public String getPsmCompLogo() {
        return psmCompLogo;
    }

    public void setPsmCompLogo(String psmCompLogo) {
        this.psmCompLogo = psmCompLogo;
    }

    public String getPsmCompName() {
        return psmCompName;
    }

    public void setPsmCompName(String psmCompName) {
        this.psmCompName = psmCompName;
    }

    public String getPsmHead() {
        return psmHead;
    }

    public void setPsmHead(String psmHead) {
        this.psmHead = psmHead;
    }

    public String getPsmType() {
        return psmType;
    }

    public void setPsmType(String psmType) {
        this.psmType = psmType;
    }

    /**
     * The iim_ accessors are declared in a different order from their fields; this has no effect
     * on mapping.
     */
    public String getIimId() {
        return iimId;
    }

    public void setIimId(String iimId) {
        this.iimId = iimId;
    }

    public String getIimName() {
        return iimName;
    }

    public void setIimName(String iimName) {
        this.iimName = iimName;
    }

    public String getIimPhoneNo() {
        return iimPhoneNo;
    }

    public void setIimPhoneNo(String iimPhoneNo) {
        this.iimPhoneNo = iimPhoneNo;
    }

    public String getIimContactFor() {
        return iimContactFor;
    }

    public void setIimContactFor(String iimContactFor) {
        this.iimContactFor = iimContactFor;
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

    public String getBooth() {
        return booth;
    }

    public void setBooth(String booth) {
        this.booth = booth;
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

    /**
     * Returns a String, unlike getDdCat, which returns Object.
     */
    public String getDdCompLogo() {
        return ddCompLogo;
    }

    public String getDdDesc() {
        return ddDesc;
    }

    public void setDdDesc(String ddDesc) {
        this.ddDesc = ddDesc;
    }

    public String getDdType() {
        return ddType;
    }

    public void setDdType(String ddType) {
        this.ddType = ddType;
    }

    public String getTbmId() {
        return tbmId;
    }

    public void setTbmId(String tbmId) {
        this.tbmId = tbmId;
    }

    /**
     * Returns "level" as text, so a numeric level must be parsed before it is compared.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTables() {
        return tables;
    }

    public void setTables(String tables) {
        this.tables = tables;
    }

    public String getTbmFromEmail() {
        return tbmFromEmail;
    }

    public void setTbmFromEmail(String tbmFromEmail) {
        this.tbmFromEmail = tbmFromEmail;
    }

    public String getTbmToEmail() {
        return tbmToEmail;
    }

    public void setTbmToEmail(String tbmToEmail) {
        this.tbmToEmail = tbmToEmail;
    }

    public String getTbmDate() {
        return tbmDate;
    }

    public void setTbmDate(String tbmDate) {
        this.tbmDate = tbmDate;
    }

    public String getTbmStartTime() {
        return tbmStartTime;
    }

    public void setTbmStartTime(String tbmStartTime) {
        this.tbmStartTime = tbmStartTime;
    }

    public String getTbmEndTime() {
        return tbmEndTime;
    }

    public void setTbmEndTime(String tbmEndTime) {
        this.tbmEndTime = tbmEndTime;
    }

    public String getTbmPurpose() {
        return tbmPurpose;
    }

    public void setTbmPurpose(String tbmPurpose) {
        this.tbmPurpose = tbmPurpose;
    }

    public String getTbmDesc() {
        return tbmDesc;
    }

    public void setTbmDesc(String tbmDesc) {
        this.tbmDesc = tbmDesc;
    }

    /**
     * Returns "tbm_status", which is separate from both the bare "status" and "row_status" keys.
     */
    public String getTbmStatus() {
        return tbmStatus;
    }

    public void setTbmStatus(String tbmStatus) {
        this.tbmStatus = tbmStatus;
    }

    public String getSmId() {
        return smId;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }

    public String getSmHeading() {
        return smHeading;
    }

    public void setSmHeading(String smHeading) {
        this.smHeading = smHeading;
    }

    public String getSmDesc() {
        return smDesc;
    }

    public void setSmDesc(String smDesc) {
        this.smDesc = smDesc;
    }

    public String getSmTopics() {
        return smTopics;
    }

    public void setSmTopics(String smTopics) {
        this.smTopics = smTopics;
    }

    public String getSmBanner() {
        return smBanner;
    }

    public void setSmBanner(String smBanner) {
        this.smBanner = smBanner;
    }

    public String getNbName() {
        return nbName;
    }

    public void setNbName(String nbName) {
        this.nbName = nbName;
    }

    public String getNbCategory() {
        return nbCategory;
    }

    public void setNbCategory(String nbCategory) {
        this.nbCategory = nbCategory;
    }

    /**
     * The distance is kept as text, so sorting by it requires parsing first, for the same reason
     * as with sort_order.
     */
    public String getNbDistance() {
        return nbDistance;
    }

    public void setNbDistance(String nbDistance) {
        this.nbDistance = nbDistance;
    }

    public String getNbAdress() {
        return nbAdress;
    }

    public void setNbAdress(String nbAdress) {
        this.nbAdress = nbAdress;
    }

    public String getNbDescription() {
        return nbDescription;
    }

    public void setNbDescription(String nbDescription) {
        this.nbDescription = nbDescription;
    }

    public String getNbImageUrl() {
        return nbImageUrl;
    }

    public void setNbImageUrl(String nbImageUrl) {
        this.nbImageUrl = nbImageUrl;
    }

    /**
     * Returns the value of "row_status", or null when the key was absent.
     */
    public String getRowStatus() {
        return rowStatus;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public String getNbId() {
        return nbId;
    }

    public void setNbId(String nbId) {
        this.nbId = nbId;
    }

    /**
     * Returns the raw text of "sort_order". For example, "2" and "10" compare as "10" < "2" unless
     * they are parsed first.
     */
    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this object. It may
     * be null when "ddid" was absent.
     */
    public List<DdId> getUserDdId() {
        return userDdId;
    }

    /**
     * Stores the given reference as it is, and accepts null.
     */
    public void setUserDdId(List<DdId> userDdId) {
        this.userDdId = userDdId;
    }

    /**
     * Returns the single string from "fromddid", which is not a DdId list.
     */
    public String getFromddid() {
        return fromddid;
    }

    public void setFromddid(String fromddid) {
        this.fromddid = fromddid;
    }

    public String getToddid() {
        return toddid;
    }

    public void setToddid(String toddid) {
        this.toddid = toddid;
    }
}
