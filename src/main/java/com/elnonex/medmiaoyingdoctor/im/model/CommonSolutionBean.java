/*
 * Plain bean that fastjson fills from, and writes to, the card's data object. The getter and
 * setter names define the JSON keys, so renaming one changes the wire format.
 */
package com.elnonex.medmiaoyingdoctor.im.model;

/**
 * 常用方案卡片的数据
 */
public class CommonSolutionBean {
    private String id;
    private String proTitle;
    /**
     * The prices and the count are kept as strings, so they travel exactly as received, and any
     * arithmetic needs parsing first.
     */
    private String price;
    private String totalPrice;
    private String count;
    private String doctorId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getProTitle() { return proTitle; }
    public void setProTitle(String proTitle) { this.proTitle = proTitle; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getTotalPrice() { return totalPrice; }
    public void setTotalPrice(String totalPrice) { this.totalPrice = totalPrice; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public String getDoctorId() { return doctorId; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
}
