/*
 * Plain data holder reused for several kinds of list rows: sponsorship tiers, speakers, paired
 * images with names, sessions and bare titles. Each kind is filled by its own constructor. Only
 * the fields that constructor sets are non-null, and the rest stay null until a setter runs.
 * Callers must read values back through the getters that match the constructor they used.
 */
package com.draterio.indoasian.vii.model;

public class Agenda_model {
    String sponsorType, price;
    String speaker_name, designation, title;
    String name, url;
    String name1, url1;
    String fromTime, toTime, place;
    String[] benifits;
    String agendaType, semId;

    String topic;
    String amout, sponsorShipeType;

    public String getSponsorType() {
        return sponsorType;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Any call with exactly two strings resolves here; every field other than sponsorType and
     * price stays null.
     */
    public Agenda_model(String sponsorType, String price) {
        this.sponsorType = sponsorType;
        this.price = price;
    }

    /**
     * Three strings always resolve here, filling speaker_name, designation and url; the overload
     * with an array in the middle is a separate constructor.
     */
    public Agenda_model(String speaker_name, String designation, String url) {
        this.speaker_name = speaker_name;
        this.designation = designation;
        this.url = url;
    }

    /**
     * Argument order is url, url1, name, name1. For example, new Agenda_model("a.png", "b.png",
     * "X", "Y") makes getName return "X" and getUrl1 return "b.png".
     */
    public Agenda_model(String url, String url1, String name, String name1) {
        this.url = url;
        this.url1 = url1;
        this.name = name;
        this.name1 = name1;
    }

    /**
     * Session row: the palce argument is stored in place and agenda_type in agendaType, read back
     * by getPlace and getAgendatType.
     */
    public Agenda_model(String title, String fromTime, String toTime, String palce, String url, String agenda_type, String semId) {
        this.title = title;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.place = palce;
        this.url = url;
        this.agendaType = agenda_type;
        this.semId = semId;

    }

    /**
     * Five-string form; semId comes first here but last in the seven-string session constructor.
     */
    public Agenda_model(String semId, String speaker_name, String topic, String designation, String url) {
        this.semId = semId;
        this.speaker_name = speaker_name;
        this.topic = topic;
        this.designation = designation;
        this.url = url;
    }

    public Agenda_model(String title) {
        this.title = title;
    }

    /**
     * The amount argument is stored in price, so it is read with getPrice, while sponsorShipeType
     * is read with getSponsorShipHeading.
     */
    public Agenda_model(String sponsorShipType, String[] benefits, String amount) {
        this.sponsorShipeType = sponsorShipType;
        this.benifits = benefits;
        this.price = amount;
    }

    /**
     * Keeps the array reference as given, so later changes to the caller's array show through
     * getBenifits.
     */
    public Agenda_model(String[] benefits, String amount) {
        this.benifits = benefits;
        this.price = amount;
    }


    /**
     * Empty instance for filling through setters; every field starts null.
     */
    public Agenda_model() {
    }

    public String getAgendatType() {
        return agendaType;
    }

    public void setAgendaType(String agendaType) {
        this.agendaType = agendaType;
    }

    public String getSemId() {
        return semId;
    }

    public void setSemId(String semId) {
        this.semId = semId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }


    /**
     * Reads sponsorShipeType, which is written by the three-argument sponsorship constructor or by
     * the one-argument getSponsorShipHeading overload below.
     */
    public String getSponsorShipHeading() {
        return sponsorShipeType;
    }

    public void getSponsorShipHeading(String sponsorShipHeading) {
        this.sponsorShipeType = sponsorShipHeading;
    }

    public String[] getBenifits() {
        return benifits;
    }

    public void setBenifits(String[] benifits) {
        this.benifits = benifits;
    }

    public String getAmount() {
        return amout;
    }

    public void setAmount(String amount) {
        this.amout = amount;
    }

    public String getSpeaker_name() {
        return speaker_name;
    }

    public void setSpeaker_name(String speaker_name) {
        this.speaker_name = speaker_name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String palce) {
        this.place = palce;
    }
}
