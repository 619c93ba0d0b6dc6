package com.elnonex.medmiaoyingdoctor.api;

/**
 * 用来标识哪个Api接口
 */
public class ApiNames {
    //登录
    public static final String LOGIN = "login";
    //退出登录
    public static final String LOGINOUT = "loginOut";
    //注册
    public static final String REGISTER = "register";
    //发送注册验证码
    public static final String SENDCODE = "sendCode";
    //忘记密码
    public static final String RESETPASSWORD = "resetPassWord";
    //获取医生个人信息
    public static final String GETDOCTORINFO = "getDoctorInfo";
    //等待就诊列表
    public static final String WAITTREATMENTLIST = "waitTreatmentList";
    //RRS_接诊APP
    public static final String INSERTDOCTORINFO = "insertDoctorInfo";
    //获取IM账号密码信息
    public static final String GETIMINFO = "getIMInfo";
    //获取诊所状态
    public static final String DOCTORSTATUSINFO = "DoctorStatusInfo";
    //通过Token登录
    public static final String LOGINBYTOKEN = "loginByToken";
    //修改接诊状态
    public static final String VISITSTATUS = "VisitStatus";
    //上传图片
    public static final String UPLOADPIC = "uploadic";
}
