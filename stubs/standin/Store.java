/*
 * Stand-in for the app's servers: the state they keep, in memory for the life of the JVM. Users
 * and the sessions already open when the stand-in starts come from data/users.json; each user's
 * record (a JSON object) is changed in place by the calls that change it, e.g. its favourite
 * stocks ("favourites": {code, market, time, top}, in the order added). Other per-user lists are
 * kept the same way under their own names (records, addRecord, removeRecords). Accounts: users are
 * found by user name or phone, sign-ups get the next user_id, each sign-in opens a new random
 * session, and an SMS code is made per request for one phone and one purpose (vtype) and holds
 * until it is used or a newer one replaces it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {

    private static final Store INSTANCE = new Store();

    /** user_id to the user's record. */
    private final Map<String, JsonObject> users = new HashMap<>();
    /** sessionid to user_id. */
    private final Map<String, String> sessions = new HashMap<>();
    /** "phone/vtype" to the SMS code last sent for it. */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Store() {
        JsonObject seed = Data.object("users");
        for (JsonObject user : Data.objects(seed.getAsJsonArray("users"))) {
            users.put(Data.str(user, "user_id"), user.deepCopy());
        }
        for (JsonObject session : Data.objects(seed.getAsJsonArray("sessions"))) {
            sessions.put(Data.str(session, "sessionid"), Data.str(session, "user_id"));
        }
    }

    static Store get() {
        return INSTANCE;
    }

    synchronized JsonObject userBySession(String sessionid) {
        String userId = sessionid == null ? null : sessions.get(sessionid);
        return userId == null ? null : users.get(userId);
    }

    /** The privacy version the user last agreed to, 0 if never. */
    synchronized int privacyVersion(JsonObject user) {
        return Data.num(user, "privacy_version");
    }

    synchronized void agreePrivacy(JsonObject user, int version) {
        user.addProperty("privacy_version", version);
    }

    /** Copies of the user's favourite stocks, in the order added. */
    synchronized List<JsonObject> favourites(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        if (user.has("favourites")) {
            for (JsonObject fav : Data.objects(user.getAsJsonArray("favourites"))) {
                out.add(fav.deepCopy());
            }
        }
        return out;
    }

    /** Adds a stock to the user's favourites, stamped now; one already there keeps its place. */
    synchronized void addFavourite(JsonObject user, String code, int market) {
        if (indexOfFavourite(user, code, market) >= 0) {
            return;
        }
        if (!user.has("favourites")) {
            user.add("favourites", new JsonArray());
        }
        JsonObject fav = new JsonObject();
        fav.addProperty("code", code);
        fav.addProperty("market", market);
        fav.addProperty("time", System.currentTimeMillis());
        fav.addProperty("top", 0);
        user.getAsJsonArray("favourites").add(fav);
    }

    /** Removes a stock from the user's favourites, if it is there. */
    synchronized void removeFavourite(JsonObject user, String code, int market) {
        int index = indexOfFavourite(user, code, market);
        if (index >= 0) {
            user.getAsJsonArray("favourites").remove(index);
        }
    }

    private int indexOfFavourite(JsonObject user, String code, int market) {
        if (user.has("favourites")) {
            JsonArray favs = user.getAsJsonArray("favourites");
            for (int i = 0; i < favs.size(); i++) {
                JsonObject fav = favs.get(i).getAsJsonObject();
                if (code.equals(Data.str(fav, "code")) && Data.num(fav, "market") == market) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Copies of the records of one of the user's lists (by the list's name), in the order added. */
    synchronized List<JsonObject> records(JsonObject user, String list) {
        List<JsonObject> out = new ArrayList<>();
        if (user.has(list)) {
            for (JsonObject record : Data.objects(user.getAsJsonArray(list))) {
                out.add(record.deepCopy());
            }
        }
        return out;
    }

    /** Adds a copy of the record at the end of one of the user's lists. */
    synchronized void addRecord(JsonObject user, String list, JsonObject record) {
        if (!user.has(list)) {
            user.add(list, new JsonArray());
        }
        user.getAsJsonArray(list).add(record.deepCopy());
    }

    /** Removes the records of the user's list whose field has this value; how many were removed. */
    synchronized int removeRecords(JsonObject user, String list, String field, String value) {
        int removed = 0;
        if (user.has(list)) {
            JsonArray records = user.getAsJsonArray(list);
            for (int i = records.size() - 1; i >= 0; i--) {
                if (value.equals(Data.str(records.get(i).getAsJsonObject(), field))) {
                    records.remove(i);
                    removed++;
                }
            }
        }
        return removed;
    }

    /** The user whose user name or phone is this, or null. */
    synchronized JsonObject userByLogin(String name) {
        for (JsonObject user : users.values()) {
            if (name != null && !name.isEmpty() && (name.equals(Data.str(user, "user_name")) || name.equals(Data.str(user, "phone")))) {
                return user;
            }
        }
        return null;
    }

    /** The user signed in with this WeChat openid, or null. */
    synchronized JsonObject userByOpenid(String openid) {
        for (JsonObject user : users.values()) {
            if (openid != null && openid.equals(Data.str(user, "wechat_openid"))) {
                return user;
            }
        }
        return null;
    }

    /** A new user with the next user_id; phone and password may be empty (a WeChat sign-up). */
    synchronized JsonObject addUser(String phone, String password, String nickName) {
        int max = 0;
        for (String id : users.keySet()) {
            max = Math.max(max, Integer.parseInt(id));
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(max + 1));
        user.addProperty("user_name", phone.isEmpty() ? "wx" + (max + 1) : phone);
        user.addProperty("nick_name", nickName);
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("email", "");
        user.addProperty("birthday", "");
        user.addProperty("sex", 0);
        users.put(String.valueOf(max + 1), user);
        return user;
    }

    /** Opens a new session for the user and gives its id. */
    synchronized String openSession(JsonObject user) {
        String id = String.format("%016x", random.nextLong());
        sessions.put(id, Data.str(user, "user_id"));
        return id;
    }

    /** Ends one session; false when it was not open. */
    synchronized boolean endSession(String sessionid) {
        return sessionid != null && sessions.remove(sessionid) != null;
    }

    /** Ends every session of the user. */
    synchronized void endSessions(JsonObject user) {
        sessions.values().removeIf(id -> id.equals(Data.str(user, "user_id")));
    }

    /** Makes a new six-digit code for this phone and purpose, replacing any earlier one. */
    synchronized String newCode(String phone, String vtype) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + vtype, code);
        return code;
    }

    /** Whether the code is the one last sent to this phone for this purpose; a right code is used up. */
    synchronized boolean useCode(String phone, String vtype, String code) {
        String key = phone + "/" + vtype;
        if (code == null || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    /** Sets a field of the user's record (password, nick_name, sex, phone and the like). */
    synchronized void set(JsonObject user, String field, String value) {
        user.addProperty(field, value);
    }

    synchronized void set(JsonObject user, String field, int value) {
        user.addProperty(field, value);
    }
}
