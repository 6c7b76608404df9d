/*
 * The backend stand-in's services for consults (brirolin: image-text, video and continued consults, customer service, MDT orders).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

class ConsultServices implements Area {
    private final Store store;

    ConsultServices(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject answer(String service, JsonObject req, JsonObject doc, String baseUrl) {
        String id = Services.str(req, "consultId");
        switch (service) {
            // 医生的咨询（图文、续方、视频）
            case "smarthos.consult.doc.list.page":
                return Services.page(myConsults(doc, req), req);
            case "smarthos.consult.count":
                return Services.ok(new JsonPrimitive(myConsults(doc, req).size()));
            case "smarthos.consult.info.detail":
                return consultDetail(doc, id);
            case "smarthos.consult.info.receive":
                return operate(doc, id, new String[]{"1", "2"}, "3");
            case "smarthos.consult.info.complete":
                return operate(doc, id, new String[]{"3"}, "4");
            case "smarthos.consult.info.close":
                return operate(doc, id, new String[]{"3", "4"}, "6");
            case "smarthos.consult.info.refuse":
            case "smarthos.consult.info.refuse.reason":
                return refuse(doc, id, Services.str(req, "refuseReason"));
            case "smarthos.consult.info.cancel":
                return operate(doc, id, new String[]{"1", "2", "3"}, "-1");
            case "smarthos.consult.illness.update":
                return updateIllness(doc, id, Services.str(req, "illnessName"));
            case "smarthos.consult.info.choice":
                return choice(doc, id, Services.str(req, "choiceTag"));
            case "smarthos.consult.info.choice.cancel":
                return cancelChoice(doc, id);
            case "smarthos.consult.video.time.update":
                return arrangeTime(doc, id, req);
            case "smarthos.consult.reply.list.page":
                return replies("consultReplies", id, req);
            case "smarthos.consult.reply.add":
                return reply(doc, id, req);
            case "smarthos.consult.reply.give":
                return giveReply(doc, id, req);
            case "smarthos.consult.reply.back":
                return replyBack(doc, Services.str(req, "replyId"));
            // 在线客服（单个、团队）
            case "smarthos.customer.consult.count":
                return customerCount(false);
            case "smarthos.team.customer.consult.count":
                return customerCount(true);
            case "smarthos.customer.consult.list.page":
                return customerList(false, req);
            case "smarthos.team.customer.consult.list.page":
                return customerList(true, req);
            case "smarthos.customer.consult.detail":
                return customerDetail(id);
            case "smarthos.customer.consult.reply.list.page":
            case "smarthos.team.customer.consult.reply.list.page":
                return replies("consultCustomerMessages", id, req);
            case "smarthos.customer.consult.reply":
            case "smarthos.team.customer.consult.reply":
                return customerReply(doc, id, req);
            case "smarthos.customer.consult.complete":
            case "smarthos.team.customer.consult.complete":
                return customerComplete(id);
            // 多学科团队会诊
            case "smarthos.consult.my.list.page":
                return myMdtOrders(doc, req, baseUrl);
            case "smarthos.consult.team.video.detail":
                return mdtDetail(id, baseUrl);
            case "smarthos.consult.team.video.cancel":
                return mdtStatus(id, new String[]{"1", "2", "3"}, "-1");
            case "smarthos.consult.team.video.complete":
                return mdtStatus(id, new String[]{"1", "2", "3"}, "6");
            case "smarthos.consult.team.video.update":
                return mdtUpdate(id, req, baseUrl);
            case "smarthos.consult.team.video.report.submit":
                return reportSubmit(doc, id, Services.str(req, "reportContent"));
            case "smarthos.consult.team.video.report.check":
                return reportCheck(req);
            case "smarthos.team.serve.list":
                return serveList(req);
            case "smarthos.team.serve.doc.list":
                return serveTeams(Services.str(req, "serveId"), req);
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    private static boolean in(String value, String[] values) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject docInfo(String docId) {
        JsonObject d = docId == null ? null : store.find("docs", "id", docId);
        if (d == null) {
            return null;
        }
        JsonObject copy = d.deepCopy();
        copy.remove("password");
        return copy;
    }

    private JsonObject patInfo(String patId) {
        JsonObject p = patId == null ? null : store.find("pats", "id", patId);
        if (p == null) {
            return null;
        }
        JsonObject pat = new JsonObject();
        pat.add("patName", p.get("patName"));
        pat.add("patGender", p.get("patGender"));
        pat.add("patAvatar", p.get("patAvatar"));
        return pat;
    }

    /** The consult row of the doctor with the id (the consult info's id), or null. */
    private JsonObject consultRow(JsonObject doc, String id) {
        for (JsonElement e : store.table("consults")) {
            JsonObject row = e.getAsJsonObject();
            if (row.getAsJsonObject("consultInfo").get("id").getAsString().equals(id)
                    && doc.get("id").getAsString().equals(text(row, "docId"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * A consult as the app reads it: the row with its patient and its doctor (the one who took it
     * on, else the one it was addressed to); a video consult with its time, formatted and in minutes from now.
     */
    private JsonObject consultView(JsonObject row) {
        JsonObject view = row.deepCopy();
        JsonObject info = view.getAsJsonObject("consultInfo");
        view.add("userPat", patInfo(text(info, "patId")));
        view.add("userDocVo", docInfo(text(info, "accepterId") != null ? text(info, "accepterId") : text(row, "docId")));
        info.addProperty("openMedicalFlag", store.find("medicalRecords", "consultId", text(info, "id")) != null);
        if (info.has("consultTime") && !info.get("consultTime").isJsonNull()) {
            long consultTime = time(info, "consultTime");
            view.addProperty("consultTimeFormat", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(consultTime)));
            view.addProperty("betweenConsultTime", String.valueOf((consultTime - System.currentTimeMillis()) / 60000));
        }
        if (!view.has("attaList")) {
            view.add("attaList", new JsonArray());
        }
        return view;
    }

    /** The doctor's consults of the type and statuses asked for, newest first. */
    private JsonArray myConsults(JsonObject doc, JsonObject req) {
        String type = Services.str(req, "consultType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table("consults")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject info = row.getAsJsonObject("consultInfo");
            if (doc.get("id").getAsString().equals(text(row, "docId"))
                    && (type == null || type.equals(text(info, "consultType")))
                    && Services.listed(req, "consultTypeList", text(info, "consultType"))
                    && Services.listed(req, "statusList", text(info, "consultStatus"))) {
                rows.add(consultView(row));
            }
        }
        rows.sort((a, b) -> Long.compare(time(b.getAsJsonObject("consultInfo"), "createTime"),
                time(a.getAsJsonObject("consultInfo"), "createTime")));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    private static long time(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsLong() : 0;
    }

    private JsonObject consultDetail(JsonObject doc, String id) {
        JsonObject row = consultRow(doc, id);
        return row == null ? Services.failed("1", "咨询不存在") : Services.ok(consultView(row));
    }

    /** Moves a consult from one of the statuses given to the new one; receiving makes the doctor its answerer. */
    private JsonObject operate(JsonObject doc, String id, String[] from, String to) {
        JsonObject row = consultRow(doc, id);
        if (row == null) {
            return Services.failed("1", "咨询不存在");
        }
        JsonObject info = row.getAsJsonObject("consultInfo");
        if (!in(text(info, "consultStatus"), from)) {
            return Services.failed("1", "该咨询已被处理");
        }
        long now = System.currentTimeMillis();
        info.addProperty("consultStatus", to);
        info.addProperty("modifyTime", now);
        switch (to) {
            case "3":
                info.addProperty("accepterId", doc.get("id").getAsString());
                info.addProperty("handlerId", doc.get("id").getAsString());
                info.addProperty("acceptTime", now);
                break;
            case "4":
            case "6":
                info.addProperty("completeTime", now);
                info.addProperty("isChoice", false);
                break;
        }
        return Services.ok(consultView(row));
    }

    private JsonObject refuse(JsonObject doc, String id, String reason) {
        JsonObject answer = operate(doc, id, new String[]{"1", "2"}, "-1");
        JsonObject row = consultRow(doc, id);
        if (!"0".equals(answer.get("code").getAsString())) {
            return answer;
        }
        JsonObject info = row.getAsJsonObject("consultInfo");
        info.addProperty("refuseReason", reason);
        info.addProperty("refuserId", doc.get("id").getAsString());
        info.addProperty("refuserType", "DOC");
        info.addProperty("refuseTime", System.currentTimeMillis());
        return Services.ok(consultView(row));
    }

    /** Sets the illness name of a consult or of a team video consult the doctor takes part in. */
    private JsonObject updateIllness(JsonObject doc, String id, String name) {
        JsonObject row = consultRow(doc, id);
        if (row == null) {
            row = mdtRow(id);
            if (row == null || !member(row, doc)) {
                return Services.failed("1", "咨询不存在");
            }
            row.getAsJsonObject("consultInfo").addProperty("illnessName", name);
            return Services.ok(row.getAsJsonObject("consultInfo"));
        }
        row.getAsJsonObject("consultInfo").addProperty("illnessName", name);
        return Services.ok(consultView(row));
    }

    private JsonObject choice(JsonObject doc, String id, String tag) {
        JsonObject row = consultRow(doc, id);
        if (row == null) {
            return Services.failed("1", "咨询不存在");
        }
        JsonObject info = row.getAsJsonObject("consultInfo");
        if (!in(text(info, "consultStatus"), new String[]{"4", "6"})) {
            return Services.failed("1", "咨询结束后才能设为精华");
        }
        info.addProperty("isChoice", true);
        info.addProperty("choiceTag", tag);
        return Services.ok(consultView(row));
    }

    private JsonObject cancelChoice(JsonObject doc, String id) {
        JsonObject row = consultRow(doc, id);
        if (row == null) {
            return Services.failed("1", "咨询不存在");
        }
        row.getAsJsonObject("consultInfo").addProperty("isChoice", false);
        row.getAsJsonObject("consultInfo").remove("choiceTag");
        return Services.ok(consultView(row));
    }

    /** Sets the time of a video consult; a new one is taken on by the doctor with it. */
    private JsonObject arrangeTime(JsonObject doc, String id, JsonObject req) {
        JsonObject row = consultRow(doc, id);
        if (row == null || !req.has("consultTime") || req.get("consultTime").isJsonNull()) {
            return Services.failed("1", row == null ? "咨询不存在" : "请选择时间");
        }
        if (!"3".equals(text(row.getAsJsonObject("consultInfo"), "consultStatus"))) {
            JsonObject answer = operate(doc, id, new String[]{"1", "2"}, "3");
            if (!"0".equals(answer.get("code").getAsString())) {
                return answer;
            }
        }
        row.getAsJsonObject("consultInfo").add("consultTime", req.get("consultTime"));
        return Services.ok(consultView(row));
    }

    /** The messages of a consult; page 1 holds the newest, each page oldest first. */
    private JsonObject replies(String table, String id, JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.getAsJsonObject("consultMessage").get("consultId").getAsString().equals(id)) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(time(b.getAsJsonObject("consultMessage"), "createTime"),
                time(a.getAsJsonObject("consultMessage"), "createTime")));
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        JsonObject page = Services.page(all, req);
        List<JsonElement> list = new ArrayList<>();
        page.getAsJsonArray("list").forEach(list::add);
        Collections.reverse(list);
        JsonArray ordered = new JsonArray();
        list.forEach(ordered::add);
        page.add("list", ordered);
        return page;
    }

    private JsonObject message(JsonObject doc, String id, JsonObject req) {
        long now = System.currentTimeMillis();
        JsonObject msg = new JsonObject();
        msg.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        msg.addProperty("consultId", id);
        msg.addProperty("replyContent", Services.str(req, "replyContent"));
        msg.addProperty("replyContentType", Services.str(req, "replyContentType"));
        msg.addProperty("duration", Services.str(req, "duration"));
        msg.addProperty("teamId", Services.str(req, "teamId"));
        msg.addProperty("replierId", doc.get("id").getAsString());
        msg.addProperty("replierType", "DOC");
        msg.addProperty("msgLevel", "USER");
        msg.addProperty("createTime", now);
        msg.addProperty("replyTime", now);
        return msg;
    }

    private JsonObject reply(JsonObject doc, String id, JsonObject req) {
        JsonObject row = consultRow(doc, id);
        if (row == null) {
            return Services.failed("1", "咨询不存在");
        }
        JsonObject info = row.getAsJsonObject("consultInfo");
        if (!in(text(info, "consultStatus"), new String[]{"3", "4", "6"})) {
            return Services.failed("1", "咨询未开始，无法回复");
        }
        JsonObject msg = message(doc, id, req);
        JsonObject saved = new JsonObject();
        saved.add("consultMessage", msg);
        saved.add("userDocVo", docInfo(doc.get("id").getAsString()));
        store.table("consultReplies").add(saved);
        info.addProperty("replyCount", (info.has("replyCount") ? info.get("replyCount").getAsInt() : 0) + 1);
        info.add("lastReplyTime", msg.get("createTime"));
        info.addProperty("lastReplierId", doc.get("id").getAsString());
        info.addProperty("lastReplierType", "DOC");
        return Services.ok(msg);
    }

    private JsonObject giveReply(JsonObject doc, String id, JsonObject req) {
        JsonObject row = consultRow(doc, id);
        int count = req.has("replyCount") ? req.get("replyCount").getAsInt() : 0;
        if (row == null || count <= 0) {
            return Services.failed("1", row == null ? "咨询不存在" : "赠送次数不正确");
        }
        JsonObject info = row.getAsJsonObject("consultInfo");
        int left = info.has("patReplyRemainNumber") ? info.get("patReplyRemainNumber").getAsInt() : 0;
        info.addProperty("patReplyRemainNumber", left + count);
        return Services.ok(null);
    }

    /** Withdraws the doctor's own message within two minutes of sending it. */
    private JsonObject replyBack(JsonObject doc, String replyId) {
        JsonArray table = store.table("consultReplies");
        for (int i = 0; i < table.size(); i++) {
            JsonObject msg = table.get(i).getAsJsonObject().getAsJsonObject("consultMessage");
            if (msg.get("id").getAsString().equals(replyId)) {
                if (!doc.get("id").getAsString().equals(text(msg, "replierId"))) {
                    return Services.failed("1", "只能撤回自己的消息");
                }
                if (System.currentTimeMillis() - time(msg, "createTime") >= 120000) {
                    return Services.failed("1", "发送超过2分钟的消息不能撤回");
                }
                table.remove(i);
                return Services.ok(null);
            }
        }
        return Services.failed("1", "消息不存在");
    }

    // ---- 在线客服 ----

    private static String statusText(String status) {
        switch (status) {
            case "1":
            case "2":
                return "暂无客服回答";
            case "3":
                return "进行中";
            case "-1":
                return "已取消";
            default:
                return "已结束";
        }
    }

    private JsonObject customerRow(String id) {
        for (JsonElement e : store.table("consultCustomers")) {
            JsonObject row = e.getAsJsonObject();
            if (row.getAsJsonObject("consultInfo").get("id").getAsString().equals(id)) {
                return row;
            }
        }
        return null;
    }

    private boolean team(JsonObject row) {
        return row.has("team") && row.get("team").getAsBoolean();
    }

    private JsonObject customerView(JsonObject row) {
        JsonObject view = consultView(row);
        view.addProperty("consultStatusDescription",
                statusText(text(row.getAsJsonObject("consultInfo"), "consultStatus")));
        return view;
    }

    private JsonObject customerCount(boolean isTeam) {
        int pending = 0;
        int going = 0;
        for (JsonElement e : store.table("consultCustomers")) {
            JsonObject row = e.getAsJsonObject();
            String status = text(row.getAsJsonObject("consultInfo"), "consultStatus");
            if (team(row) != isTeam) {
                continue;
            }
            if (in(status, new String[]{"1", "2"})) {
                pending++;
            } else if ("3".equals(status)) {
                going++;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("noHandleConsultCount", pending);
        res.addProperty("goingConsultMsgCount", going);
        return Services.ok(res);
    }

    private JsonObject customerList(boolean isTeam, JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table("consultCustomers")) {
            JsonObject row = e.getAsJsonObject();
            if (team(row) == isTeam
                    && Services.listed(req, "statusList", text(row.getAsJsonObject("consultInfo"), "consultStatus"))) {
                rows.add(customerView(row));
            }
        }
        // 按状态分组，组内新的在前
        rows.sort((a, b) -> {
            int c = a.get("consultStatusDescription").getAsString().compareTo(b.get("consultStatusDescription").getAsString());
            return c != 0 ? c : Long.compare(time(b.getAsJsonObject("consultInfo"), "createTime"),
                    time(a.getAsJsonObject("consultInfo"), "createTime"));
        });
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return Services.page(list, req);
    }

    private JsonObject customerDetail(String id) {
        JsonObject row = customerRow(id);
        return row == null ? Services.failed("1", "咨询不存在") : Services.ok(customerView(row));
    }

    /** A customer-service reply; the first one takes the consult on. */
    private JsonObject customerReply(JsonObject doc, String id, JsonObject req) {
        JsonObject row = customerRow(id);
        if (row == null) {
            return Services.failed("1", "咨询不存在");
        }
        JsonObject info = row.getAsJsonObject("consultInfo");
        String status = text(info, "consultStatus");
        if (!in(status, new String[]{"1", "2", "3"})) {
            return Services.failed("1", "对话已结束");
        }
        if (!"3".equals(status)) {
            info.addProperty("consultStatus", "3");
            info.addProperty("handlerId", doc.get("id").getAsString());
        }
        JsonObject msg = message(doc, id, req);
        JsonObject saved = new JsonObject();
        saved.add("consultMessage", msg);
        saved.add("userDocVo", docInfo(doc.get("id").getAsString()));
        store.table("consultCustomerMessages").add(saved);
        info.add("lastReplyTime", msg.get("createTime"));
        return Services.ok(msg);
    }

    private JsonObject customerComplete(String id) {
        JsonObject row = customerRow(id);
        if (row == null) {
            return Services.failed("1", "咨询不存在");
        }
        JsonObject info = row.getAsJsonObject("consultInfo");
        if (!"3".equals(text(info, "consultStatus"))) {
            return Services.failed("1", "该对话未在进行中");
        }
        info.addProperty("consultStatus", "4");
        info.addProperty("completeTime", System.currentTimeMillis());
        return Services.ok(null);
    }

    // ---- 多学科团队会诊 ----

    /** A team video consult: the doctors' orders (mdtConsults) and the ones booked here (consultMdtOrders). */
    private JsonObject mdtRow(String id) {
        for (String table : new String[]{"mdtConsults", "consultMdtOrders"}) {
            for (JsonElement e : store.table(table)) {
                JsonObject row = e.getAsJsonObject();
                if (row.getAsJsonObject("consultInfo").get("id").getAsString().equals(id)) {
                    return row;
                }
            }
        }
        return null;
    }

    private static boolean member(JsonObject row, JsonObject doc) {
        return row.has("docIds") && row.getAsJsonArray("docIds").contains(doc.get("id"));
    }

    private JsonObject mdtView(JsonObject row, String baseUrl) {
        JsonObject view = row.deepCopy();
        JsonObject info = view.getAsJsonObject("consultInfo");
        JsonObject pat = info.has("patId") ? store.find("pats", "id", info.get("patId").getAsString()) : null;
        if (pat != null) {
            if (!info.has("consulterName")) {
                info.add("consulterName", pat.get("patName"));
            }
            if (!info.has("consulterGender")) {
                info.add("consulterGender", pat.get("patGender"));
            }
            if (!info.has("consulterAge")) {
                info.addProperty("consulterAge", Integer.parseInt(pat.get("patAge").getAsString()));
            }
        }
        JsonArray members = new JsonArray();
        if (row.has("docIds")) {
            for (JsonElement docId : row.getAsJsonArray("docIds")) {
                JsonObject d = docInfo(docId.getAsString());
                if (d != null) {
                    members.add(d);
                }
            }
        }
        view.add("teamMemberList", members);
        JsonArray reports = new JsonArray();
        for (JsonElement e : store.table("consultMdtReports")) {
            if (info.get("id").getAsString().equals(text(e.getAsJsonObject(), "consultId"))) {
                reports.add(e);
            }
        }
        view.add("consultReportList", reports);
        JsonArray attas = new JsonArray();
        if (row.has("attaIdList")) {
            for (JsonElement atta : row.getAsJsonArray("attaIdList")) {
                JsonObject a = new JsonObject();
                a.add("id", atta);
                a.addProperty("attaFileUrl", baseUrl + "files/" + atta.getAsString());
                attas.add(a);
            }
        }
        view.add("attaList", attas);
        view.add("serveBaseInfo", text(row, "serveId") == null ? null : store.find("consultTeamServes", "id", text(row, "serveId")));
        return view;
    }

    private JsonObject myMdtOrders(JsonObject doc, JsonObject req, String baseUrl) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.table("consultMdtOrders")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject info = row.getAsJsonObject("consultInfo");
            if (doc.get("id").getAsString().equals(text(row, "applyDocId"))
                    && Services.listed(req, "statusList", text(info, "consultStatus"))
                    && Services.listed(req, "consultTypeList", text(info, "consultType"))) {
                rows.add(mdtView(row, baseUrl));
            }
        }
        return Services.page(rows, req);
    }

    private JsonObject mdtDetail(String id, String baseUrl) {
        JsonObject row = mdtRow(id);
        return row == null ? Services.failed("1", "会诊不存在") : Services.ok(mdtView(row, baseUrl));
    }

    private JsonObject mdtStatus(String id, String[] from, String to) {
        JsonObject row = mdtRow(id);
        if (row == null) {
            return Services.failed("1", "会诊不存在");
        }
        JsonObject info = row.getAsJsonObject("consultInfo");
        if (!in(text(info, "consultStatus"), from)) {
            return Services.failed("1", "会诊已结束或已取消");
        }
        info.addProperty("consultStatus", to);
        info.addProperty("modifyTime", System.currentTimeMillis());
        return Services.ok(null);
    }

    private JsonObject mdtUpdate(String id, JsonObject req, String baseUrl) {
        JsonObject row = mdtRow(id);
        if (row == null) {
            return Services.failed("1", "会诊不存在");
        }
        JsonObject info = row.getAsJsonObject("consultInfo");
        if (!in(text(info, "consultStatus"), new String[]{"1", "2", "3"})) {
            return Services.failed("1", "会诊已结束或已取消，无法修改");
        }
        String content = Services.str(req, "consultContent");
        if (content == null || content.isEmpty()) {
            return Services.failed("1", "请填写病情资料");
        }
        info.addProperty("consultContent", content);
        info.addProperty("illnessName", Services.str(req, "illnessName"));
        if (req.has("consultTime") && req.get("consultTime").getAsLong() > 0) {
            info.add("consultTime", req.get("consultTime"));
        }
        row.add("attaIdList", req.has("attaIdList") ? req.get("attaIdList") : new JsonArray());
        return Services.ok(mdtView(row, baseUrl));
    }

    /** Saves the doctor's report on a team consult; a changed report waits for review again. */
    private JsonObject reportSubmit(JsonObject doc, String id, String content) {
        JsonObject row = mdtRow(id);
        if (row == null || !member(row, doc)) {
            return Services.failed("1", "您不是该会诊的团队成员");
        }
        if (content == null || content.isEmpty()) {
            return Services.failed("1", "请填写会诊报告");
        }
        JsonObject report = null;
        for (JsonElement e : store.table("consultMdtReports")) {
            JsonObject r = e.getAsJsonObject();
            if (id.equals(text(r, "consultId")) && doc.get("id").getAsString().equals(text(r, "docId"))) {
                report = r;
            }
        }
        if (report == null) {
            report = new JsonObject();
            report.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            report.addProperty("consultId", id);
            report.add("docId", doc.get("id"));
            report.add("docName", doc.get("docName"));
            store.table("consultMdtReports").add(report);
        }
        report.addProperty("reportContent", content);
        report.addProperty("reportStatus", false);
        report.addProperty("modifyTime", System.currentTimeMillis());
        return Services.ok(report);
    }

    private JsonObject reportCheck(JsonObject req) {
        if (!req.has("idList") || req.getAsJsonArray("idList").size() == 0) {
            return Services.failed("1", "没有待审核的报告");
        }
        List<JsonObject> reports = new ArrayList<>();
        for (JsonElement id : req.getAsJsonArray("idList")) {
            JsonObject r = store.find("consultMdtReports", "id", id.getAsString());
            if (r == null) {
                return Services.failed("1", "报告不存在");
            }
            reports.add(r);
        }
        for (JsonObject r : reports) {
            r.addProperty("reportStatus", true);
        }
        return Services.ok(null);
    }

    private JsonObject serveList(JsonObject req) {
        String name = Services.str(req, "serveName");
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.table("consultTeamServes")) {
            JsonObject row = e.getAsJsonObject();
            if (name == null || row.get("serveName").getAsString().contains(name)) {
                rows.add(row);
            }
        }
        return Services.page(rows, req);
    }

    private JsonObject serveTeams(String serveId, JsonObject req) {
        JsonObject serve = serveId == null ? null : store.find("consultTeamServes", "id", serveId);
        if (serve == null) {
            return Services.failed("1", "服务不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.table("consultTeams")) {
            JsonObject team = e.getAsJsonObject();
            if (serve.has("teamIds") && serve.getAsJsonArray("teamIds").contains(team.get("id"))) {
                rows.add(team);
            }
        }
        return Services.page(rows, req);
    }
}
