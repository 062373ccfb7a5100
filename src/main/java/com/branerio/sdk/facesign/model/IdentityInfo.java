/*
 * Holds the eight ID-card fields exactly as the constructor receives them. There are no setters,
 * so the values never change after construction.
 */
package com.branerio.sdk.facesign.model;

/** What the SDK's ID-card recognition read from a card's front (certid ... address) or back. */
public class IdentityInfo {
    private String certid;
    private String name;
    private String sex;
    private String fork;
    private String birthday;
    private String address;
    /**
     * issue_authority and vaild_priod are the card's back fields. The constructor stores whatever
     * it is given, null included.
     */
    private String issue_authority;
    private String vaild_priod;

    /**
     * The parameters follow the field order. All are Strings, so passing two of them in swapped
     * order still compiles and silently mislabels the fields.
     */
    public IdentityInfo(String certid, String name, String sex, String fork, String birthday, String address,
                        String issue_authority, String vaild_priod) {
        this.certid = certid;
        this.name = name;
        this.sex = sex;
        this.fork = fork;
        this.birthday = birthday;
        this.address = address;
        this.issue_authority = issue_authority;
        this.vaild_priod = vaild_priod;
    }

    public String getCertid() {
        return certid;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    /** The nation (ethnic group) field of the card. */
    public String getFork() {
        return fork;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getIssue_authority() {
        return issue_authority;
    }

    public String getVaild_priod() {
        return vaild_priod;
    }
}
