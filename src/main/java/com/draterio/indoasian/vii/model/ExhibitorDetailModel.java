package com.draterio.indoasian.vii.model;

/**
 * Plain holder for one tepc_deligate_details row shown on a detail screen. Callers pass the
 * description, then dd_name, dd_country, dd_comp_name, dd_email_id and dd_phone.
 */
public class ExhibitorDetailModel {
    private String description, person, country, company, email, phone;

    public ExhibitorDetailModel(String description, String person, String country, String company, String email, String phone) {
        this.description = description;
        this.person = person;
        this.country = country;
        this.company = company;
        this.email = email;
        this.phone = phone;
    }

    public String getDescription() {
        return description;
    }

    public String getPerson() {
        return person;
    }

    public String getCountry() {
        return country;
    }

    public String getCompany() {
        return company;
    }
}
