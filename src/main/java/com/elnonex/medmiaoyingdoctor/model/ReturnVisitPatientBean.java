/*
 * Holds the three string ids a web page sends to open a follow-up chat, filled and read only
 * through plain getters and setters, with nothing checking that any of them is present.
 */
package com.elnonex.medmiaoyingdoctor.model;

/**
 * The patient a web page opens a follow-up chat with: IM account, consultation and visit ids.
 */
public class ReturnVisitPatientBean {
    private String accid;
    private String diagnoseInfoId;
    private String id;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getDiagnoseInfoId() {
        return diagnoseInfoId;
    }

    public void setDiagnoseInfoId(String diagnoseInfoId) {
        this.diagnoseInfoId = diagnoseInfoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
