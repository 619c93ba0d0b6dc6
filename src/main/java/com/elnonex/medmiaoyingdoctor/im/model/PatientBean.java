/*
 * Bean mapped by fastjson to and from the patient card's data object. Every field is a string
 * named exactly as its JSON key, so a key the sender leaves out simply stays null.
 */
package com.elnonex.medmiaoyingdoctor.im.model;

/**
 * 患者卡片的数据（H5 传来，随消息发给患者端）
 */
public class PatientBean {
    private String accid;
    private String diagnoseInfoId;
    private String userId;
    /**
     * name, patientName, patName and mainName are four independent fields. The bean keeps each as
     * received, and none is derived from another.
     */
    private String name;
    private String patientName;
    private String patName;
    private String mainName;
    /**
     * image holds whatever string the sender put there; nothing here loads or checks it.
     */
    private String image;
    /**
     * sex and age are strings, so they arrive and leave in whatever text form the sender used.
     */
    private String sex;
    private String represent;
    private String age;

    public String getAccid() { return accid; }
    public void setAccid(String accid) { this.accid = accid; }
    public String getDiagnoseInfoId() { return diagnoseInfoId; }
    public void setDiagnoseInfoId(String diagnoseInfoId) { this.diagnoseInfoId = diagnoseInfoId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPatientName() { return patientName; }
    public void setPatientName(String patientName) { this.patientName = patientName; }
    public String getPatName() { return patName; }
    public void setPatName(String patName) { this.patName = patName; }
    public String getMainName() { return mainName; }
    public void setMainName(String mainName) { this.mainName = mainName; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getRepresent() { return represent; }
    public void setRepresent(String represent) { this.represent = represent; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
}
