/*
 * Stand-in for the app's servers: the account area of vip-api.example and of the older API on
 * vip-api2.example, and WeChat's code-for-openid exchange. Sign-in, sign-up, SMS codes and password
 * resets need no session; every other call needs the sessionid of a signed-in user (Store) and
 * without one answers ret 20007, which the app reads as an expired session. SMS codes are written
 * to the stand-in's log. vtype of an SMS code: 1 sign-up, 2 password reset, 3 bind a phone, 4 sign
 * in, 5 cancel the account.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class Account {

    private Account() {
    }

    /** v2/user/info: UserInfo of the session's user. */
    static void userInfo(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        call.ok(info(user, call.param("sessionid")));
    }

    /** UserInfo of the user with this session. */
    private static JsonObject info(JsonObject user, String sessionid) {
        JsonObject info = Data.pick(user, "user_id", "user_name", "nick_name", "phone", "email", "birthday", "sex");
        String phone = Data.str(user, "phone");
        info.addProperty("need_bind_phone", phone == null || phone.isEmpty());
        info.addProperty("sessionid", sessionid);
        // the older API (vip-api2.example) takes the same session under this name
        info.addProperty("session_id", sessionid);
        return info;
    }

    /** Opens a session for the user and answers its UserInfo. */
    private static void signIn(Call call, JsonObject user) throws IOException {
        String sessionid = Store.get().openSession(user);
        StandIn.log("user " + Data.str(user, "user_id") + " signed in");
        call.ok(info(user, sessionid));
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * v2/user/mobile/send_vcode and user/mobile/send_vcode: POST mobile, vtype; makes a code for
     * this phone and purpose and writes it to the log. VCode.
     */
    static void sendCode(Call call) throws IOException {
        String mobile = call.param("mobile");
        String vtype = String.valueOf(call.intParam("vtype", 0));
        JsonObject owner = Store.get().userByLogin(mobile);
        if (!isMobile(mobile)) {
            call.fail(1, "手机号格式不正确");
            return;
        }
        switch (vtype) {
            case "1":
                if (owner != null) {
                    call.fail(1, "该手机号已注册");
                    return;
                }
                break;
            case "2":
            case "4":
                if (owner == null) {
                    call.fail(1, "该手机号未注册");
                    return;
                }
                break;
            case "3":
                if (owner != null) {
                    call.fail(20004, "此手机号已被占用");
                    return;
                }
                break;
            case "5":
                if (owner == null || owner.has("cancel_time")) {
                    call.fail(1, "该手机号未注册");
                    return;
                }
                break;
            default:
                call.fail(1, "验证码类型错误");
                return;
        }
        String code = Store.get().newCode(mobile, vtype);
        StandIn.log("SMS code " + code + " to " + mobile + " (vtype " + vtype + ")");
        JsonObject vcode = new JsonObject();
        vcode.addProperty("expire_time", "600");
        call.ok(vcode);
    }

    /** v2/user/login: POST username (user name or phone), password. UserInfo with a new session. */
    static void login(Call call) throws IOException {
        JsonObject user = Store.get().userByLogin(call.param("username"));
        if (user == null || !String.valueOf(call.param("password")).equals(Data.str(user, "password"))) {
            call.fail(1, "用户名或密码错误");
        } else if (user.has("cancel_time")) {
            call.fail(1, "该帐号已注销");
        } else {
            signIn(call, user);
        }
    }

    /** v2/user/sms_login: POST mobile, vcode (vtype 4). UserInfo with a new session. */
    static void smsLogin(Call call) throws IOException {
        String mobile = call.param("mobile");
        JsonObject user = Store.get().userByLogin(mobile);
        if (!Store.get().useCode(mobile, "4", call.param("vcode"))) {
            call.fail(1, "验证码错误");
        } else if (user == null || user.has("cancel_time")) {
            call.fail(1, "该手机号未注册");
        } else {
            signIn(call, user);
        }
    }

    /**
     * v2/user/mobile_reg (mobile, password, vcode) and user/mobile_reg (also username, nickname,
     * invite_code): a new user with this phone (vtype 1 code). UserInfo with a new session.
     */
    static void register(Call call) throws IOException {
        String mobile = call.param("mobile");
        String password = call.param("password");
        if (!isMobile(mobile)) {
            call.fail(1, "手机号格式不正确");
        } else if (Store.get().userByLogin(mobile) != null) {
            call.fail(1, "该手机号已注册");
        } else if (password == null || password.trim().isEmpty()) {
            call.fail(1, "密码不能为空");
        } else if (!Store.get().useCode(mobile, "1", call.param("vcode"))) {
            call.fail(1, "验证码错误");
        } else {
            String nickname = call.param("nickname");
            JsonObject user = Store.get().addUser(mobile, password,
                    nickname == null || nickname.isEmpty() ? "用户" + mobile.substring(7) : nickname);
            // signing up agrees to the privacy terms in force
            Store.get().agreePrivacy(user, Data.num(Data.object("config").getAsJsonObject("info"), "privacy_version"));
            StandIn.log("user " + Data.str(user, "user_id") + " registered with " + mobile);
            signIn(call, user);
        }
    }

    /**
     * v2/user/mobile/reset_password and user/mobile/modify_password: POST mobile, vcode (vtype 2),
     * new_password.
     */
    static void resetPassword(Call call) throws IOException {
        String mobile = call.param("mobile");
        JsonObject user = Store.get().userByLogin(mobile);
        String password = call.param("new_password");
        if (user == null) {
            call.fail(1, "该手机号未注册");
        } else if (password == null || password.trim().isEmpty()) {
            call.fail(1, "密码不能为空");
        } else if (!Store.get().useCode(mobile, "2", call.param("vcode"))) {
            call.fail(1, "验证码错误");
        } else {
            Store.get().set(user, "password", password);
            StandIn.log("user " + Data.str(user, "user_id") + " reset the password");
            call.ok(null);
        }
    }

    /** v2/user/modify_password: POST old_password, new_password. */
    static void modifyPassword(Call call) throws IOException {
        JsonObject user = call.user();
        String password = call.param("new_password");
        if (user == null) {
            call.needLogin();
        } else if (!String.valueOf(call.param("old_password")).equals(Data.str(user, "password"))) {
            call.fail(1, "原密码错误");
        } else if (password == null || password.trim().isEmpty()) {
            call.fail(1, "密码不能为空");
        } else {
            Store.get().set(user, "password", password);
            StandIn.log("user " + Data.str(user, "user_id") + " changed the password");
            call.ok(null);
        }
    }

    /** v2/user/info/modify: POST nick_name or sex; user/info/modify: nickname. */
    static void modifyInfo(Call call) throws IOException {
        JsonObject user = call.user();
        String nickname = call.param("nick_name") != null ? call.param("nick_name") : call.param("nickname");
        int sex = call.intParam("sex", -1);
        if (user == null) {
            call.needLogin();
        } else if (nickname != null && nickname.trim().isEmpty()) {
            call.fail(1, "昵称不能为空");
        } else if (call.param("sex") != null && (sex < 0 || sex > 2)) {
            call.fail(1, "性别不正确");
        } else {
            if (nickname != null) {
                Store.get().set(user, "nick_name", nickname.trim());
            }
            if (sex >= 0) {
                Store.get().set(user, "sex", sex);
            }
            StandIn.log("user " + Data.str(user, "user_id") + " profile now " + Data.pick(user, "nick_name", "sex"));
            call.ok(null);
        }
    }

    /** v2/user/mobile/bind: POST mobile, vcode (vtype 3); the phone becomes the user's. */
    static void bindMobile(Call call) throws IOException {
        JsonObject user = call.user();
        String mobile = call.param("mobile");
        JsonObject owner = Store.get().userByLogin(mobile);
        if (user == null) {
            call.needLogin();
        } else if (owner != null && owner != user) {
            call.fail(20004, "此手机号已被占用");
        } else if (!Store.get().useCode(mobile, "3", call.param("vcode"))) {
            call.fail(1, "验证码错误");
        } else {
            Store.get().set(user, "phone", mobile);
            StandIn.log("user " + Data.str(user, "user_id") + " bound " + mobile);
            call.ok(null);
        }
    }

    /**
     * v2/user/cancel: POST mobile, vcode (vtype 5); records the application to delete the account
     * and ends its sessions; the account signs in no more.
     */
    static void cancel(Call call) throws IOException {
        JsonObject user = call.user();
        String mobile = call.param("mobile");
        if (user == null) {
            call.needLogin();
        } else if (!String.valueOf(mobile).equals(Data.str(user, "phone"))) {
            call.fail(1, "请输入本帐号绑定的手机号");
        } else if (!Store.get().useCode(mobile, "5", call.param("vcode"))) {
            call.fail(1, "验证码错误");
        } else {
            Store.get().set(user, "cancel_time", Data.today());
            Store.get().endSessions(user);
            StandIn.log("user " + Data.str(user, "user_id") + " applied to delete the account");
            call.ok(null);
        }
    }

    /** user/logout: ends the call's session. */
    static void logout(Call call) throws IOException {
        JsonObject user = call.user();
        if (user != null && Store.get().endSession(call.param("sessionid"))) {
            StandIn.log("user " + Data.str(user, "user_id") + " signed out, session ended");
            call.ok(null);
        } else {
            call.needLogin();
        }
    }

    /** user/real_name/certification: POST real_name, id_card (18 characters). RealNameCheck. */
    static void realName(Call call) throws IOException {
        JsonObject user = call.user();
        String name = call.param("real_name");
        String idCard = call.param("id_card");
        if (user == null) {
            call.needLogin();
        } else if (name == null || name.trim().isEmpty()) {
            call.fail(1, "请输入真实姓名");
        } else if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            call.fail(1, "身份证号码格式不正确");
        } else {
            Store.get().set(user, "real_name", name.trim());
            Store.get().set(user, "id_card", idCard.toUpperCase());
            StandIn.log("user " + Data.str(user, "user_id") + " verified as " + name.trim());
            call.ok(Data.pick(user, "real_name", "id_card"));
        }
    }

    /** v2/user/mobile_feed_back: POST content, contact; kept with the user, or logged for a guest. */
    static void feedback(Call call) throws IOException {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            call.fail(1, "反馈内容不能为空");
            return;
        }
        JsonObject record = new JsonObject();
        record.addProperty("content", content);
        record.addProperty("contact", call.param("contact"));
        record.addProperty("time", System.currentTimeMillis());
        JsonObject user = call.user();
        if (user != null) {
            Store.get().addRecord(user, "feedback", record);
        }
        StandIn.log("feedback from " + (user == null ? "a guest" : "user " + Data.str(user, "user_id")) + ": " + record);
        call.ok(null);
    }

    /** user/platform/login: POST openid, plattype; a WeChat account seen first becomes a new user without a phone. */
    static void platformLogin(Call call) throws IOException {
        String openid = call.param("openid");
        if (openid == null || openid.isEmpty()) {
            call.fail(1, "授权失败");
            return;
        }
        JsonObject user = Store.get().userByOpenid(openid);
        if (user == null) {
            user = Store.get().addUser("", "", "微信用户");
            Store.get().set(user, "wechat_openid", openid);
            StandIn.log("user " + Data.str(user, "user_id") + " registered with WeChat");
        }
        signIn(call, user);
    }

    /** WeChat code to openid: one WeChat account per code the WeChat app handed out. */
    private static final Map<String, String> WECHAT_CODES = new HashMap<>();

    /**
     * api.weixin.qq.com/sns/oauth2/access_token: GET appid, secret, code. The openid of the WeChat
     * account that the code was given for; an unknown code is a new account.
     */
    static void wechatToken(Call call) throws IOException {
        String code = call.param("code");
        Map<String, Object> reply = new java.util.LinkedHashMap<>();
        if (code == null || code.isEmpty()) {
            reply.put("errcode", 40029);
            reply.put("errmsg", "invalid code");
        } else {
            String openid;
            synchronized (WECHAT_CODES) {
                openid = WECHAT_CODES.computeIfAbsent(code, c -> "o" + java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            }
            reply.put("access_token", "at" + Integer.toHexString(code.hashCode()));
            reply.put("expires_in", 7200);
            reply.put("openid", openid);
            reply.put("scope", "snsapi_userinfo");
        }
        call.json(reply);
    }

    /** privacy/check: UserPrivacy, the current privacy terms and whether this user has yet to agree. */
    static void privacyCheck(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        JsonObject config = Data.object("config").getAsJsonObject("info");
        int current = Data.num(config, "privacy_version");
        JsonObject privacy = new JsonObject();
        privacy.addProperty("version", current);
        privacy.addProperty("is_update", Store.get().privacyVersion(user) < current);
        privacy.addProperty("privacy_content", Data.str(config, "privacy_content"));
        call.ok(privacy);
    }

    /** privacy/comfrim (sic, the app's path): POST version, the terms version the user agreed to. */
    static void privacyConfirm(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        int version = call.intParam("version", -1);
        int current = Data.num(Data.object("config").getAsJsonObject("info"), "privacy_version");
        if (version < 1 || version > current) {
            call.fail(1, "隐私政策版本不存在");
            return;
        }
        Store.get().agreePrivacy(user, version);
        StandIn.log("user " + Data.str(user, "user_id") + " agreed to privacy version " + version);
        call.ok(null);
    }

    /**
     * user/member_service/check: MemberCheck of the user's membership running longest, counting
     * only those that end today or later; data null when there is none.
     */
    static void memberCheck(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String today = Data.today();
        JsonObject best = null;
        if (user.has("members")) {
            for (JsonElement e : user.getAsJsonArray("members")) {
                JsonObject member = e.getAsJsonObject();
                String end = Data.str(member, "end_date");
                if (end != null && end.compareTo(today) >= 0
                        && (best == null || end.compareTo(Data.str(best, "end_date")) > 0)) {
                    best = member;
                }
            }
        }
        call.ok(best == null ? null : Data.pick(best, "product_name", "end_date"));
    }
}
