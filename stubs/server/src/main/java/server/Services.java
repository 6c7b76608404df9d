/*
 * The backend stand-in's services, one method each, chosen by the request's "service" field.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Services {
    private final Store store;
    /** The services of each part of the app, asked in turn for a service the ones here don't answer. */
    private final Area[] areas;
    private final SecureRandom random = new SecureRandom();
    /** captcha id -> code */
    private final Map<String, String> captchas = new HashMap<>();
    /** captcha id -> the phone it was sent to */
    private final Map<String, String> captchaPhones = new HashMap<>();

    Services(Store store) {
        this.store = store;
        this.areas = new Area[]{new ConsultServices(store), new PatientServices(store), new ClinicServices(store),
                new DoctorServices(store), new NurseServices(store)};
    }

    static JsonObject failed(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok(JsonElement obj) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.add("obj", obj);
        return o;
    }

    static String str(JsonObject req, String field) {
        return req.has(field) && !req.get(field).isJsonNull() ? req.get(field).getAsString() : null;
    }

    byte[] file(String id) {
        if (id.startsWith(DoctorServices.QR_CODE)) {
            return DoctorServices.qrCode(store.find("docs", "id", id.substring(DoctorServices.QR_CODE.length())));
        }
        return store.files.get(id);
    }

    /** The code sent for a captcha id (what the stand-in "texts" to the phone; it prints it too). */
    String captchaCode(String cid) {
        return captchas.get(cid);
    }

    JsonObject answer(JsonObject req, String token, String baseUrl) {
        String service = str(req, "service");
        if (service == null) {
            return failed("1", "缺少 service");
        }
        switch (service) {
            case "smarthos.user.doc.login":
                return login(req, baseUrl);
            case "smarthos.system.launch.image":
                return ok(store.setting("launch"));
            case "smarthos.captcha.send":
                return sendCaptcha(req, token);
            case "smarthos.captcha.verify":
                return verifyCaptcha(req);
            case "smarthos.user.doc.pwd.reset":
                return resetPassword(req);
            case "smarthos.help.list":
                return page(store.table("helps"), "type", str(req, "type"), req);
            case "smarthos.help.details":
                return helpDetails(req);
        }
        // Everything below needs a logged-in doctor.
        JsonObject doc = token == null ? null : store.find("docs", "id", store.sessions.get(token));
        if (doc == null) {
            return failed("-1302", "登录已失效，请重新登录");
        }
        switch (service) {
            case "smarthos.user.doc.info":
                return ok(userInfo(doc, null, baseUrl));
            case "smarthos.user.client.id.set":
                doc.addProperty("clientId", str(req, "clientId"));
                return ok(null);
            case "smarthos.system.file.upload":
                return upload(req, baseUrl);
            case "smarthos.user.doc.pwd.verify":
                return doc.get("password").getAsString().equals(str(req, "password")) ? ok(null) : failed("1", "密码错误");
            case "smarthos.user.doc.phone.update":
                return updatePhone(doc, req);
            case "smarthos.user.face.state":
                return ok(faceState(doc));
            case "smarthos.user.face.close":
                return closeFace(doc);
            case "smarthos.consult.team.video.doc.list.page":
                return mdtOrders(doc, req);
            case "smarthos.user.doc.index":
                return ok(docIndex(doc));
            case "smarthos.system.config.info":
                return config(str(req, "configKey"));
            case "smarthos.consult.team.video.enter":
                return enterVideo(doc, str(req, "consultId"));
            case "smarthos.distance.emr.list":
                return page(store.table("emrPatients"), null, null, req);
            case "smarthos.distance.emr.record":
                return record(str(req, "type"));
            case "smarthos.distance.examine.list":
                return page(store.table("examines"), "medcardno", str(req, "medcardno"), req);
            case "smarthos.distance.examine.details":
                return page(store.table("examineResults"), "assayno", str(req, "assayno"), req);
            case "smarthos.appointment.plus.list.page":
                return page(store.table("plusOrders"), "docId", doc.get("id").getAsString(), req);
            case "smarthos.appointment.plus.detail":
                return byId("plusOrders", str(req, "id"));
            case "smarthos.appointment.plus.audit":
                return auditPlus(doc, req);
        }
        for (Area area : areas) {
            JsonObject answer = area.answer(service, req, doc, baseUrl);
            if (answer != null) {
                return answer;
            }
        }
        return failed("404", "未知服务:" + service);
    }

    private JsonObject userInfo(JsonObject doc, String token, String baseUrl) {
        JsonObject info = new JsonObject();
        JsonObject copy = doc.deepCopy();
        copy.remove("password");
        copy.addProperty("docQrcode", DoctorServices.qrCodeUrl(baseUrl, doc));
        info.add("doc", copy);
        if (token != null) {
            info.addProperty("token", token);
        }
        return info;
    }

    private JsonObject login(JsonObject req, String baseUrl) {
        String phone = str(req, "docMobile");
        String pwd = str(req, "password");
        JsonObject doc = phone == null ? null : store.find("docs", "docMobile", phone);
        if (doc == null || !doc.get("password").getAsString().equals(pwd)) {
            return failed("1", "账号或密码错误");
        }
        return ok(userInfo(doc, store.newSession(doc.get("id").getAsString()), baseUrl));
    }

    private JsonObject sendCaptcha(JsonObject req, String token) {
        String phone = str(req, "phone");
        // No number named: the code goes to the logged-in doctor's own phone.
        JsonObject doc = (phone == null || phone.isEmpty()) && token != null ? store.find("docs", "id", store.sessions.get(token)) : null;
        if (doc != null) {
            phone = doc.get("docMobile").getAsString();
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return failed("1", "手机号码不正确");
        }
        String cid = UUID.randomUUID().toString().replace("-", "");
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(cid, code);
        captchaPhones.put(cid, phone);
        System.out.println("captcha for " + phone + ": " + code);
        JsonObject captcha = new JsonObject();
        captcha.addProperty("cid", cid);
        return ok(captcha);
    }

    private JsonObject verifyCaptcha(JsonObject req) {
        String code = captchas.get(String.valueOf(str(req, "cid")));
        if (code == null || !code.equals(str(req, "code"))) {
            return failed("1", "验证码错误");
        }
        return ok(null);
    }

    private JsonObject upload(JsonObject req, String baseUrl) {
        String content = str(req, "content");
        if (content == null) {
            return failed("1", "文件为空");
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        store.files.put(id, Base64.getDecoder().decode(content));
        JsonObject atta = new JsonObject();
        atta.addProperty("id", id);
        atta.addProperty("type", str(req, "type"));
        atta.addProperty("attaFileUrl", baseUrl + "files/" + id);
        return ok(atta);
    }

    private JsonObject resetPassword(JsonObject req) {
        JsonObject check = verifyCaptcha(req);
        if (!check.get("code").getAsString().equals("0")) {
            return check;
        }
        String pwd = str(req, "password");
        if (pwd == null || pwd.length() < 6) {
            return failed("1", "请输入6-20位密码");
        }
        JsonObject doc = store.find("docs", "docMobile", captchaPhones.get(str(req, "cid")));
        if (doc == null) {
            return failed("1", "该手机号未注册");
        }
        doc.addProperty("password", pwd);
        return ok(null);
    }

    private JsonObject updatePhone(JsonObject doc, JsonObject req) {
        String oldCode = captchas.get(String.valueOf(str(req, "cid")));
        if (oldCode == null || !oldCode.equals(str(req, "code"))
                || !doc.get("docMobile").getAsString().equals(captchaPhones.get(str(req, "cid")))) {
            return failed("1", "原手机验证码错误");
        }
        String phone = str(req, "phone");
        String newCode = captchas.get(String.valueOf(str(req, "newCid")));
        if (newCode == null || !newCode.equals(str(req, "newCode")) || !String.valueOf(phone).equals(captchaPhones.get(str(req, "newCid")))) {
            return failed("1", "新手机验证码错误");
        }
        if (store.find("docs", "docMobile", phone) != null) {
            return failed("1", "该手机号已被使用");
        }
        doc.addProperty("docMobile", phone);
        return ok(null);
    }

    private JsonObject faceState(JsonObject doc) {
        JsonObject state = new JsonObject();
        state.add("faceImageUrl", doc.get("faceImageUrl"));
        state.addProperty("openStatus", doc.has("faceOpen") && doc.get("faceOpen").getAsBoolean());
        return state;
    }

    private JsonObject closeFace(JsonObject doc) {
        if (doc.has("faceRequired") && doc.get("faceRequired").getAsBoolean()) {
            return failed("13", "抱歉，禁止关闭人脸登录");
        }
        doc.addProperty("faceOpen", false);
        return ok(null);
    }

    private JsonObject helpDetails(JsonObject req) {
        String id = str(req, "id");
        JsonObject help = id != null ? store.find("helps", "id", id) : store.find("helps", "type", str(req, "type"));
        return help == null ? failed("1", "内容不存在") : ok(help);
    }

    /** The rows whose field equals value (all rows when value is null), paged as the request asks. */
    static JsonObject page(JsonArray table, String field, String value, JsonObject req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if (value == null || (row.has(field) && value.equals(row.get(field).getAsString()))) {
                rows.add(row);
            }
        }
        return page(rows, req);
    }

    /** The rows paged as the request asks (pageNo from 1, pageSize rows a page). */
    static JsonObject page(JsonArray rows, JsonObject req) {
        int pageNo = req.has("pageNo") ? req.get("pageNo").getAsInt() : 1;
        int pageSize = req.has("pageSize") ? req.get("pageSize").getAsInt() : rows.size();
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", rows.size());
        JsonObject o = ok(null);
        o.add("list", list);
        o.add("page", page);
        return o;
    }

    private JsonObject byId(String table, String id) {
        JsonObject row = id == null ? null : store.find(table, "id", id);
        return row == null ? failed("1", "记录不存在") : ok(row);
    }

    private JsonObject config(String key) {
        JsonObject config = store.find("configs", "configKey", String.valueOf(key));
        return config == null ? failed("1", "没有该配置") : ok(config.get("value"));
    }

    private JsonObject record(String type) {
        JsonObject record = store.find("emrRecords", "type", String.valueOf(type));
        return record == null ? failed("1", "暂无病历") : ok(record.get("content"));
    }

    private JsonObject enterVideo(JsonObject doc, String consultId) {
        JsonObject consult = consultId == null ? null : store.find("videoConsults", "id", consultId);
        if (consult == null) {
            return failed("1", "会诊不存在");
        }
        JsonObject room = new JsonObject();
        room.add("roomNo", consult.get("roomNo"));
        JsonObject info = new JsonObject();
        info.add("room", room);
        return ok(info);
    }

    private JsonObject auditPlus(JsonObject doc, JsonObject req) {
        JsonObject order = store.find("plusOrders", "id", String.valueOf(str(req, "id")));
        if (order == null || !doc.get("id").getAsString().equals(order.get("docId").getAsString())) {
            return failed("1", "加号申请不存在");
        }
        if (!"0".equals(order.get("status").getAsString())) {
            return failed("1", "该申请已处理");
        }
        order.addProperty("status", str(req, "status"));
        return ok(order);
    }

    int count(String table, String field, String value) {
        int n = 0;
        for (JsonElement e : store.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                n++;
            }
        }
        return n;
    }

    /** The doctor's home page: counts from the doctor's own rows, the notices, the ad settings. */
    private JsonObject docIndex(JsonObject doc) {
        String id = doc.get("id").getAsString();
        JsonObject index = new JsonObject();
        index.add("docScore", doc.get("docScore"));
        index.addProperty("followCount", count("follows", "docId", id));
        index.addProperty("albumReadCount", count("albums", "docId", id));
        index.addProperty("articleReadCount", count("articles", "docId", id));
        index.addProperty("serveCount", count("consults", "docId", id));
        int unread = 0;
        for (JsonElement e : store.table("plusOrders")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("docId").getAsString().equals(id) && "0".equals(row.get("status").getAsString())) {
                unread++;
            }
        }
        index.addProperty("noReadOutpatientMessage", unread);
        index.add("informationNewsList", store.table("notices"));
        index.add("sysAdSettings", store.table("adSettings"));
        new DoctorServices(store).addServeCounts(index, id);
        return index;
    }

    static boolean listed(JsonObject req, String field, String value) {
        if (!req.has(field) || req.get(field).isJsonNull()) {
            return true;
        }
        for (JsonElement e : req.getAsJsonArray(field)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The team video consults the doctor takes part in, of the statuses and types asked for. */
    private JsonObject mdtOrders(JsonObject doc, JsonObject req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.table("mdtConsults")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject info = row.getAsJsonObject("consultInfo");
            if (row.getAsJsonArray("docIds").contains(doc.get("id"))
                    && listed(req, "statusList", info.get("consultStatus").getAsString())
                    && listed(req, "consultTypeList", info.get("consultType").getAsString())) {
                rows.add(row);
            }
        }
        return page(rows, req);
    }
}
