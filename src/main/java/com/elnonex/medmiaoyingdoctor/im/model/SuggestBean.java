/*
 * Bean mapped by property name to the suggestion card's data object. Unset fields stay null, and
 * fastjson leaves them out when writing.
 */
package com.elnonex.medmiaoyingdoctor.im.model;

/**
 * 医生建议卡片的数据
 */
public class SuggestBean {
    private String title;
    private String diagnoseInfoId;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDiagnoseInfoId() { return diagnoseInfoId; }
    public void setDiagnoseInfoId(String diagnoseInfoId) { this.diagnoseInfoId = diagnoseInfoId; }
}
