/*
 * A plain mutable holder for one broker row, with fields laid out one for one like
 * AnpanBrokerageEntity, so copying a row between the two types is a field-by-field get and set. It
 * has a no-argument constructor and an all-fields constructor, plus a getter and setter for each
 * field.
 */
package com.evdevan.comm.db.bean;

/**
 * A broker of the money-broker list (table MONEY_BROKER_LIST): code, names, initial and light tag.
 */
public class MoneyBrokerList {
    /**
     * Boxed, so it can be null; an instance from the no-argument constructor has null here.
     */
    private Long id;
    private String code;
    private String simpleName;
    private String traditonName;
    private String allName;
    private String enName;
    private String startWord;
    /**
     * Primitive, so it reads 0 until it is set.
     */
    private int lightTag;

    public MoneyBrokerList() {
    }

    /**
     * Arguments go in field order; its six consecutive String parameters compile in any order, so
     * positions must be checked by hand.
     */
    public MoneyBrokerList(Long id, String code, String simpleName, String traditonName, String allName, String enName, String startWord, int lightTag) {
        this.id = id;
        this.code = code;
        this.simpleName = simpleName;
        this.traditonName = traditonName;
        this.allName = allName;
        this.enName = enName;
        this.startWord = startWord;
        this.lightTag = lightTag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getTraditonName() {
        return traditonName;
    }

    public void setTraditonName(String traditonName) {
        this.traditonName = traditonName;
    }

    public String getAllName() {
        return allName;
    }

    public void setAllName(String allName) {
        this.allName = allName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getStartWord() {
        return startWord;
    }

    public void setStartWord(String startWord) {
        this.startWord = startWord;
    }

    public int getLightTag() {
        return lightTag;
    }

    public void setLightTag(int lightTag) {
        this.lightTag = lightTag;
    }
}
