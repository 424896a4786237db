/*
 * Stand-in backend (test scope), part P1: what the menu's background work calls besides login.
 * GET / on the HB server (SPForHBUtil.HB_URL): GetNetworkTime reads the Date header of any answer
 * (the JDK server stamps it) to compare the device clock. POST api/GISService/Add/ on
 * HttpHelper.url_location (LocationService): the worker's position, with the call-center token of
 * HttpHelper in Authorization; kept as records of kind "locations" {operatorId, supplyStationId,
 * latitude, longitude, time}. GET qpps/factory/{token}/{internalTime}/ (ChooseCompanyActivity, HB
 * server, token of the qpps/passport login): the manufacturing units (seed kind "manufacturingUnits":
 * {code, name, internalTime}) changed after internalTime.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.server.Store.str;

public class MenuRoutes implements StandInServer.RouteGroup {

    @Override
    public void register(StandInServer s) {
        s.on("GET", "/", r -> Res.ok());

        s.on("GET", "/qpps/factory/{token}/{internalTime}", r -> {
            JsonObject session = r.store().session(r.var("token"));
            if (session == null || !"hb".equals(str(session, "type"))) return Res.error(401, "Unauthorized");
            JsonArray a = new JsonArray();
            for (JsonObject u : r.store().list("manufacturingUnits")) {
                if (str(u, "internalTime", "").compareTo(r.var("internalTime")) > 0) a.add(u);
            }
            return Res.json(a);
        });

        s.on("POST", "/api/GISService/Add", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject loc = new JsonObject();
            loc.addProperty("operatorId", str(w, "operatorId"));
            loc.addProperty("operatorInfoGuid", str(b, "OperatorId"));
            loc.addProperty("supplyStationId", str(b, "SupplyStationId"));
            loc.add("latitude", b.get("Latitude"));
            loc.add("longitude", b.get("Longitude"));
            loc.addProperty("time", System.currentTimeMillis());
            r.store().add("locations", loc);
            return Res.ok();
        });
    }
}
