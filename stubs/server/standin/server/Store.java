/*
 * Stand-in backend (test scope): the records StandInServer answers from, kept in memory.
 * Each top-level array of the seed is a kind (companies, stations, workers, cylinders, customers,
 * versions, ...): a list of JSON objects. Routes read and add records here; kinds a route creates
 * (e.g. sessions, files, orders) start empty. Uploaded bytes are kept apart as blobs.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    private final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    private final Map<String, byte[]> blobs = new LinkedHashMap<>();
    private final AtomicLong seq = new AtomicLong(1000);

    public Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement item : e.getValue().getAsJsonArray()) l.add(item.getAsJsonObject().deepCopy());
            kinds.put(e.getKey(), l);
        }
    }

    /** A copy of the list of that kind (the objects themselves are the stored ones). */
    public synchronized List<JsonObject> list(String kind) {
        List<JsonObject> l = kinds.get(kind);
        return l == null ? new ArrayList<JsonObject>() : new ArrayList<>(l);
    }

    public synchronized JsonObject add(String kind, JsonObject o) {
        List<JsonObject> l = kinds.get(kind);
        if (l == null) kinds.put(kind, l = new ArrayList<>());
        l.add(o);
        return o;
    }

    public synchronized boolean remove(String kind, JsonObject o) {
        List<JsonObject> l = kinds.get(kind);
        return l != null && l.remove(o);
    }

    /** The first record of that kind whose key holds value (compared as text), or null. */
    public synchronized JsonObject find(String kind, String key, String value) {
        for (JsonObject o : list(kind)) if (value != null && value.equals(str(o, key))) return o;
        return null;
    }

    public synchronized List<JsonObject> where(String kind, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(kind)) if (value != null && value.equals(str(o, key))) out.add(o);
        return out;
    }

    /** A new unique id, e.g. for a created record. */
    public String newId(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    // ---- records the start uses

    /** The company whose companyId or companyCode is code. */
    public JsonObject company(String code) {
        JsonObject c = find("companies", "companyId", code);
        return c != null ? c : find("companies", "companyCode", code);
    }

    /** The worker of that company with that work number. */
    public synchronized JsonObject worker(String companyId, String workNumber) {
        for (JsonObject w : where("workers", "companyId", companyId)) {
            if (workNumber != null && workNumber.equals(str(w, "workNumber"))) return w;
        }
        return null;
    }

    public JsonObject station(String stationId) {
        return find("stations", "stationId", stationId);
    }

    /** Opens a session for the worker and answers its token. */
    public String newSession(JsonObject worker, String type) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject s = new JsonObject();
        s.addProperty("token", token);
        s.addProperty("type", type);
        s.addProperty("operatorId", str(worker, "operatorId"));
        add("sessions", s);
        return token;
    }

    public JsonObject session(String token) {
        return find("sessions", "token", token);
    }

    public JsonObject workerByToken(String token) {
        JsonObject s = session(token);
        return s == null ? null : find("workers", "operatorId", str(s, "operatorId"));
    }

    public synchronized void putBlob(String key, byte[] bytes) {
        blobs.put(key, bytes);
    }

    public synchronized byte[] blob(String key) {
        return blobs.get(key);
    }

    // ---- JSON helpers

    /** The value of key as text, or null when absent or null. */
    public static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value of key as text, or def. */
    public static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    public static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
