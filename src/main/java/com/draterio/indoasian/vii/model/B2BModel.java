/*
 * Holds one row made of company name, logo, place, start, stop and date, all as strings. The
 * single constructor sets all six fields, and setters can change them afterwards. With no
 * no-argument constructor, every instance starts from that constructor.
 */
package com.draterio.indoasian.vii.model;

public class B2BModel {

    String ts_cname, ts_clogo, ts_place;
    String ts_start,ts_stop,ts_date;

    public String getTs_cname() {
        return ts_cname;
    }

    public void setTs_cname(String ts_cname) {
        this.ts_cname = ts_cname;
    }

    public String getTs_clogo() {
        return ts_clogo;
    }

    /**
     * Argument order matches field declaration order; start, stop and date are kept as unparsed
     * strings, so no format is checked.
     */
    public B2BModel(String ts_cname, String ts_clogo, String ts_place,String ts_start,String ts_stop,String ts_date) {
        this.ts_cname = ts_cname;
        this.ts_clogo = ts_clogo;
        this.ts_place = ts_place;
        this.ts_start=ts_start;
        this.ts_stop=ts_stop;
        this.ts_date=ts_date;
    }

    public void setTs_clogo(String ts_clogo) {
        this.ts_clogo = ts_clogo;
    }

    public String getTs_place() {
        return ts_place;
    }

    public void setTs_place(String ts_place) {
        this.ts_place = ts_place;
    }

    public String getTs_start() {
        return ts_start;
    }

    public void setTs_start(String ts_start) {
        this.ts_start = ts_start;
    }

    public String getTs_stop() {
        return ts_stop;
    }

    public void setTs_stop(String ts_stop) {
        this.ts_stop = ts_stop;
    }

    public String getTs_date() {
        return ts_date;
    }

    public void setTs_date(String ts_date) {
        this.ts_date = ts_date;
    }
}
