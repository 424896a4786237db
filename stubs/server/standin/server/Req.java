/*
 * Stand-in backend (test scope): one request to StandInServer, with path variables, query
 * parameters, headers and the body read as JSON, form fields or multipart parts.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    /** One part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public final StandInServer server;
    public final String method;
    public final String path;
    public final byte[] body;
    private final HttpExchange ex;
    private final Map<String, String> vars;
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    private List<Part> parts;

    Req(StandInServer server, HttpExchange ex, String method, String path, Map<String, String> vars, String rawQuery, byte[] body) {
        this.server = server;
        this.ex = ex;
        this.method = method;
        this.path = path;
        this.vars = vars;
        this.body = body;
        parsePairs(rawQuery, query);
    }

    public Store store() {
        return server.store();
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    /** A {var} of the route pattern. */
    public String var(String name) {
        return vars.get(name);
    }

    /** A query parameter (name matched case-insensitively), or null. */
    public String query(String name) {
        for (Map.Entry<String, List<String>> e : query.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
        }
        return null;
    }

    public List<String> queryAll(String name) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : query.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) out.addAll(e.getValue());
        }
        return out;
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as JSON (JsonNull when empty). */
    public JsonElement jsonElement() {
        String t = text().trim();
        return t.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(t);
    }

    /** The body as a JSON object (empty object when the body is empty). */
    public JsonObject json() {
        JsonElement e = jsonElement();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Form fields of an application/x-www-form-urlencoded body (first value of each). */
    public Map<String, String> form() {
        Map<String, List<String>> all = new LinkedHashMap<>();
        parsePairs(text(), all);
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : all.entrySet()) out.put(e.getKey(), e.getValue().get(0));
        return out;
    }

    /** Parts of a multipart/form-data (or multipart/mixed) body. */
    public synchronized List<Part> parts() {
        if (parts == null) parts = parseMultipart(header("Content-Type"), body);
        return parts;
    }

    /** The part of that name, or null. */
    public Part part(String name) {
        for (Part p : parts()) if (name.equals(p.name)) return p;
        return null;
    }

    /** A part's text parsed as a JSON object (e.g. the "data" part of a create call), or null. */
    public JsonObject partJson(String name) {
        Part p = part(name);
        return p == null ? null : JsonParser.parseString(p.text()).getAsJsonObject();
    }

    /** The bearer token, else a {token} path var, else a token query parameter. */
    public String token() {
        String auth = header("Authorization");
        if (auth != null && !auth.trim().isEmpty()) {
            auth = auth.trim();
            return auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth;
        }
        if (var("token") != null) return var("token");
        return query("token");
    }

    /** The worker whose session holds token(), or null. */
    public JsonObject worker() {
        return store().workerByToken(token());
    }

    private static void parsePairs(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = StandInServer.decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : StandInServer.decode(pair.substring(eq + 1));
            List<String> l = into.get(k);
            if (l == null) into.put(k, l = new ArrayList<>());
            l.add(v);
        }
    }

    private static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> out = new ArrayList<>();
        if (contentType == null || !contentType.contains("boundary=")) return out;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = null, filename = null, type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            byte[] data = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            out.add(new Part(name, filename, type, data));
            pos = next;
        }
        return out;
    }

    private static String param(String line, String key) {
        for (String item : line.split(";")) {
            String t = item.trim();
            if (t.startsWith(key + "=")) {
                String v = t.substring(key.length() + 1);
                return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
