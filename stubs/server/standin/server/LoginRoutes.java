/*
 * Stand-in backend (test scope): login and the worker's session. Paths of ApiServiceHB:
 * qpps/passport/{comName}/{workName}/{pwd}/{pushId}/{deviceType}/ (login: HBLoginInfo),
 * connect/token/client/operator (loginGY: LoginInfoBean with access_token), qpgl/token/{guid}/
 * (hjzxLogin: call-center account), operator/PushRegistration (PUT; DELETE .../deregister = logout),
 * operator/BadRecord, operator/ChangePassWord. Passwords are checked against the worker records;
 * a wrong one gets 401 Unauthorized (passport) or 400 (token), which the app reports as such.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.Store.str;

public class LoginRoutes implements StandInServer.RouteGroup {

    @Override
    public void register(StandInServer s) {
        s.on("GET", "/qpps/passport/{comName}/{workName}/{pwd}/{pushId}/{deviceType}", r -> {
            Store st = r.store();
            JsonObject c = st.company(r.var("comName"));
            JsonObject w = c == null ? null : st.worker(str(c, "companyId"), r.var("workName"));
            if (w == null || !r.var("pwd").equals(str(w, "password"))) return Res.error(401, "Unauthorized");
            if (w.has("loginAllowed") && !w.get("loginAllowed").getAsBoolean()) return Res.error(409, "该操作工的岗位不允许登录");
            w.addProperty("pushId", r.var("pushId"));
            w.addProperty("deviceType", r.var("deviceType"));
            JsonObject station = st.station(str(w, "stationId"));
            JsonObject a = new JsonObject();
            a.addProperty("token", st.newSession(w, "hb"));
            a.addProperty("companyId", str(c, "companyId"));
            a.addProperty("companyName", str(c, "companyName"));
            a.addProperty("areaId", str(c, "areaId"));
            a.addProperty("areaName", str(c, "areaName"));
            a.addProperty("stationId", str(w, "stationId"));
            a.addProperty("stationName", str(station, "stationName"));
            a.addProperty("userId", str(w, "operatorId"));
            a.addProperty("userName", str(w, "name"));
            a.addProperty("inspectorId", str(w, "inspectorId", str(w, "operatorId")));
            a.addProperty("operatorInfoGuid", str(w, "operatorInfoGuid"));
            a.addProperty("belongTo", str(w, "belongTo", str(w, "stationId")));
            a.add("belongToType", w.get("belongToType"));
            a.add("position", w.get("position"));
            a.add("posts", w.has("posts") ? w.get("posts").deepCopy() : new JsonArray());
            return Res.json(a);
        });

        s.on("POST", "/connect/token/client/operator", r -> {
            Store st = r.store();
            String type = String.valueOf(r.header("Content-Type"));
            JsonObject b = type.contains("x-www-form-urlencoded") ? toJson(r.form()) : r.json();
            JsonObject c = st.company(any(b, "companyId", "companyCode", "comCode", "stationCode", "username", "userName"));
            JsonObject w = c == null ? null : st.worker(str(c, "companyId"), any(b, "workerCode", "workCode", "workNumber", "code", "workNo"));
            if (w == null || !String.valueOf(any(b, "password", "pwd", "passWord")).equals(str(w, "password"))) {
                return Res.error(400, "账号或密码错误");
            }
            JsonObject d = new JsonObject();
            d.addProperty("operatorId", str(w, "operatorId"));
            d.addProperty("operatorName", str(w, "name"));
            d.addProperty("operatorInfoGuid", str(w, "operatorInfoGuid"));
            d.addProperty("workNumber", str(w, "workNumber"));
            d.addProperty("companyId", str(c, "companyId"));
            d.addProperty("stationId", str(w, "stationId"));
            d.addProperty("belongTo", str(w, "belongTo", str(w, "stationId")));
            d.add("belongToType", w.get("belongToType"));
            JsonObject a = new JsonObject();
            a.addProperty("access_token", st.newSession(w, "operator"));
            a.addProperty("token_type", "Bearer");
            a.addProperty("expires_in", 86400);
            a.add("detail", d);
            return Res.json(a);
        });

        // call-center account of the worker (HJZXLoginBean); 204 when the worker has none
        s.on("GET", "/qpgl/token/{guid}", r -> {
            JsonObject w = r.store().find("workers", "operatorInfoGuid", r.var("guid"));
            if (w == null || str(w, "callCenterUser") == null) return Res.noContent();
            JsonObject a = new JsonObject();
            a.addProperty("userId", str(w, "callCenterUser"));
            a.addProperty("pwd", str(w, "callCenterPwd"));
            return Res.json(a);
        });

        s.on("PUT", "/operator/PushRegistration", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject reg = r.json();
            reg.addProperty("operatorId", str(w, "operatorId"));
            r.store().add("pushRegistrations", reg);
            return Res.ok();
        });

        // logout: ends the session of the bearer token
        s.on("DELETE", "/operator/PushRegistration/deregister", r -> {
            JsonObject session = r.store().session(r.token());
            if (session == null) return Res.error(401, "Unauthorized");
            r.store().remove("sessions", session);
            return Res.noContent();
        });

        s.on("GET", "/operator/BadRecord", r -> {
            JsonObject w = r.store().find("workers", "operatorInfoGuid", r.query("operatorInfoGuid"));
            if (w == null) w = r.store().find("workers", "operatorId", r.query("operatorInfoGuid"));
            JsonObject a = new JsonObject();
            a.addProperty("success", w != null);
            if (w == null) {
                a.addProperty("message", "未找到操作员");
                return Res.json(a);
            }
            JsonArray data = w.has("badRecords") ? w.getAsJsonArray("badRecords").deepCopy() : new JsonArray();
            int total = 0;
            for (JsonElement e : data) total += e.getAsJsonObject().has("score") ? e.getAsJsonObject().get("score").getAsInt() : 0;
            a.addProperty("totalScore", total);
            a.add("data", data);
            return Res.json(a);
        });

        s.on("PUT", "/operator/ChangePassWord", r -> {
            JsonObject b = r.json();
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            String id = any(b, "id");
            if (id != null && !id.equals(str(w, "operatorId"))) return Res.error(403, "只能修改本人密码");
            String pwd = any(b, "password");
            if (pwd == null || pwd.isEmpty()) return Res.error(400, "密码不能为空");
            w.addProperty("password", pwd);
            return Res.ok();
        });
    }

    /** The first of those keys present in b (matched case-insensitively), as text. */
    static String any(JsonObject b, String... keys) {
        for (String k : keys) {
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                if (e.getKey().equalsIgnoreCase(k) && !e.getValue().isJsonNull()) return e.getValue().getAsString();
            }
        }
        return null;
    }

    private static JsonObject toJson(Map<String, String> form) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }
}
