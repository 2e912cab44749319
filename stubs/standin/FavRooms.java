/*
 * Stand-in for the app's servers: a user's favourite live rooms on vip-api2.example (user/*
 * favorite_cast_room), the Store list "fav_rooms" {cast_room_num, sort}, shown by sort; rooms come
 * from rooms.json. Every call needs a signed-in user; without one it answers ret 20007.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FavRooms {

    private FavRooms() {
    }

    private static List<JsonObject> favs(JsonObject user) {
        List<JsonObject> favs = Store.get().records(user, "fav_rooms");
        favs.sort(Comparator.comparingInt(f -> Data.num(f, "sort")));
        return favs;
    }

    private static boolean has(JsonObject user, String num) {
        for (JsonObject fav : favs(user)) {
            if (num.equals(Data.str(fav, "cast_room_num"))) {
                return true;
            }
        }
        return false;
    }

    /** user/favorite_cast_room_list: List&lt;FavoriteCastRoom&gt; in the user's order, paged. */
    static void list(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject fav : favs(user)) {
            JsonObject room = Live.room(Data.str(fav, "cast_room_num"));
            if (room != null) {
                out.add(Data.pick(room, "cast_room_num", "nick_name", "head_img", "is_live"));
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** user/check_favorite_cast_room: FavFollow {is_fav} of cast_room_num. */
    static void check(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("is_fav", has(user, String.valueOf(call.param("cast_room_num"))));
        call.ok(out);
    }

    /** user/add_favorite_cast_room: POST cast_room_num; a new favourite goes last. */
    static void add(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String num = call.param("cast_room_num");
        if (num == null || Live.room(num) == null) {
            call.fail(1, "直播间不存在");
            return;
        }
        if (!has(user, num)) {
            List<JsonObject> favs = favs(user);
            JsonObject fav = new JsonObject();
            fav.addProperty("cast_room_num", num);
            fav.addProperty("sort", favs.isEmpty() ? 1 : Data.num(favs.get(favs.size() - 1), "sort") + 1);
            Store.get().addRecord(user, "fav_rooms", fav);
        }
        call.ok(null);
    }

    /** user/del_favorite_cast_room: POST cast_room_num, one or several joined by commas. */
    static void delete(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String nums = call.param("cast_room_num");
        for (String num : (nums == null ? "" : nums).split(",")) {
            Store.get().removeRecords(user, "fav_rooms", "cast_room_num", num.trim());
        }
        call.ok(null);
    }

    /** user/sort_favorite_cast_room: POST sort_str, the room numbers in their new order. */
    static void sort(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String order = call.param("sort_str");
        int sort = 0;
        for (String num : (order == null ? "" : order).split(",")) {
            num = num.trim();
            if (Store.get().removeRecords(user, "fav_rooms", "cast_room_num", num) > 0) {
                JsonObject fav = new JsonObject();
                fav.addProperty("cast_room_num", num);
                fav.addProperty("sort", ++sort);
                Store.get().addRecord(user, "fav_rooms", fav);
            }
        }
        call.ok(null);
    }
}
