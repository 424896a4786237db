/*
 * Stand-in backend (test scope): sales (delivery) orders, business orders of the call
 * centre, customer delivery and pick-up, transfer (implementation) orders. Paths of ApiServiceHB:
 * delivery/deliveryOrder (GET list by status/operator, POST create, PUT complete), .../detail,
 * .../dispatch, .../cancel (revoke), .../abort, delivery/uncompletedOrder, delivery/SaveDelivery,
 * HouseholdInspection/InspectionSafetyCheck/IsNeedCheck (customer flag needSafetyCheck), customer/BindPkId,
 * delivery/DeliveryDetailByOperator (the worker's cylinders passed on toward customers and coming back:
 * station moves with the worker, deliveries, completed orders) and delivery/CountByTime (their counts),
 * OpFillingStationVehicle/transferringOrder (list, detail, PUT submit), and the call-centre paths qpgl/OrderAssign|OrderAssigned|OperatorList|
 * Assign|OrderReturn|OrderCancle|OrderDetail/{token}/... Records: "salesOrders" (created here),
 * "deliveries" (created here), "transferringOrders" and "businessOrders" (from the seed), checked
 * against "customers", "workers" and "cylinders"; a cylinder handed over moves to the customer and
 * one taken back to the worker (holderType/holderId, isFull, as CylinderRoutes keeps them; customerId
 * while a customer holds it, as CustomerRoutes finds it). A barcode
 * the records don't hold is refused with the answer each call's caller handles. The shop list and the
 * barcode check of the scan screens are CylinderRoutes' (supplyStation/listforddl, cylinder/barcodeValidV2).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static standin.server.Store.str;

public class OrderRoutes implements StandInServer.RouteGroup {

    static final int WAIT_DISPATCH = 1, REVOKED = 2, COMPLETE = 3, DISPATCHED = 5;

    @Override
    public void register(StandInServer s) {
        // ---- sales (delivery) orders

        s.on("POST", "/delivery/deliveryOrder", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            String orderNo = str(b, "orderNo");
            if (orderNo == null || orderNo.isEmpty()) return Res.error(400, "销售单号不能为空");
            if (r.store().find("salesOrders", "orderNo", orderNo) != null) return Res.error(400, "具有相同单号" + orderNo + "的订单已存在");
            JsonObject c = customer(r.store(), str(b, "customerId"));
            if (c == null) return Res.error(400, "客户不存在");
            JsonObject o = new JsonObject();
            o.addProperty("id", r.store().newId("SO"));
            o.addProperty("orderNo", orderNo);
            o.addProperty("orderType", b.has("orderType") ? b.get("orderType").getAsInt() : 1);
            o.addProperty("stationId", str(b, "stationId", str(w, "belongTo")));
            o.addProperty("stationType", b.has("stationType") ? b.get("stationType").getAsInt() : 2);
            o.addProperty("customerGuid", str(c, "customerId"));
            o.addProperty("customerName", str(c, "customerName", str(b, "contactName")));
            o.addProperty("customerType", c.has("customerType") ? c.get("customerType").getAsInt() : 1);
            o.addProperty("subCategory", c.has("subCategory") ? c.get("subCategory").getAsInt() : 0);
            o.addProperty("contact", str(b, "contact", str(c, "phone")));
            o.addProperty("deliveryAddress", str(b, "deliveryAddress", str(c, "address")));
            o.addProperty("acceptTime", iso(str(b, "acceptTime")));
            o.addProperty("createdBy", str(b, "createdBy"));
            o.addProperty("floorFee", num(b, "floorFee"));
            o.addProperty("deliveryFee", num(b, "deliveryFee"));
            JsonArray detail = b.has("details") && b.get("details").isJsonArray() ? b.getAsJsonArray("details") : new JsonArray();
            double total = num(b, "floorFee") + num(b, "deliveryFee");
            for (JsonElement e : detail) total += num(e.getAsJsonObject(), "unitPrice") * num(e.getAsJsonObject(), "count");
            o.add("detail", detail.deepCopy());
            o.addProperty("totalFee", total);
            o.add("cylinders", new JsonArray());
            o.addProperty("requireInspection", false);
            o.addProperty("isCompleteInspectionOrderNo", false);
            o.addProperty("status", WAIT_DISPATCH);
            String operatorId = str(b, "operatorId");
            if (operatorId != null && !operatorId.isEmpty()) {
                JsonObject op = r.store().find("workers", "operatorId", operatorId);
                if (op == null) return Res.error(400, "送气工不存在");
                assign(o, op, str(b, "dispatchBy"), str(b, "dispatchingTime"));
            }
            r.store().add("salesOrders", o);
            return Res.ok();
        });

        // by status; operatorId names the worker's own orders, else the orders of the caller's station
        s.on("GET", "/delivery/deliveryOrder", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            String status = r.query("status");
            String operatorId = r.query("operatorId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : r.store().list("salesOrders")) {
                if (status != null && !status.equals(str(o, "status"))) continue;
                if (operatorId != null && !operatorId.isEmpty()) {
                    if (!operatorId.equals(str(o, "operatorId"))) continue;
                } else if (!String.valueOf(str(w, "belongTo", str(w, "stationId"))).equals(str(o, "stationId"))) {
                    continue;
                }
                found.add(o);
            }
            Collections.reverse(found); // newest first
            return Res.json(page(found, intOf(r.query("pageSize"), 10), intOf(r.query("pageIndex"), 0)));
        });

        s.on("GET", "/delivery/deliveryOrder/detail", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject o = r.store().find("salesOrders", "id", r.query("id"));
            if (o == null) return Res.error(404, "订单不存在");
            JsonObject d = o.deepCopy();
            JsonObject c = customer(r.store(), str(o, "customerGuid"));
            JsonObject cb = new JsonObject();
            cb.addProperty("name", str(o, "customerName"));
            cb.addProperty("contact", str(o, "contact"));
            cb.addProperty("type", o.get("customerType").getAsInt());
            cb.addProperty("number", str(c, "customerCode"));
            cb.addProperty("identityNum", str(c, "idCard"));
            cb.addProperty("deliveryAddress", str(o, "deliveryAddress"));
            cb.addProperty("lastInspectionTime", str(InspectionRoutes.latest(r.store(), str(c, "customerId")), "inspectionTime"));
            d.add("customer", cb);
            return Res.json(d);
        });

        s.on("POST", "/delivery/deliveryOrder/dispatch", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject o = r.store().find("salesOrders", "id", str(b, "orderId"));
            if (o == null || REVOKED == o.get("status").getAsInt()) return Res.error(410, "Gone");
            if (COMPLETE == o.get("status").getAsInt()) return Res.error(400, "订单已完成，不能派单");
            JsonObject op = r.store().find("workers", "operatorId", str(b, "operatorId"));
            if (op == null) return Res.error(400, "送气工不存在");
            assign(o, op, str(b, "dispatchBy", str(r.worker(), "name")), str(b, "dispatchingTime"));
            return Res.ok();
        });

        s.on("PUT", "/delivery/deliveryOrder/cancel", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject o = r.store().find("salesOrders", "id", str(b, "orderId"));
            if (o == null) return Res.error(404, "订单不存在");
            int st = o.get("status").getAsInt();
            if (st == COMPLETE) return Res.error(400, "订单已完成，不能撤单");
            if (st == REVOKED) return Res.error(400, "订单已撤单");
            o.addProperty("status", REVOKED);
            o.addProperty("cancelBy", str(b, "cancelBy", str(w, "name")));
            o.addProperty("cancelTime", now());
            return Res.ok();
        });

        // the with-cylinder check ends an order it cannot complete
        s.on("PUT", "/delivery/deliveryOrder/abort", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject o = r.store().find("salesOrders", "id", str(r.json(), "orderId"));
            if (o == null || REVOKED == o.get("status").getAsInt()) return Res.error(410, "Gone");
            o.addProperty("status", REVOKED);
            o.addProperty("cancelBy", str(r.worker(), "name"));
            o.addProperty("cancelTime", now());
            return Res.ok();
        });

        // completes a dispatched order with the cylinders handed over and taken back
        s.on("PUT", "/delivery/deliveryOrder", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject o = r.store().find("salesOrders", "id", str(b, "id"));
            if (o == null || REVOKED == o.get("status").getAsInt()) return Res.error(410, "Gone");
            if (DISPATCHED != o.get("status").getAsInt()) return Res.error(400, "订单不是待配送状态");
            JsonArray cyl = b.has("cylinders") && b.get("cylinders").isJsonArray() ? b.getAsJsonArray("cylinders") : new JsonArray();
            if (cyl.size() == 0) return Res.error(400, "请先扫描条码");
            for (JsonElement e : cyl) {
                String code = str(e.getAsJsonObject(), "barcode");
                if (r.store().find("cylinders", "barcode", code) == null) return Res.error(400, "气瓶条码" + code + "不存在");
            }
            for (JsonElement e : cyl) {
                JsonObject cy = e.getAsJsonObject();
                moveCylinder(r.store(), str(cy, "barcode"), bool(cy, "toCustomer") ? str(o, "customerGuid") : null,
                        str(w, "operatorId"), bool(cy, "isEmpty"));
            }
            o.add("cylinders", cyl.deepCopy());
            o.addProperty("remark", str(b, "remark"));
            o.addProperty("deliveryPosition", str(b, "deliveryPosition"));
            o.addProperty("finishTime", iso(str(b, "operationTime")));
            o.addProperty("status", COMPLETE);
            return Res.ok();
        });

        s.on("GET", "/delivery/uncompletedOrder", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonArray a = new JsonArray();
            for (JsonObject o : r.store().where("salesOrders", "operatorId", r.query("operatorId"))) {
                if (DISPATCHED == o.get("status").getAsInt()) a.add(o.deepCopy());
            }
            return Res.json(a);
        });

        // a resident's order first asks whether a ventilation (pipeline) check is pending
        s.on("GET", "/HouseholdInspection/InspectionSafetyCheck/IsNeedCheck", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject c = customer(r.store(), r.query("customerId"));
            if (c == null) return Res.error(400, "客户不存在");
            return Res.json(c.has("needSafetyCheck") && c.get("needSafetyCheck").getAsBoolean());
        });

        // binds the QR code (pkid) scanned on the delivery to the order's customer
        s.on("POST", "/customer/BindPkId", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject c = customer(r.store(), str(b, "CustomerInfoGuid"));
            if (c == null) return Res.error(400, "客户不存在");
            JsonObject other = r.store().find("customers", "pkId", str(b, "PkId"));
            if (other != null && other != c) return Res.error(400, "该二维码已绑定其他客户");
            c.addProperty("pkId", str(b, "PkId"));
            return Res.ok();
        });

        // ---- customer delivery and pick-up at the station (AddCustomerDeliveryActivity)

        // ApiResult: success false with the reason when a barcode or the customer is unknown
        s.on("POST", "/delivery/SaveDelivery", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject head = Store.obj(b, "Head");
            JsonArray codes = b.has("Barcodes") && b.get("Barcodes").isJsonArray() ? b.getAsJsonArray("Barcodes") : new JsonArray();
            JsonObject res = new JsonObject();
            JsonObject c = customer(r.store(), str(head, "CustomerId"));
            if (c == null) c = customer(r.store(), str(head, "CustomerCode"));
            String fail = c == null ? "客户不存在" : codes.size() == 0 ? "没有气瓶条码" : null;
            for (JsonElement e : codes) {
                String code = str(e.getAsJsonObject(), "Barcode");
                if (fail == null && r.store().find("cylinders", "barcode", code) == null) fail = "气瓶条码" + code + "不存在";
            }
            if (fail != null) {
                res.addProperty("success", false);
                res.addProperty("msg", fail);
                return Res.json(res);
            }
            for (JsonElement e : codes) {
                JsonObject cy = e.getAsJsonObject();
                moveCylinder(r.store(), str(cy, "Barcode"), bool(cy, "ToCustomer") ? str(c, "customerId") : null,
                        str(w, "operatorId"), bool(cy, "IsEmpty"));
            }
            JsonObject d = b.deepCopy();
            d.addProperty("id", r.store().newId("DL"));
            d.addProperty("operatorId", str(w, "operatorId"));
            d.addProperty("customerId", str(c, "customerId"));
            r.store().add("deliveries", d);
            res.addProperty("success", true);
            res.addProperty("msg", "");
            return Res.json(res);
        });

        // the worker's cylinders passed on outward (DeliveryType 1) or coming back (2), full or empty,
        // in [From, To] (see lines); PageIndex from 1
        s.on("GET", "/delivery/DeliveryDetailByOperator", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            boolean send = "1".equals(r.query("DeliveryType"));
            boolean full = Boolean.parseBoolean(r.query("IsFull"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject l : lines(r.store(), w, r.query("From"), r.query("To"))) {
                if (l.remove("toCustomer").getAsBoolean() != send || l.remove("full").getAsBoolean() != full) continue;
                found.add(l);
            }
            JsonObject a = new JsonObject();
            a.addProperty("totalCount", found.size());
            a.add("list", page(found, intOf(r.query("PageSize"), 10), intOf(r.query("PageIndex"), 1) - 1));
            return Res.json(a);
        });

        // the worker's counts between From and To, of the same lines as DeliveryDetailByOperator:
        // send = cylinders passed on outward, receive = coming back
        s.on("GET", "/delivery/CountByTime", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            int[] n = new int[4];
            for (JsonObject l : lines(r.store(), w, r.query("From"), r.query("To"))) {
                n[(l.get("toCustomer").getAsBoolean() ? 0 : 2) + (l.get("full").getAsBoolean() ? 0 : 1)]++;
            }
            JsonObject a = new JsonObject();
            a.addProperty("sendFullCount", n[0]);
            a.addProperty("sendEmptyCount", n[1]);
            a.addProperty("receiveFullCount", n[2]);
            a.addProperty("receiveEmptyCount", n[3]);
            return Res.json(a);
        });

        // ---- transfer (implementation) orders of the filling-station vehicle

        s.on("GET", "/OpFillingStationVehicle/transferringOrder", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : r.store().list("transferringOrders")) {
                if (r.query("status") != null && !r.query("status").equals(str(o, "status"))) continue;
                if (str(o, "operatorId") != null && !str(o, "operatorId").equals(str(w, "operatorId"))) continue;
                JsonObject i = new JsonObject();
                for (String k : new String[]{"orderNo", "to", "operationTime", "status", "details"}) if (o.has(k)) i.add(k, o.get(k).deepCopy());
                found.add(i);
            }
            return Res.json(page(found, intOf(r.query("pageSize"), 10), intOf(r.query("pageIndex"), 1) - 1));
        });

        s.on("GET", "/OpFillingStationVehicle/transferringOrder/detail", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject o = r.store().find("transferringOrders", "orderNo", r.query("id"));
            if (o == null) return Res.error(404, "调拨单不存在");
            JsonObject d = o.deepCopy();
            if (!d.has("actualDetails")) d.add("actualDetails", new JsonArray());
            return Res.json(d);
        });

        s.on("PUT", "/OpFillingStationVehicle/TransferringOrder", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject o = r.store().find("transferringOrders", "orderNo", str(b, "orderNo"));
            if (o == null) return Res.error(404, "调拨单不存在");
            if (!"1".equals(str(o, "status"))) return Res.error(400, "调拨单已完成");
            JsonArray details = b.has("details") && b.get("details").isJsonArray() ? b.getAsJsonArray("details") : new JsonArray();
            if (details.size() == 0) return Res.error(400, "请扫描调拨条码");
            JsonArray actual = new JsonArray();
            for (JsonElement e : details) {
                String code = str(e.getAsJsonObject(), "barcode");
                JsonObject cy = r.store().find("cylinders", "barcode", code);
                if (cy == null) return Res.error(400, "气瓶条码" + code + "不存在");
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("spec", str(cy, "specName", str(cy, "specification")));
                actual.add(a);
            }
            o.add("actualDetails", actual);
            o.addProperty("operationTime", iso(str(b, "operationTime")));
            o.addProperty("confirmedBy", str(w, "operatorId"));
            o.addProperty("status", COMPLETE);
            return Res.ok();
        });

        // ---- business orders of the call centre (token in the path)

        s.on("GET", "/qpgl/OrderAssign/{token}/{keyword}", r -> businessList(r, false));
        s.on("GET", "/qpgl/OrderAssigned/{token}/{keyword}", r -> businessList(r, true));

        s.on("GET", "/qpgl/OperatorList/{token}", r -> {
            JsonObject w = callCenterWorker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            JsonArray a = new JsonArray();
            for (JsonObject op : r.store().where("workers", "companyId", str(w, "companyId"))) {
                JsonObject i = new JsonObject();
                i.addProperty("accountCode", Long.parseLong(str(op, "workNumber")));
                i.addProperty("realName", str(op, "name"));
                a.add(i);
            }
            return Res.json(a);
        });

        s.on("GET", "/qpgl/Assign/{token}/{orderNumber}/{porterCode}", r -> {
            JsonObject w = callCenterWorker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject o = r.store().find("businessOrders", "orderNumber", r.var("orderNumber"));
            if (o == null) return Res.error(404, "订单不存在");
            if (o.has("orderState") && !o.get("orderState").isJsonNull()) return Res.error(400, "订单已指派");
            JsonObject op = r.store().worker(str(w, "companyId"), r.var("porterCode"));
            if (op == null) return Res.error(400, "送气工不存在");
            o.addProperty("orderState", 0);
            o.addProperty("porterCode", str(op, "workNumber"));
            o.addProperty("porterName", str(op, "name"));
            return Res.json(new JsonObject());
        });

        // back to the call centre: a pending order; cancelled: pending or assigned
        s.on("GET", "/qpgl/OrderReturn/{token}/{orderNumber}", r -> businessState(r, false, 2));
        s.on("GET", "/qpgl/OrderCancle/{token}/{orderNumber}", r -> businessState(r, true, 1));

        s.on("GET", "/qpgl/OrderDetail/{token}/{orderNumber}", r -> {
            if (callCenterWorker(r) == null) return Res.error(401, "Unauthorized");
            JsonObject o = r.store().find("businessOrders", "orderNumber", r.var("orderNumber"));
            if (o == null) return Res.error(404, "订单不存在");
            return Res.json(o.has("products") ? o.get("products") : new JsonArray());
        });
    }

    /** Pending (no state yet) or assigned orders, filtered by "name;", "phone;" or "barcode;" + text. */
    private static Res businessList(Req r, boolean assigned) {
        if (callCenterWorker(r) == null) return Res.error(401, "Unauthorized");
        String kw = r.var("keyword");
        int semi = kw.indexOf(';');
        String type = semi < 0 ? "name" : kw.substring(0, semi);
        String text = semi < 0 ? kw : kw.substring(semi + 1);
        JsonArray a = new JsonArray();
        for (JsonObject o : r.store().list("businessOrders")) {
            boolean has = o.has("orderState") && !o.get("orderState").isJsonNull();
            if (has != assigned) continue;
            if (!text.isEmpty()) {
                String v = "phone".equals(type) ? str(o, "phone") : "barcode".equals(type) ? str(o, "barcode") : str(o, "name");
                if (v == null || !v.contains(text)) continue;
            }
            JsonObject i = o.deepCopy();
            i.remove("products");
            a.add(i);
        }
        return Res.json(a);
    }

    /** Moves a pending order (no state yet), or also an assigned one (state 0), to state to. */
    private static Res businessState(Req r, boolean alsoAssigned, int to) {
        if (callCenterWorker(r) == null) return Res.error(401, "Unauthorized");
        JsonObject o = r.store().find("businessOrders", "orderNumber", r.var("orderNumber"));
        if (o == null) return Res.error(404, "订单不存在");
        boolean has = o.has("orderState") && !o.get("orderState").isJsonNull();
        if (has && !(alsoAssigned && o.get("orderState").getAsInt() == 0)) return Res.error(400, "订单状态已改变");
        o.addProperty("orderState", to);
        return Res.json(new JsonObject());
    }

    /** The worker of the call-centre token in the path, else of the bearer token. */
    private static JsonObject callCenterWorker(Req r) {
        JsonObject w = r.store().workerByToken(r.var("token"));
        return w != null ? w : r.worker();
    }

    private static void assign(JsonObject o, JsonObject op, String by, String time) {
        o.addProperty("operatorId", str(op, "operatorId"));
        o.addProperty("operatorName", str(op, "name"));
        o.addProperty("dispatchBy", by);
        o.addProperty("dispatchingTime", time == null ? now() : iso(time));
        o.addProperty("status", DISPATCHED);
    }

    /** Records where a cylinder went: to the customer, or back with the worker who took it. */
    private static void moveCylinder(Store st, String barcode, String customerId, String operatorId, boolean empty) {
        JsonObject cy = st.find("cylinders", "barcode", barcode);
        if (cy == null) return;
        cy.addProperty("holderType", customerId != null ? "customer" : "operator");
        cy.addProperty("holderId", customerId != null ? customerId : operatorId);
        cy.addProperty("isFull", !empty);
        if (customerId != null) cy.addProperty("customerId", customerId); // CustomerRoutes finds its customer by this
        else cy.remove("customerId");
    }

    static JsonObject customer(Store st, String key) {
        if (key == null || key.isEmpty()) return null;
        for (String k : new String[]{"customerId", "id", "customerGuid", "customerCode"}) {
            JsonObject c = st.find("customers", k, key);
            if (c != null) return c;
        }
        return null;
    }

    /**
     * The worker's cylinders passed on outward (toCustomer: from a station to the worker, from the
     * worker to a customer) and coming back (from a customer to the worker, from the worker to a
     * station), from the station moves with the worker (CylinderRoutes' kind "cylinderMoves"),
     * customer deliveries and completed sales orders, with time in [from, to] (each line keeps
     * toCustomer and full).
     */
    static List<JsonObject> lines(Store st, JsonObject w, String from, String to) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject m : st.where("cylinderMoves", "holderId", str(w, "operatorId"))) {
            if (!"operator".equals(str(m, "holderType"))) continue;
            JsonObject station = st.station(str(m, "stationId"));
            JsonObject c = new JsonObject(); // the counterpart, as line() reads a customer
            c.addProperty("customerName", str(station, "stationName", str(m, "stationId")));
            c.addProperty("address", str(station, "address"));
            for (JsonElement e : m.getAsJsonArray("cylinders")) {
                JsonObject b = e.getAsJsonObject();
                lines.add(line(st, c, str(b, "barcode"), str(m, "operationTime"), bool(b, "out"), bool(b, "isFull")));
            }
        }
        lines.addAll(customerLines(st, w));
        String f = plain(from), t = plain(to);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lines) {
            String at = plain(str(l, "operationTime"));
            if (f != null && at != null && at.compareTo(f) < 0 || t != null && at != null && at.compareTo(t) > 0) continue;
            out.add(l);
        }
        return out;
    }

    /** The worker's cylinders handed to customers and taken back: customer deliveries and completed orders. */
    private static List<JsonObject> customerLines(Store st, JsonObject w) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject d : st.where("deliveries", "operatorId", str(w, "operatorId"))) {
            JsonObject c = customer(st, str(d, "customerId"));
            for (JsonElement e : d.getAsJsonArray("Barcodes")) {
                JsonObject b = e.getAsJsonObject();
                lines.add(line(st, c, str(b, "Barcode"), str(b, "OptDate", str(Store.obj(d, "Head"), "DeliveryTime")), bool(b, "ToCustomer"), !bool(b, "IsEmpty")));
            }
        }
        for (JsonObject o : st.where("salesOrders", "operatorId", str(w, "operatorId"))) {
            if (COMPLETE != o.get("status").getAsInt()) continue;
            JsonObject c = customer(st, str(o, "customerGuid"));
            for (JsonElement e : o.getAsJsonArray("cylinders")) {
                JsonObject b = e.getAsJsonObject();
                lines.add(line(st, c, str(b, "barcode"), str(o, "finishTime"), bool(b, "toCustomer"), !bool(b, "isEmpty")));
            }
        }
        return lines;
    }

    /** The last hand-over of that cylinder to a customer (CylinderInfoBean.LastDeliveryInfoBean), or null. */
    static JsonObject lastDelivery(Store st, String barcode) {
        JsonObject last = null;
        for (JsonObject w : st.list("workers")) {
            for (JsonObject l : customerLines(st, w)) {
                if (!barcode.equals(str(l, "barCode")) || !l.get("toCustomer").getAsBoolean()) continue;
                if (last != null && plain(str(l, "operationTime", "")).compareTo(plain(str(last, "sendTime", ""))) < 0) continue;
                last = new JsonObject();
                last.addProperty("station", str(st.station(str(w, "belongTo", str(w, "stationId"))), "stationName"));
                last.addProperty("userName", str(w, "name"));
                last.addProperty("customerName", str(l, "customerName"));
                last.addProperty("customerAddr", str(l, "gasUsagePoint"));
                last.addProperty("sendTime", str(l, "operationTime"));
            }
        }
        return last;
    }

    /** A line of DeliveryDetailByOperator (toCustomer and full kept for the filter). */
    private static JsonObject line(Store st, JsonObject c, String barcode, String time, boolean toCustomer, boolean full) {
        JsonObject l = new JsonObject();
        l.addProperty("operationTime", time);
        l.addProperty("barCode", barcode);
        l.addProperty("spec", str(st.find("cylinders", "barcode", barcode), "specName"));
        l.addProperty("customerName", str(c, "customerName"));
        l.addProperty("gasUsagePoint", str(c, "address"));
        l.addProperty("telephone", str(c, "phone"));
        l.addProperty("toCustomer", toCustomer);
        l.addProperty("full", full);
        return l;
    }

    /** A time as "yyyy-MM-dd HH:mm:ss" (the T of the server's form replaced), comparable as text. */
    private static String plain(String t) {
        return t == null ? null : t.replace('T', ' ');
    }

    private static JsonArray page(List<JsonObject> all, int size, int index) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, index) * size; i < all.size() && i < (Math.max(0, index) + 1) * size; i++) a.add(all.get(i).deepCopy());
        return a;
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" as the server writes it, with a T. */
    private static String iso(String t) {
        return t == null ? now() : t.replace(' ', 'T');
    }
}
