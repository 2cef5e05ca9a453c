/*
 * Carries one decoded entry of a scheduling response: a message, the current date, and a time slot
 * with its status and its start and end times. All values are kept as strings exactly as the JSON
 * gives them, so no date or time parsing happens here.
 */
package com.draterio.indoasian.vii.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("cur_date")
    @Expose
    private String curDate;
    @SerializedName("timeslot_status")
    @Expose
    private String timeslot_status;
    @SerializedName("start_time")
    @Expose
    private String start_time;
    @SerializedName("end_time")
    @Expose
    private String end_time;
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getTimeslot_status() {
        return timeslot_status;
    }

    public void setTimeslot_status(String timeslot_status) {
        this.timeslot_status = timeslot_status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

}
