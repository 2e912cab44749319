/*
 * Stand-in for the app's servers: the state they keep, in memory for the life of the JVM. Users
 * and the sessions already open when the stand-in starts come from data/users.json; each user's
 * record (a JSON object) is changed in place by the calls that change it.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Store {

    private static final Store INSTANCE = new Store();

    /** user_id to the user's record. */
    private final Map<String, JsonObject> users = new HashMap<>();
    /** sessionid to user_id. */
    private final Map<String, String> sessions = new HashMap<>();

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
}
