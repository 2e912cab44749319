/*
 * Stand-in for the app's servers: the account area of vip-api.example. Every call here needs the
 * sessionid of a signed-in user (Store); without one it answers ret 20007, which the app reads as
 * an expired session.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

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
        JsonObject info = Data.pick(user, "user_id", "user_name", "nick_name", "phone", "email", "birthday", "sex");
        String phone = Data.str(user, "phone");
        info.addProperty("need_bind_phone", phone == null || phone.isEmpty());
        info.addProperty("sessionid", call.param("sessionid"));
        call.ok(info);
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
