/*
 * Shared string constants: two app keys, a preference key for the user token, lookup keys for ids,
 * token, account, mobile, session and IM info, and one broadcast action name.
 */
package com.elnonex.medmiaoyingdoctor.constants;

public class AppConstant {

    public static final String BUGLY_APPKEY = "YOUR_BUGLY_APPKEY";

    public static final String YUNXIN_APPKEY = "YOUR_YUNXIN_APPKEY";

    /* ------------- PRE KEY START -------------- */
    public static final String PRE_KEY_USERTOKEN = "pre_key_userToken";
    /* ------------- PRE KEY END -------------- */

    /* ------------- KEY START -------------- */

    public static final String KEY_DOCTOR_ID = "id";
    public static final String KEY_USER_TOKEN = "token";
    public static final String KEY_USER_ACCOUNT = "account";
    public static final String KEY_USER_MOBILE = "mobile";
    public static final String KEY_SESSION_ID = "bujiang_session_id";
    /**
     * Same value as KEY_DOCTOR_ID, so the two constants address one entry in a shared keyed store.
     */
    public static final String KEY_RECENT_ID = "id";
    public static final String KEY_IM_INFO = "imInfo";
    /**
     * Equals KEY_USER_TOKEN.
     */
    public static final String KEY_TOKEN = "token";


    /* ------------- KEY END -------------- */

    /* ------------- ACTION START -------------- */
    public static final String BROADCAST_LOGIN = "STAFF_LOGIN";

    /* ------------- ACTION END -------------- */
}
