/*
 * Stand-in backend (test scope): household security inspections. Paths of ApiServiceHB:
 *  - HouseholdInspection/Template: the company's inspection templates (List<Security>, kind
 *    "inspectionTemplates"; the app picks the one whose templateType is its customer type);
 *  - HouseholdInspection/NewTemplate?customerType&inspectType: the newer template
 *    (InspectionResponse {result: {code, success, data: {id, type, version, detail: {groups}}}}, kind
 *    "inspectionTemplatesNew", matched on customerType and inspectType);
 *  - HouseholdInspection/UploadRecord (POST): a household inspection (EnterSecurity / InspectionDTO),
 *    kept as kind "inspectionRecords"; it completes the worker's open inspection order of that order
 *    number, else of that customer;
 *  - HouseholdInspection/InspectionWithBottle/Upload (POST): an inspection made while delivering a
 *    cylinder, kept as kind "inspectionRecords" with withBottle true;
 *  - HouseholdInspection/customer2?id: the customer's latest inspection (CheckHouseholdInspectionBean);
 *  - householdInspection/inspectionOrder?status&pageSize&pageIndex&operatorId: the worker's inspection
 *    orders (kind "inspectionOrders": 1 open, 3 completed), one page (pageIndex from 0);
 *  - householdInspection/InspectionOrder/orderDetail?orderNo: an order with its inspection;
 *  - HouseholdInspection/Resident/Refused (POST): the customer refused (kind "inspectionRefusals");
 *  - the HB server's qpps/HouseholdInspectionCustomer2|Resident|NonResident/{token} ("data" part): the
 *    customer's latest inspection, and inspections kept with the others;
 *  - HouseholdInspection/InspectionSafetyCheck/Upload: a pipeline check (kind "safetyChecks"), which
 *    clears the customer's needSafetyCheck; .../SubstitutionList, DetailSubstitution, UpdateSubstitution:
 *    安心管置换 orders (kind "substitutions"; an update completes the customer's open order, refusing a
 *    label number recorded on another order).
 * Uploads need the worker's session (401 otherwise) and a known customer (400 otherwise).
 * Closed-loop checks of a scanned cylinder (ClosedLoopBiz; CloseLoopBean_Baijiang {errorCode, errorMessage}):
 * delivery/closedLoop, delivery/customerClosedLoop, supplyStationOperator/ClosedLoop,
 * supplyStationSalesVehicle/ClosedLoop, OpSupplyStationVehicle/closedLoop, OpFillingStationVehicle/ClosedLoop,
 * fillingStationSalesVehicle/ClosedLoop, fillingStationOperator/ClosedLoop; delivery/ClosedLoop/recycle
 * answers the code alone. From the cylinder records: 0 passes, 1 unknown barcode, 2 past its test date.
 * OSS: the OSS client (UploadHelper, UploadNewHelper) given an IP endpoint puts objects path-style at
 * /{bucket}/{key} (dropping the endpoint's path) and its public URLs name the same address; those
 * are kept and served like FileRoutes' oss/{bucket}/{key} (only for the app's jsxk-* buckets).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static standin.server.Store.str;

public class InspectionRoutes implements StandInServer.RouteGroup {

    @Override
    public void register(StandInServer s) {
        s.on("GET", "/HouseholdInspection/Template", r -> {
            JsonObject w = r.worker();
            JsonArray a = new JsonArray();
            for (JsonObject t : r.store().list("inspectionTemplates")) {
                if (w == null || str(t, "companyId") == null || str(t, "companyId").equals(str(w, "companyId"))) {
                    JsonObject c = t.deepCopy();
                    c.remove("companyId");
                    a.add(c);
                }
            }
            return Res.json(a);
        });

        s.on("GET", "/HouseholdInspection/NewTemplate", r -> {
            for (JsonObject t : r.store().list("inspectionTemplatesNew")) {
                if (String.valueOf(r.query("customerType")).equals(str(t, "customerType"))
                        && String.valueOf(r.query("inspectType")).equals(str(t, "inspectType"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("id", str(t, "id"));
                    data.add("type", t.get("inspectType"));
                    data.add("regionType", t.has("regionType") ? t.get("regionType") : t.get("customerType"));
                    data.add("version", t.get("version"));
                    data.add("detail", t.get("detail").deepCopy());
                    JsonObject result = new JsonObject();
                    result.addProperty("code", 200);
                    result.addProperty("success", true);
                    result.add("data", data);
                    JsonObject a = new JsonObject();
                    a.add("result", result);
                    return Res.json(a);
                }
            }
            return Res.error(404, "未配置安检模板");
        });

        s.on("PUT", "/{bucket}/{*key}", r -> {
            if (!r.var("bucket").startsWith("jsxk-")) return noRoute(r);
            String path = "oss/" + r.var("bucket") + "/" + r.var("key");
            r.store().putBlob(path, r.body);
            JsonObject f = new JsonObject();
            f.addProperty("url", r.baseUrl() + r.var("bucket") + "/" + r.var("key"));
            f.addProperty("name", r.var("key"));
            f.addProperty("contentType", r.header("Content-Type"));
            f.addProperty("size", r.body.length);
            r.store().add("files", f);
            return Res.ok().header("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)) + "\"");
        });
        s.on("GET", "/{bucket}/{*key}", r -> {
            if (!r.var("bucket").startsWith("jsxk-")) return noRoute(r);
            byte[] b = r.store().blob("oss/" + r.var("bucket") + "/" + r.var("key"));
            return b == null ? Res.error(404, "no such file: " + r.path) : Res.bytes(b, "image/jpeg");
        });

        for (String p : new String[]{"/delivery/closedLoop", "/delivery/customerClosedLoop", "/supplyStationOperator/ClosedLoop",
                "/supplyStationSalesVehicle/ClosedLoop", "/OpSupplyStationVehicle/closedLoop", "/OpFillingStationVehicle/ClosedLoop",
                "/fillingStationSalesVehicle/ClosedLoop", "/fillingStationOperator/ClosedLoop"}) {
            s.on("GET", p, r -> {
                String bc = r.query("BarCode");
                int code = closedLoop(r, bc);
                JsonObject a = new JsonObject();
                a.addProperty("errorCode", code);
                JsonArray msg = new JsonArray();
                if (code == 1) msg.add("气瓶条码不存在：" + bc);
                if (code == 2) msg.add("气瓶" + bc + "已超过检验有效期");
                a.add("errorMessage", msg);
                return Res.json(a);
            });
        }
        s.on("GET", "/delivery/ClosedLoop/recycle", r -> Res.json(closedLoop(r, r.query("Barcode"))));

        s.on("POST", "/HouseholdInspection/UploadRecord", r -> upload(r, false));
        s.on("POST", "/HouseholdInspection/InspectionWithBottle/Upload", r -> upload(r, true));

        s.on("GET", "/HouseholdInspection/customer2", r -> {
            String id = r.query("id");
            if (customer(r, id) == null) return Res.error(400, "客户不存在");
            JsonObject last = null;
            for (JsonObject rec : r.store().where("inspectionRecords", "customerId", id)) {
                if (last == null || str(rec, "inspectionTime", "").compareTo(str(last, "inspectionTime", "")) >= 0) last = rec;
            }
            JsonObject a = new JsonObject();
            a.addProperty("requireInspection", last == null || expired(r, id, str(last, "inspectionTime")));
            a.addProperty("inspectionResult", last == null ? 1 : validity(last));
            a.addProperty("allowDelivery", last == null || !(last.has("stopGasSupply") && last.get("stopGasSupply").getAsBoolean()));
            if (last != null) a.addProperty("latestInspectionTime", str(last, "inspectionTime"));
            return Res.json(a);
        });

        // ---- the customer refused the inspection (gateway, bearer token)
        s.on("POST", "/HouseholdInspection/Resident/Refused", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            if (customer(r, str(b, "customerId")) == null) return Res.error(400, "客户不存在");
            JsonObject rec = b.deepCopy();
            rec.addProperty("id", r.store().newId("RF"));
            rec.addProperty("operatorId", str(w, "operatorId"));
            r.store().add("inspectionRefusals", rec);
            return Res.ok();
        });

        // ---- the older inspection paths of the HB server (passport token in the path, "data" part)
        s.on("POST", "/qpps/HouseholdInspectionCustomer2/{token}", r -> {
            if (r.store().workerByToken(r.var("token")) == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.partJson("data");
            String id = str(b, "id");
            if (customer(r, id) == null) return Res.error(400, "客户不存在");
            JsonObject last = latest(r.store(), str(customer(r, id), "customerId"));
            JsonObject a = new JsonObject();
            a.addProperty("requireInspection", last == null || expired(r, id, str(last, "inspectionTime")));
            a.addProperty("latestInspectionTime", last == null ? "" : str(last, "inspectionTime"));
            return Res.json(a);
        });
        s.on("POST", "/qpps/HouseholdInspectionResident/{token}", r -> hbUpload(r, "resident"));
        s.on("POST", "/qpps/HouseholdInspectionNonResident/{token}", r -> hbUpload(r, "nonResident"));

        // ---- 管道气调整: the pipeline check of a customer; it clears the customer's pending check
        s.on("POST", "/HouseholdInspection/InspectionSafetyCheck/Upload", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject c = customer(r, str(b, "customerId"));
            if (c == null) return Res.error(400, "客户不存在");
            JsonObject rec = b.deepCopy();
            rec.addProperty("id", r.store().newId("SC"));
            rec.addProperty("checkTime", now());
            r.store().add("safetyChecks", rec);
            c.addProperty("needSafetyCheck", false);
            return Res.ok();
        });

        // ---- 安心管置换 (kind "substitutions": orderNumber, customerId, insertDateTime, limitDays, status
        // 0 open / 1 done): the company's orders of that status, one page (PageIndex from 1)
        s.on("GET", "/HouseholdInspection/InspectionSafetyCheck/SubstitutionList", r -> {
            JsonObject w = r.worker();
            if (w == null) return Res.error(401, "Unauthorized");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : r.store().list("substitutions")) {
                JsonObject c = customer(r, str(o, "customerId"));
                if (c == null || !str(w, "companyId").equals(str(c, "companyId"))) continue;
                if (String.valueOf(r.query("Status")).equals(str(o, "status", "0"))) found.add(o);
            }
            int size = Math.max(1, toInt(r.query("PageSize"), 10)), index = Math.max(1, toInt(r.query("PageIndex"), 1));
            JsonArray a = new JsonArray();
            for (int i = (index - 1) * size; i < found.size() && i < index * size; i++) {
                JsonObject o = found.get(i), c = customer(r, str(o, "customerId"));
                String status = overdue(o) ? "已超时" : "未超时";
                JsonObject row = new JsonObject();
                row.addProperty("rowNum", i + 1);
                row.addProperty("orderNumber", str(o, "orderNumber"));
                row.addProperty("customerId", str(c, "customerId"));
                row.addProperty("customerName", str(c, "customerName"));
                row.addProperty("customerPhone", str(c, "phone"));
                row.addProperty("regionInfo", str(c, "townName", str(r.store().company(str(c, "companyId")), "areaName")));
                row.addProperty("adress", str(c, "address"));
                row.addProperty("insertDateTime", str(o, "insertDateTime"));
                row.addProperty("limitDays", str(o, "limitDays"));
                row.addProperty("limitingStatus", status);
                row.addProperty("limitedStatus", status);
                row.addProperty("substitutionTime", str(o, "substitutionTime"));
                a.add(row);
            }
            return Res.json(a);
        });
        // what was recorded for the customer's order (RequestUpdateSubstitution)
        s.on("GET", "/HouseholdInspection/InspectionSafetyCheck/DetailSubstitution", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject o = r.store().find("substitutions", "customerId", r.query("CustomerId"));
            if (o == null) return Res.error(404, "该客户没有安心管置换单");
            JsonObject a = new JsonObject();
            a.addProperty("customerId", str(o, "customerId"));
            for (String k : new String[]{"axgNumbers", "tyfNumbers", "houseImages", "pipeImages", "cookerImages", "acceptanceSheetImages"}) {
                a.add(k, o.has(k) ? o.get(k).deepCopy() : new JsonArray());
            }
            for (String k : new String[]{"productSpec15Count", "productSpec20Count", "productBrand", "combustionApparatus"}) {
                if (o.has(k)) a.add(k, o.get(k).deepCopy());
            }
            return Res.json(a);
        });
        // completes the customer's open order; a label number already recorded on another order is refused
        s.on("POST", "/HouseholdInspection/InspectionSafetyCheck/UpdateSubstitution", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject o = null;
            for (JsonObject x : r.store().where("substitutions", "customerId", str(b, "customerId"))) if ("0".equals(str(x, "status", "0"))) o = x;
            if (o == null) return Res.error(400, "该客户没有待完成的安心管置换单");
            for (String k : new String[]{"axgNumbers", "tyfNumbers"}) {
                if (!b.has(k) || !b.get(k).isJsonArray() || b.getAsJsonArray(k).size() == 0) return Res.error(400, "标签号不能为空");
                for (JsonElement n : b.getAsJsonArray(k)) {
                    for (JsonObject x : r.store().list("substitutions")) {
                        if (x != o && x.has(k) && x.getAsJsonArray(k).contains(n)) return Res.error(400, "标签号已使用：" + n.getAsString());
                    }
                }
            }
            for (java.util.Map.Entry<String, JsonElement> e : b.entrySet()) if (!"customerId".equals(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
            o.addProperty("status", 1);
            o.addProperty("substitutionTime", now());
            o.addProperty("operatorId", str(r.worker(), "operatorId"));
            return Res.ok();
        });

        s.on("GET", "/householdInspection/inspectionOrder", r -> {
            int size = Integer.parseInt(r.query("pageSize") == null ? "10" : r.query("pageSize"));
            int index = Integer.parseInt(r.query("pageIndex") == null ? "0" : r.query("pageIndex"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : r.store().where("inspectionOrders", "operatorId", r.query("operatorId"))) {
                if (String.valueOf(r.query("status")).equals(str(o, "status"))) mine.add(o);
            }
            JsonArray a = new JsonArray();
            for (int i = index * size; i < mine.size() && i < (index + 1) * size; i++) a.add(listItem(mine.get(i)));
            return Res.json(a);
        });

        s.on("GET", "/householdInspection/InspectionOrder/orderDetail", r -> {
            JsonObject o = r.store().find("inspectionOrders", "orderNo", r.query("orderNo"));
            if (o == null) return Res.error(404, "安检单不存在");
            JsonObject d = new JsonObject();
            for (String k : new String[]{"orderNo", "customerName", "contact", "customerType", "customerNum", "address", "lastInspectionTime"}) {
                if (o.has(k)) d.add(k, o.get(k));
            }
            d.add("orderTime", o.get("inspectionTime"));
            JsonObject rec = r.store().find("inspectionRecords", "id", str(o, "recordId"));
            if (rec != null) {
                d.add("inspectionTime", rec.get("inspectionTime"));
                d.addProperty("householdEntryState", rec.has("HouseholdEntryState") ? rec.get("HouseholdEntryState").getAsInt() : 0);
                d.addProperty("validity", validity(rec));
                d.add("inspectorSignatureImageUrl", rec.get("InspectorSignatureImageUrl"));
                d.add("signatureImageUrl", rec.get("signatureImageUrl"));
                JsonArray images = new JsonArray();
                for (String key : new String[]{"inspectionImageUrls", "images"}) {
                    if (rec.get(key) != null && rec.get(key).isJsonArray()) images.addAll(rec.getAsJsonArray(key));
                }
                d.add("images", images);
            }
            return Res.json(d);
        });
    }

    private static Res upload(Req r, boolean withBottle) {
        JsonObject w = r.worker();
        if (w == null) return Res.error(401, "Unauthorized");
        JsonObject b = r.json();
        String customerId = str(b, "customerId");
        if (customer(r, customerId) == null) return Res.error(400, "客户不存在");
        JsonObject rec = b.deepCopy();
        rec.addProperty("id", r.store().newId("IR"));
        rec.addProperty("withBottle", withBottle);
        rec.addProperty("operatorId", str(w, "operatorId"));
        if (str(rec, "inspectionTime") == null) rec.addProperty("inspectionTime", now());
        r.store().add("inspectionRecords", rec);
        if (!withBottle) {
            JsonObject order = null;
            for (JsonObject o : r.store().where("inspectionOrders", "operatorId", str(w, "operatorId"))) {
                if (!"1".equals(str(o, "status"))) continue;
                if (str(b, "orderNo") != null ? str(b, "orderNo").equals(str(o, "orderNo")) : customerId.equals(str(o, "customerGuid"))) {
                    order = o;
                    break;
                }
            }
            if (order != null) {
                order.addProperty("status", 3);
                order.addProperty("recordId", str(rec, "id"));
            }
        }
        return withBottle ? Res.ok() : Res.json(new JsonObject());
    }

    /** An inspection posted to the HB server ("data" part), kept with the others. */
    private static Res hbUpload(Req r, String kind) {
        JsonObject w = r.store().workerByToken(r.var("token"));
        if (w == null) return Res.error(401, "Unauthorized");
        JsonObject b = r.partJson("data");
        if (b == null || customer(r, str(b, "customerId")) == null) return Res.error(400, "客户不存在");
        JsonObject rec = b.deepCopy();
        rec.addProperty("id", r.store().newId("IR"));
        rec.addProperty("kind", kind);
        rec.addProperty("customerId", str(customer(r, str(b, "customerId")), "customerId"));
        rec.addProperty("operatorId", str(w, "operatorId"));
        if (str(rec, "inspectionTime") == null) rec.addProperty("inspectionTime", now());
        r.store().add("inspectionRecords", rec);
        return Res.ok();
    }

    /** The customer's latest inspection record, or null. */
    static JsonObject latest(Store st, String customerId) {
        JsonObject last = null;
        for (JsonObject rec : st.where("inspectionRecords", "customerId", customerId)) {
            if (last == null || str(rec, "inspectionTime", "").compareTo(str(last, "inspectionTime", "")) >= 0) last = rec;
        }
        return last;
    }

    /** Whether the order's limitDays from insertDateTime ran out before it was done (or before now). */
    private static boolean overdue(JsonObject o) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar due = Calendar.getInstance();
            due.setTime(f.parse(str(o, "insertDateTime").replace('T', ' ')));
            due.add(Calendar.DAY_OF_MONTH, Integer.parseInt(str(o, "limitDays", "0")));
            Calendar at = Calendar.getInstance();
            if (str(o, "substitutionTime") != null) at.setTime(f.parse(str(o, "substitutionTime").replace('T', ' ')));
            return at.after(due);
        } catch (Exception e) {
            return false;
        }
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** What the server answers a path no route knows. */
    private static Res noRoute(Req r) {
        System.err.println("[stand-in] no route: " + r.method + " " + r.path);
        return Res.error(404, "no stand-in route: " + r.method + " " + r.path);
    }

    /** 0 when the cylinder may move on, 1 when the barcode is unknown, 2 when its test date has passed. */
    private static int closedLoop(Req r, String barcode) {
        JsonObject c = r.store().find("cylinders", "barcode", barcode);
        if (c == null) return 1;
        String next = str(c, "nextCheckDate");
        return next != null && next.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0 ? 2 : 0;
    }

    /** The customer record of that id (customerId or customerCode), or null. */
    static JsonObject customer(Req r, String id) {
        JsonObject c = r.store().find("customers", "customerId", id);
        return c != null ? c : r.store().find("customers", "customerCode", id);
    }

    private static JsonObject listItem(JsonObject o) {
        JsonObject a = new JsonObject();
        for (String k : new String[]{"orderNo", "customerName", "customerType", "customerNum", "customerGuid", "contact",
                "inspectionTime", "lastInspectionTime", "address", "status"}) {
            if (o.has(k)) a.add(k, o.get(k));
        }
        return a;
    }

    /** The record's conclusion: validity (1 pass, 0 fail, 2 recheck, 4 rectify); 1 when absent. */
    private static int validity(JsonObject rec) {
        JsonElement v = rec.get("validity");
        return v == null || v.isJsonNull() ? 1 : v.getAsInt();
    }

    /** Whether the inspection period of the customer's type (months, from the company) has run out. */
    static boolean expired(Req r, String customerId, String time) {
        JsonObject c = customer(r, customerId);
        JsonObject company = r.store().company(str(c, "companyId"));
        JsonObject h = Store.obj(company, "householdInspection");
        String key = "1".equals(str(c, "customerType")) ? "residentInspectionPeriod" : "nonResidentInspectionPeriod";
        int months = h == null || !h.has(key) ? 12 : h.get(key).getAsInt();
        try {
            Calendar due = Calendar.getInstance();
            due.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time.replace('T', ' ')));
            due.add(Calendar.MONTH, months);
            return due.before(Calendar.getInstance());
        } catch (Exception e) {
            return true;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
