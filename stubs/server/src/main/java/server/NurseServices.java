/*
 * The backend stand-in's services for the nurse (com.dalmevex: home-nursing orders, fees, consumables, records; mmap location).
 *
 * Tables: nurseOrders (the nurse's home-nursing orders, docId = the nurse, patId = the applicant in "pats",
 * serveIds = the booked items of nurseServes), nurseServes, nurseConsumables (the consumables library),
 * nurseRefuseReasons, nurseLocations (the last fix of each nurse), nurseAlarms (alarms raised).
 * Order statuses: WAIT_ASSESS -> (arrange) WAIT_PAY -> (patient pays) WAIT_SERVE -> (depart, start) GOING
 * -> (finish) WAIT_COMMENT; WAIT_ASSESS -> (refuse) REFUSE; WAIT_PAY / WAIT_SERVE -> (cancel) CANCEL.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

class NurseServices implements Area {
    /** Within this many minutes of the service time the nurse may set out (betweenStart 0). */
    private static final long WINDOW_MINUTES = 60;
    private final Store store;

    NurseServices(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject answer(String service, JsonObject req, JsonObject doc, String baseUrl) {
        String docId = doc.get("id").getAsString();
        switch (service) {
            case "smarthos.nurse.index":
                return Services.ok(index(doc));
            case "smarthos.nurse.order.page":
                return orders(docId, req);
            case "smarthos.nurse.order.detail":
                return withOrder(docId, req);
            case "smarthos.nurse.refuse.reason.list":
                return Services.page(store.table("nurseRefuseReasons"), req);
            case "smarthos.nurse.order.refuse":
                return refuse(docId, req);
            case "smarthos.nurse.order.arrange":
                return arrange(docId, req);
            case "smarthos.nurse.order.contacts":
                return contacts(docId, req);
            case "smarthos.nurse.order.cancel":
            case "smarthos.nurse.order.depart":
            case "smarthos.nurse.order.start":
            case "smarthos.nurse.order.finish":
            case "smarthos.nurse.location.stop":
                return action(service, docId, req);
            case "smarthos.nurse.location.need":
                return Services.ok(new JsonPrimitive(needLocation(docId)));
            case "smarthos.nurse.location.upload":
                return uploadLocation(docId, req);
            case "smarthos.nurse.police.order":
            case "smarthos.nurse.police.nurse":
                return police(service, docId, req);
            case "smarthos.nurse.consumable.list":
                return consumables(req);
            case "smarthos.nurse.consumable.register":
                return registerConsumables(docId, req);
            case "smarthos.nurse.consumable.pay.code":
                return payCode(docId, req, baseUrl);
            case "smarthos.nurse.order.record.save":
                return saveRecord(docId, req, baseUrl);
            case "smarthos.nurse.serve.list":
                return Services.page(serves(docId), req);
            case "smarthos.nurse.serve.detail": {
                JsonObject serve = store.find("nurseServes", "id", String.valueOf(Services.str(req, "id")));
                return serve == null ? Services.failed("1", "服务项目不存在") : Services.ok(serve);
            }
        }
        return null;
    }

    // ==================== 首页 ====================

    private JsonObject index(JsonObject doc) {
        String docId = doc.get("id").getAsString();
        JsonObject index = new JsonObject();
        index.addProperty("docScore", doc.has("docScore") ? doc.get("docScore").getAsDouble() : 0);
        int waitServe = 0;
        for (JsonObject order : myOrders(docId)) {
            if ("WAIT_SERVE".equals(status(order))) {
                waitServe++;
            }
        }
        index.addProperty("countWaitServe", waitServe);
        int unread = 0;
        for (JsonElement e : store.table("plusOrders")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("docId").getAsString().equals(docId) && "0".equals(row.get("status").getAsString())) {
                unread++;
            }
        }
        index.addProperty("noReadOutpatientMessage", unread);
        for (String status : new String[]{"picConsultStatus", "videoConsultStatus", "appointmentOutpatientStatus", "continuationConsultStatus"}) {
            index.addProperty(status, doc.has(status) && doc.get(status).getAsBoolean());
        }
        index.add("nurseServes", serves(docId));
        index.add("informationNewsList", store.table("notices"));
        // 今日的服务：服务时间在今天、没有取消或拒绝的订单，按服务时间排
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long from = start.getTimeInMillis();
        start.add(Calendar.DAY_OF_MONTH, 1);
        long to = start.getTimeInMillis();
        List<JsonObject> today = new ArrayList<>();
        for (JsonObject order : myOrders(docId)) {
            Long time = time(order, "serverTime");
            if (time != null && time >= from && time < to && !"CANCEL".equals(status(order)) && !"REFUSE".equals(status(order))) {
                today.add(order);
            }
        }
        today.sort(Comparator.comparingLong(o -> time(o, "serverTime")));
        JsonArray list = new JsonArray();
        for (JsonObject order : today) {
            list.add(details(order));
        }
        index.add("todayAppointments", list);
        return index;
    }

    private JsonArray serves(String docId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.table("nurseServes")) {
            if (docId.equals(e.getAsJsonObject().get("docId").getAsString())) {
                rows.add(e);
            }
        }
        return rows;
    }

    // ==================== 订单 ====================

    private List<JsonObject> myOrders(String docId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table("nurseOrders")) {
            JsonObject row = e.getAsJsonObject();
            if (docId.equals(row.get("docId").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String status(JsonObject order) {
        return order.get("appointmentStatus").getAsString();
    }

    private static Long time(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsLong() : null;
    }

    private static boolean departed(JsonObject order) {
        return order.has("entityName") && !order.get("entityName").isJsonNull() && !order.get("entityName").getAsString().isEmpty();
    }

    /** The list type of OrdersReq: 0 待评估，1 待支付，2 待服务，3 服务中，4 已结束，5 排班（已安排时间、未结束的订单）. */
    private static boolean ofType(JsonObject order, int type) {
        switch (status(order)) {
            case "WAIT_ASSESS":
                return type == 0;
            case "WAIT_PAY":
                return type == 1 || type == 5;
            case "WAIT_SERVE":
                return type == 2 || type == 5;
            case "GOING":
                return type == 3 || type == 5;
            default:
                return type == 4;
        }
    }

    private JsonObject orders(String docId, JsonObject req) {
        int type = req.has("type") ? req.get("type").getAsInt() : 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : myOrders(docId)) {
            if (ofType(order, type)) {
                rows.add(order);
            }
        }
        if (type == 5) {
            rows.sort(Comparator.comparingLong(o -> time(o, "serverTime")));
        } else {
            rows.sort((a, b) -> Long.compare(time(b, "createTime"), time(a, "createTime")));
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : rows) {
            list.add(details(order));
        }
        return Services.page(list, req);
    }

    private JsonObject order(String docId, JsonObject req) {
        JsonObject order = store.find("nurseOrders", "id", String.valueOf(Services.str(req, "id")));
        return order != null && docId.equals(order.get("docId").getAsString()) ? order : null;
    }

    /** The order of the request as the app reads it, or a failure when the nurse has no such order. */
    private JsonObject withOrder(String docId, JsonObject req) {
        JsonObject order = order(docId, req);
        return order == null ? Services.failed("1", "订单不存在") : Services.ok(details(order));
    }

    /** The order row with the applicant, the nurse, the booked items and the fees filled in. */
    private JsonObject details(JsonObject order) {
        JsonObject res = order.deepCopy();
        JsonObject pat = store.find("pats", "id", String.valueOf(Services.str(order, "patId")));
        if (pat != null) {
            res.add("patName", pat.get("patName"));
            res.add("patAvatar", pat.get("patAvatar"));
        }
        JsonObject nurse = store.find("docs", "id", order.get("docId").getAsString());
        if (nurse != null) {
            res.add("docName", nurse.get("docName"));
            res.add("deptName", nurse.get("deptName"));
            res.add("docTitle", nurse.get("docTitle"));
            JsonObject userDoc = new JsonObject();
            for (String field : new String[]{"id", "docName", "docAvatar", "docGender", "docTitle", "deptName"}) {
                if (nurse.has(field)) {
                    userDoc.add(field, nurse.get(field));
                }
            }
            res.add("userDoc", userDoc);
        }
        JsonArray charges = new JsonArray();
        long serveFee = 0;
        if (order.has("serveIds")) {
            for (JsonElement id : order.getAsJsonArray("serveIds")) {
                JsonObject serve = store.find("nurseServes", "id", id.getAsString());
                if (serve != null) {
                    charges.add(serve);
                    serveFee += serve.get("servePrice").getAsLong();
                }
            }
        }
        res.add("charges", charges);
        res.addProperty("serveFee", serveFee);
        long consumableFee = 0;
        if (order.has("consumables")) {
            for (JsonElement e : order.getAsJsonArray("consumables")) {
                JsonObject c = e.getAsJsonObject();
                consumableFee += c.get("consumablePrice").getAsLong() * Long.parseLong(c.get("consumableNum").getAsString());
            }
        }
        res.addProperty("consumableFee", consumableFee);
        res.addProperty("betweenStart", betweenStart(order));
        return res;
    }

    /** 0 within the service window; else the minutes to go (more than 0) or past it (less than 0). */
    private static long betweenStart(JsonObject order) {
        Long time = time(order, "serverTime");
        if (time == null) {
            return 0;
        }
        long minutes = (time - System.currentTimeMillis()) / 60000;
        return Math.abs(minutes) <= WINDOW_MINUTES ? 0 : minutes;
    }

    private JsonObject refuse(String docId, JsonObject req) {
        JsonObject order = order(docId, req);
        if (order == null) {
            return Services.failed("1", "订单不存在");
        }
        if (!"WAIT_ASSESS".equals(status(order))) {
            return Services.failed("1", "该申请已处理");
        }
        order.addProperty("appointmentStatus", "REFUSE");
        order.addProperty("refuseReason", Services.str(req, "refuseReason"));
        order.addProperty("refuseUserType", "DOC");
        return Services.ok(null);
    }

    private JsonObject arrange(String docId, JsonObject req) {
        JsonObject order = order(docId, req);
        if (order == null) {
            return Services.failed("1", "订单不存在");
        }
        String status = status(order);
        if (!"WAIT_ASSESS".equals(status) && !(("WAIT_PAY".equals(status) || "WAIT_SERVE".equals(status)) && !departed(order))) {
            return Services.failed("1", "当前订单不能安排服务时间");
        }
        long time;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            format.setLenient(false);
            time = format.parse(String.valueOf(Services.str(req, "serveTime"))).getTime();
        } catch (ParseException e) {
            return Services.failed("1", "服务时间格式不正确");
        }
        order.addProperty("serverTime", time);
        if ("WAIT_ASSESS".equals(status)) {
            order.addProperty("appointmentStatus", "WAIT_PAY");
        }
        return Services.ok(new JsonPrimitive(true));
    }

    private JsonObject contacts(String docId, JsonObject req) {
        JsonObject order = order(docId, req);
        if (order == null) {
            return Services.failed("1", "订单不存在");
        }
        JsonArray list = new JsonArray();
        addContact(list, Services.str(order, "compatName"), Services.str(order, "compatMobile"));
        JsonObject pat = store.find("pats", "id", String.valueOf(Services.str(order, "patId")));
        if (pat != null) {
            addContact(list, Services.str(pat, "patName"), Services.str(pat, "patMobile"));
        }
        JsonObject answer = Services.ok(null);
        answer.add("list", list);
        return answer;
    }

    private static void addContact(JsonArray list, String name, String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return;
        }
        for (JsonElement e : list) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                return;
            }
        }
        JsonObject contact = new JsonObject();
        contact.addProperty("name", name);
        contact.addProperty("mobile", mobile);
        list.add(contact);
    }

    private JsonObject action(String service, String docId, JsonObject req) {
        JsonObject order = order(docId, req);
        if (order == null) {
            return Services.failed("1", "订单不存在");
        }
        String status = status(order);
        long now = System.currentTimeMillis();
        switch (service) {
            case "smarthos.nurse.order.cancel":
                if (!("WAIT_PAY".equals(status) || "WAIT_SERVE".equals(status)) || departed(order)) {
                    return Services.failed("1", "当前订单不能取消");
                }
                order.addProperty("appointmentStatus", "CANCEL");
                order.addProperty("refuseUserType", "DOC");
                break;
            case "smarthos.nurse.order.depart":
                if (!"WAIT_SERVE".equals(status) || departed(order)) {
                    return Services.failed("1", "当前订单不能出发");
                }
                order.addProperty("entityName", docId + "_" + order.get("id").getAsString());
                order.addProperty("openLocation", true);
                break;
            case "smarthos.nurse.order.start":
                if (!"WAIT_SERVE".equals(status) || !departed(order)) {
                    return Services.failed("1", "请先出发再开始服务");
                }
                order.addProperty("appointmentStatus", "GOING");
                order.addProperty("startTime", now);
                break;
            case "smarthos.nurse.order.finish":
                if (!"GOING".equals(status)) {
                    return Services.failed("1", "服务未开始，不能完成");
                }
                order.addProperty("appointmentStatus", "WAIT_COMMENT");
                order.addProperty("endTime", now);
                break;
            default:
                // smarthos.nurse.location.stop
                if (!order.has("openLocation") || !order.get("openLocation").getAsBoolean()) {
                    return Services.failed("1", "该订单没有在定位");
                }
                order.addProperty("openLocation", false);
                break;
        }
        return Services.ok(null);
    }

    private boolean needLocation(String docId) {
        for (JsonObject order : myOrders(docId)) {
            if (order.has("openLocation") && order.get("openLocation").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private JsonObject uploadLocation(String docId, JsonObject req) {
        String userId = Services.str(req, "userId");
        if (!docId.equals(userId)) {
            return Services.failed("1", "只能上传本人的定位");
        }
        if (!req.has("latitude") || !req.has("longitude")) {
            return Services.failed("1", "缺少定位");
        }
        JsonObject fix = store.find("nurseLocations", "userId", userId);
        if (fix == null) {
            fix = new JsonObject();
            fix.addProperty("userId", userId);
            store.table("nurseLocations").add(fix);
        }
        fix.addProperty("latitude", req.get("latitude").getAsDouble());
        fix.addProperty("longitude", req.get("longitude").getAsDouble());
        fix.addProperty("time", System.currentTimeMillis());
        return Services.ok(null);
    }

    /** An alarm for an order being served (the nurse has set out and is located) or for the nurse herself. */
    private JsonObject police(String service, String docId, JsonObject req) {
        JsonObject alarm = new JsonObject();
        alarm.addProperty("id", "na" + (store.table("nurseAlarms").size() + 1));
        alarm.addProperty("docId", docId);
        if ("smarthos.nurse.police.order".equals(service)) {
            JsonObject order = order(docId, req);
            if (order == null) {
                return Services.failed("1", "订单不存在");
            }
            if (!departed(order) || "CANCEL".equals(status(order)) || "REFUSE".equals(status(order))) {
                return Services.failed("1", "该订单不在服务中，请直接拨打110");
            }
            alarm.add("orderId", order.get("id"));
        }
        JsonObject fix = store.find("nurseLocations", "userId", docId);
        if (fix != null) {
            alarm.add("latitude", fix.get("latitude"));
            alarm.add("longitude", fix.get("longitude"));
        }
        alarm.addProperty("time", System.currentTimeMillis());
        store.table("nurseAlarms").add(alarm);
        return Services.ok(null);
    }

    // ==================== 耗材、收费、护理记录 ====================

    private JsonObject consumables(JsonObject req) {
        String keyword = Services.str(req, "keyword");
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.table("nurseConsumables")) {
            String name = e.getAsJsonObject().get("consumableName").getAsString();
            if (keyword == null || keyword.trim().isEmpty() || name.contains(keyword.trim())) {
                rows.add(e);
            }
        }
        return Services.page(rows, req);
    }

    private static boolean finished(JsonObject order) {
        return "WAIT_COMMENT".equals(status(order)) || "FINISH".equals(status(order));
    }

    private JsonObject registerConsumables(String docId, JsonObject req) {
        JsonObject order = order(docId, req);
        if (order == null) {
            return Services.failed("1", "订单不存在");
        }
        if (!finished(order)) {
            return Services.failed("1", "服务完成后才能登记耗材");
        }
        if (order.has("consumablePayStatus") && !order.get("consumablePayStatus").isJsonNull()
                && order.get("consumablePayStatus").getAsBoolean()) {
            return Services.failed("1", "耗材费用已支付，不能再登记");
        }
        JsonArray items = req.has("consumables") ? req.getAsJsonArray("consumables") : new JsonArray();
        if (items.size() == 0) {
            return Services.failed("1", "请先添加耗材");
        }
        JsonArray used = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject consumable = store.find("nurseConsumables", "id", String.valueOf(Services.str(item, "id")));
            if (consumable == null) {
                return Services.failed("1", "耗材不存在");
            }
            int count;
            try {
                count = Integer.parseInt(String.valueOf(Services.str(item, "count")));
            } catch (NumberFormatException ex) {
                count = 0;
            }
            if (count <= 0) {
                return Services.failed("1", "耗材数量不正确：" + consumable.get("consumableName").getAsString());
            }
            JsonObject row = new JsonObject();
            row.add("id", consumable.get("id"));
            row.add("consumableName", consumable.get("consumableName"));
            row.add("consumableUnit", consumable.get("consumableUnit"));
            row.add("consumablePrice", consumable.get("consumablePrice"));
            row.addProperty("consumableNum", String.valueOf(count));
            used.add(row);
        }
        order.add("consumables", used);
        order.addProperty("consumablePayStatus", false);
        return withOrder(docId, req);
    }

    private JsonObject payCode(String docId, JsonObject req, String baseUrl) {
        JsonObject order = order(docId, req);
        if (order == null) {
            return Services.failed("1", "订单不存在");
        }
        if (!order.has("consumablePayStatus") || order.get("consumablePayStatus").isJsonNull()
                || order.get("consumablePayStatus").getAsBoolean()) {
            return Services.failed("1", "没有待收取的耗材费用");
        }
        long fee = details(order).get("consumableFee").getAsLong();
        return Services.ok(new JsonPrimitive(baseUrl + "pay/consumable?orderId=" + order.get("id").getAsString() + "&fee=" + fee));
    }

    private JsonObject saveRecord(String docId, JsonObject req, String baseUrl) {
        JsonObject order = order(docId, req);
        if (order == null) {
            return Services.failed("1", "订单不存在");
        }
        if (!"GOING".equals(status(order)) && !finished(order)) {
            return Services.failed("1", "服务开始后才能填写护理记录");
        }
        String summary = Services.str(req, "serveSummarize");
        String remark = Services.str(req, "remark");
        JsonArray attas = new JsonArray();
        if (req.has("attaIds") && !req.get("attaIds").isJsonNull()) {
            for (JsonElement id : req.getAsJsonArray("attaIds")) {
                JsonObject atta = new JsonObject();
                atta.addProperty("id", id.getAsString());
                atta.addProperty("attaFileUrl", baseUrl + "files/" + id.getAsString());
                attas.add(atta);
            }
        }
        if ((summary == null || summary.isEmpty()) && (remark == null || remark.isEmpty()) && attas.size() == 0) {
            return Services.failed("1", "请填写护理记录");
        }
        order.addProperty("recordServeSummarize", summary);
        order.addProperty("recordRemark", remark);
        order.add("recordAttas", attas);
        order.addProperty("recordTime", System.currentTimeMillis());
        return withOrder(docId, req);
    }
}
