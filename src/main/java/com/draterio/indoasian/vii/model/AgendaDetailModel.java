package com.draterio.indoasian.vii.model;

/**
 * Plain holder for a seminar's title and description (the second argument), shown by
 * ActivitySeminar.
 */
public class AgendaDetailModel {
    private String name, description;

    public AgendaDetailModel(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
