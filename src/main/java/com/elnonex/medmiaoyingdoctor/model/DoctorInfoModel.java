/*
 * Serves both as the deserialised server record and as a Parcelable passed between screens. The
 * Parcel constructor and writeToParcel form a pair that must read and write the same fields in the
 * same order. Everything else is plain getters and setters with no checks.
 */
package com.elnonex.medmiaoyingdoctor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生信息：getDoctorInfo 的返回，也是认证时逐页填写、提交的内容
 * status: wait 未认证 / ing 认证中 / fail 认证失败 / success 通过；deleted "T" 账号已禁用
 */
public class DoctorInfoModel implements Parcelable {
    private String id;
    private String name;
    private String mobile;
    private String sex;
    private String idcard;
    private String hospitalName;
    private String rank;
    private String introduce;
    private String adept;
    private String signature;
    private String status;
    private String deleted;
    /**
     * A plain array; a null value stays null through the parcel round trip.
     */
    private String[] imageList;
    /**
     * A primitive, so an absent value reads as 0 after deserialisation.
     */
    private int patientVisitCount;

    public DoctorInfoModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel stores no field
     * names, so swapping two reads would silently put, for example, the mobile value into name.
     */
    protected DoctorInfoModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        mobile = in.readString();
        sex = in.readString();
        idcard = in.readString();
        hospitalName = in.readString();
        rank = in.readString();
        introduce = in.readString();
        adept = in.readString();
        signature = in.readString();
        status = in.readString();
        deleted = in.readString();
        // createStringArray restores the array that writeStringArray wrote, including a null.
        imageList = in.createStringArray();
        patientVisitCount = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object, so it must stay public,
     * static and final.
     */
    public static final Creator<DoctorInfoModel> CREATOR = new Creator<DoctorInfoModel>() {
        @Override
        public DoctorInfoModel createFromParcel(Parcel in) {
            return new DoctorInfoModel(in);
        }

        @Override
        public DoctorInfoModel[] newArray(int size) {
            return new DoctorInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field. A new field has to be
        // added at the same position in both methods.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(sex);
        dest.writeString(idcard);
        dest.writeString(hospitalName);
        dest.writeString(rank);
        dest.writeString(introduce);
        dest.writeString(adept);
        dest.writeString(signature);
        dest.writeString(status);
        dest.writeString(deleted);
        dest.writeStringArray(imageList);
        dest.writeInt(patientVisitCount);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAdept() {
        return adept;
    }

    public void setAdept(String adept) {
        this.adept = adept;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it change this model.
     */
    public String[] getImageList() {
        return imageList;
    }

    public void setImageList(String[] imageList) {
        this.imageList = imageList;
    }

    public int getPatientVisitCount() {
        return patientVisitCount;
    }

    public void setPatientVisitCount(int patientVisitCount) {
        this.patientVisitCount = patientVisitCount;
    }
}
