/*
 * Stand-in for the app's servers: the data set in stubs/standin/data (config, menus, news, ads,
 * toolbar, users, H5 pages, app versions, stocks, live rooms), read once per file. The folder is
 * the system property standin.data, else standin/data next to the hosts file of
 * jdk.net.hosts.file, else stubs/standin/data under the working directory.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Data {

    private static final Map<String, JsonElement> CACHE = new HashMap<>();

    private Data() {
    }

    static File dir() {
        String dir = System.getProperty("standin.data");
        if (dir != null) {
            return new File(dir);
        }
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            File near = new File(new File(hosts).getAbsoluteFile().getParentFile(), "standin/data");
            if (near.isDirectory()) {
                return near;
            }
        }
        return new File("stubs/standin/data");
    }

    private static synchronized JsonElement load(String name) {
        JsonElement element = CACHE.get(name);
        if (element == null) {
            File file = new File(dir(), name + ".json");
            try {
                element = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in data missing: " + file, e);
            }
            CACHE.put(name, element);
        }
        return element;
    }

    static synchronized void put(String name, String json) {
        if (json == null) {
            CACHE.remove(name);
        } else {
            CACHE.put(name, JsonParser.parseString(json));
        }
    }

    static JsonObject object(String name) {
        return load(name).getAsJsonObject();
    }

    static List<JsonObject> list(String name) {
        return objects(load(name).getAsJsonArray());
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** A copy of src holding only the named members that src has: the JSON names a bean parses. */
    static JsonObject pick(JsonObject src, String... names) {
        JsonObject out = new JsonObject();
        for (String name : names) {
            if (src.has(name)) {
                out.add(name, src.get(name).deepCopy());
            }
        }
        return out;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static int num(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    static boolean flag(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    /** Today as the data writes dates, "yyyy-MM-dd". */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Whether now lies in the item's optional start/end window ("yyyy-MM-dd HH:mm:ss"). */
    static boolean showing(JsonObject o) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String start = str(o, "start");
        String end = str(o, "end");
        return (start == null || start.compareTo(now) <= 0) && (end == null || end.compareTo(now) >= 0);
    }
}
