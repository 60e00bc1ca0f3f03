/*
 * Handlers of the stand-in shop server for system settings, app version, SMS codes, sign-in and
 * registration (phone, password, WeChat), the user's profile, uploads, articles, FAQ and the unread
 * message count.
 */
package stub.shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class AccountApi {

    private AccountApi() {
    }

    public static void register(Map<String, Handler> handlers, ShopState state) {
        handlers.put("system", r -> system(state, r));
        handlers.put("edition", r -> edition(state, r));
        handlers.put("send_sms", r -> sendSms(state, r));
        handlers.put("login_verifi", r -> loginVerifi(state, r));
        handlers.put("login_pwd", r -> loginPwd(state, r));
        handlers.put("register", r -> register(state, r));
        handlers.put("repassword", r -> repassword(state, r));
        handlers.put("login_wx", r -> loginWx(state, r));
        handlers.put("register_wx", r -> registerWx(state, r));
        handlers.put("del_user", r -> delUser(state, r));
        handlers.put("user_info", r -> userInfo(r));
        handlers.put("head_img", r -> headImg(r));
        handlers.put("upload", r -> upload(state, r));
        handlers.put("article_details", r -> article(state, r));
        handlers.put("problem_list", r -> problems(state));
        handlers.put("message_count", r -> messageCount(state, r));
    }

    /** SMS code types sent by the app. */
    static final int SMS_REGISTER = 1, SMS_PASSWORD = 2, SMS_LOGIN = 3, SMS_BIND = 4;

    /** SystemDataBean. */
    private static Object system(ShopState state, Request r) {
        JSONObject system = state.system();
        JSONObject json = new JSONObject(true);
        json.put("start_img", r.url(system.getString("start_img")));
        json.put("mobile", system.getString("mobile"));
        json.put("freight", system.getString("freight"));
        json.put("exempt_freight_price", system.getString("exempt_freight_price"));
        json.put("hot_search", state.hotSearch());
        return json;
    }

    /**
     * VersionBean of the published release. The app sends no version of its own, so the answer is
     * the release's own switches: need "1" while the release asks the installed apps to update,
     * is_force "1" when that update is forced.
     */
    private static Object edition(ShopState state, Request r) {
        JSONObject version = state.version();
        JSONObject json = new JSONObject(true);
        json.put("version", version.getString("version"));
        json.put("need", version.getString("need"));
        json.put("is_force", version.getString("is_force"));
        json.put("remote_url", version.getString("remote_url"));
        json.put("download_url", version.getString("remote_url"));
        return json;
    }

    private static String mobile(Request r) {
        String mobile = r.require("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw ApiError.refuse("请输入正确的手机号");
        }
        return mobile;
    }

    private static void checkSms(ShopState state, Request r, String mobile, int type) {
        String code = r.require("verifi", "请输入验证码");
        if (!state.useSms(mobile, type, code)) {
            throw ApiError.refuse("验证码错误");
        }
    }

    /** LoginBean of a fresh sign-in. */
    private static JSONObject signIn(ShopState state, User user) {
        JSONObject json = new JSONObject(true);
        json.put("token", state.login(user));
        json.put("uid", user.uid);
        json.put("openid", user.openid);
        return json;
    }

    private static Object sendSms(ShopState state, Request r) {
        String mobile = mobile(r);
        int type = r.getInt("type", 0);
        if (type < SMS_REGISTER || type > SMS_BIND) {
            throw ApiError.refuse("短信类型错误");
        }
        String code = state.sendSms(mobile, type);
        // The code is only printed to the server console here and never sent by SMS. To pass the
        // login, register, password or binding checks, read the code from the log and send it back
        // as "verifi" with the same mobile and type.
        System.out.println("SMS to " + mobile + " (type " + type + "): " + code);
        r.setMsg("短信发送成功");
        return null;
    }

    private static Object loginVerifi(ShopState state, Request r) {
        String mobile = mobile(r);
        checkSms(state, r, mobile, SMS_LOGIN);
        User user = state.userByMobile(mobile);
        if (user == null) {
            throw ApiError.refuse("该手机号未注册");
        }
        r.setMsg("登录成功");
        return signIn(state, user);
    }

    private static Object loginPwd(ShopState state, Request r) {
        String mobile = mobile(r);
        String password = r.require("password", "请输入密码");
        User user = state.userByMobile(mobile);
        if (user == null || user.password.isEmpty() || !user.password.equals(password)) {
            throw ApiError.refuse("手机号或密码错误");
        }
        r.setMsg("登录成功");
        return signIn(state, user);
    }

    private static Object register(ShopState state, Request r) {
        String mobile = mobile(r);
        if (state.userByMobile(mobile) != null) {
            throw ApiError.refuse("该手机号已注册");
        }
        String password = r.require("password", "请输入密码");
        checkSms(state, r, mobile, SMS_REGISTER);
        state.addUser(mobile, password);
        r.setMsg("注册成功");
        return null;
    }

    private static Object repassword(ShopState state, Request r) {
        String mobile = mobile(r);
        User user = state.userByMobile(mobile);
        if (user == null) {
            throw ApiError.refuse("该手机号未注册");
        }
        String password = r.require("password", "请输入密码");
        checkSms(state, r, mobile, SMS_PASSWORD);
        user.password = password;
        r.setMsg("密码修改成功");
        return null;
    }

    /** LoginBean; token and uid are "" when no account has this WeChat identity yet. */
    private static Object loginWx(ShopState state, Request r) {
        String openid = r.require("openid", "微信授权失败");
        User user = state.userByOpenid(openid);
        if (user == null) {
            JSONObject json = new JSONObject(true);
            json.put("token", "");
            json.put("uid", "");
            json.put("openid", openid);
            r.setMsg("请绑定手机号");
            return json;
        }
        r.setMsg("登录成功");
        return signIn(state, user);
    }

    /** Binds a WeChat identity to the phone's account (made if new) and signs in. */
    private static Object registerWx(ShopState state, Request r) {
        String mobile = mobile(r);
        String openid = r.require("openid", "微信授权失败");
        if (state.userByOpenid(openid) != null) {
            throw ApiError.refuse("该微信已绑定手机号");
        }
        User user = state.userByMobile(mobile);
        if (user != null && !user.openid.isEmpty()) {
            throw ApiError.refuse("该手机号已绑定其他微信");
        }
        checkSms(state, r, mobile, SMS_BIND);
        if (user == null) {
            user = state.addUser(mobile, "");
        }
        user.openid = openid;
        if (user.head_img.isEmpty()) {
            user.head_img = r.get("head_img");
        }
        r.setMsg("绑定成功");
        return signIn(state, user);
    }

    private static Object delUser(ShopState state, Request r) {
        state.removeUser(r.user());
        r.setMsg("注销成功");
        return null;
    }

    /** UserInfoBean. */
    private static Object userInfo(Request r) {
        User user = r.user();
        JSONObject json = new JSONObject(true);
        json.put("uid", user.uid);
        json.put("u_mobile", user.u_mobile.isEmpty() ? user.mobile : user.u_mobile);
        json.put("head_img", r.url(user.head_img));
        json.put("certification", user.certification);
        json.put("store_name", user.store_name);
        json.put("tid", user.tid);
        json.put("tname", user.tname);
        json.put("province", user.province);
        json.put("city", user.city);
        json.put("place", user.place);
        json.put("name", user.name);
        json.put("type_id", user.type_id);
        json.put("type", user.type);
        json.put("store_img", r.url(user.store_img));
        json.put("license_img", r.url(user.license_img));
        return json;
    }

    private static Object headImg(Request r) {
        User user = r.user();
        user.head_img = r.require("head_img", "请上传头像");
        r.setMsg("修改成功");
        return null;
    }

    /** UploadBean: the URL the stored file is served at. */
    private static Object upload(ShopState state, Request r) {
        r.user();
        Request.Upload file = r.file();
        if (file == null || file.bytes.length == 0) {
            throw ApiError.refuse("请选择文件");
        }
        JSONObject json = new JSONObject(true);
        json.put("image", r.root() + "upload/" + state.saveUpload(file.fileName, file.bytes));
        r.setMsg("上传成功");
        return json;
    }

    /** ArticleBean of the "type" parameter (1 about us, 3 user agreement). */
    private static Object article(ShopState state, Request r) {
        JSONObject article = state.article(r.get("type"));
        if (article == null) {
            throw ApiError.refuse("文章不存在");
        }
        JSONObject json = new JSONObject(true);
        json.put("title", article.getString("title"));
        json.put("content", article.getString("content").replace("{img}", r.root() + "img/"));
        return json;
    }

    /** ProblemBean list. */
    private static Object problems(ShopState state) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < state.faq().size(); i++) {
            JSONObject faq = state.faq().getJSONObject(i);
            JSONObject json = new JSONObject(true);
            json.put("title", faq.getString("title"));
            json.put("content", faq.getString("content"));
            list.add(json);
        }
        return list;
    }

    /** MessageCountBean: the user's unread messages. */
    private static Object messageCount(ShopState state, Request r) {
        JSONObject json = new JSONObject(true);
        json.put("num", state.unreadMessages(r.user()));
        return json;
    }
}
