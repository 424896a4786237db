/*
 * Stand-in backend (test scope): an answer of StandInServer (status, body, content type, headers).
 * Error answers carry a plain-text body: the app's observers show errorBody().string() as the message.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Res {
    public static final Gson GSON = new Gson();

    public final int code;
    public final byte[] body;
    public final String type;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private Res(int code, byte[] body, String type) {
        this.code = code;
        this.body = body;
        this.type = type;
    }

    /** 200 with the JSON of a JsonElement or any object. */
    public static Res json(Object o) {
        return json(200, o);
    }

    public static Res json(int code, Object o) {
        String s = o instanceof JsonElement ? o.toString() : GSON.toJson(o);
        return new Res(code, s.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** 200 with an empty body (for calls answered as Response<Void>). */
    public static Res ok() {
        return new Res(200, new byte[0], null);
    }

    /** 204: no content (the app treats it as "nothing found" / done). */
    public static Res noContent() {
        return new Res(204, new byte[0], null);
    }

    /** An error status with a plain-text message body. */
    public static Res error(int code, String message) {
        return text(code, message);
    }

    public static Res text(int code, String s) {
        return new Res(code, s.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    public static Res bytes(byte[] b, String type) {
        return new Res(200, b, type == null ? "application/octet-stream" : type);
    }

    public Res header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    void send(HttpExchange ex) throws IOException {
        for (Map.Entry<String, String> e : headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
        StandInServer.write(ex, code, type, body);
    }
}
