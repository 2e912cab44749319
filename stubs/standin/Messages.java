/*
 * Stand-in for the app's servers: the user's messages on the older API (vip-api2.example): the
 * unread counts by category, one category's list (which marks it read) and deleting messages.
 * Messages are kept in the user's record ("messages": msg_id, category, title, sender, send_time,
 * memo, read), starting from data/shop.json.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Messages {

    private Messages() {
    }

    /** user/new_msg_count: MsgCount, the unread messages of each category. */
    static void count(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        int[] unread = new int[4];
        int pnote = 0;
        for (JsonObject m : Store.get().records(user, "messages")) {
            if (!Data.flag(m, "read")) {
                int category = Data.num(m, "category");
                if (category == 115) {
                    pnote++;
                } else if (category >= 1 && category <= 3) {
                    unread[category]++;
                }
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("sys_msg_count", unread[3]);
        count.addProperty("sys_new_msg_count", unread[3]);
        count.addProperty("databank_msg_count", unread[1]);
        count.addProperty("coupon_msg_count", unread[2]);
        count.addProperty("pnote_count", pnote);
        count.addProperty("p2p_new_msg_count", 0);
        call.ok(count);
    }

    /** user/msg_list_category: category, skip, size; List&lt;Message&gt;, newest first; the category is read from now on. */
    static void list(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        int category = call.intParam("category", 3);
        List<JsonObject> out = new ArrayList<>();
        synchronized (Store.get()) {
            List<JsonObject> all = user.has("messages") ? Data.objects(user.getAsJsonArray("messages")) : new ArrayList<>();
            for (JsonObject m : all) {
                if (Data.num(m, "category") == category) {
                    out.add(0, Data.pick(m, "msg_id", "title", "sender", "send_time", "memo"));
                    m.addProperty("read", true);
                }
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** user/batch_delete_msg: POST msgid, ids joined by commas. */
    static void delete(Call call) throws IOException {
        JsonObject user = Shop.user(call);
        if (user == null) {
            return;
        }
        String ids = call.param("msgid");
        if (ids == null || ids.isEmpty()) {
            call.fail(1, "请选择要删除的消息");
            return;
        }
        int removed = 0;
        for (String id : Arrays.asList(ids.split(","))) {
            removed += Store.get().removeRecords(user, "messages", "msg_id", id.trim());
        }
        StandIn.log("user " + Data.str(user, "user_id") + " deleted " + removed + " messages");
        call.ok(null);
    }
}
