/*
 * Stand-in for the app's servers: the hosts (tutors) a user follows, on vip-api.example
 * (user/vipzbs/list, unfollow). They are the user's followed rooms, the Store list "fav_rooms"
 * {cast_room_num, sort} (written by FavRooms), by sort, shown with the room's host from
 * data/rooms.json.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Tutors {

    private Tutors() {
    }

    /** user/vipzbs/list: skip, size; List&lt;AllColumn&gt; of the followed hosts, sequence being the room. */
    static void list(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> favs = Store.get().records(user, "fav_rooms");
        favs.sort(Comparator.comparingInt(f -> Data.num(f, "sort")));
        for (JsonObject fav : favs) {
            for (JsonObject room : Data.list("rooms")) {
                if (Data.str(room, "cast_room_num").equals(Data.str(fav, "cast_room_num"))) {
                    JsonObject tutor = new JsonObject();
                    tutor.add("sequence", room.get("cast_room_num"));
                    tutor.add("cast_room_num", room.get("cast_room_num"));
                    tutor.add("name", room.get("nick_name"));
                    tutor.add("avatar", room.get("head_img"));
                    tutor.addProperty("category", Data.str(room, "column_category"));
                    tutor.addProperty("is_follow", true);
                    out.add(tutor);
                }
            }
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", 10));
    }

    /** user/vipzbs/unfollow: POST sequence, the host's room. */
    static void unfollow(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            call.needLogin();
            return;
        }
        String room = call.param("sequence");
        if (room == null || Store.get().removeRecords(user, "fav_rooms", "cast_room_num", room) == 0) {
            call.fail(1, "未关注该导师");
            return;
        }
        call.ok(null);
    }
}
