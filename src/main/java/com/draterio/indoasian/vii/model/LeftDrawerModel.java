/*
 * Pairs a title string with an int icon value for one drawer entry; the constructor sets both, and
 * the setters can replace either one.
 */
package com.draterio.indoasian.vii.model;

public class LeftDrawerModel {

    private String title;
    private int icon;


    public LeftDrawerModel(String title,int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String gettitle() {
        return this.title;
    }
    public int geticon() {
        return this.icon;
    }

    public void settitle(String title) {
        this.title = title;
    }
    public void seticon(int icon) {
        this.icon = icon;
    }
}
