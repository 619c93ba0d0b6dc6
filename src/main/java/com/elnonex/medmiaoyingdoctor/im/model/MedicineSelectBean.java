/*
 * Bean that fastjson maps to and from the medicine card's data object. Each getter and setter pair
 * defines one JSON key, so renaming a property changes the wire format.
 */
package com.elnonex.medmiaoyingdoctor.im.model;

/**
 * 药品卡片的数据
 */
public class MedicineSelectBean {
    private String id;
    /**
     * All fields are strings and unset ones stay null. By default, fastjson leaves null fields out
     * when writing, so they are absent from the sent card.
     */
    private String goodsId;
    private String doctorId;
    private String diagnoseInfoId;
    private String name;
    private String description;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getGoodsId() { return goodsId; }
    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
    public String getDoctorId() { return doctorId; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public String getDiagnoseInfoId() { return diagnoseInfoId; }
    public void setDiagnoseInfoId(String diagnoseInfoId) { this.diagnoseInfoId = diagnoseInfoId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
