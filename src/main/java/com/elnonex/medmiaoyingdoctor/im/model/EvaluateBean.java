/*
 * Bean mapped by property name to and from the card's data object; both ids are kept as strings
 * exactly as received.
 */
package com.elnonex.medmiaoyingdoctor.im.model;

/**
 * 咨询评价卡片的数据
 */
public class EvaluateBean {
    private String doctorId;
    private String diagnoseInfoId;

    public String getDoctorId() { return doctorId; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public String getDiagnoseInfoId() { return diagnoseInfoId; }
    public void setDiagnoseInfoId(String diagnoseInfoId) { this.diagnoseInfoId = diagnoseInfoId; }
}
