/*
 * Serializable catch-all data holder whose fields fall into groups named by prefixes such as dd_,
 * im_, a_, b_, nb_ and mm_, plus plain name and url pairs. Most constructors fill one group, and
 * the number of string arguments alone decides which one runs. Every other field stays null, or
 * false for flag, so a reader must know which constructor produced an instance before trusting a
 * getter. All fields are Strings or a boolean, so an instance can go into an Intent or Bundle as a
 * Serializable extra.
 */
package com.draterio.indoasian.vii.model;

import android.app.Activity;

import java.io.Serializable;

public class CommonModel implements Serializable {
    /**
     * Fields from name through dd_img_url back the url and name pair constructors and the
     * three-string delegate constructor.
     */
    String name, url, name1, url1, dd_name, dd_country, dd_img_url;
    //Company Profile
    String im_email, im_place, im_desc, im_add, im_phn;

    /**
     * Primitive, so it defaults to false and is never null inside the object, even though getFlag
     * returns a Boolean.
     */
    boolean flag;
    /**
     * Only the agenda constructor and their own setters assign these.
     */
    private String day_type, event_time;
    //Agenda
    String agenda_title, a_fromTime, a_toTime, a_imgUrl, a_Place, a_type, a_semid;
    //B2B Start
    String b_start, b_description, b_end, b_date, b_purpose, b_name, b_place, b_comLogo, b_comName, b_id, tbm_id, b_country, b_email;
    /**
     * The dd_ fields are filled together by the thirteen-string constructor; speaker_name has only
     * its setter.
     */
    String speaker_name, dd_id, dd_email_id, dd_comp_name, dd_designation, dd_phone, dd_address, dd_comp_logo, dd_desc, dd_type, dd_booth;
    String b_status;
    /**
     * Sender and receiver identifiers and emails, set only through setters.
     */
    String from_ddid, to_ddid,tbm_from_email,tbm_to_email;

    public String getTbm_from_email() {
        return tbm_from_email;
    }

    public void setTbm_from_email(String tbm_from_email) {
        this.tbm_from_email = tbm_from_email;
    }

    public String getTbm_to_email() {
        return tbm_to_email;
    }

    public void setTbm_to_email(String tbm_to_email) {
        this.tbm_to_email = tbm_to_email;
    }

    public String getFrom_ddid() {
        return from_ddid;
    }

    public void setFrom_ddid(String from_ddid) {
        this.from_ddid = from_ddid;
    }

    public String getTo_ddid() {
        return to_ddid;
    }

    public void setTo_ddid(String to_ddid) {
        this.to_ddid = to_ddid;
    }

    public String getDd_booth() {
        return dd_booth;
    }

    public void setDd_booth(String dd_booth) {
        this.dd_booth = dd_booth;
    }

    /**
     * Filled together by the six-string constructor and otherwise only by setters.
     */
    String nb_title, n_cate, nb_dist, nd_add, nb_img, nb_desc;

    public String getMm_img() {
        return mm_img;
    }

    public void setMm_img(String mm_img) {
        this.mm_img = mm_img;
    }

    public String getMm_id() {
        return mm_id;
    }

    public void setMm_id(String mm_id) {
        this.mm_id = mm_id;
    }

    /**
     * Takes the id before the image; mm_mailid is assigned only here.
     */
    public CommonModel(Activity activity, String mm_id, String mm_img, String mm_mailid) {
        this.mm_img = mm_img;
        this.mm_id = mm_id;
        this.mm_mailid = mm_mailid;
    }

    /**
     * Declared after the constructor that uses them; Java field position does not affect access
     * from constructors or methods.
     */
    String mm_img, mm_id, mm_mailid;

    /**
     * Six strings always select this constructor, which fills only the nb_ group.
     */
    public CommonModel(String nb_title, String n_cate, String nb_dist, String nd_add, String nb_img, String nb_desc) {
        this.nb_title = nb_title;
        this.n_cate = n_cate;
        this.nb_dist = nb_dist;
        this.nd_add = nd_add;
        this.nb_img = nb_img;
        this.nb_desc = nb_desc;
    }

    public String getNb_title() {
        return nb_title;
    }

    public void setNb_title(String nb_title) {
        this.nb_title = nb_title;
    }

    public String getN_cate() {
        return n_cate;
    }

    public void setN_cate(String n_cate) {
        this.n_cate = n_cate;
    }

    public String getNb_dist() {
        return nb_dist;
    }

    public void setNb_dist(String nb_dist) {
        this.nb_dist = nb_dist;
    }

    public String getNd_add() {
        return nd_add;
    }

    public void setNd_add(String nd_add) {
        this.nd_add = nd_add;
    }

    public String getNb_img() {
        return nb_img;
    }

    public void setNb_img(String nb_img) {
        this.nb_img = nb_img;
    }

    public String getNb_desc() {
        return nb_desc;
    }

    public void setNb_desc(String nb_desc) {
        this.nb_desc = nb_desc;
    }

    public String getAgenda_title() {
        return agenda_title;
    }

    public String getB_start() {
        return b_start;
    }

    public void setB_start(String b_start) {
        this.b_start = b_start;
    }

    public String getB_end() {
        return b_end;
    }

    public void setB_end(String b_end) {
        this.b_end = b_end;
    }

    public String getB_purpose() {
        return b_purpose;
    }

    public void setB_purpose(String b_purpose) {
        this.b_purpose = b_purpose;
    }

    public String getB_date() {
        return b_date;
    }

    public void setB_date(String b_date) {
        this.b_date = b_date;
    }

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    /**
     * Writes the same b_description field as setB_description, so either name changes what
     * getB_description returns.
     */
    public void setCompanyDetail(String b_description) {
        this.b_description = b_description;
    }

    public String getB_place() {
        return b_place;
    }

    public void setB_place(String b_place) {
        this.b_place = b_place;
    }

    public String getB_comLogo() {
        return b_comLogo;
    }

    public void setB_comLogo(String b_comLogo) {
        this.b_comLogo = b_comLogo;
    }

    public String getB_comName() {
        return b_comName;
    }

    public void setB_comName(String b_comName) {
        this.b_comName = b_comName;
    }

    public void setAgenda_title(String agenda_title) {
        this.agenda_title = agenda_title;
    }

    public String getTbm_id() {
        return tbm_id;
    }

    public void setTbm_id(String tbm_id) {
        this.tbm_id = tbm_id;
    }

    /**
     * b_status is set only by setB_status; no constructor assigns it.
     */
    public String getB_status() {
        return b_status;
    }


    public void setB_description(String b_description) {
        this.b_description = b_description;
    }

    public void setB_country(String b_country) {
        this.b_country = b_country;
    }

    public String getB_description() {
        return b_description;
    }

    public String getB_country() {
        return b_country;
    }

    public void setB_status(String b_status) {
        this.b_status = b_status;
    }

    /**
     * A single string always lands in b_email, and every other field stays null.
     */
    public CommonModel(String b_emai) {
        this.b_email = b_emai;
    }

    public void setB_email(String b_email) {
        this.b_email = b_email;
    }

    public String getB_email() {
        return b_email;
    }

    /**
     * Twelve strings select this one. Parameter order (start, end, purpose, date, ...) differs
     * from field declaration order, so match arguments by name, not position. For example, passing
     * "10:00", "10:30", "Sales" first puts "10:30" in b_end and "Sales" in b_purpose. The last
     * parameter, Company_detail, goes into b_description, while b_email and b_status stay null.
     */
    public CommonModel(String b_start, String b_end, String b_purpose, String b_date, String b_name, String b_place, String b_comLogo, String b_comName, String b_id, String tbm_id, String b_country, String Company_detail) {
        this.b_start = b_start;
        this.b_description = Company_detail;
        this.b_end = b_end;
        this.b_date = b_date;
        this.b_purpose = b_purpose;
        this.b_name = b_name;
        this.b_place = b_place;
        this.b_comLogo = b_comLogo;
        this.b_comName = b_comName;
        this.b_id = b_id;
        this.tbm_id = tbm_id;
        this.b_country = b_country;
    }


    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getA_fromTime() {
        return a_fromTime;
    }

    public void setA_fromTime(String a_fromTime) {
        this.a_fromTime = a_fromTime;
    }

    public String getA_toTime() {
        return a_toTime;
    }

    public void setA_toTime(String a_toTime) {
        this.a_toTime = a_toTime;
    }

    public String getA_imgUrl() {
        return a_imgUrl;
    }

    public void setA_imgUrl(String a_imgUrl) {
        this.a_imgUrl = a_imgUrl;
    }

    public String getA_Place() {
        return a_Place;
    }

    public void setA_Place(String a_Place) {
        this.a_Place = a_Place;
    }

    /**
     * Fills the agenda group plus day_type and event_time; this is the only constructor that sets
     * those two private fields.
     */
    public CommonModel(String agenda_title, String a_fromTime, String a_toTime, String a_imgUrl, String a_Place, String a_type, String a_semid, String day_type, String event_time, Activity activity) {
        this.agenda_title = agenda_title;
        this.a_fromTime = a_fromTime;
        this.a_toTime = a_toTime;
        this.a_imgUrl = a_imgUrl;
        this.a_Place = a_Place;
        this.a_type = a_type;
        this.a_semid = a_semid;
        this.day_type = day_type;
        this.event_time = event_time;
    }

    public String getA_semid() {
        return a_semid;
    }

    public void setA_semid(String a_semid) {
        this.a_semid = a_semid;
    }

    public String getA_type() {
        return a_type;
    }

    public void setA_type(String a_type) {
        this.a_type = a_type;
    }


    /**
     * With two setFlag overloads, a primitive boolean argument picks this one.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Boxes the primitive flag, so it never returns null.
     */
    public Boolean getFlag() {
        return flag;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; a Boolean variable picks
     * this overload over the primitive one.
     */
    public void setFlag(Boolean flag) {
        this.flag = flag;
    }


    public String getSpeaker_name() {
        return speaker_name;
    }

    public void setSpeaker_name(String speaker_name) {
        this.speaker_name = speaker_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    /**
     * Leaves every String null and flag false; fill it through setters.
     */
    public CommonModel() {
    }


    /**
     * Thirteen strings select this one; the final booth argument is stored as dd_booth and read
     * with getDd_booth.
     */
    public CommonModel(String dd_id, String dd_name, String dd_country, String dd_img_url, String dd_email_id, String dd_comp_name, String dd_designation, String dd_phone, String dd_address, String dd_comp_logo, String dd_desc, String dd_type, String booth) {
        this.dd_id = dd_id;
        this.dd_name = dd_name;
        this.dd_country = dd_country;
        this.dd_img_url = dd_img_url;
        this.dd_email_id = dd_email_id;
        this.dd_comp_name = dd_comp_name;
        this.dd_designation = dd_designation;
        this.dd_phone = dd_phone;
        this.dd_address = dd_address;
        this.dd_comp_logo = dd_comp_logo;
        this.dd_desc = dd_desc;
        this.dd_type = dd_type;
        this.dd_booth = booth;
    }


    /**
     * Argument order is url, url1, name, name1. For example, ("a.png", "b.png", "A", "B") makes
     * getName return "A" and getUrl1 return "b.png".
     */
    public CommonModel(String url, String url1, String name, String name1) {
        this.url = url;
        this.url1 = url1;
        this.name = name;
        this.name1 = name1;
    }

    /**
     * Two strings always select this overload, which sets url and name.
     */
    public CommonModel(String url, String name) {
        this.url = url;
        this.url1 = url1;
        this.name = name;
        this.name1 = name1;

    }

    /**
     * Three strings select this one, filling dd_name, dd_country and dd_img_url, a subset of what
     * the thirteen-string delegate form sets.
     */
    public CommonModel(String dd_name, String dd_country, String dd_img_url) {
        this.dd_name = dd_name;
        this.dd_country = dd_country;
        this.dd_img_url = dd_img_url;
    }

    public String getIm_email() {
        return im_email;
    }

    public void setIm_email(String im_email) {
        this.im_email = im_email;
    }

    public String getIm_place() {
        return im_place;
    }

    public void setIm_place(String im_place) {
        this.im_place = im_place;
    }

    public String getIm_desc() {
        return im_desc;
    }

    public void setIm_desc(String im_desc) {
        this.im_desc = im_desc;
    }

    public String getIm_add() {
        return im_add;
    }

    public void setIm_add(String im_add) {
        this.im_add = im_add;
    }

    public String getIm_phn() {
        return im_phn;
    }

    public void setIm_phn(String im_phn) {
        this.im_phn = im_phn;
    }

    /**
     * Five strings select this one, which fills only the im_ profile group.
     */
    public CommonModel(String im_email, String im_place, String im_desc, String im_add, String im_phn) {
        this.im_email = im_email;
        this.im_place = im_place;
        this.im_desc = im_desc;
        this.im_add = im_add;
        this.im_phn = im_phn;

    }


    public String getDd_id() {
        return dd_id;
    }

    public void setDd_id(String dd_id) {
        this.dd_id = dd_id;
    }

    public String getDd_name() {
        return dd_name;
    }

    public void setDd_name(String dd_name) {
        this.dd_name = dd_name;
    }

    public String getDd_country() {
        return dd_country;
    }

    public void setDd_country(String dd_country) {
        this.dd_country = dd_country;
    }

    public String getDd_img_url() {
        return dd_img_url;
    }

    public void setDd_img_url(String dd_img_url) {
        this.dd_img_url = dd_img_url;
    }

    public String getDd_email_id() {
        return dd_email_id;
    }

    public void setDd_email_id(String dd_email_id) {
        this.dd_email_id = dd_email_id;
    }

    public String getDd_comp_name() {
        return dd_comp_name;
    }

    public void setDd_comp_name(String dd_comp_name) {
        this.dd_comp_name = dd_comp_name;
    }

    public String getDd_designation() {
        return dd_designation;
    }

    public void setDd_designation(String dd_designation) {
        this.dd_designation = dd_designation;
    }

    public String getDd_phone() {
        return dd_phone;
    }

    public void setDd_phone(String dd_phone) {
        this.dd_phone = dd_phone;
    }

    public String getDd_address() {
        return dd_address;
    }

    public void setDd_address(String dd_address) {
        this.dd_address = dd_address;
    }

    public String getDd_comp_logo() {
        return dd_comp_logo;
    }

    public void setDd_comp_logo(String dd_comp_logo) {
        this.dd_comp_logo = dd_comp_logo;
    }

    public String getDd_desc() {
        return dd_desc;
    }

    public void setDd_desc(String dd_desc) {
        this.dd_desc = dd_desc;
    }

    public String getDd_type() {
        return dd_type;
    }

    public void setDd_type(String dd_type) {
        this.dd_type = dd_type;
    }


    public String getDay_type() {
        return day_type;
    }

    public void setDay_type(String day_type) {
        this.day_type = day_type;
    }

    /**
     * Reads the private event_time, which only the agenda constructor or setEvent_time writes.
     */
    public String getEvent_time() {
        return this.event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }
}
