/*
 * Gathers string constants in one class: lowercase names such as login_type, mobile, token, uid
 * and message_count, which fit the key parameter of DBSharedPreferences' save and read helpers,
 * along with WeChat application values.
 */
package com.valdaren.mall.db;

public class DbContants {

    public static final String X = "x";
    public static final String Y = "y";
    public static final String LOGIN_TYPE = "login_type";

    public static final String MOBILE = "mobile";
    public static final String OPENID = "openid";
    public static final String LOGIN_WEIXIN = "login_weixin";

    public static final String IMEI = "imei";
    public static final String DEVICE = "device";
    public static final String TOKEN = "token";
    public static final String IS_LOGIN = "is_login";
    public static final String CAR_NUM = "car_num";
    public static final String SIZE = "size";



    public static final String UID = "uid";
    public static final String MESSAGE_COUNT = "message_count";
	public static final String LANCUN = "lancun";

    /**
     * WX_APP_ID and WX_SECRET hold values themselves, unlike the lowercase name constants around
     * them.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";//微信appid
    public static final String WX_SECRET = "YOUR_WX_SECRET";
    public static final String WX_PAY_CALLBACK = "wx_pay_callback";

}
