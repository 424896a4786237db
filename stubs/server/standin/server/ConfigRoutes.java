/*
 * Stand-in backend (test scope): the config server (HttpClosedLoopUtil.str_URL).
 * Paths of ApiServiceHB: Config/App/webApiUrl/{cityCode}/ (appGetURL), Config/App/{stationCode}
 * (urlConfig), config/CylinderCountLimit2/{areaCode}/, api/ClosedLoop, Config/Versions/GetVersion
 * and qpps/upgrade/ (update checks). Answers come from the company and version records; every
 * address in them points back at this server unless the company record names its own.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.server.Store.obj;
import static standin.server.Store.str;

public class ConfigRoutes implements StandInServer.RouteGroup {

    @Override
    public void register(StandInServer s) {
        // APPURLBean: the HB web API address of the company in that city (first 4 digits of its code)
        s.on("GET", "/Config/App/webApiUrl/{cityCode}", r -> {
            String city = r.var("cityCode");
            for (JsonObject c : r.store().list("companies")) {
                if (city.equals(str(c, "cityCode")) || str(c, "companyId", "").startsWith(city)) {
                    JsonObject a = new JsonObject();
                    a.addProperty("key", "webApiUrl");
                    a.addProperty("value", url(r, c, "webApiUrl", ""));
                    return Res.json(a);
                }
            }
            return Res.noContent();
        });

        // URLConfigBean: the sections asked for by the query flags
        s.on("GET", "/Config/App/{stationCode}", r -> {
            JsonObject c = r.store().company(r.var("stationCode"));
            if (c == null) return Res.error(404, "未找到公司配置: " + r.var("stationCode"));
            JsonObject a = new JsonObject();
            if (flag(r, "webApiUrl")) a.addProperty("webApiUrl", url(r, c, "webApiUrl", ""));
            // the call-center address goes without the trailing slash: HttpHelper appends paths that start with "/"
            if (flag(r, "callCenterWebApiUrl")) a.addProperty("callCenterWebApiUrl", url(r, c, "callCenterWebApiUrl", "").replaceAll("/$", ""));
            if (flag(r, "fileServiceUrl")) a.addProperty("fileServiceUrl", url(r, c, "fileServiceUrl", ""));
            if (flag(r, "featureSwitch")) copy(c, "featureSwitch", a, "featureSwitch", true);
            if (flag(r, "customer")) copy(c, "customer", a, "customer", false);
            if (flag(r, "closedLoop")) {
                copy(c, "closedLoop", a, "closedLoop", false);
                copy(c, "closedLoopV2", a, "closedLoopV2", false);
                copy(c, "closedLoopV3", a, "closedLoopV3", false);
            }
            if (flag(r, "HouseholdInspection")) copy(c, "householdInspection", a, "householdInspection", true);
            if (flag(r, "Delivery")) copy(c, "delivery", a, "delivery", false);
            if (flag(r, "MortgageBottle")) copy(c, "mortgageBottle", a, "mortgageBottle", false);
            if (flag(r, "Oss")) {
                JsonObject oss = obj(c, "ossConfig") == null ? new JsonObject() : obj(c, "ossConfig").deepCopy();
                if (!oss.has("publicEndpoint")) oss.addProperty("publicEndpoint", r.baseUrl() + "oss");
                a.add("ossConfig", oss);
            }
            return Res.json(a);
        });

        // CylinderCountBean: how many cylinders a customer may hold
        s.on("GET", "/config/CylinderCountLimit2/{areaCode}", r -> {
            JsonObject c = r.store().company(r.var("areaCode"));
            JsonObject limit = obj(c, "cylinderCountLimit");
            return limit == null ? Res.noContent() : Res.json(limit);
        });

        // CloseLoopBean: the closed-loop rule of the district
        s.on("GET", "/api/ClosedLoop", r -> {
            JsonObject c = r.store().company(r.query("districtCode"));
            JsonObject loop = obj(c, "closedLoop");
            return loop == null ? Res.noContent() : Res.json(loop);
        });

        // CheckUpdateBean: the newest version of the app channel (Number), 204 when none
        s.on("GET", "/Config/Versions/GetVersion", r -> version(r, r.query("Number"), r.query("StationCode")));
        // CheckUploadBean: the same, by channel in Stationcode (checkUploadNew) or any (checkUpload)
        s.on("GET", "/qpps/upgrade", r -> version(r, r.query("Stationcode"), null));
    }

    private static boolean flag(Req r, String name) {
        return "true".equalsIgnoreCase(r.query(name));
    }

    /** The company's own address for key, else this server's base URL plus path. */
    static String url(Req r, JsonObject company, String key, String path) {
        String own = str(company, key);
        return own != null ? own : r.baseUrl() + path;
    }

    private static void copy(JsonObject from, String key, JsonObject to, String as, boolean always) {
        JsonElement e = from.get(key);
        if (e != null && !e.isJsonNull()) to.add(as, e.deepCopy());
        else if (always) to.add(as, new JsonObject());
    }

    private static Res version(Req r, String number, String stationCode) {
        JsonObject best = null;
        for (JsonObject v : r.store().list("versions")) {
            if (number != null && !number.equals(str(v, "number"))) continue;
            if (stationCode != null && v.has("stationCode") && !stationCode.startsWith(str(v, "stationCode"))) continue;
            if (best == null || num(v) > num(best)) best = v;
        }
        if (best == null) return Res.noContent();
        JsonObject a = best.deepCopy();
        String apk = str(a, "mobileApkPath");
        if (apk != null && !apk.startsWith("http")) a.addProperty("mobileApkPath", r.baseUrl() + apk);
        return Res.json(a);
    }

    private static long num(JsonObject v) {
        try {
            return Long.parseLong(str(v, "versionNumber", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
