/*
 * Carries one waiting-patient record as a plain mutable bean: each of its eight fields has a
 * getter and a setter that store and return the value with no check or conversion, so a text field
 * that was never set reads as null.
 */
package com.elnonex.medmiaoyingdoctor.ui.home.model;

/**
 * 待接诊患者
 */
public class WaitTreatmentBean {
    private String id;
    private String diagnoseInfoId;
    private String userName;
    private String name;
    private String sex;
    /**
     * Age is a primitive int, so a missing value reads as 0 rather than null, and a caller cannot
     * tell it apart from a real age of 0.
     */
    private int age;
    private String represent;
    private String headImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiagnoseInfoId() {
        return diagnoseInfoId;
    }

    public void setDiagnoseInfoId(String diagnoseInfoId) {
        this.diagnoseInfoId = diagnoseInfoId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getRepresent() {
        return represent;
    }

    public void setRepresent(String represent) {
        this.represent = represent;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
