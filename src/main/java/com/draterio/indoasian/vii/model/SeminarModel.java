/*
 * Holds five String values that the constructor sets together and that can later be read or
 * replaced one at a time; nothing is checked, so null passes through.
 */
package com.draterio.indoasian.vii.model;

public class SeminarModel {
    /**
     * The fields have package access, so classes in this package can read or write them without
     * using the setters.
     */
    String sem_id,sem_name,sem_non,sem_desig,sem_prImg;

    /**
     * Every parameter is a String, so swapping two arguments still compiles and silently stores
     * each value in the wrong field.
     */
    public SeminarModel(String sem_id, String sem_name, String sem_non, String sem_desig, String sem_prImg) {
        this.sem_id = sem_id;
        this.sem_name = sem_name;
        this.sem_non = sem_non;
        this.sem_desig = sem_desig;
        this.sem_prImg = sem_prImg;
    }

    public String getSem_id() {
        return sem_id;
    }

    public void setSem_id(String sem_id) {
        this.sem_id = sem_id;
    }

    public String getSem_name() {
        return sem_name;
    }

    public void setSem_name(String sem_name) {
        this.sem_name = sem_name;
    }

    public String getSem_non() {
        return sem_non;
    }

    public void setSem_non(String sem_non) {
        this.sem_non = sem_non;
    }

    public String getSem_desig() {
        return sem_desig;
    }

    public void setSem_desig(String sem_desig) {
        this.sem_desig = sem_desig;
    }

    public String getSem_prImg() {
        return sem_prImg;
    }

    public void setSem_prImg(String sem_prImg) {
        this.sem_prImg = sem_prImg;
    }
}
