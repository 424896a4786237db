/*
 * Stand-in backend (test scope): customers. Paths of ApiServiceHB:
 * - search: Customer/GetCustomerIdbyField/{field}/{value} (CustomerId = customer number, PhoneNo,
 *   IdCardNo, Barcode = a cylinder the customer holds, CustomerName and CustomerAddress = part of it,
 *   SaaSCode, QrCode = a bound QR code); 204 when nothing matches;
 * - create: qpps/customer/{token}/ (multipart "data", HB token) and customer/ (JSON, bearer token);
 *   the number is the card number given, else a new one; a card number or ID card already held by
 *   another customer is refused with 400;
 * - update: PUT Customer/ (any of the fields of CustomerUpdateModel*, found by Id; 204 for an unknown
 *   Id, 400 when the new card number or ID card belongs to another customer);
 * - Customer/GetNonResidentSubCategory, supplyStation/APPStationDDLlist,
 *   geo/division/provinceList|cityList|districtList|townList (seed kind "divisions");
 * - QR code: Customer/IsQrCodeBinding, Customer/qrCodeBinding;
 * - supply agreement (kind "gasContracts"): GET/POST/PUT customer/GasContract;
 * - NFC tags (seed kind "nfcTags"): cylinder/GetCylinderInfoByNfcCode (204 for an unknown tag; bound
 *   once a cylinder record holds the tag's serial number);
 * - Customer/toDo: the customer's pending tasks after a delivery (inspection due, rent unpaid, cylinders
 *   beyond the pledged, no valid agreement; isEnforce from the company's toDo flags);
 * - gas approval (kind "gasApprovals"): customer/GasApproved/Detail and Update;
 * - the HB server's qpps/customer/{token}/{key}/{value} (look-up), qpps/Update*ByCustomerInfoGuid/{token}
 *   (one field), qpps/SendingIdentifyingCode/{token}/{phone} (kind "smsCodes");
 * - ID-card recognition (RetrofitHelp.idCardUrl): rest/160601/ocr/ocr_idcard.json, the card whose photo
 *   was sent (kind "idCards").
 * Records: "customers" as in the seed (customerId = guid, customerCode = number, customerName, phone,
 * address, customerType 1 resident / 2 non-resident, idCard, contact, ...), answered in the app's
 * QueryCustomerBean form (id = number, customerId = guid).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.Store.str;

public class CustomerRoutes implements StandInServer.RouteGroup {

    /** app key (any case) -> record key of a customer */
    private static final String[][] FIELDS = {
            {"name", "customerName"}, {"address", "address"}, {"type", "customerType"}, {"contact", "contact"},
            {"contacter", "contact"}, {"manager", "manager"}, {"phone1", "phone"}, {"phone2", "phone2"},
            {"phone3", "phone3"}, {"identityNo", "idCard"}, {"idCardNo", "idCard"}, {"number", "customerCode"},
            {"code", "customerCode"}, {"gasUsagePoint", "gasUsagePoint"}, {"contractNo", "contractNo"},
            {"saaSCode", "saaSCode"}, {"licenseNumber", "licenseNumber"}, {"subCategory", "subCategory"},
            {"remark", "remark"}, {"businessLicensePhotoUrl", "businessLicensePhotoUrl"}, {"townCode", "townCode"},
            {"townName", "townName"}, {"governAddressCode", "governAddressCode"}, {"belongTo", "stationId"}};

    @Override
    public void register(StandInServer s) {
        s.on("GET", "/Customer/GetCustomerIdbyField/{field}/{value}", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            JsonArray out = search(r.store(), str(me, "companyId"), r.var("field"), r.var("value"));
            return out.size() == 0 ? Res.noContent() : Res.json(out);
        });

        // older create (HB server, passport token): CreateCustomerResponseBean {id, customerId}
        s.on("POST", "/qpps/customer/{token}", r -> {
            JsonObject me = hbWorker(r);
            if (me == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.partJson("data");
            if (b == null) return Res.error(400, "缺少客户数据");
            Object c = create(r.store(), me, b);
            if (c instanceof Res) return (Res) c;
            JsonObject a = new JsonObject();
            a.addProperty("id", str((JsonObject) c, "customerCode"));
            a.addProperty("customerId", str((JsonObject) c, "customerId"));
            return Res.json(a);
        });

        // create (gateway, bearer token): CreateCustomerResponseBean2 {id, number}
        s.on("POST", "/customer", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            Object c = create(r.store(), me, r.json());
            if (c instanceof Res) return (Res) c;
            JsonObject a = new JsonObject();
            a.addProperty("id", str((JsonObject) c, "customerId"));
            a.addProperty("number", str((JsonObject) c, "customerCode"));
            return Res.json(a);
        });

        s.on("PUT", "/Customer", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject c = r.store().find("customers", "customerId", get(b, "id"));
            if (c == null) return Res.noContent();
            Res refused = update(r.store(), c, b);
            return refused != null ? refused : Res.json(new JsonObject());
        });

        s.on("GET", "/Customer/GetNonResidentSubCategory", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            return Res.json(array(r.store().list("nonResidentSubCategories")));
        });

        s.on("GET", "/supplyStation/APPStationDDLlist", r -> {
            JsonObject me = r.worker();
            if (me == null) return Res.error(401, "Unauthorized");
            JsonArray a = new JsonArray();
            for (JsonObject st : r.store().where("stations", "companyId", str(me, "companyId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("guid", str(st, "stationId"));
                o.addProperty("name", str(st, "stationName"));
                o.add("type", st.get("stationType"));
                a.add(o);
            }
            return Res.json(a);
        });

        // administrative divisions (seed kind "divisions": code, name, parent; provinces have no parent);
        // each list is the divisions under the code given
        s.on("GET", "/geo/division/provinceList", r -> divisions(r, null));
        s.on("GET", "/geo/division/cityList/{code}", r -> divisions(r, r.var("code")));
        s.on("GET", "/geo/division/districtList/{code}", r -> divisions(r, r.var("code")));
        s.on("GET", "/geo/division/townList/{code}", r -> divisions(r, r.var("code")));

        s.on("GET", "/Customer/IsQrCodeBinding", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            return Res.json(r.store().find("customers", "qrCode", r.query("QrCode")) != null);
        });
        s.on("POST", "/Customer/qrCodeBinding", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject c = r.store().find("customers", "customerId", get(b, "customerId"));
            String qr = get(b, "qrCode");
            if (c == null) return Res.error(400, "指定的燃气用户不存在");
            if (qr == null || qr.isEmpty()) return Res.error(400, "二维码不能为空");
            JsonObject other = r.store().find("customers", "qrCode", qr);
            if (other != null && other != c) return Res.error(400, "该二维码已经存在");
            c.addProperty("qrCode", qr);
            return Res.ok();
        });

        s.on("GET", "/customer/GasContract", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject g = r.store().find("gasContracts", "customerId", r.query("CustomerId"));
            if (g == null) return Res.noContent();
            JsonObject a = new JsonObject();
            for (String k : new String[]{"id", "customerId", "uscc", "attachment"}) if (g.has(k)) a.add(k, g.get(k).deepCopy());
            a.addProperty("signDate", dateTime(str(g, "signDate")));
            a.addProperty("expiryDate", dateTime(str(g, "expiryDate")));
            return Res.json(a);
        });
        s.on("POST", "/customer/GasContract", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            if (r.store().find("customers", "customerId", get(b, "customerId")) == null) return Res.error(400, "客户不存在");
            if (r.store().find("gasContracts", "customerId", get(b, "customerId")) != null) return Res.error(400, "该客户已签订供用气协议");
            b.addProperty("id", r.store().newId("GC"));
            r.store().add("gasContracts", b);
            return Res.ok();
        });
        s.on("PUT", "/customer/GasContract", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            JsonObject g = r.store().find("gasContracts", "customerId", get(b, "customerId"));
            if (g == null) return Res.error(400, "该客户尚未签订供用气协议");
            for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("id")) g.add(e.getKey(), e.getValue());
            return Res.ok();
        });

        // the customer's to-dos after a delivery (TodoInfoBean): an inspection due, rent unpaid, more
        // cylinders held than pledged, no valid supply agreement; isEnforce from the company's toDo flags
        s.on("GET", "/Customer/toDo", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            Store st = r.store();
            JsonObject c = st.find("customers", "customerId", r.query("Id"));
            if (c == null) c = st.find("customers", "customerCode", r.query("Id"));
            if (c == null) return Res.error(400, "客户不存在");
            String id = str(c, "customerId");
            JsonObject enforce = Store.obj(st.company(str(c, "companyId")), "toDo");
            JsonObject last = InspectionRoutes.latest(st, id);
            JsonObject hi = todo(enforce, "inspection", "requireInspection", last == null || InspectionRoutes.expired(r, id, str(last, "inspectionTime")));
            hi.addProperty("latestInspectionTime", last == null ? "" : str(last, "inspectionTime"));
            boolean unpaid = false;
            for (JsonObject o : st.where("rentalOrders", "CustomerId", id)) unpaid |= !(o.has("HasReceived") && o.get("HasReceived").getAsBoolean());
            int held = 0, pledged = CylinderRoutes.pledgedCount(st, id);
            for (JsonObject cy : st.where("cylinders", "holderId", id)) if ("customer".equals(str(cy, "holderType"))) held++;
            for (JsonObject m : st.where("customerMortgages", "CustomerGuid", id)) pledged += m.get("CylinderCount").getAsInt();
            JsonObject g = st.find("gasContracts", "customerId", id);
            JsonObject a = new JsonObject();
            a.add("househouldInspection", hi);
            a.add("cylinderRental", todo(enforce, "rental", "requirePayment", unpaid));
            a.add("cylinderPledge", todo(enforce, "pledge", "requirePledge", held > pledged));
            a.add("gasContract", todo(enforce, "contract", "requireSignContract", g == null || expiredContract(g)));
            return Res.json(a);
        });

        // gas approval (核准用气) of a customer, kind "gasApprovals"; a customer without one has none yet
        s.on("GET", "/customer/GasApproved/Detail", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            if (r.store().find("customers", "customerId", r.query("id")) == null) return Res.error(400, "客户不存在");
            JsonObject g = r.store().find("gasApprovals", "customerInfoGuid", r.query("id"));
            JsonObject a = g != null ? g.deepCopy() : new JsonObject();
            a.addProperty("customerInfoGuid", r.query("id"));
            return Res.json(a);
        });
        s.on("POST", "/customer/GasApproved/Update", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject b = r.json();
            String id = get(b, "customerInfoGuid");
            if (r.store().find("customers", "customerId", id) == null) return Res.error(400, "客户不存在");
            JsonElement area = getEl(b, "businessArea");
            if (area == null || area.getAsDouble() <= 0) return Res.error(400, "营业面积必须大于0");
            JsonObject old = r.store().find("gasApprovals", "customerInfoGuid", id);
            if (old != null) r.store().remove("gasApprovals", old);
            JsonObject g = b.deepCopy();
            g.addProperty("customerInfoGuid", id);
            r.store().add("gasApprovals", g);
            return Res.ok();
        });

        // ---- the HB server's customer paths (passport token in the path)
        // look-up by field, as Customer/GetCustomerIdbyField; 204 when nothing matches
        s.on("GET", "/qpps/customer/{token}/{queryKey}/{queryData}", r -> {
            JsonObject me = hbWorker(r);
            if (me == null) return Res.error(401, "Unauthorized");
            JsonArray out = search(r.store(), str(me, "companyId"), r.var("queryKey"), r.var("queryData"));
            return out.size() == 0 ? Res.noContent() : Res.json(out);
        });
        // one field of a customer ("data" part: its guid and the new value); a card number or ID card
        // of another customer is refused
        for (String what : new String[]{"CustomerNumber", "ContractNumber", "Type", "PhoneNumber", "Address"}) {
            s.on("POST", "/qpps/Update" + what + "ByCustomerInfoGuid/{token}", r -> {
                if (hbWorker(r) == null) return Res.error(401, "Unauthorized");
                JsonObject b = r.partJson("data");
                JsonObject c = b == null ? null : r.store().find("customers", "customerId", get(b, "customerInfoGuid"));
                if (c == null) return Res.error(400, "客户不存在");
                if ("PhoneNumber".equals(what) && empty(get(b, "phone1"))) return Res.error(400, "联系电话不能为空");
                if ("Address".equals(what) && empty(get(b, "address"))) return Res.error(400, "地址不能为空");
                Res refused = update(r.store(), c, b);
                return refused != null ? refused : Res.json(new JsonObject());
            });
        }
        // a verification code sent to the phone (kind "smsCodes")
        s.on("GET", "/qpps/SendingIdentifyingCode/{token}/{phone}", r -> {
            JsonObject me = hbWorker(r);
            if (me == null) return Res.error(401, "Unauthorized");
            if (!r.var("phone").matches("1\\d{10}")) return Res.error(400, "手机号码有误");
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", r.var("phone"));
            sms.addProperty("code", code);
            sms.addProperty("operatorId", str(me, "operatorId"));
            r.store().add("smsCodes", sms);
            JsonObject a = new JsonObject();
            a.addProperty("IdentifyingCode", code);
            return Res.json(a);
        });

        // ---- ID-card recognition (the OCR address setting points here): the card whose photo this is
        // (kind "idCards": image = the photo's Base64, num, name, address); only the front side reads
        s.on("POST", "/rest/160601/ocr/ocr_idcard.json", r -> {
            JsonObject b = r.json();
            JsonObject side = Store.obj(b, "configure");
            JsonObject card = r.store().find("idCards", "image", str(b, "image"));
            JsonObject a = new JsonObject();
            a.addProperty("success", card != null && "face".equals(str(side, "side")));
            if (card != null && "face".equals(str(side, "side"))) {
                a.addProperty("num", str(card, "num"));
                a.addProperty("name", str(card, "name"));
                a.addProperty("address", str(card, "address"));
            }
            return Res.json(a);
        });

        // CylinderInfoByNfcCodeBean of a registered tag
        s.on("GET", "/cylinder/GetCylinderInfoByNfcCode", r -> {
            if (r.worker() == null) return Res.error(401, "Unauthorized");
            JsonObject t = r.store().find("nfcTags", "nfcCode", r.query("nfccode"));
            if (t == null) return Res.noContent();
            JsonObject a = t.deepCopy();
            a.addProperty("isBind", r.store().find("cylinders", "serialNum", str(t, "serialNum")) != null);
            return Res.json(a);
        });
    }

    /** A to-do section: its flag, and isEnforce from the company's toDo setting of that name. */
    private static JsonObject todo(JsonObject enforce, String name, String flag, boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty("isEnforce", enforce != null && enforce.has(name) && enforce.get(name).getAsBoolean());
        o.addProperty(flag, value);
        return o;
    }

    /** A date as the server answers it: date and time joined by T (a date alone is its midnight). */
    static String dateTime(String d) {
        if (d == null) return null;
        d = d.trim().replace(' ', 'T');
        return d.length() == 10 ? d + "T00:00:00" : d;
    }

    /** Whether the agreement's expiry time has come. */
    static boolean expiredContract(JsonObject g) {
        String d = dateTime(str(g, "expiryDate"));
        try {
            return d != null && !new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(d).after(new java.util.Date());
        } catch (java.text.ParseException e) {
            return true;
        }
    }

    /** The worker of an HB (passport) token, given as the {token} path segment. */
    private static JsonObject hbWorker(Req r) {
        return r.store().workerByToken(r.var("token"));
    }

    static JsonArray search(Store st, String companyId, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.list("customers")) {
            if (companyId != null && str(c, "companyId") != null && !companyId.equals(str(c, "companyId"))) continue;
            boolean hit;
            switch (field) {
                case "CustomerId": hit = value.equals(str(c, "customerCode")); break;
                case "PhoneNo": hit = value.equals(str(c, "phone")) || value.equals(str(c, "phone2")) || value.equals(str(c, "phone3")); break;
                case "IdCardNo": hit = value.equalsIgnoreCase(str(c, "idCard", "")); break;
                case "CustomerName": hit = str(c, "customerName", "").contains(value); break;
                case "CustomerAddress": hit = str(c, "address", "").contains(value) || str(c, "gasUsagePoint", "").contains(value); break;
                case "SaaSCode": hit = value.equals(str(c, "saaSCode")); break;
                case "QrCode": hit = value.equals(str(c, "qrCode")); break;
                case "Barcode": {
                    JsonObject cy = st.find("cylinders", "barcode", value);
                    hit = cy != null && str(c, "customerId").equals(str(cy, "customerId"));
                    break;
                }
                default: hit = false;
            }
            if (hit) out.add(view(st, c));
        }
        return out;
    }

    /** A customer record in the app's QueryCustomerBean form. */
    static JsonObject view(Store st, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "customerCode"));
        o.addProperty("customerId", str(c, "customerId"));
        o.addProperty("name", str(c, "customerName"));
        o.add("type", c.get("customerType"));
        o.add("subCategory", c.get("subCategory"));
        o.addProperty("address", str(c, "address"));
        o.addProperty("gasUsagePoint", str(c, "gasUsagePoint", str(c, "address")));
        o.addProperty("manager", str(c, "manager"));
        o.addProperty("contacter", str(c, "contact"));
        o.addProperty("phone1", str(c, "phone"));
        o.addProperty("phone2", str(c, "phone2"));
        o.addProperty("phone3", str(c, "phone3"));
        o.addProperty("idCardNo", str(c, "idCard"));
        o.addProperty("SaaSCode", str(c, "saaSCode"));
        o.addProperty("licenseNumber", str(c, "licenseNumber"));
        if (c.has("businessLicensePhotoUrl")) o.add("businessLicensePhotoUrl", c.get("businessLicensePhotoUrl"));
        o.addProperty("contractNo", str(c, "contractNo"));
        o.addProperty("towncode", str(c, "townCode"));
        o.addProperty("townname", str(c, "townName"));
        o.addProperty("governAddressCode", str(c, "governAddressCode"));
        o.addProperty("remark", str(c, "remark"));
        o.addProperty("stationName", str(st.station(str(c, "stationId")), "stationName"));
        o.addProperty("pkId", str(c, "pkId"));
        o.addProperty("hasMortgage", st.find("customerMortgages", "customerId", str(c, "customerId")) != null
                || st.find("cylinderPledges", "customerId", str(c, "customerId")) != null ? 1 : 0);
        return o;
    }

    /** A new customer from a create body (either form), or the refusal. */
    static Object create(Store st, JsonObject me, JsonObject b) {
        if (empty(get(b, "name"))) return Res.error(400, "客户名称不能为空");
        String number = get(b, "number") != null ? get(b, "number") : get(b, "code");
        String companyId = str(me, "companyId");
        if (empty(number)) {
            do number = companyId.substring(0, Math.min(6, companyId.length())) + String.format("%06d", Long.parseLong(st.newId("")));
            while (st.find("customers", "customerCode", number) != null);
        }
        JsonObject c = new JsonObject();
        c.addProperty("customerId", st.newId("C"));
        c.addProperty("companyId", companyId);
        c.addProperty("stationId", str(me, "belongTo", str(me, "stationId")));
        c.addProperty("customerType", 1);
        c.addProperty("createdBy", str(me, "operatorId"));
        Res refused = update(st, c, b);
        if (refused != null) return refused;
        c.addProperty("customerCode", number);
        if (st.find("customers", "customerCode", number) != null) return Res.error(400, "客户卡号已存在：" + number);
        JsonObject loc = b.has("location") && b.get("location").isJsonObject() ? b.getAsJsonObject("location") : null;
        if (loc != null) c.add("location", loc);
        st.add("customers", c);
        return c;
    }

    /** Applies the fields present in b to customer c; a card number or ID card of another customer is refused. */
    static Res update(Store st, JsonObject c, JsonObject b) {
        for (String[] f : FIELDS) {
            JsonElement v = getEl(b, f[0]);
            if (v == null) continue;
            if (f[1].equals("customerCode") || f[1].equals("idCard")) {
                String s = v.getAsString();
                if (s.isEmpty() && f[1].equals("customerCode")) continue;
                JsonObject other = s.isEmpty() ? null : st.find("customers", f[1], s);
                if (other != null && other != c) return Res.error(400, "具有相同证号的客户已存在");
            }
            c.add(f[1], v.deepCopy());
        }
        return null;
    }

    private static Res divisions(Req r, String parent) {
        JsonArray a = new JsonArray();
        for (JsonObject d : r.store().list("divisions")) {
            if (parent == null ? str(d, "parent") != null : !parent.equals(str(d, "parent"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(d, "code"));
            o.addProperty("code", str(d, "code"));
            o.addProperty("name", str(d, "name"));
            a.add(o);
        }
        return Res.json(a);
    }

    private static JsonArray array(java.util.List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o.deepCopy());
        return a;
    }

    /** The value of key in b matched case-insensitively (null when absent or JSON null). */
    static JsonElement getEl(JsonObject b, String key) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) return e.getValue();
        }
        return null;
    }

    static String get(JsonObject b, String key) {
        JsonElement e = getEl(b, key);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
