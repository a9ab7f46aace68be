package com.valbevan.vssmobile.entity;

/** A channel-favourite folder: id is the scj_id column, favorname its name. */
public class ChaFavorNameInfo {
    private int id;
    private String favorname = "";

    public ChaFavorNameInfo() {
    }

    public ChaFavorNameInfo(String favorname) {
        this.favorname = favorname;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getFavorname() { return favorname; }
    public void setFavorname(String favorname) { this.favorname = favorname; }
}
