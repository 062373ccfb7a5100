/*
 * A plain mutable holder for one broker row: a nullable Long id, a reference string, letter and
 * pinyin forms of the name, the name in three variants, an int type and two flags. It has a
 * no-argument constructor and an all-fields constructor, plus a getter and setter for each field.
 */
package com.evdevan.comm.db.bean;

/**
 * A licensed broker of the central number list (table BROKER_CENTRAL_NUMBER_DAOBEAN).
 */
public class BrokerCentralNumberDAOBean {
    /**
     * Boxed, so it can hold null; the no-argument constructor leaves it null, while the int and
     * boolean fields start at 0 and false.
     */
    private Long id;
    private String ceref;
    private String nameStartLetter;
    /**
     * Primitive int, so an unset value reads 0 rather than null.
     */
    private int ratype;
    private String nameLetter;
    private String namePinYin;
    private String nameAllPinYin;
    private String name;
    private String name_CHS;
    private String name_CHT;
    /**
     * Both flags start false until a setter or the full constructor assigns them.
     */
    private boolean hasActiveLicence;
    private boolean isSupportTrade;

    public BrokerCentralNumberDAOBean() {
    }

    /**
     * Arguments go in field declaration order: two Strings, the int, six Strings, then the two
     * booleans; adjacent Strings or booleans can be swapped without any compile error.
     */
    public BrokerCentralNumberDAOBean(Long id, String ceref, String nameStartLetter, int ratype, String nameLetter, String namePinYin, String nameAllPinYin, String name, String name_CHS, String name_CHT, boolean hasActiveLicence, boolean isSupportTrade) {
        this.id = id;
        this.ceref = ceref;
        this.nameStartLetter = nameStartLetter;
        this.ratype = ratype;
        this.nameLetter = nameLetter;
        this.namePinYin = namePinYin;
        this.nameAllPinYin = nameAllPinYin;
        this.name = name;
        this.name_CHS = name_CHS;
        this.name_CHT = name_CHT;
        this.hasActiveLicence = hasActiveLicence;
        this.isSupportTrade = isSupportTrade;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCeref() {
        return ceref;
    }

    public void setCeref(String ceref) {
        this.ceref = ceref;
    }

    public String getNameStartLetter() {
        return nameStartLetter;
    }

    public void setNameStartLetter(String nameStartLetter) {
        this.nameStartLetter = nameStartLetter;
    }

    public int getRatype() {
        return ratype;
    }

    public void setRatype(int ratype) {
        this.ratype = ratype;
    }

    public String getNameLetter() {
        return nameLetter;
    }

    public void setNameLetter(String nameLetter) {
        this.nameLetter = nameLetter;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getNameAllPinYin() {
        return nameAllPinYin;
    }

    public void setNameAllPinYin(String nameAllPinYin) {
        this.nameAllPinYin = nameAllPinYin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_CHS() {
        return name_CHS;
    }

    public void setName_CHS(String name_CHS) {
        this.name_CHS = name_CHS;
    }

    public String getName_CHT() {
        return name_CHT;
    }

    public void setName_CHT(String name_CHT) {
        this.name_CHT = name_CHT;
    }

    /**
     * A boolean read with a get prefix rather than is, paired with setHasActiveLicence; callers
     * must use this exact name.
     */
    public boolean getHasActiveLicence() {
        return hasActiveLicence;
    }

    public void setHasActiveLicence(boolean hasActiveLicence) {
        this.hasActiveLicence = hasActiveLicence;
    }

    /**
     * Same get-prefixed form as getHasActiveLicence, paired with setIsSupportTrade.
     */
    public boolean getIsSupportTrade() {
        return isSupportTrade;
    }

    public void setIsSupportTrade(boolean isSupportTrade) {
        this.isSupportTrade = isSupportTrade;
    }
}
