/*
 * Stand-in backend (test scope): cylinders and stations. Paths of ApiServiceHB:
 * - pickers: fillingStation/HeadBranchStationList (storage stations, stationType 2),
 *   supplyStation/listforddl (shops, stationType 1), TransportVehicle/list, SalesTruck/list,
 *   operator/queryList, cylindervendor, Cylinder/GetCylinderSepcificationList;
 * - scans: cylinder/barcodeValidV2 (an unknown barcode cannot be operated and carries the message);
 * - send/receive uploads: OpFillingStationVehicle/transferringOrder/fillingVehicle, fillingStationOperator,
 *   fillingStationSalesVehicle, OperatorSalesVehicle, supplyStationOperator/upload, supplyStationSalesVehicle,
 *   OpSupplyStationVehicle/Upload. Each one is kept as a record of kind "cylinderMoves" and moves its
 *   cylinders (holderType/holderId, isFull on the cylinder record); an unknown or repeated barcode
 *   rejects the whole upload with 400 and a message;
 * - stock: DeliveryManStock/OperatorStockStatistics|OperatorStockDetail (cylinders the operator holds),
 *   delivery/SupplyStationCountByTime (a shop's send/receive counts);
 * - scan to collect: StationStock/ModuleInfo (the ways of collecting open at the worker's station,
 *   stations[].receiveModules), StationStock/IsTimeOut (a cylinder unmoved for longer than the company's
 *   stockTimeoutDays), StationStock/ScanReceiveBottle (the cylinders pass to the worker, kind
 *   "cylinderMoves"; a way the station lacks or an unknown counterpart is refused);
 * - cylinder records: cylinder/IsNotRepeatAndInRange, cylinder/BindCylinderTempInfo and, on the HB
 *   server, qpps/Cylinder/{token}/{companyId} (建档; each adds a cylinder, refusing a barcode that exists
 *   or lies outside the company's ranges); cylinder/CylinderInfo (a cylinder's record, where it is, its
 *   last filling, shop and delivery hand-over); qpps/CylinderPositionClosedLoop[V2] (0 inside the loop,
 *   1 with the reason);
 * - pledges (kind "cylinderPledges"): CylinderPledge/CylinderPledgePrice, IsCylinderCountsBeyondTheLimit,
 *   AppCylinderPledgeCreate (410 when the bill number exists), CylinderPledgeList, AppCylinderPledgeListCount,
 *   CylinderPledgeDetail, AppCystomerCylinderPledge (a customer's pledged and owed cylinders by spec); returns (kind "cylinderPledgeReturns"): AppCylinderPledgeReturnCreate,
 *   CylinderPledgeReturnList, AppCylinderPledgeReturnListCount, CylinderPledgeReturnDetail;
 * - gas returns (kind "gasReturns"): CylinderPledge/ResidualReturn (POST), ResidualReturn/App, /AppTotal,
 *   /ResidualReturnDetail;
 * - rental (kind "rentalOrders", made by a pledge of type 2): RentalOrderList, RentalOrderDetail,
 *   RentalOrderListByPledge, ReceiveRental;
 * - light-mode pledge: CustomerStock/storage, CustomerMortgage/Insert (kind "customerMortgages").
 * Seed kinds read: stations, workers, cylinders, customers, transportVehicles, salesTrucks,
 * cylinderVendors, cylinderSpecs, pledgePrices, barcodeRanges, manufacturingUnits.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.Store.str;

public class CylinderRoutes implements StandInServer.RouteGroup {

    @Override
    public void register(StandInServer s) {
        // ---- pickers
        s.on("GET", "/fillingStation/HeadBranchStationList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject st : r.store().where("stations", "stationType", "2")) {
                JsonObject o = new JsonObject();
                o.addProperty("stationCode", str(st, "stationCode"));
                o.addProperty("fillingStationGuid", str(st, "stationId"));
                o.addProperty("stationName", str(st, "stationName"));
                o.addProperty("isHeadStation", "true".equals(str(st, "isHeadStation")));
                a.add(o);
            }
            return Res.json(a);
        });
        s.on("GET", "/supplyStation/listforddl", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject st : r.store().where("stations", "stationType", "1")) {
                JsonObject o = new JsonObject();
                o.addProperty("supplyStationGuid", str(st, "stationId"));
                o.addProperty("supplyStationName", str(st, "stationName"));
                a.add(o);
            }
            return Res.json(a);
        });
        s.on("GET", "/TransportVehicle/list", r -> Res.json(array(r.store().list("transportVehicles"))));
        s.on("GET", "/SalesTruck/list", r -> Res.json(array(r.store().list("salesTrucks"))));
        s.on("GET", "/cylindervendor", r -> Res.json(array(r.store().list("cylinderVendors"))));
        s.on("GET", "/Cylinder/GetCylinderSepcificationList", r -> Res.json(array(r.store().list("cylinderSpecs"))));
        s.on("GET", "/operator/queryList", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            String code = r.query("OperatorCode"), name = r.query("OperatorName"), station = r.query("StationId");
            JsonArray a = new JsonArray();
            for (JsonObject w : r.store().where("workers", "companyId", str(me, "companyId"))) {
                if (!empty(code) && !str(w, "workNumber", "").contains(code)) continue;
                if (!empty(name) && !str(w, "name", "").contains(name)) continue;
                if (!empty(station) && !station.equals(str(w, "stationId"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("operatorId", str(w, "operatorId"));
                o.addProperty("operatorCode", str(w, "workNumber"));
                o.addProperty("operatorName", str(w, "name"));
                a.add(o);
            }
            return Res.json(a);
        });

        // ---- a scanned barcode: can it be operated
        s.on("GET", "/cylinder/barcodeValidV2", r -> {
            String bc = r.query("barcode");
            JsonObject c = r.store().find("cylinders", "barcode", bc);
            JsonObject a = new JsonObject();
            a.addProperty("barcode", bc);
            a.addProperty("procType", toInt(r.query("procType")));
            if (c == null) {
                a.addProperty("canOperate", false);
                a.addProperty("errorCode", 1);
                a.addProperty("errorMsg", "气瓶条码不存在：" + bc);
            } else {
                a.addProperty("canOperate", true);
                a.addProperty("errorCode", 0);
                a.addProperty("cylinderId", str(c, "cylinderId"));
                a.addProperty("specification", str(c, "specName"));
            }
            return Res.json(a);
        });

        // ---- send / receive uploads (out = the cylinder leaves the station for the counterpart)
        s.on("POST", "/OpFillingStationVehicle/transferringOrder/fillingVehicle", r -> {
            JsonObject b = r.json();
            List<Item> items = new ArrayList<>();
            for (JsonObject c : objs(b, "cylinders")) items.add(new Item(g(c, "barcode"), bool(c, "isFull"), !bool(c, "receive")));
            return move(r, "fillingVehicle", "station", g(b, "stationId"), "vehicle", g(b, "vehicleId"), g(b, "operationTime"), items);
        });
        s.on("POST", "/fillingStationOperator", r -> {
            JsonObject b = r.json();
            List<Item> items = new ArrayList<>();
            for (JsonObject c : objs(b, "list")) items.add(new Item(g(c, "cylinderBarcode"), !bool(c, "isEmpty"), !bool(c, "toStation")));
            return move(r, "fillingStationOperator", "station", g(b, "fillingStationId"), "operator", g(b, "deliveryOperatorId"), g(b, "operationTime"), items);
        });
        s.on("POST", "/fillingStationSalesVehicle", r -> {
            JsonObject b = r.json();
            List<Item> items = new ArrayList<>();
            for (JsonObject c : objs(b, "list")) items.add(new Item(g(c, "barCode"), !bool(c, "isEmpty"), !bool(c, "toStation")));
            return move(r, "fillingStationSalesVehicle", "station", g(b, "stationId"), "vehicle", g(b, "vehicleId"), g(b, "operateTime"), items);
        });
        s.on("POST", "/supplyStationOperator/upload", r -> {
            JsonObject b = r.json();
            List<Item> items = new ArrayList<>();
            for (JsonObject c : objs(b, "cylinders")) items.add(new Item(g(c, "barcode"), bool(c, "isFull"), !bool(c, "receive")));
            return move(r, "supplyStationOperator", "station", g(b, "supplyStationId"), "operator", g(b, "DeliveryManId"), g(b, "operationTime"), items);
        });
        s.on("POST", "/supplyStationSalesVehicle", r -> {
            JsonObject b = r.json();
            List<Item> items = new ArrayList<>();
            for (JsonObject c : objs(b, "details")) items.add(new Item(g(c, "barcode"), bool(c, "isFull"), !bool(c, "isReceive")));
            return move(r, "supplyStationSalesVehicle", "station", g(b, "supplyStationId"), "vehicle", g(b, "vehicleId"), g(b, "operateTime"), items);
        });
        s.on("POST", "/OpSupplyStationVehicle/Upload", r -> {
            JsonObject b = r.json();
            List<Item> items = new ArrayList<>();
            for (JsonObject c : objs(b, "list")) items.add(new Item(g(c, "barcode"), !bool(c, "empty"), !bool(c, "toStation")));
            return move(r, "supplyStationYSSF", "station", g(b, "stationId"), "vehicle", g(b, "vehicleId"), g(b, "operateTime"), items);
        });
        // direct-selling car: full cylinders go out to buyers, empty ones come back onto the car
        s.on("POST", "/OperatorSalesVehicle", r -> {
            JsonObject b = r.json();
            List<Item> items = new ArrayList<>();
            for (JsonObject c : objs(b, "details")) items.add(new Item(g(c, "barcode"), bool(c, "isFull"), !bool(c, "isReceive")));
            return move(r, "operatorSalesVehicle", "vehicle", g(b, "vehicleId"), "customer", null, g(b, "operateTime"), items);
        });

        // ---- stock the operator holds
        s.on("GET", "/DeliveryManStock/OperatorStockStatistics", r -> {
            int empty = 0, full = 0;
            for (JsonObject c : held(r.store(), r.query("operatorId"))) {
                if (bool(c, "isFull")) full++;
                else empty++;
            }
            JsonArray a = new JsonArray();
            a.add(stat(0, empty));
            a.add(stat(1, full));
            return Res.json(a);
        });
        s.on("GET", "/DeliveryManStock/OperatorStockDetail", r -> {
            boolean full = "1".equals(r.query("type"));
            JsonArray a = new JsonArray();
            for (JsonObject c : held(r.store(), r.query("operatorId"))) {
                if (bool(c, "isFull") != full) continue;
                JsonObject o = new JsonObject();
                o.addProperty("barcode", str(c, "barcode"));
                o.addProperty("spec", str(c, "specName"));
                o.addProperty("opt_date", str(c, "lastMoveTime"));
                a.add(o);
            }
            return Res.json(a);
        });
        // a shop's counts: with transport vehicles (supplyStation*) and with its senders and cars (cylinder*)
        s.on("GET", "/delivery/SupplyStationCountByTime", r -> {
            int[] shop = new int[4], cyl = new int[4];
            for (JsonObject m : r.store().where("cylinderMoves", "stationId", r.query("BelongTo"))) {
                if (!inRange(str(m, "operationTime"), r.query("From"), r.query("To"))) continue;
                String kind = str(m, "kind");
                if ("supplyStationYSSF".equals(kind)) count(m, shop);
                else if ("supplyStationOperator".equals(kind) || "supplyStationSalesVehicle".equals(kind)) count(m, cyl);
            }
            JsonObject a = new JsonObject();
            a.addProperty("supplyStationSendFullCount", shop[0]);
            a.addProperty("supplyStationSendEmptyCount", shop[1]);
            a.addProperty("supplyStationReceiveFullCount", shop[2]);
            a.addProperty("supplyStationReceiveEmptyCount", shop[3]);
            a.addProperty("cylinderSendFullCount", cyl[0]);
            a.addProperty("cylinderSendEmptyCount", cyl[1]);
            a.addProperty("cylinderReceiveFullCount", cyl[2]);
            a.addProperty("cylinderReceiveEmptyCount", cyl[3]);
            return Res.json(a);
        });

        // ---- scan to collect (扫码领瓶): the worker takes cylinders from a filling station (objectType 1),
        // a shop (2), a sales truck (3), a transport vehicle (4) or another worker (5)
        // the ways open at the worker's station (stations[].receiveModules)
        s.on("GET", "/StationStock/ModuleInfo", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            JsonObject st = r.store().station(str(me, "belongTo", str(me, "stationId")));
            JsonArray a = new JsonArray();
            if (st != null && st.has("receiveModules")) a.addAll(st.getAsJsonArray("receiveModules").deepCopy());
            return Res.json(a);
        });
        // true when the cylinder has stayed where it is longer than the company's stockTimeoutDays
        // since its last move (an unknown barcode is left to the barcode check)
        s.on("GET", "/StationStock/IsTimeOut", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            JsonObject c = r.store().find("cylinders", "barcode", r.query("barcode"));
            JsonObject company = r.store().company(str(me, "companyId"));
            if (c == null || company == null || !company.has("stockTimeoutDays") || str(c, "lastMoveTime") == null) return Res.json(false);
            try {
                Calendar due = Calendar.getInstance();
                due.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(c, "lastMoveTime").replace('T', ' ')));
                due.add(Calendar.DAY_OF_MONTH, company.get("stockTimeoutDays").getAsInt());
                return Res.json(due.before(Calendar.getInstance()));
            } catch (Exception e) {
                return Res.error(400, "气瓶时间有误：" + str(c, "lastMoveTime"));
            }
        });
        // the collected cylinders pass to the worker; a way the worker's station lacks, an unknown
        // counterpart, an unknown or repeated barcode is refused
        s.on("POST", "/StationStock/ScanReceiveBottle", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            int type = toInt(g(b, "objectType"));
            String objectId = g(b, "objectId");
            String module = type == 1 ? "enableFillingStationReceive" : type == 2 ? "enableSupplyStationReceive"
                    : type == 3 || type == 4 ? "enableVehicleReceive" : type == 5 ? "enableOperatorReceive" : null;
            JsonObject st = r.store().station(str(me, "belongTo", str(me, "stationId")));
            if (module == null || st == null || !st.has("receiveModules") || !st.getAsJsonArray("receiveModules").contains(new com.google.gson.JsonPrimitive(module))) {
                return Res.error(403, "本站未开通该领瓶方式");
            }
            JsonObject from = type == 1 || type == 2 ? r.store().station(objectId) : type == 3 ? r.store().find("salesTrucks", "id", objectId)
                    : type == 4 ? r.store().find("transportVehicles", "id", objectId) : r.store().find("workers", "operatorId", objectId);
            if (from == null || (type <= 2 && !String.valueOf(type == 1 ? 2 : 1).equals(str(from, "stationType")))) return Res.error(400, "领瓶对象不存在");
            List<Item> items = new ArrayList<>();
            String time = null;
            for (JsonObject c : objs(b, "details")) {
                items.add(new Item(g(c, "barcode"), !bool(c, "isEmpty"), true));
                if (time == null) time = g(c, "operationTime");
            }
            return move(r, "scanReceive", type <= 2 ? "station" : type <= 4 ? "vehicle" : "operator", objectId,
                    "operator", str(me, "operatorId"), time, items);
        });

        // ---- 建档 (HB server, passport token): a new cylinder record from the manufacturer's data
        s.on("POST", "/qpps/Cylinder/{token}/{companyId}", r -> {
            JsonObject me = r.store().workerByToken(r.var("token"));
            if (me == null) return Res.error(401, "Unauthorized");
            if (!str(me, "companyId").equals(r.var("companyId"))) return Res.error(403, "不能为其他公司建档");
            JsonObject b = r.partJson("data");
            String bc = g(b, "barcode");
            if (empty(bc)) return Res.error(400, "条码不能为空");
            if (r.store().find("cylinders", "barcode", bc) != null) return Res.error(400, "条码已存在：" + bc);
            if (!inBarcodeRange(r.store(), str(me, "companyId"), bc)) return Res.error(400, "条码不在本公司条码段内：" + bc);
            JsonObject unit = r.store().find("manufacturingUnits", "code", g(b, "factoryCode"));
            if (unit == null) return Res.error(400, "制造单位不存在");
            JsonObject c = new JsonObject();
            c.addProperty("cylinderId", r.store().newId("CY"));
            c.addProperty("barcode", bc);
            c.addProperty("specName", g(b, "model"));
            c.addProperty("manufactureId", str(unit, "code"));
            c.addProperty("manufactureName", str(unit, "name"));
            c.addProperty("serialNum", g(b, "factoryNumber"));
            c.addProperty("customNum", g(b, "ownNumber"));
            c.addProperty("manufactureDate", g(b, "factoryDate"));
            c.addProperty("lastInspectionDate", g(b, "lastInspectDate"));
            c.addProperty("nextCheckDate", g(b, "nextInspectDate"));
            c.addProperty("scrappedDate", g(b, "scrappedDate"));
            c.addProperty("status", 1);
            c.addProperty("stationId", str(me, "belongTo", str(me, "stationId")));
            c.addProperty("companyId", str(me, "companyId"));
            r.store().add("cylinders", c);
            return Res.ok();
        });

        // ---- a cylinder's record and where it last went (CylinderInfoBean); 204 for an unknown barcode
        s.on("GET", "/cylinder/CylinderInfo", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            Store st = r.store();
            String bc = r.query("barCode");
            JsonObject c = st.find("cylinders", "barcode", bc);
            if (c == null) return Res.noContent();
            JsonObject a = new JsonObject();
            a.addProperty("barcode", bc);
            a.addProperty("factoryName", str(c, "manufactureName"));
            a.addProperty("factoryNumber", str(c, "serialNum"));
            a.addProperty("model", str(c, "specName"));
            a.addProperty("factoryDate", str(c, "manufactureDate"));
            a.addProperty("nextInspectDate", str(c, "nextCheckDate"));
            a.addProperty("scrappedDate", str(c, "scrappedDate"));
            a.addProperty("lastInspectDate", str(c, "lastInspectionDate"));
            a.addProperty("status", whereIs(st, c));
            JsonObject filling = null, supply = null;
            for (JsonObject m : st.list("cylinderMoves")) {
                JsonObject from = st.station(str(m, "stationId"));
                boolean out = false;
                for (JsonObject i : objs(m, "cylinders")) if (bc.equals(str(i, "barcode")) && bool(i, "out")) out = true;
                if (!out || from == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("station", str(from, "stationName"));
                o.addProperty("uploadTime", str(m, "uploadTime"));
                if ("2".equals(str(from, "stationType"))) {
                    o.addProperty("fillTime", str(m, "operationTime"));
                    filling = o;
                } else {
                    o.addProperty("outTime", str(m, "operationTime"));
                    supply = o;
                }
            }
            if (filling != null) a.add("lastFillingInfo", filling);
            if (supply != null) a.add("lastSupplyInfo", supply);
            JsonObject delivery = OrderRoutes.lastDelivery(st, bc);
            if (delivery != null) a.add("lastDeliveryInfo", delivery);
            return Res.json(a);
        });

        // ---- closed loop of a cylinder's position (HB server): 0 when the cylinder is the company's and,
        // with a customer given, not last delivered to another customer; else 1 with the reason
        s.on("GET", "/qpps/CylinderPositionClosedLoop/{token}/{barcode}/{proType}", r -> positionLoop(r, null));
        s.on("GET", "/qpps/CylinderPositionClosedLoopV2/{token}/{barcode}/{proType}/{customerId}", r -> positionLoop(r, r.var("customerId")));

        // ---- cylinder records
        s.on("GET", "/cylinder/IsNotRepeatAndInRange", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            String bc = r.query("barcode");
            JsonObject a = new JsonObject();
            String msg = null;
            if (r.store().find("cylinders", "barcode", bc) != null) msg = "条码已存在：" + bc;
            else if (!inBarcodeRange(r.store(), str(me, "companyId"), bc)) msg = "条码不在本公司条码段内：" + bc;
            a.addProperty("success", msg == null);
            a.addProperty("message", msg == null ? "" : msg);
            return Res.json(a);
        });
        s.on("POST", "/cylinder/BindCylinderTempInfo", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            String bc = g(b, "barcode");
            if (empty(bc)) return Res.error(400, "条码不能为空");
            if (r.store().find("cylinders", "barcode", bc) != null) return Res.error(400, "条码已存在：" + bc);
            JsonObject c = new JsonObject();
            c.addProperty("cylinderId", r.store().newId("CY"));
            c.addProperty("barcode", bc);
            c.addProperty("specName", g(b, "spec") + "kg");
            c.addProperty("serialNum", g(b, "serialNum"));
            c.addProperty("customNum", g(b, "customNum"));
            c.addProperty("manufactureId", g(b, "manufactureId"));
            c.addProperty("manufactureName", g(b, "manufactureName"));
            c.addProperty("manufactureDate", g(b, "manufactureDate"));
            c.addProperty("lastInspectionDate", g(b, "lastInspectionDate"));
            c.addProperty("nextCheckDate", g(b, "nextInspectionDate"));
            c.addProperty("lastModifiedDate", g(b, "lastModifiedDate"));
            c.addProperty("tareWeight", g(b, "tareWeight"));
            c.addProperty("inspectionPeriodInYears", g(b, "inspectionPeriodInYears"));
            c.addProperty("serviceLifeInYears", g(b, "serviceLifeInYears"));
            c.addProperty("status", 1);
            c.addProperty("stationId", g(b, "belongTo"));
            c.addProperty("companyId", str(me, "companyId"));
            r.store().add("cylinders", c);
            return Res.ok();
        });

        // ---- pledges
        s.on("GET", "/CylinderPledge/CylinderPledgePrice", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : r.store().list("pledgePrices")) {
                JsonObject o = new JsonObject();
                o.addProperty("CylinderSpec", str(p, "CylinderSpec"));
                o.add("Price", p.get("Price"));
                a.add(o);
            }
            return Res.json(a);
        });
        s.on("GET", "/CylinderPledge/IsCylinderCountsBeyondTheLimit", r ->
                Res.json(pledgedCount(r.store(), r.query("CustomerId")) + toInt(r.query("CurrentCylinderCount"))
                        > toInt(r.query("SettingAlertsAmount"))));
        s.on("POST", "/CylinderPledge/AppCylinderPledgeCreate", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            Store st = r.store();
            JsonObject b = r.json();
            JsonObject cust = st.find("customers", "customerId", g(b, "CustomerId"));
            if (cust == null) return Res.error(400, "客户不存在");
            int type = toInt(g(b, "PledgeType"));
            if (type < 1 || type > 3) return Res.error(400, "押瓶方式有误");
            String bill = g(b, "BillNum");
            if (!empty(bill)) {
                for (JsonObject p : st.list("cylinderPledges")) if (bill.equals(str(p, "BillNum"))) return Res.error(410, "押瓶单号已存在");
            }
            List<JsonObject> details = objs(b, "details");
            if (details.isEmpty()) return Res.error(400, "押瓶明细不能为空");
            JsonArray pd = new JsonArray(), dm = new JsonArray();
            String id = st.newId("YP");
            for (JsonObject d : details) {
                String spec = g(d, "CylinderSpec");
                int n = toInt(g(d, "CylinderCount"));
                if (n <= 0) return Res.error(400, "押瓶数量必须大于0");
                JsonArray codes = codes(d, "CylinderBarcodes");
                String bad = checkCodes(st, codes, spec);
                if (bad != null) return Res.error(400, bad);
                JsonObject o = new JsonObject();
                o.addProperty("CylinderSpec", spec);
                o.addProperty("CylinderCount", n);
                o.addProperty("CurrentCount", n);
                o.addProperty("DepositPrice", toDouble(g(d, "DepositPrice")));
                pd.add(o);
                JsonObject m = o.deepCopy();
                m.addProperty("PledgeId", id);
                m.add("CylinderBarcodes", codes);
                dm.add(m);
            }
            JsonObject p = new JsonObject();
            p.addProperty("Id", id);
            p.addProperty("BillNum", empty(bill) ? id : bill);
            p.addProperty("CustomerId", str(cust, "customerId"));
            p.addProperty("CustomerName", str(cust, "customerName"));
            p.addProperty("CustomerNumber", str(cust, "customerCode"));
            p.addProperty("CustomerPhone", str(cust, "phone"));
            p.addProperty("CustomerAddress", str(cust, "address"));
            p.addProperty("OperationTime", g(b, "OperationTime"));
            p.addProperty("PledgeType", type);
            p.addProperty("PledgeReturnStatus", 1);
            p.addProperty("TotalPrice", toDouble(g(b, "TotalPrice")));
            p.addProperty("AccountFee", toDouble(g(b, "AccountFee")));
            p.addProperty("CovertingAmount", toDouble(g(b, "CovertingAmount")));
            p.addProperty("AmountReceivable", toDouble(g(b, "AmountReceivable")));
            p.add("ReceiptNums", codes(b, "ReceiptNums"));
            p.add("AttachmentUrls", codes(b, "AttachmentUrls"));
            p.addProperty("BelongTo", g(b, "BelongTo"));
            p.addProperty("OperatorId", str(me, "operatorId"));
            p.addProperty("OperatorName", str(me, "name"));
            p.add("PledgeDetail", pd);
            p.add("DetailModel", dm);
            st.add("cylinderPledges", p);
            if (type == 2) st.add("rentalOrders", rental(st, p));
            JsonObject a = new JsonObject();
            a.addProperty("Id", id);
            a.addProperty("message", "押瓶成功");
            return Res.json(a);
        });
        s.on("GET", "/CylinderPledge/CylinderPledgeList", r -> {
            List<JsonObject> l = pledges(r);
            JsonArray a = new JsonArray();
            for (JsonObject p : page(l, r.query("PageIndex"), r.query("PageSize"))) {
                JsonObject o = pick(p, "Id", "BillNum", "CustomerId", "CustomerAddress", "CustomerName", "OperationTime",
                        "PledgeType", "PledgeReturnStatus", "PledgeDetail");
                o.addProperty("CustomerPledgeCount", pledgedCount(r.store(), str(p, "CustomerId")));
                a.add(o);
            }
            return Res.json(a);
        });
        s.on("GET", "/CylinderPledge/AppCylinderPledgeListCount", r -> Res.json(pledges(r).size()));
        s.on("GET", "/CylinderPledge/CylinderPledgeDetail", r -> {
            JsonObject p = r.store().find("cylinderPledges", "Id", r.query("PledgeId"));
            if (p == null) return Res.error(404, "押瓶单不存在");
            JsonObject o = pick(p, "BillNum", "CovertingAmount", "AmountReceivable", "AccountFee", "TotalPrice",
                    "CustomerNumber", "OperatorName", "CustomerName", "AttachmentUrls", "DetailModel", "ReceiptNums");
            o.addProperty("id", str(p, "Id"));
            // the detail names the pledge type (the screen hides the price rows for 欠瓶)
            o.addProperty("PledgeType", new String[]{"", "押瓶", "押瓶+租金", "欠瓶"}[p.get("PledgeType").getAsInt()]);
            return Res.json(o);
        });
        // the customer's cylinders on pledge and owed (欠瓶, pledge type 3), by spec
        s.on("GET", "/CylinderPledge/AppCystomerCylinderPledge", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            Map<String, Integer> pledged = new java.util.LinkedHashMap<>(), owed = new java.util.LinkedHashMap<>();
            for (JsonObject p : r.store().where("cylinderPledges", "CustomerId", r.query("customerId"))) {
                Map<String, Integer> to = "3".equals(str(p, "PledgeType")) ? owed : pledged;
                for (JsonObject d : objs(p, "PledgeDetail")) {
                    int n = d.get("CurrentCount").getAsInt();
                    if (n > 0) to.put(str(d, "CylinderSpec"), n + (to.containsKey(str(d, "CylinderSpec")) ? to.get(str(d, "CylinderSpec")) : 0));
                }
            }
            JsonObject a = new JsonObject();
            a.add("Pledge", specCounts(pledged));
            a.add("Owe", specCounts(owed));
            return Res.json(a);
        });
        s.on("POST", "/CylinderPledge/AppCylinderPledgeReturnCreate", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            Store st = r.store();
            JsonObject b = r.json();
            JsonObject p = st.find("cylinderPledges", "Id", g(b, "PledgeId"));
            if (p == null) return Res.error(400, "押瓶单不存在");
            List<JsonObject> details = objs(b, "details");
            if (details.isEmpty()) return Res.error(400, "退瓶明细不能为空");
            // check everything first, then take the cylinders off the pledge
            for (JsonObject d : details) {
                JsonObject pd = specOf(p, "PledgeDetail", g(d, "CylinderSpec"));
                int n = toInt(g(d, "CylinderCount"));
                if (pd == null) return Res.error(400, "押瓶单中没有该规格：" + g(d, "CylinderSpec"));
                if (n <= 0 || n > pd.get("CurrentCount").getAsInt()) return Res.error(400, "退瓶数量超过在押数量：" + g(d, "CylinderSpec"));
                JsonObject dm = specOf(p, "DetailModel", g(d, "CylinderSpec"));
                JsonArray pledged = dm.getAsJsonArray("CylinderBarcodes");
                for (JsonElement c : codes(d, "CylinderBarcodes")) {
                    if (pledged.size() > 0 && !pledged.contains(c)) return Res.error(400, "气瓶条码不在押瓶单中：" + c.getAsString());
                }
            }
            String id = st.newId("TP");
            JsonArray rd = new JsonArray(), dms = new JsonArray();
            int left = 0;
            double price = 0;
            for (JsonObject d : details) {
                JsonObject pd = specOf(p, "PledgeDetail", g(d, "CylinderSpec"));
                int n = toInt(g(d, "CylinderCount"));
                pd.addProperty("CurrentCount", pd.get("CurrentCount").getAsInt() - n);
                specOf(p, "DetailModel", g(d, "CylinderSpec")).addProperty("CurrentCount", pd.get("CurrentCount").getAsInt());
                price += n * pd.get("DepositPrice").getAsDouble();
                JsonObject o = new JsonObject();
                o.addProperty("CylinderSpec", g(d, "CylinderSpec"));
                o.addProperty("CylinderCount", n);
                rd.add(o);
                JsonObject m = o.deepCopy();
                m.addProperty("HeaderId", id);
                m.add("CylinderBarcodes", codes(d, "CylinderBarcodes"));
                dms.add(m);
            }
            for (JsonObject pd : objs(p, "PledgeDetail")) left += pd.get("CurrentCount").getAsInt();
            p.addProperty("PledgeReturnStatus", left == 0 ? 3 : 2);
            JsonObject t = new JsonObject();
            t.addProperty("Id", id);
            t.addProperty("PledgeId", str(p, "Id"));
            t.addProperty("ReturnBillNum", g(b, "ReturnBillNum"));
            t.addProperty("CustomerId", str(p, "CustomerId"));
            t.addProperty("CustomerName", str(p, "CustomerName"));
            t.addProperty("CustomerNumber", str(p, "CustomerNumber"));
            t.addProperty("CustomerAddress", str(p, "CustomerAddress"));
            t.addProperty("PledgeType", p.get("PledgeType").getAsInt());
            t.addProperty("TotalPrice", b.has("TotalPrice") ? toDouble(g(b, "TotalPrice")) : price);
            t.addProperty("OperationTime", now());
            t.addProperty("OperatorName", str(me, "name"));
            t.addProperty("BelongTo", g(b, "BelongTo"));
            t.add("PledgeReturnDetail", rd);
            t.add("DetailModel", dms);
            st.add("cylinderPledgeReturns", t);
            JsonObject a = new JsonObject();
            a.addProperty("Id", id);
            a.addProperty("message", "退瓶成功");
            return Res.json(a);
        });
        s.on("GET", "/CylinderPledge/CylinderPledgeReturnList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : page(pledgeReturns(r), r.query("PageIndex"), r.query("PageSize"))) {
                a.add(pick(t, "Id", "ReturnBillNum", "CustomerId", "TotalPrice", "OperationTime", "CustomerName",
                        "CustomerAddress", "PledgeType", "PledgeReturnDetail"));
            }
            return Res.json(a);
        });
        s.on("GET", "/CylinderPledge/AppCylinderPledgeReturnListCount", r -> Res.json(pledgeReturns(r).size()));
        s.on("GET", "/CylinderPledge/CylinderPledgeReturnDetail", r -> {
            JsonObject t = r.store().find("cylinderPledgeReturns", "Id", r.query("Id"));
            if (t == null) return Res.error(404, "退瓶单不存在");
            return Res.json(pick(t, "Id", "CustomerName", "ReturnBillNum", "TotalPrice", "CustomerNumber",
                    "OperatorName", "OperationTime", "DetailModel"));
        });

        // ---- gas (residual) returns
        s.on("POST", "/CylinderPledge/ResidualReturn", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            Store st = r.store();
            JsonObject b = r.json();
            JsonObject cust = st.find("customers", "customerId", g(b, "CustomerId"));
            if (cust == null) return Res.error(400, "客户不存在");
            List<JsonObject> details = objs(b, "details");
            if (details.isEmpty()) return Res.error(400, "退气明细不能为空");
            String id = st.newId("TQ");
            JsonArray dm = new JsonArray();
            BigDecimal total = BigDecimal.ZERO; // money sums in decimal
            for (JsonObject d : details) {
                JsonArray codes = codes(d, "CylinderBarcode");
                String bad = checkCodes(st, codes, null);
                if (bad != null) return Res.error(400, bad);
                JsonObject o = new JsonObject();
                o.addProperty("Id", st.newId("TQD"));
                o.addProperty("HeaderId", id);
                o.addProperty("CylinderSpec", g(d, "CylinderSpec"));
                o.addProperty("CylinderBarcode", codes.size() == 0 ? "" : codes.get(0).getAsString());
                o.addProperty("ReturnWeight", toDouble(g(d, "ReturnWeight")));
                o.addProperty("ReturnMoney", toDouble(g(d, "ReturnMoney")));
                o.addProperty("CylinderCount", toInt(g(d, "CylinderCount")));
                total = total.add(BigDecimal.valueOf(toDouble(g(d, "ReturnMoney"))));
                dm.add(o);
            }
            JsonObject t = new JsonObject();
            t.addProperty("Id", id);
            t.addProperty("OperationTime", now());
            t.addProperty("CustomerId", str(cust, "customerId"));
            t.addProperty("CustomerName", str(cust, "customerName"));
            t.addProperty("CustomerNumber", str(cust, "customerCode"));
            t.addProperty("CustomerPhone", str(cust, "phone"));
            t.addProperty("CustomerAddress", str(cust, "address"));
            t.addProperty("OperatorName", str(me, "name"));
            t.addProperty("BelongTo", g(b, "BelongTo"));
            t.addProperty("TotalMoney", total.doubleValue());
            t.add("AttachmentUrls", codes(b, "AttachmentUrls"));
            t.add("DetailModel", dm);
            st.add("gasReturns", t);
            JsonObject a = new JsonObject();
            a.addProperty("Id", id);
            a.addProperty("message", "退气成功");
            return Res.json(a);
        });
        s.on("GET", "/CylinderPledge/ResidualReturn/App", r -> {
            List<JsonObject> l = gasReturns(r);
            JsonArray a = new JsonArray();
            for (JsonObject t : page(l, r.query("PageIndex"), r.query("PageSize"))) {
                JsonObject o = pick(t, "Id", "OperationTime", "CustomerName", "CustomerNumber", "TotalMoney");
                o.addProperty("totalItemCount", l.size());
                o.add("HeaderDetail", t.get("DetailModel").deepCopy());
                a.add(o);
            }
            return Res.json(a);
        });
        s.on("GET", "/CylinderPledge/ResidualReturn/AppTotal", r -> Res.json(gasReturns(r).size()));
        s.on("GET", "/CylinderPledge/ResidualReturn/ResidualReturnDetail", r -> {
            JsonObject t = r.store().find("gasReturns", "Id", r.query("HeaderId"));
            if (t == null) return Res.error(404, "退气单不存在");
            return Res.json(pick(t, "Id", "OperationTime", "CustomerName", "OperatorName", "CustomerPhone",
                    "CustomerAddress", "TotalMoney", "AttachmentUrls", "DetailModel"));
        });

        // ---- rental
        s.on("GET", "/CylinderPledge/RentalOrderList", r -> {
            String name = r.query("CustomerName"), cust = r.query("CustomerId");
            boolean received = "true".equalsIgnoreCase(r.query("HasReceived"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : r.store().list("rentalOrders")) {
                if (bool(o, "HasReceived") != received) continue;
                if (!empty(name) && !str(o, "CustomerName", "").contains(name)) continue;
                if (!empty(cust) && !cust.equals(str(o, "CustomerId"))) continue;
                l.add(o);
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : page(l, r.query("PageIndex"), r.query("CountPerPage"))) list.add(rentalRow(o));
            JsonObject a = new JsonObject();
            a.addProperty("TotalCount", l.size());
            a.add("List", list);
            return Res.json(a);
        });
        s.on("GET", "/CylinderPledge/RentalOrderDetail", r -> {
            JsonObject o = r.store().find("rentalOrders", "Id", r.query("Id"));
            if (o == null) return Res.error(404, "租金单不存在");
            return Res.json(o);
        });
        s.on("GET", "/CylinderPledge/RentalOrderListByPledge", r -> {
            JsonArray list = new JsonArray();
            int count = 0;
            double total = 0;
            for (JsonObject o : r.store().where("rentalOrders", "PledgeId", r.query("PledgeId"))) {
                list.add(rentalRow(o));
                count += o.get("RentalingTotalCount").getAsInt();
                if (!bool(o, "HasReceived")) total += o.get("TotalAmount").getAsDouble();
            }
            JsonObject a = new JsonObject();
            a.addProperty("RentalingTotalCount", count);
            a.addProperty("TotalAmount", total);
            a.add("List", list);
            return Res.json(a);
        });
        s.on("POST", "/CylinderPledge/ReceiveRental", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject o = r.store().find("rentalOrders", "Id", g(b, "Id"));
            if (o == null) return Res.error(400, "租金单不存在");
            if (bool(o, "HasReceived")) return Res.error(400, "该租金已收取");
            String amount = g(b, "ReceiveAmount");
            try {
                o.addProperty("ReceiveAmount", Double.parseDouble(amount));
            } catch (Exception e) {
                return Res.error(400, "收取金额有误");
            }
            o.addProperty("HasReceived", true);
            o.addProperty("ReceiveTime", g(b, "ReceiveTime"));
            o.addProperty("ReceiveOperatorId", g(b, "OperatorId"));
            return Res.ok();
        });

        // ---- light-mode pledge (customer stock)
        s.on("GET", "/CustomerStock/storage", r -> {
            String cust = r.query("customerId");
            int mortgaged = 0;
            for (JsonObject m : r.store().where("customerMortgages", "CustomerGuid", cust)) mortgaged += toInt(g(m, "CylinderCount"));
            int held = 0;
            for (JsonObject c : r.store().list("cylinders")) {
                if ("customer".equals(str(c, "holderType")) && cust != null && cust.equals(str(c, "holderId"))) held++;
            }
            JsonObject a = new JsonObject();
            a.addProperty("cylinderCount", held);
            a.addProperty("mortgageCount", mortgaged + pledgedCount(r.store(), cust));
            return Res.json(a);
        });
        s.on("POST", "/CustomerMortgage/Insert", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            if (r.store().find("customers", "customerId", g(b, "CustomerGuid")) == null) return Res.error(400, "客户不存在");
            if (toInt(g(b, "CylinderCount")) <= 0) return Res.error(400, "押瓶数量必须大于0");
            b.addProperty("Id", r.store().newId("KM"));
            r.store().add("customerMortgages", b);
            return Res.ok();
        });
    }

    // ---- moving cylinders

    static final class Item {
        final String barcode;
        final boolean full, out;

        Item(String barcode, boolean full, boolean out) {
            this.barcode = barcode;
            this.full = full;
            this.out = out;
        }
    }

    /** Checks every barcode, then moves each cylinder and keeps the upload as a record. */
    private static Res move(Req r, String kind, String homeType, String stationId, String holderType, String holderId, String time, List<Item> items) {
        JsonObject me = r.worker();
        if (me == null) return Res.error(401, "Unauthorized");
        Store st = r.store();
        if (items.isEmpty()) return Res.error(400, "请先扫描条码");
        if (empty(stationId)) return Res.error(400, "站点不能为空");
        Set<String> seen = new HashSet<>();
        for (Item i : items) {
            if (st.find("cylinders", "barcode", i.barcode) == null) return Res.error(400, "气瓶条码不存在：" + i.barcode);
            if (!seen.add(i.barcode)) return Res.error(400, "气瓶条码重复：" + i.barcode);
        }
        JsonArray arr = new JsonArray();
        for (Item i : items) {
            JsonObject c = st.find("cylinders", "barcode", i.barcode);
            c.addProperty("holderType", i.out ? holderType : homeType);
            c.addProperty("holderId", i.out ? holderId : stationId);
            c.addProperty("isFull", i.full);
            c.addProperty("lastMoveTime", time == null ? now() : time);
            JsonObject o = new JsonObject();
            o.addProperty("barcode", i.barcode);
            o.addProperty("isFull", i.full);
            o.addProperty("out", i.out);
            arr.add(o);
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", st.newId("MV"));
        m.addProperty("kind", kind);
        m.addProperty("stationId", stationId);
        m.addProperty("holderType", holderType);
        m.addProperty("holderId", holderId);
        m.addProperty("operatorId", str(me, "operatorId"));
        m.addProperty("operationTime", time);
        m.addProperty("uploadTime", now());
        m.add("cylinders", arr);
        st.add("cylinderMoves", m);
        return Res.ok();
    }

    /** Where the cylinder is now, as the cylinder query shows it. */
    private static String whereIs(Store st, JsonObject c) {
        String type = str(c, "holderType"), id = str(c, "holderId");
        if ("customer".equals(type)) return "客户：" + str(st.find("customers", "customerId", id), "customerName", id);
        if ("operator".equals(type)) return "送气工：" + str(st.find("workers", "operatorId", id), "name", id);
        if ("vehicle".equals(type)) return "车辆：" + id;
        JsonObject station = st.station(type == null ? str(c, "stationId") : id);
        return "在站：" + str(station, "stationName", String.valueOf(id));
    }

    private static Res positionLoop(Req r, String customerId) {
        JsonObject me = r.store().workerByToken(r.var("token"));
        if (me == null) return Res.error(401, "Unauthorized");
        JsonObject c = r.store().find("cylinders", "barcode", r.var("barcode"));
        String msg = null;
        if (c == null) msg = "气瓶条码不存在：" + r.var("barcode");
        else if (!str(me, "companyId").equals(str(c, "companyId"))) msg = "该气瓶非本公司气瓶";
        else if (customerId != null && "customer".equals(str(c, "holderType")) && !customerId.equals(str(c, "holderId"))) {
            msg = "该气瓶最近一次配送给：" + str(r.store().find("customers", "customerId", str(c, "holderId")), "customerName", str(c, "holderId"));
        }
        JsonObject a = new JsonObject();
        a.addProperty("code", msg == null ? 0 : 1);
        a.addProperty("message", msg == null ? "" : msg);
        return Res.json(a);
    }

    private static JsonArray specCounts(Map<String, Integer> counts) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("CylinderSpec", e.getKey());
            o.addProperty("CylinderCount", e.getValue());
            a.add(o);
        }
        return a;
    }

    /** n: send full, send empty, receive full, receive empty. */
    private static void count(JsonObject move, int[] n) {
        for (JsonObject c : objs(move, "cylinders")) {
            boolean full = bool(c, "isFull");
            n[(bool(c, "out") ? 0 : 2) + (full ? 0 : 1)]++;
        }
    }

    private static List<JsonObject> held(Store st, String operatorId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("cylinders")) {
            if ("operator".equals(str(c, "holderType")) && operatorId != null && operatorId.equals(str(c, "holderId"))) out.add(c);
        }
        return out;
    }

    private static JsonObject stat(int type, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("count", count);
        return o;
    }

    private static boolean inRange(String time, String from, String to) {
        if (time == null) return false;
        String t = time.replace('T', ' ');
        return (empty(from) || t.compareTo(from) >= 0) && (empty(to) || t.compareTo(to) <= 0);
    }

    static boolean inBarcodeRange(Store st, String companyId, String bc) {
        List<JsonObject> ranges = st.where("barcodeRanges", "companyId", companyId);
        if (ranges.isEmpty()) return true;
        for (JsonObject r : ranges) {
            String from = str(r, "from"), to = str(r, "to");
            if (bc.length() == from.length() && bc.compareTo(from) >= 0 && bc.compareTo(to) <= 0) return true;
        }
        return false;
    }

    /** null when every code is a known cylinder (of that spec when spec is given) and none repeats. */
    private static String checkCodes(Store st, JsonArray codes, String spec) {
        Set<String> seen = new HashSet<>();
        for (JsonElement e : codes) {
            String bc = e.getAsString();
            JsonObject c = st.find("cylinders", "barcode", bc);
            if (c == null) return "气瓶条码不存在：" + bc;
            if (!seen.add(bc)) return "气瓶条码重复：" + bc;
            if (spec != null && !spec.equalsIgnoreCase(str(c, "specName"))) return "气瓶条码与规格不符：" + bc;
        }
        return null;
    }

    // ---- pledges

    static int pledgedCount(Store st, String customerId) {
        int n = 0;
        for (JsonObject p : st.where("cylinderPledges", "CustomerId", customerId)) {
            for (JsonObject d : objs(p, "PledgeDetail")) n += d.get("CurrentCount").getAsInt();
        }
        return n;
    }

    /** Pledges matching the list filters, newest first; other stations' only with HasOtherSupplyStationData. */
    private static List<JsonObject> pledges(Req r) {
        JsonObject me = r.worker();
        boolean others = "true".equalsIgnoreCase(r.query("HasOtherSupplyStationData"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.store().list("cylinderPledges")) {
            if (!others && me != null && !str(me, "belongTo", "").equals(str(p, "BelongTo"))) continue;
            if (!has(p, "CustomerName", r.query("CustomerName")) || !has(p, "CustomerNumber", r.query("CustomerNumber"))
                    || !has(p, "CustomerPhone", r.query("CustomerPhone")) || !has(p, "CustomerAddress", r.query("CustomerAddress"))
                    || !has(p, "BillNum", r.query("BillNumber"))) continue;
            if (!empty(r.query("PledgeReturnStatus")) && !r.query("PledgeReturnStatus").equals(str(p, "PledgeReturnStatus"))) continue;
            if (!empty(r.query("PledgeType")) && !r.query("PledgeType").equals(str(p, "PledgeType"))) continue;
            out.add(0, p);
        }
        return out;
    }

    private static List<JsonObject> pledgeReturns(Req r) {
        JsonObject me = r.worker();
        boolean others = "true".equalsIgnoreCase(r.query("HasOtherSupplyStationData"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.store().list("cylinderPledgeReturns")) {
            if (!others && me != null && !str(me, "belongTo", "").equals(str(t, "BelongTo"))) continue;
            if (!has(t, "CustomerName", r.query("CustomerName")) || !has(t, "CustomerNumber", r.query("CustomerNumber"))
                    || !has(t, "CustomerAddress", r.query("CustomerAddress")) || !has(t, "ReturnBillNum", r.query("BillNumber"))) continue;
            out.add(0, t);
        }
        return out;
    }

    private static List<JsonObject> gasReturns(Req r) {
        JsonObject me = r.worker();
        boolean others = "true".equalsIgnoreCase(r.query("HasOtherSupplyStationData"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.store().list("gasReturns")) {
            if (!others && me != null && !str(me, "belongTo", "").equals(str(t, "BelongTo"))) continue;
            if (!has(t, "CustomerName", r.query("CustomerName"))) continue;
            out.add(0, t);
        }
        return out;
    }

    private static JsonObject specOf(JsonObject p, String key, String spec) {
        for (JsonObject d : objs(p, key)) if (str(d, "CylinderSpec", "").equals(spec)) return d;
        return null;
    }

    /** A rental order for a pledge of type 2: one year of rent at each spec's RentPrice. */
    private static JsonObject rental(Store st, JsonObject p) {
        JsonArray list = new JsonArray();
        int count = 0;
        double total = 0;
        for (JsonObject d : objs(p, "PledgeDetail")) {
            JsonObject price = st.find("pledgePrices", "CylinderSpec", str(d, "CylinderSpec"));
            double unit = price == null || !price.has("RentPrice") ? 0 : price.get("RentPrice").getAsDouble();
            int n = d.get("CylinderCount").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("CylinderSpec", str(d, "CylinderSpec"));
            o.addProperty("CylinderCount", n);
            o.addProperty("UnitPrice", unit);
            o.addProperty("Amount", unit * n);
            list.add(o);
            count += n;
            total += unit * n;
        }
        JsonObject cust = st.find("customers", "customerId", str(p, "CustomerId"));
        String begin = str(p, "OperationTime", now());
        JsonObject o = new JsonObject();
        o.addProperty("Id", st.newId("ZJ"));
        o.addProperty("RentalOrderNum", "ZJ" + str(p, "BillNum"));
        o.addProperty("PledgeId", str(p, "Id"));
        o.addProperty("PledgeOrderNum", str(p, "BillNum"));
        o.addProperty("PledgeTime", begin);
        o.addProperty("CustomerId", str(p, "CustomerId"));
        o.addProperty("CustomerName", str(p, "CustomerName"));
        o.addProperty("CustomerAddress", str(p, "CustomerAddress"));
        o.addProperty("CustomerType", cust == null ? 1 : toInt(str(cust, "customerType")));
        o.addProperty("BeginDate", begin);
        o.addProperty("EndDate", plusYear(begin));
        o.addProperty("RentalingTotalCount", count);
        o.addProperty("TotalAmount", total);
        o.addProperty("HasReceived", false);
        o.addProperty("ReturnGenerated", false);
        o.add("List", list);
        return o;
    }

    private static JsonObject rentalRow(JsonObject o) {
        return pick(o, "Id", "RentalOrderNum", "PledgeId", "PledgeOrderNum", "CustomerId", "CustomerName",
                "CustomerAddress", "BeginDate", "EndDate", "TotalAmount", "HasReceived", "ReturnGenerated");
    }

    // ---- JSON helpers

    /** A value of o by key, the key matched case-insensitively, as text (null when absent). */
    static String g(JsonObject o, String key) {
        if (o == null) return null;
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                JsonElement v = e.getValue();
                return v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
        }
        return null;
    }

    private static JsonElement el(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        return null;
    }

    static boolean bool(JsonObject o, String key) {
        return "true".equalsIgnoreCase(g(o, key));
    }

    static List<JsonObject> objs(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o == null ? null : el(o, key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        return out;
    }

    /** An array of texts of o by key (empty when absent), blanks dropped. */
    private static JsonArray codes(JsonObject o, String key) {
        JsonArray out = new JsonArray();
        JsonElement e = el(o, key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull() && !x.getAsString().trim().isEmpty()) out.add(x.getAsString().trim());
        }
        return out;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o.has(k)) out.add(k, o.get(k).deepCopy());
        return out;
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o.deepCopy());
        return a;
    }

    private static List<JsonObject> page(List<JsonObject> l, String index, String size) {
        int i = Math.max(1, toInt(index)), n = toInt(size);
        if (n <= 0) return l;
        int from = Math.min(l.size(), (i - 1) * n);
        return l.subList(from, Math.min(l.size(), from + n));
    }

    private static boolean has(JsonObject o, String key, String part) {
        return empty(part) || str(o, key, "").contains(part);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String plusYear(String time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(time.replace('T', ' ')));
            c.add(Calendar.YEAR, 1);
            return f.format(c.getTime());
        } catch (Exception e) {
            return time;
        }
    }
}
