/*
 * Stand-in backend (test scope): the call-center server of the older module, reached through
 * http.HttpHelper at HttpHelper.url_domain (paths /qpgl/...), and the household-inspection server at
 * HttpHelper.url_rhaj (paths /api/...), plus qpgl/OptDeliverySum (HjzxBiz.getDeliveryInfo on url_domain).
 *
 * Accounts: a worker record with callCenterUser / callCenterPwd is a call-center account; login is
 * GET /qpgl/passport/{companyCode;user}/{pwd}/ and its token is the first path segment after the
 * route name of every later call; the worker's workCheck (absent: false) turns the app's barcode check
 * (qpgl/cylinder) on. Records (kinds of the Store):
 *  - orderBills: {number, orderType 0 order / 1 repair, operatorId (the worker), status 1 waiting,
 *    2 delivering, 3/5 done, 4 revoked, orderTime, customerNumber, customerId, customerName, customerPhone,
 *    customerAddress, money, payMethod, remark, send[], receive[], orderList[{costItem, gasType,
 *    specification, count, price}], internalTime, registerType}. Lists answer the worker's bills changed
 *    after maxTime (internalTime, "yyyy-MM-dd HH:mm:ss.SSS"); receive/complete posts change them and
 *    refuse a bill that is unknown, revoked or in another state (denyList). CreateOrder adds a waiting
 *    order bill. A bill without registerType gets the id of the registerTypes record (seed) of its
 *    orderType, as the server registers a bill (the app lets two other ids go without barcodes).
 *  - notices: {id, title, content, sender, createTime, operatorId (absent: for everyone)}.
 *  - serveItems (seed): the service items of qpgl/product; customers, cylinders, workers (seed).
 *  - householdInspections: resident / non-resident inspections and refusals posted to /api/HouseholdInspection.
 * Also: qpgl/CustomerNew (the query with region filters), UpdateCustomer (a customer's region and
 * account), the street service at HttpHelper.url_street (location/town/{district code}.json: the seed's
 * divisions under that code, as {code: name}), CylinerIsClosedLoop, OrderGasSale (a bill's gas weights),
 * CheckCustomerHasOrder, GetPayQRCode / GetPayQRCodeStatus (kind "payments"), and, with the customer's id
 * as hex of its Base64, CustomerDebt, CusInspection, CusInfo.
 * A test may add bills and notices with store().add(...); missing internalTime is stamped when first listed.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Store.str;

public class ClassicRoutes implements StandInServer.RouteGroup {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    @Override
    public void register(StandInServer s) {
        // ---- login (HttpHelper.doLogin): LoginInfo, 401 on a wrong account or password
        s.on("GET", "/qpgl/passport/{account}/{pwd}", r -> {
            Store st = r.store();
            String account = r.var("account");
            int semi = account.indexOf(';');
            if (semi < 0) return Res.error(400, "bad account");
            JsonObject c = st.company(account.substring(0, semi));
            JsonObject w = c == null ? null : callCenterWorker(st, str(c, "companyId"), account.substring(semi + 1));
            if (w == null || !r.var("pwd").equals(str(w, "callCenterPwd"))) return Res.error(401, "Unauthorized");
            JsonObject station = st.station(str(w, "stationId"));
            JsonObject a = new JsonObject();
            a.addProperty("token", st.newSession(w, "classic"));
            a.addProperty("loginTime", now("yyyy-MM-dd HH:mm:ss"));
            a.addProperty("keepAlive", 3600);
            a.addProperty("workCheck", bool(w, "workCheck"));
            a.addProperty("customer", str(c, "companyName"));
            a.addProperty("user", str(w, "name"));
            a.addProperty("operatorInfoGuid", str(w, "operatorInfoGuid"));
            a.addProperty("newStationCode", str(station, "stationCode", str(c, "companyCode")));
            a.addProperty("supplyStationGuid", str(w, "stationId"));
            for (String k : new String[]{"clickOrder", "orderR", "orderF", "repairR", "repairF"}) {
                a.addProperty(k, w.has(k) ? w.get(k).getAsInt() : 1);
            }
            if (w.has("storeFlag")) a.addProperty("storeFlag", str(w, "storeFlag")); // the ticket group, when the worker has one
            return Res.json(a);
        });

        // ---- order bills (orderType 0) and repair bills (orderType 1)
        registerBills(s, "orderRecList", 0, 5);
        registerBills(s, "repairRecList", 1, 3);

        s.on("GET", "/qpgl/OrderRefuse/{token}/{number}", r -> refuse(r, null));
        s.on("GET", "/qpgl/OrderRefuse/{token}/{number}/{reason}", r -> refuse(r, r.var("reason")));

        // ---- notices
        s.on("GET", "/qpgl/noticeRecList/{token}/{maxTime}/{maxNum}", r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : r.store().list("notices")) {
                String to = str(n, "operatorId");
                if (to != null && !to.equals(str(w, "operatorId"))) continue;
                if (!n.has("internalTime")) n.addProperty("internalTime", stamp());
                if (!n.has("createTime")) n.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
                if (!n.has("internalState")) n.addProperty("internalState", 1);
                if (str(n, "internalTime").compareTo(r.var("maxTime")) > 0) out.add(n);
            }
            return answerList(out, r.var("maxNum"));
        });

        // ---- customers of the call center: the query (phone, address, name, id card, card, page size, page;
        // CustomerNew adds the region filters: account, province, city, area, town codes, "*" = any)
        StandInServer.Handler customerQuery = r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : r.store().where("customers", "companyId", str(w, "companyId"))) {
                if (fits(r.var("phone"), str(c, "phone")) && fits(r.var("address"), str(c, "address"))
                        && fits(r.var("name"), str(c, "customerName")) && fits(r.var("idCard"), str(c, "idCard"))
                        && fits(r.var("card"), str(c, "customerCode")) && is(r.var("account"), str(c, "belongAccount"))
                        && is(r.var("province"), str(c, "provinceCode")) && is(r.var("city"), str(c, "cityCode"))
                        && is(r.var("area"), str(c, "areaCode")) && is(r.var("town"), str(c, "townCode"))) {
                    found.add(c);
                }
            }
            int size = Integer.parseInt(r.var("pageSize")), page = Integer.parseInt(r.var("pageIndex"));
            int from = Math.max(0, (page - 1) * size);
            if (found.isEmpty() || from >= found.size()) return Res.noContent();
            JsonArray items = new JsonArray();
            for (JsonObject c : found.subList(from, Math.min(found.size(), from + size))) items.add(orderCustomer(r.store(), c));
            JsonObject a = new JsonObject();
            a.add("items", items);
            a.addProperty("total", found.size());
            return Res.json(a);
        };
        s.on("GET", "/qpgl/customer/{token}/{phone}/{address}/{name}/{idCard}/{card}/{pageSize}/{pageIndex}", customerQuery);

        // month-end (monthly settlement) state of a customer: "2" settles monthly
        s.on("GET", "/qpgl/customer/{token}/{customerCode}", r -> {
            if (worker(r) == null) return Res.error(401, "Unauthorized");
            JsonObject c = r.store().find("customers", "customerCode", r.var("customerCode"));
            if (c == null) return Res.noContent();
            JsonObject a = new JsonObject();
            a.addProperty("customerCode", str(c, "customerCode"));
            a.addProperty("monthEnd", str(c, "monthEnd", "1"));
            return Res.json(a);
        });

        // ---- service items, clerks, placing an order
        s.on("GET", "/qpgl/product/{token}/{productCode}", r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject i : r.store().list("serveItems")) {
                String only = str(i, "customerCode");
                if (only == null || "0".equals(r.var("productCode")) || only.equals(r.var("productCode"))) items.add(i);
            }
            return items.isEmpty() ? Res.noContent() : Res.json(items);
        });

        s.on("GET", "/qpgl/Salesman/{token}", r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            JsonArray out = new JsonArray();
            for (JsonObject o : r.store().where("workers", "companyId", str(w, "companyId"))) {
                JsonObject m = new JsonObject();
                m.addProperty("accountCode", Long.parseLong(str(o, "workNumber")));
                m.addProperty("accountName", str(o, "name"));
                out.add(m);
            }
            return out.size() == 0 ? Res.noContent() : Res.json(out);
        });

        s.on("POST", "/qpgl/CreateOrder/{token}", r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject d = JsonParser.parseString(r.form().get("data")).getAsJsonObject();
            Store st = r.store();
            JsonObject c = st.find("customers", "customerCode", str(d, "customerCode"));
            if (c == null) return Res.error(400, "客户不存在");
            JsonArray details = d.getAsJsonArray("details");
            if (details == null || details.size() == 0) return Res.error(400, "订购项目不能为空");
            BigDecimal money = BigDecimal.ZERO;
            JsonArray lines = new JsonArray();
            for (JsonElement e : details) {
                JsonObject it = e.getAsJsonObject();
                JsonObject item = st.find("serveItems", "id", str(it, "id"));
                if (item == null) return Res.error(400, "服务项目不存在: " + str(it, "id"));
                BigDecimal price = new BigDecimal(str(it, "costItemPrice"));
                int amount = it.get("amount").getAsInt();
                money = money.add(price.multiply(BigDecimal.valueOf(amount)));
                JsonObject line = new JsonObject();
                line.addProperty("costItem", str(item, "costItemName"));
                line.addProperty("gasType", str(item, "gasTypeName"));
                line.addProperty("specification", str(item, "gasBottleSpecs"));
                line.addProperty("count", amount);
                line.addProperty("price", price);
                lines.add(line);
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("number", st.newId("DD"));
            bill.addProperty("orderType", 0);
            bill.addProperty("operatorId", str(w, "operatorId"));
            bill.addProperty("status", 1);
            bill.addProperty("orderTime", now("yyyy-MM-dd HH:mm:ss"));
            bill.addProperty("customerId", str(c, "customerId"));
            bill.addProperty("customerNumber", str(c, "customerCode"));
            bill.addProperty("customerName", str(d, "recRealName"));
            bill.addProperty("customerPhone", str(d, "recPhone"));
            bill.addProperty("customerAddress", str(d, "recAddress"));
            bill.addProperty("customerType", str(c, "customerType"));
            bill.addProperty("remark", str(d, "orderRemark", ""));
            bill.addProperty("monthend", str(d, "monthEnd"));
            bill.addProperty("money", money);
            bill.addProperty("payMethod", 0);
            bill.add("orderList", lines);
            st.add("orderBills", bill);
            JsonObject a = new JsonObject();
            a.addProperty("number", str(bill, "number"));
            return Res.json(a);
        });

        // ---- cylinder barcode check of a bill's customer: code 1 allowed, 0 ask (not this customer's
        // cylinder, on receive), 2 refused (unknown or another company's cylinder)
        s.on("GET", "/qpgl/cylinder/{token}/{barcode}/{customerNumber}", r -> cylinderCheck(r, null));
        s.on("GET", "/qpgl/cylinder/{token}/{barcode}/{customerNumber}/{type}", r -> cylinderCheck(r, r.var("type")));

        // ---- delivery summary of the worker's completed order bills, by order day (inclusive)
        s.on("GET", "/qpgl/OptDeliverySum/{token}/{beginDate}/{endDate}", r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            String begin = r.var("beginDate"), end = r.var("endDate");
            Map<String, BigDecimal[]> sums = new LinkedHashMap<>();
            for (JsonObject b : bills(r.store(), w, 0)) {
                int status = b.get("status").getAsInt();
                String day = str(b, "completeTime", "").length() >= 10 ? str(b, "completeTime").substring(0, 10) : "";
                if ((status != 3 && status != 5) || day.compareTo(begin) < 0 || day.compareTo(end) > 0) continue;
                JsonArray lines = b.has("orderList") ? b.getAsJsonArray("orderList") : new JsonArray();
                BigDecimal money = num(b, "money"), paid = num(b, "payedMoney");
                int count = 0;
                for (JsonElement e : lines) count += e.getAsJsonObject().get("count").getAsInt();
                for (JsonElement e : lines) {
                    JsonObject l = e.getAsJsonObject();
                    BigDecimal share = BigDecimal.valueOf(l.get("count").getAsInt()).divide(BigDecimal.valueOf(Math.max(1, count)), 10, BigDecimal.ROUND_HALF_UP);
                    BigDecimal[] v = sums.get(str(l, "specification"));
                    if (v == null) sums.put(str(l, "specification"), v = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                    v[0] = v[0].add(BigDecimal.valueOf(l.get("count").getAsInt()));
                    v[1] = v[1].add(money.multiply(share));
                    v[2] = v[2].add(paid.multiply(share));
                }
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, BigDecimal[]> e : sums.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("ProductSpecs", e.getKey());
                o.addProperty("Amount", e.getValue()[0].toPlainString());
                o.addProperty("OrderMoney", e.getValue()[1].setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                o.addProperty("OrderPayMoney", e.getValue()[2].setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                out.add(o);
            }
            return Res.json(out);
        });

        s.on("GET", "/qpgl/CustomerNew/{token}/{phone}/{address}/{name}/{idCard}/{card}/{pageSize}/{pageIndex}/{account}/{province}/{city}/{area}/{town}", customerQuery);

        // ---- street service (HttpHelper.url_street): the streets (divisions) under a district, {code: name}
        s.on("GET", "/location/town/{file}", r -> {
            JsonObject a = new JsonObject();
            for (JsonObject d : r.store().where("divisions", "parent", r.var("file").replaceAll("\\.json$", ""))) a.addProperty(str(d, "code"), str(d, "name"));
            return a.size() == 0 ? Res.error(404, "Not Found") : Res.json(a);
        });

        // the region and account of a customer (data = UpdateCustomer as JSON)
        s.on("POST", "/qpgl/UpdateCustomer/{token}", r -> {
            if (worker(r) == null) return Res.error(401, "Unauthorized");
            JsonObject d = JsonParser.parseString(r.form().get("data")).getAsJsonObject();
            JsonObject c = r.store().find("customers", "customerCode", str(d, "customerCode"));
            if (c == null) return Res.error(400, "客户不存在");
            for (String k : new String[]{"provinceCode", "province", "cityCode", "city", "areaCode", "area", "townCode", "town", "belongAccount"}) {
                String v = str(d, k);
                if (v != null && !"null".equals(v) && !v.isEmpty()) c.addProperty(k, v); // "" = keep
            }
            return Res.json(new JsonObject());
        });

        // closed loop of a scanned cylinder on a bill: code 0 inside, 1 outside (unknown or another
        // company's cylinder; sending (7) one that a customer holds; taking back (5) one no customer holds)
        s.on("GET", "/qpgl/CylinerIsClosedLoop/{token}/{barcode}/{procType}", r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject cy = r.store().find("cylinders", "barcode", r.var("barcode"));
            boolean atCustomer = cy != null && "customer".equals(str(cy, "holderType"));
            boolean in = cy != null && str(w, "companyId").equals(str(cy, "companyId")) && ("5".equals(r.var("procType")) ? atCustomer : !atCustomer);
            JsonObject a = new JsonObject();
            a.addProperty("code", in ? 0 : 1);
            return Res.json(a);
        });

        // the weights of the gas sold on a bill (data = RequestCylinderWeight), kept with the bill
        s.on("POST", "/qpgl/OrderGasSale/{token}", r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject d = JsonParser.parseString(r.form().get("data")).getAsJsonObject();
            JsonObject b = null;
            for (JsonObject x : bills(r.store(), w, 0)) if (x.get("number").getAsString().equals(str(d, "OrderNumber"))) b = x;
            if (b == null) return Res.error(400, "订单不存在");
            for (String k : new String[]{"Smart", "Ordinary", "Other"}) {
                if (num(d, k + "ReceiveWeight").compareTo(num(d, k + "SendWeight")) > 0) return Res.error(400, "回收重量不得大于发送重量");
            }
            b.add("gasSale", d);
            return Res.json(new JsonObject());
        });

        // whether the customer (id as hex) has something to take back: a cylinder still at the customer
        s.on("GET", "/qpgl/CheckCustomerHasOrder/{token}/{customer}", r -> {
            if (worker(r) == null) return Res.error(401, "Unauthorized");
            JsonObject c = customerByHex(r.store(), r.var("customer"));
            if (c == null) return Res.noContent();
            boolean has = false;
            for (JsonObject cy : r.store().where("cylinders", "holderId", str(c, "customerId"))) has |= "customer".equals(str(cy, "holderType"));
            JsonObject a = new JsonObject();
            a.addProperty("HasOrder", has);
            return Res.json(a);
        });

        // payment by QR code of a bill (kind "payments": orderNumber, amount, IcbcOrderId, paid)
        s.on("GET", "/qpgl/GetPayQRCode/{token}/{number}/{amount}", r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            JsonObject b = null;
            for (JsonObject x : bills(r.store(), w, 0)) if (x.get("number").getAsString().equals(r.var("number"))) b = x;
            if (b == null || b.get("status").getAsInt() == 4) return Res.error(400, "订单不存在或已撤销");
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.var("amount"));
            } catch (NumberFormatException e) {
                return Res.error(400, "金额有误");
            }
            if (amount.signum() <= 0) return Res.error(400, "金额必须大于0");
            JsonObject p = new JsonObject();
            p.addProperty("IcbcOrderId", r.store().newId("PAY"));
            p.addProperty("orderNumber", r.var("number"));
            p.addProperty("amount", amount);
            p.addProperty("paid", false);
            r.store().add("payments", p);
            JsonObject a = new JsonObject();
            a.addProperty("Qrcode", "pay:" + str(p, "IcbcOrderId") + ":" + amount.toPlainString());
            a.addProperty("IcbcOrderId", str(p, "IcbcOrderId"));
            return Res.json(a);
        });
        s.on("GET", "/qpgl/GetPayQRCodeStatus/{token}/{number}", r -> {
            if (worker(r) == null) return Res.error(401, "Unauthorized");
            JsonObject p = null;
            for (JsonObject x : r.store().where("payments", "orderNumber", r.var("number"))) p = x;
            JsonObject a = new JsonObject();
            a.addProperty("Success", p != null && bool(p, "paid") ? "1" : "0");
            a.addProperty("Msg", p == null ? "无支付记录" : bool(p, "paid") ? "支付成功" : "未支付");
            return Res.json(a);
        });

        // ---- a customer named by its id as hex (Retrofit, call-center token in the path)
        // monthly debt: what the customer's completed bills left unpaid
        s.on("GET", "/qpgl/CustomerDebt/{token}/{customer}", r -> {
            if (worker(r) == null) return Res.error(401, "Unauthorized");
            JsonObject c = customerByHex(r.store(), r.var("customer"));
            if (c == null) return Res.error(400, "客户不存在");
            BigDecimal debt = BigDecimal.ZERO;
            for (JsonObject b : r.store().where("orderBills", "customerId", str(c, "customerId"))) {
                int status = b.has("status") ? b.get("status").getAsInt() : 1;
                if (status == 3 || status == 5) debt = debt.add(num(b, "money").subtract(b.has("payedMoney") ? num(b, "payedMoney") : num(b, "money")));
            }
            JsonObject a = new JsonObject();
            a.addProperty("debt", debt.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            return Res.json(a);
        });
        // the inspection form's defaults: the person in charge and the cylinders delivered on completed bills
        s.on("GET", "/qpgl/CusInspection/{token}/{customer}", r -> {
            if (worker(r) == null) return Res.error(401, "Unauthorized");
            JsonObject c = customerByHex(r.store(), r.var("customer"));
            if (c == null) return Res.error(400, "客户不存在");
            int count = 0;
            for (JsonObject b : r.store().where("orderBills", "customerId", str(c, "customerId"))) {
                int status = b.has("status") ? b.get("status").getAsInt() : 1;
                if ((status == 3 || status == 5) && b.has("orderList")) for (JsonElement e : b.getAsJsonArray("orderList")) count += e.getAsJsonObject().get("count").getAsInt();
            }
            JsonObject a = new JsonObject();
            a.addProperty("linker", str(c, "contact", str(c, "customerName")));
            a.addProperty("liquefiedGas", String.valueOf(count));
            return Res.json(a);
        });
        s.on("GET", "/qpgl/CusInfo/{token}/{customer}", r -> {
            if (worker(r) == null) return Res.error(401, "Unauthorized");
            JsonObject c = customerByHex(r.store(), r.var("customer"));
            JsonArray a = new JsonArray();
            if (c != null) a.add(orderCustomer(r.store(), c));
            return Res.json(a);
        });

        // ---- household inspection server (HttpHelper.url_rhaj)
        s.on("GET", "/api/Customer/GetCustomerIdbyField/{field}/{keyword}", r -> {
            String field = r.var("field"), key = r.var("keyword");
            JsonArray out = new JsonArray();
            for (JsonObject c : r.store().list("customers")) {
                boolean hit;
                switch (field) {
                    case "CustomerName": hit = contains(str(c, "customerName"), key); break;
                    case "PhoneNo": hit = contains(str(c, "phone"), key); break;
                    case "IdCardNo": hit = key.equals(str(c, "idCard")); break;
                    case "CustomerId": hit = key.equals(str(c, "customerId")) || key.equals(str(c, "customerCode")); break;
                    case "Address": hit = contains(str(c, "address"), key); break;
                    case "Barcode": {
                        JsonObject cy = r.store().find("cylinders", "barcode", key);
                        hit = cy != null && str(c, "customerId").equals(str(cy, "customerId"));
                        break;
                    }
                    default: return Res.error(400, "unknown field " + field);
                }
                if (!hit) continue;
                JsonObject m = new JsonObject();
                m.addProperty("id", str(c, "customerId"));
                m.addProperty("name", str(c, "customerName"));
                m.addProperty("phone1", str(c, "phone"));
                m.addProperty("address", str(c, "address"));
                m.addProperty("idCardNo", str(c, "idCard"));
                out.add(m);
            }
            return out.size() == 0 ? Res.noContent() : Res.json(out);
        });

        s.on("POST", "/api/HouseholdInspection/Resident", r -> {
            JsonObject b = r.json();
            if (r.store().find("customers", "customerId", str(b, "customerId")) == null) return Res.error(400, "客户不存在");
            if (str(b, "inspectorId") == null) return Res.error(400, "安检员不能为空");
            return inspection(r, b, "resident");
        });
        s.on("POST", "/api/HouseholdInspection/NonResident", r -> {
            JsonObject b = r.json();
            if (str(b, "inspectedCorpName") == null) return Res.error(400, "被检查单位名称不能为空");
            if (str(b, "inspectorId") == null) return Res.error(400, "安检员不能为空");
            return inspection(r, b, "nonResident");
        });
        s.on("POST", "/api/HouseholdInspection/Resident/Refused", r -> {
            JsonObject b = r.json();
            if (r.store().find("customers", "customerId", str(b, "customerId")) == null) return Res.error(400, "客户不存在");
            return inspection(r, b, "refused");
        });
    }

    private static void registerBills(StandInServer s, String route, int orderType, int doneStatus) {
        s.on("GET", "/qpgl/" + route + "/{token}/{maxTime}/{maxNum}", r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : bills(r.store(), w, orderType)) {
                if (str(b, "internalTime").compareTo(r.var("maxTime")) > 0) out.add(billJson(b));
            }
            return answerList(out, r.var("maxNum"));
        });
        s.on("GET", "/qpgl/" + route + "/{token}/{maxTime}", r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            int n = 0;
            for (JsonObject b : bills(r.store(), w, orderType)) if (str(b, "internalTime").compareTo(r.var("maxTime")) > 0) n++;
            if (n == 0) return Res.noContent();
            JsonObject a = new JsonObject();
            a.addProperty("recordCount", n);
            return Res.json(a);
        });
        // receive (status 2) or complete (status doneStatus) of the worker's bills: data=[{number, status, ...}]
        s.on("POST", "/qpgl/" + route + "/{token}", r -> {
            JsonObject w = worker(r);
            if (w == null) return Res.error(401, "Unauthorized");
            JsonArray data = JsonParser.parseString(r.form().get("data")).getAsJsonArray();
            JsonArray deny = new JsonArray();
            for (JsonElement e : data) {
                JsonObject in = e.getAsJsonObject();
                String number = str(in, "number");
                int to = in.get("status").getAsInt();
                JsonObject b = null;
                for (JsonObject x : bills(r.store(), w, orderType)) if (x.get("number").getAsString().equals(number)) b = x;
                int at = b == null ? 0 : b.get("status").getAsInt();
                String reason = b == null ? "订单不存在" : at == 4 ? "订单已撤销"
                        : to == 2 && at != 1 ? "订单已接单" : to == doneStatus && at != 2 ? "订单未接单或已完成"
                        : to != 2 && to != doneStatus ? "状态错误" : null;
                if (reason != null) {
                    JsonObject d = new JsonObject();
                    d.addProperty("number", number);
                    d.addProperty("reason", reason);
                    d.addProperty("error", b == null ? -1 : at);
                    deny.add(d);
                    continue;
                }
                b.addProperty("status", to);
                String remark = str(in, "remark", "");
                if (!remark.isEmpty()) b.addProperty("remark", (str(b, "remark", "") + " " + remark).trim());
                if (to == doneStatus) {
                    for (String k : new String[]{"payMethod", "payType", "payedMoney", "payMoney", "batchNo", "latitude", "longitude",
                            "signatureImgUrl", "deliveryImgUrl", "send", "receive", "residualReturnId", "residualDetail"}) {
                        if (in.has(k)) b.add(k, in.get(k));
                    }
                    b.addProperty("completeTime", now("yyyy-MM-dd HH:mm:ss"));
                } else {
                    b.addProperty("receiveTime", now("yyyy-MM-dd HH:mm:ss"));
                }
                b.addProperty("internalTime", stamp());
            }
            JsonObject a = new JsonObject();
            a.add("denyList", deny);
            return Res.json(a);
        });
    }

    /** Refusing a waiting bill revokes it (IsRefuse 1); a bill that is not waiting is not refused. */
    private static Res refuse(Req r, String reason) {
        JsonObject w = worker(r);
        if (w == null) return Res.error(401, "Unauthorized");
        JsonObject b = null;
        for (JsonObject x : bills(r.store(), w, 0)) if (x.get("number").getAsString().equals(r.var("number"))) b = x;
        JsonObject a = new JsonObject();
        if (b == null) {
            a.addProperty("IsRefuse", 0);
            a.addProperty("Message", "订单不存在");
        } else if (b.get("status").getAsInt() != 1) {
            a.addProperty("IsRefuse", 0);
            a.addProperty("Message", "订单已接单，不能拒接");
        } else {
            b.addProperty("status", 4);
            if (reason != null) b.addProperty("refuseReason", reason);
            b.addProperty("internalTime", stamp());
            a.addProperty("IsRefuse", 1);
            a.addProperty("Message", "拒接成功");
        }
        return Res.json(a);
    }

    private static Res cylinderCheck(Req r, String type) {
        JsonObject w = worker(r);
        if (w == null) return Res.error(401, "Unauthorized");
        JsonObject cy = r.store().find("cylinders", "barcode", r.var("barcode"));
        JsonObject a = new JsonObject();
        if (cy == null || !str(w, "companyId").equals(str(cy, "companyId"))) {
            a.addProperty("code", 2);
            a.addProperty("message", "该条码非本单位所有");
        } else {
            JsonObject c = r.store().find("customers", "customerCode", r.var("customerNumber"));
            boolean atCustomer = c != null && str(c, "customerId").equals(str(cy, "customerId"));
            if ("1".equals(type) && !atCustomer) {
                a.addProperty("code", 0);
                a.addProperty("message", "客户无此瓶,是否回收");
            } else {
                a.addProperty("code", 1);
                a.addProperty("message", "");
            }
        }
        return Res.json(a);
    }

    private static Res inspection(Req r, JsonObject b, String kind) {
        b.addProperty("kind", kind);
        b.addProperty("id", r.store().newId("HI"));
        r.store().add("householdInspections", b);
        JsonObject a = new JsonObject();
        a.addProperty("id", str(b, "id"));
        return Res.json(a);
    }

    // ---- helpers

    private static JsonObject callCenterWorker(Store st, String companyId, String user) {
        for (JsonObject w : st.where("workers", "companyId", companyId)) if (user.equals(str(w, "callCenterUser"))) return w;
        return null;
    }

    /** The worker of the {token} path segment (a classic session), or null. */
    private static JsonObject worker(Req r) {
        JsonObject session = r.store().session(r.var("token"));
        return session == null || !"classic".equals(str(session, "type")) ? null : r.store().workerByToken(r.var("token"));
    }

    /** The worker's bills of that type, oldest change first; a bill without internalTime (registerType) gets one now. */
    private static List<JsonObject> bills(Store st, JsonObject w, int orderType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.where("orderBills", "operatorId", str(w, "operatorId"))) {
            if (!b.has("orderType")) b.addProperty("orderType", 0);
            if (b.get("orderType").getAsInt() != orderType) continue;
            if (!b.has("status")) b.addProperty("status", 1);
            if (!b.has("internalTime")) b.addProperty("internalTime", stamp());
            if (!b.has("registerType")) b.addProperty("registerType", str(st.find("registerTypes", "orderType", str(b, "orderType")), "id"));
            out.add(b);
        }
        out.sort(Comparator.comparing(b -> str(b, "internalTime")));
        return out;
    }

    /** A bill as the app reads it (send/receive as lists, the worker's name as operator). */
    private static JsonObject billJson(JsonObject b) {
        JsonObject o = b.deepCopy();
        for (String k : new String[]{"send", "receive"}) if (!o.has(k) || o.get(k).isJsonNull()) o.add(k, new JsonArray());
        if (!o.has("remark")) o.addProperty("remark", "");
        if (!o.has("payedMoney")) o.add("payedMoney", o.has("money") ? o.get("money") : new JsonPrimitive(0));
        o.addProperty("internalState", 1);
        return o;
    }

    private static Res answerList(List<JsonObject> out, String maxNum) {
        if (out.isEmpty()) return Res.noContent();
        JsonArray a = new JsonArray();
        for (JsonObject o : out.subList(0, Math.min(out.size(), Integer.parseInt(maxNum)))) a.add(o);
        return Res.json(a);
    }

    private static JsonObject orderCustomer(Store st, JsonObject c) {
        JsonObject station = st.station(str(c, "stationId"));
        JsonObject o = new JsonObject();
        o.addProperty("customerCode", str(c, "customerCode"));
        o.addProperty("customerCard", str(c, "customerCode"));
        o.addProperty("customerRealName", str(c, "customerName"));
        o.addProperty("idCard", str(c, "idCard", ""));
        o.addProperty("phone", str(c, "phone", ""));
        o.addProperty("address", str(c, "address", ""));
        o.addProperty("storeCode", str(station, "stationCode", ""));
        o.addProperty("storeName", str(station, "stationName", ""));
        o.addProperty("belongAccount", str(c, "belongAccount", ""));
        JsonObject clerk = st.worker(str(c, "companyId"), str(c, "belongAccount")); // belongAccount = the clerk's workNumber
        o.addProperty("accountName", clerk != null ? str(clerk, "name") : str(c, "accountName", ""));
        for (String k : new String[]{"province", "city", "area", "town"}) o.addProperty(k, str(c, k + "Code", ""));
        return o;
    }

    /** "*" matches anything; otherwise the value must equal the filter. */
    private static boolean is(String filter, String value) {
        return filter == null || "*".equals(filter) || filter.equals(value);
    }

    /**
     * The customer whose id, read as Base64, is that hex number (the app sends a customer's id so:
     * Base64-decoded, written as hex); null when none.
     */
    private static JsonObject customerByHex(Store st, String hex) {
        java.math.BigInteger want;
        try {
            want = new java.math.BigInteger(hex, 16);
        } catch (NumberFormatException e) {
            return null;
        }
        for (JsonObject c : st.list("customers")) {
            String id = str(c, "customerId", "");
            while (id.length() % 4 != 0) id += "=";
            try {
                byte[] b = java.util.Base64.getDecoder().decode(id);
                if (b.length > 0 && new java.math.BigInteger(1, b).equals(want)) return c;
            } catch (IllegalArgumentException e) {
                // not Base64: no hex names it
            }
        }
        return null;
    }

    /** "*" matches anything; otherwise the value must contain the filter. */
    private static boolean fits(String filter, String value) {
        return "*".equals(filter) || contains(value, filter);
    }

    private static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    private static BigDecimal num(JsonObject o, String key) {
        String v = str(o, key);
        return v == null ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static long lastStamp;

    /** A change time later than every one given before (so "changed after maxTime" never misses one). */
    private static synchronized String stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return new SimpleDateFormat(TIME).format(new Date(lastStamp));
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
