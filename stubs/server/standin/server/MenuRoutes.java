/*
 * Stand-in backend (test scope): what the menu's background work calls besides login.
 * GET / on the HB server (SPForHBUtil.HB_URL): GetNetworkTime reads the Date header of any answer
 * (the JDK server stamps it) to compare the device clock. POST api/GISService/Add/ on
 * HttpHelper.url_location (LocationService): the worker's position, with the call-center token of
 * HttpHelper in Authorization; kept as records of kind "locations" {operatorId, supplyStationId,
 * latitude, longitude, time}. GET qpps/factory/{token}/{internalTime}/ (ChooseCompanyActivity, HB
 * server, token of the qpps/passport login): the manufacturing units (seed kind "manufacturingUnits":
 * {code, name, internalTime}) changed after internalTime. GET qpps/workload/{token}/ (DeliveryInfoActivity,
 * HB server): the worker's cylinders handed to customers and taken back today.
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

        // the worker's workload today (DeliveryInfoActivity): cylinders handed to customers (sending)
        // and taken back (receive), full and empty, from the same records as delivery/CountByTime
        s.on("GET", "/qpps/workload/{token}", r -> {
            JsonObject w = r.store().workerByToken(r.var("token"));
            if (w == null) return Res.error(401, "Unauthorized");
            String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            int[] n = new int[4];
            for (JsonObject l : OrderRoutes.lines(r.store(), w, day + " 00:00:00", day + " 23:59:59")) {
                n[(l.get("toCustomer").getAsBoolean() ? 0 : 2) + (l.get("full").getAsBoolean() ? 0 : 1)]++;
            }
            JsonObject sending = new JsonObject(), receive = new JsonObject();
            sending.addProperty("full", n[0]);
            sending.addProperty("empty", n[1]);
            receive.addProperty("full", n[2]);
            receive.addProperty("empty", n[3]);
            JsonObject a = new JsonObject();
            a.addProperty("userName", str(w, "name"));
            a.add("sending", sending);
            a.add("receive", receive);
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
