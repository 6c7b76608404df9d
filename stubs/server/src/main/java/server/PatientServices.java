/*
 * The backend stand-in's services for patients (mpat: lists, groups, chat, records, hospital reports).
 * Tables: follows (a doctor's followed patient: id = followId = followDocpatId, docId, patId, vipStatus,
 * patDisplayname, groupIds, patArea, hisCardType), followGroups, followMessages, docPhrases, consults,
 * medicalRecords, reportHospitals, reportHosPats, reportExamines, reportAssays, reportAssayItems,
 * reportMedicals, reportDocServices. Report rows hold "daysAgo": their date is that many days before today.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

class PatientServices implements Area {
    private final Store store;

    PatientServices(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject answer(String service, JsonObject req, JsonObject doc, String baseUrl) {
        String docId = doc.get("id").getAsString();
        switch (service) {
            case "smarthos.follow.message.list.page":
                return messages(docId, req);
            case "smarthos.follow.message.send":
                return send(docId, req);
            case "smarthos.follow.message.back":
                return back(docId, Services.str(req, "messageId"));
            case "smarthos.follow.message.last.list":
                return lastMessages(docId);
            case "smarthos.follow.group.pat.list":
                return groupPats(docId);
            case "smarthos.follow.group.add":
                return addGroup(docId, Services.str(req, "groupName"));
            case "smarthos.follow.group.update":
                return renameGroup(docId, Services.str(req, "groupId"), Services.str(req, "groupName"));
            case "smarthos.follow.group.delete":
                return deleteGroup(docId, Services.str(req, "groupId"));
            case "smarthos.follow.pat.group.set":
                return setPatGroups(docId, Services.str(req, "userId"), Services.str(req, "groupIds"));
            case "smarthos.follow.pat.details":
                return patDetails(docId, Services.str(req, "followDocpatId"));
            case "smarthos.follow.pat.update":
                return updatePat(docId, req);
            case "smarthos.follow.pat.search":
                return searchPats(docId, Services.str(req, "keyword"));
            case "smarthos.doc.phrase.list":
                return phrases(docId);
            case "smarthos.consult.pat.list.page":
                return consultRecords(req);
            case "smarthos.consult.medical.details":
                return medicalRecord(Services.str(req, "consultId"), baseUrl);
            case "smarthos.consult.medical.save":
                return saveMedicalRecord(docId, req);
            case "smarthos.report.hos.list":
                return hospitals(Services.str(req, "areaCode"));
            case "smarthos.report.hos.pat.info":
                return hosPatInfo(req);
            case "smarthos.report.check.list":
                return reports("reportExamines", "inspectdate", req, true);
            case "smarthos.report.assay.list":
                return reports("reportAssays", "checkdate", req, false);
            case "smarthos.report.assay.details":
                return assayItems(req);
            case "smarthos.report.medical.list":
                return reports("reportMedicals", "reportdate", req, false);
            case "smarthos.report.medical.details":
                return medicalDetails(req);
            case "smarthos.report.medical.doc.page":
                return reportDocs(req);
        }
        return null;
    }

    // ---------- follows ----------

    private JsonObject follow(String docId, String followId) {
        JsonObject follow = followId == null ? null : store.find("follows", "id", followId);
        return follow != null && docId.equals(follow.get("docId").getAsString()) ? follow : null;
    }

    private JsonObject followOfPat(String docId, String patId) {
        for (JsonElement e : store.table("follows")) {
            JsonObject row = e.getAsJsonObject();
            if (docId.equals(row.get("docId").getAsString()) && row.get("patId").getAsString().equals(patId)) {
                return row;
            }
        }
        return null;
    }

    private List<JsonObject> follows(String docId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table("follows")) {
            if (docId.equals(e.getAsJsonObject().get("docId").getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject userPat(JsonObject follow) {
        JsonObject pat = store.find("pats", "id", follow.get("patId").getAsString()).deepCopy();
        pat.remove("patIdcard");
        pat.remove("patMobile");
        return pat;
    }

    private JsonObject userPatPrivate(JsonObject follow) {
        JsonObject pat = store.find("pats", "id", follow.get("patId").getAsString());
        JsonObject p = new JsonObject();
        p.add("patIdcard", pat.get("patIdcard"));
        p.add("patMobile", pat.get("patMobile"));
        p.add("hisCardType", follow.get("hisCardType"));
        return p;
    }

    private JsonObject followDocpat(JsonObject follow) {
        JsonObject f = new JsonObject();
        f.add("id", follow.get("id"));
        f.add("vipStatus", follow.get("vipStatus"));
        f.add("patDisplayname", displayName(follow));
        return f;
    }

    /** The name the doctor sees: the remark, else the patient's name. */
    private JsonElement displayName(JsonObject follow) {
        String remark = Services.str(follow, "patDisplayname");
        return remark == null || remark.isEmpty()
                ? store.find("pats", "id", follow.get("patId").getAsString()).get("patName") : follow.get("patDisplayname");
    }

    /** FollowDocpatVoResult: the patient and the doctor's follow of them. */
    private JsonObject followVo(JsonObject follow) {
        JsonObject vo = new JsonObject();
        vo.add("userPat", userPat(follow));
        vo.add("followDocpat", followDocpat(follow));
        return vo;
    }

    private static List<String> strings(JsonObject row, String field) {
        List<String> list = new ArrayList<>();
        if (row.has(field) && row.get(field).isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray(field)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    // ---------- chat ----------

    private List<JsonObject> followMessages(String followId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table("followMessages")) {
            if (followId.equals(e.getAsJsonObject().get("followId").getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort((a, b) -> Long.compare(a.get("createTime").getAsLong(), b.get("createTime").getAsLong()));
        return rows;
    }

    /** The newest messages come on page 1, older ones on the next pages; each page is in time order. */
    private JsonObject messages(String docId, JsonObject req) {
        JsonObject follow = follow(docId, Services.str(req, "followId"));
        if (follow == null) {
            return Services.failed("1", "随访不存在");
        }
        List<JsonObject> rows = followMessages(follow.get("id").getAsString());
        JsonArray newestFirst = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newestFirst.add(rows.get(i));
        }
        JsonObject answer = Services.page(newestFirst, req);
        JsonArray page = answer.getAsJsonArray("list");
        JsonArray list = new JsonArray();
        for (int i = page.size() - 1; i >= 0; i--) {
            list.add(page.get(i));
        }
        answer.add("list", list);
        for (JsonObject row : rows) {
            row.addProperty("readStatus", true);
        }
        JsonObject other = new JsonObject();
        other.add("userPat", userPat(follow));
        other.add("userPatPrivate", userPatPrivate(follow));
        other.add("followDocpat", followDocpat(follow));
        answer.add("obj", other);
        return answer;
    }

    private JsonObject send(String docId, JsonObject req) {
        String content = Services.str(req, "msgContent");
        if (content == null || content.trim().isEmpty()) {
            return Services.failed("1", "发送信息不能为空");
        }
        List<String> ids = new ArrayList<>();
        if (req.has("followIds") && req.get("followIds").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("followIds")) {
                ids.add(e.getAsString());
            }
        } else {
            ids.add(Services.str(req, "followId"));
        }
        for (String id : ids) {
            if (follow(docId, id) == null) {
                return Services.failed("1", "随访不存在");
            }
        }
        JsonObject message = null;
        for (String id : ids) {
            message = new JsonObject();
            message.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            message.addProperty("followId", id);
            message.addProperty("msgType", Services.str(req, "msgType"));
            message.addProperty("msgContent", content);
            message.addProperty("msgSenderType", "DOC");
            message.addProperty("createTime", System.currentTimeMillis());
            String duration = Services.str(req, "duration");
            message.addProperty("duration", duration == null ? 0 : Integer.parseInt(duration));
            message.addProperty("sendId", Services.str(req, "sendId"));
            message.addProperty("readStatus", true);
            store.table("followMessages").add(message);
        }
        return Services.ok(message);
    }

    private JsonObject back(String docId, String messageId) {
        JsonObject message = messageId == null ? null : store.find("followMessages", "id", messageId);
        if (message == null || follow(docId, message.get("followId").getAsString()) == null) {
            return Services.failed("1", "消息不存在");
        }
        if (!"DOC".equals(message.get("msgSenderType").getAsString())) {
            return Services.failed("1", "只能撤回自己的消息");
        }
        store.table("followMessages").remove(message);
        return Services.ok(null);
    }

    /** The doctor's conversations that have messages, the latest first, with their unread counts. */
    private JsonObject lastMessages(String docId) {
        List<JsonObject> vos = new ArrayList<>();
        for (JsonObject follow : follows(docId)) {
            List<JsonObject> rows = followMessages(follow.get("id").getAsString());
            if (rows.isEmpty()) {
                continue;
            }
            int unread = 0;
            for (JsonObject row : rows) {
                if (!"DOC".equals(row.get("msgSenderType").getAsString())
                        && !(row.has("readStatus") && row.get("readStatus").getAsBoolean())) {
                    unread++;
                }
            }
            JsonObject vo = followVo(follow);
            vo.add("followMessage", rows.get(rows.size() - 1));
            vo.addProperty("noReadCount", unread);
            // the conversation's type: a follow-up chat ("1" would leave it out of the unread count)
            vo.addProperty("type", "0");
            vos.add(vo);
        }
        vos.sort((a, b) -> Long.compare(b.getAsJsonObject("followMessage").get("createTime").getAsLong(),
                a.getAsJsonObject("followMessage").get("createTime").getAsLong()));
        JsonArray list = new JsonArray();
        vos.forEach(list::add);
        JsonObject o = Services.ok(null);
        o.add("list", list);
        return o;
    }

    // ---------- groups ----------

    private List<JsonObject> groups(String docId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table("followGroups")) {
            if (docId.equals(e.getAsJsonObject().get("docId").getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort((a, b) -> Integer.compare(a.get("sortOrder").getAsInt(), b.get("sortOrder").getAsInt()));
        return rows;
    }

    private static JsonObject docPatGroup(JsonObject group, int memberCount) {
        JsonObject g = new JsonObject();
        g.add("id", group.get("id"));
        g.add("groupName", group.get("groupName"));
        g.addProperty("memberCount", memberCount);
        return g;
    }

    /** The ungrouped patients first (a group with an empty id), then each group with its patients. */
    private JsonObject groupPats(String docId) {
        List<JsonObject> follows = follows(docId);
        JsonArray list = new JsonArray();
        JsonObject ungrouped = new JsonObject();
        ungrouped.addProperty("id", "");
        ungrouped.addProperty("groupName", "未分组");
        List<JsonObject> groups = groups(docId);
        groups.add(0, ungrouped);
        for (JsonObject group : groups) {
            String groupId = group.get("id").getAsString();
            JsonArray pats = new JsonArray();
            for (JsonObject follow : follows) {
                List<String> ids = strings(follow, "groupIds");
                if (groupId.isEmpty() ? ids.isEmpty() : ids.contains(groupId)) {
                    pats.add(followVo(follow));
                }
            }
            JsonObject vo = new JsonObject();
            vo.add("docPatGroup", docPatGroup(group, pats.size()));
            vo.addProperty("memberCount", pats.size());
            vo.add("followDocpatDTOs", pats);
            list.add(vo);
        }
        JsonObject o = Services.ok(null);
        o.add("list", list);
        return o;
    }

    private JsonObject groupNamed(String docId, String name) {
        for (JsonObject group : groups(docId)) {
            if (group.get("groupName").getAsString().equals(name)) {
                return group;
            }
        }
        return null;
    }

    private JsonObject group(String docId, String groupId) {
        JsonObject group = groupId == null ? null : store.find("followGroups", "id", groupId);
        return group != null && docId.equals(group.get("docId").getAsString()) ? group : null;
    }

    private JsonObject addGroup(String docId, String name) {
        if (name == null || name.trim().isEmpty()) {
            return Services.failed("1", "请输入分组名");
        }
        if ("未分组".equals(name.trim()) || groupNamed(docId, name.trim()) != null) {
            return Services.failed("1", "分组已存在");
        }
        int sortOrder = 0;
        for (JsonObject group : groups(docId)) {
            sortOrder = Math.max(sortOrder, group.get("sortOrder").getAsInt() + 1);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", "g" + UUID.randomUUID().toString().replace("-", "").substring(0, 8));
        group.addProperty("docId", docId);
        group.addProperty("groupName", name.trim());
        group.addProperty("sortOrder", sortOrder);
        store.table("followGroups").add(group);
        return Services.ok(docPatGroup(group, 0));
    }

    private JsonObject renameGroup(String docId, String groupId, String name) {
        JsonObject group = group(docId, groupId);
        if (group == null) {
            return Services.failed("1", "分组不存在");
        }
        if (name == null || name.trim().isEmpty()) {
            return Services.failed("1", "请输入分组名");
        }
        JsonObject same = groupNamed(docId, name.trim());
        if (same != null && same != group) {
            return Services.failed("1", "分组已存在");
        }
        group.addProperty("groupName", name.trim());
        return Services.ok(null);
    }

    private JsonObject deleteGroup(String docId, String groupId) {
        JsonObject group = group(docId, groupId);
        if (group == null) {
            return Services.failed("1", "分组不存在");
        }
        store.table("followGroups").remove(group);
        for (JsonObject follow : follows(docId)) {
            List<String> ids = strings(follow, "groupIds");
            if (ids.remove(groupId)) {
                follow.add("groupIds", array(ids));
            }
        }
        return Services.ok(null);
    }

    private static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(new JsonPrimitive(value));
        }
        return array;
    }

    /** groupIds: comma-separated ids of the doctor's groups; "0" (or nothing) leaves the patient ungrouped. */
    private JsonObject setPatGroups(String docId, String userId, String groupIds) {
        JsonObject follow = userId == null ? null : followOfPat(docId, userId);
        if (follow == null) {
            return Services.failed("1", "患者不存在");
        }
        List<String> ids = new ArrayList<>();
        for (String id : groupIds == null ? new String[0] : groupIds.split(",")) {
            id = id.trim();
            if (id.isEmpty() || "0".equals(id) || ids.contains(id)) {
                continue;
            }
            if (group(docId, id) == null) {
                return Services.failed("1", "分组不存在");
            }
            ids.add(id);
        }
        follow.add("groupIds", array(ids));
        return Services.ok(null);
    }

    // ---------- patients ----------

    private JsonObject patDetails(String docId, String followId) {
        JsonObject follow = follow(docId, followId);
        if (follow == null) {
            return Services.failed("1", "患者不存在");
        }
        JsonObject details = followVo(follow);
        details.add("userPatPrivate", userPatPrivate(follow));
        details.add("patArea", follow.get("patArea"));
        List<String> ids = strings(follow, "groupIds");
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            names.add(group(docId, id).get("groupName").getAsString());
        }
        details.add("groupIds", array(ids));
        details.add("groupNames", array(names));
        return Services.ok(details);
    }

    private JsonObject updatePat(String docId, JsonObject req) {
        JsonObject follow = follow(docId, Services.str(req, "followDocpatId"));
        if (follow == null) {
            return Services.failed("1", "患者不存在");
        }
        String vip = Services.str(req, "vipStatus");
        if (vip != null) {
            follow.addProperty("vipStatus", Boolean.parseBoolean(vip));
        }
        if (req.has("patDisplayname")) {
            follow.addProperty("patDisplayname", Services.str(req, "patDisplayname"));
        }
        JsonObject res = new JsonObject();
        res.add("vipStatus", follow.get("vipStatus"));
        res.add("patDisplayname", displayName(follow));
        return Services.ok(res);
    }

    /** The doctor's patients whose name, display name or phone holds the keyword. */
    private JsonObject searchPats(String docId, String keyword) {
        JsonArray list = new JsonArray();
        if (keyword != null && !keyword.trim().isEmpty()) {
            String key = keyword.trim();
            for (JsonObject follow : follows(docId)) {
                JsonObject pat = store.find("pats", "id", follow.get("patId").getAsString());
                String display = follow.has("patDisplayname") && !follow.get("patDisplayname").isJsonNull()
                        ? follow.get("patDisplayname").getAsString() : "";
                if (pat.get("patName").getAsString().contains(key) || display.contains(key)
                        || pat.get("patMobile").getAsString().contains(key)) {
                    list.add(followVo(follow));
                }
            }
        }
        JsonObject o = Services.ok(null);
        o.add("list", list);
        return o;
    }

    private JsonObject phrases(String docId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.table("docPhrases")) {
            JsonObject row = e.getAsJsonObject();
            if (docId.equals(row.get("docId").getAsString())) {
                list.add(row.get("content"));
            }
        }
        JsonObject o = Services.ok(null);
        o.add("list", list);
        return o;
    }

    // ---------- consult records ----------

    /** The patient's consults on the platform, the latest first. */
    private JsonObject consultRecords(JsonObject req) {
        String patId = Services.str(req, "patId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table("consults")) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("consultInfo");
            if (patId != null && patId.equals(info.get("patId").getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort((a, b) -> Long.compare(b.getAsJsonObject("consultInfo").get("createTime").getAsLong(),
                a.getAsJsonObject("consultInfo").get("createTime").getAsLong()));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return Services.page(list, req);
    }

    /** The record; its picture's path (medicalNetUrl) is on this server, under files/. */
    private JsonObject medicalRecord(String consultId, String baseUrl) {
        JsonObject record = consultId == null ? null : store.find("medicalRecords", "consultId", consultId);
        if (record == null || !record.has("medicalNetUrl")) {
            return Services.failed("1", "暂无门诊病历");
        }
        JsonObject res = record.deepCopy();
        // the record's picture: a plain image among this server's files (the record is not drawn on it)
        store.files.computeIfAbsent(record.get("medicalNetUrl").getAsString().substring(6), name -> plainPicture());
        res.addProperty("medicalNetUrl", baseUrl + record.get("medicalNetUrl").getAsString());
        return Services.ok(res);
    }

    private JsonObject saveMedicalRecord(String docId, JsonObject req) {
        String consultId = Services.str(req, "consultId");
        if (consultId == null) {
            return Services.failed("1", "咨询不存在");
        }
        if (Services.str(req, "diagnosisCode") == null) {
            return Services.failed("1", "请选择初步诊断");
        }
        JsonObject record = store.find("medicalRecords", "consultId", consultId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("consultId", consultId);
            store.table("medicalRecords").add(record);
        } else if (!docId.equals(record.get("docId").getAsString())) {
            return Services.failed("1", "不能修改其他医生的病历");
        }
        record.addProperty("docId", docId);
        for (String field : new String[]{"illTime", "diagnosis", "diagnosisCode", "mainSuit", "allergyHistory",
                "presentHistory", "pastHistory", "attention"}) {
            record.add(field, req.get(field));
        }
        record.addProperty("medicalNetUrl", "files/medical-" + consultId + ".png");
        return Services.ok(null);
    }

    private static byte[] plainPicture() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 60, 80);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------- hospital reports ----------

    /** Hospitals of the area: a province code such as 330000 takes every hospital whose area code starts with 33. */
    private JsonObject hospitals(String areaCode) {
        String prefix = areaCode == null ? "" : areaCode.replaceAll("0+$", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.table("reportHospitals")) {
            if (e.getAsJsonObject().get("areaCode").getAsString().startsWith(prefix)) {
                list.add(e);
            }
        }
        JsonObject o = Services.ok(null);
        o.add("list", list);
        return o;
    }

    private static boolean same(JsonObject row, String field, String value) {
        return value == null || (row.has(field) && value.equals(row.get(field).getAsString()));
    }

    private static boolean samePat(JsonObject row, JsonObject req) {
        String idcard = Services.str(req, "patIdcard");
        return idcard != null && idcard.equals(row.get("patIdcard").getAsString())
                && same(row, "hosId", Services.str(req, "hosId"));
    }

    /** The patient's visits at the hospital (empty when the hospital doesn't know the patient). */
    private JsonObject hosPatInfo(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.table("reportHosPats")) {
            JsonObject row = e.getAsJsonObject();
            if (samePat(row, req) && same(row, "cardType", Services.str(req, "cardType"))) {
                list.add(row);
            }
        }
        JsonObject o = Services.ok(null);
        o.add("list", list);
        return o;
    }

    /**
     * The patient's reports at the hospital dated from beginDate to endDate (yyyy-MM-dd), the latest
     * first; examine reports also of the report type and check kind asked.
     */
    private JsonObject reports(String table, String dateField, JsonObject req, boolean examine) {
        String begin = Services.str(req, "beginDate");
        String end = Services.str(req, "endDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (!samePat(row, req) || (examine && !(same(row, "reportType", Services.str(req, "reportType"))
                    && same(row, "checkKind", Services.str(req, "checkKind"))))) {
                continue;
            }
            String date = LocalDate.now().minusDays(row.get("daysAgo").getAsLong()).toString();
            if ((begin != null && date.compareTo(begin) < 0) || (end != null && date.compareTo(end) > 0)) {
                continue;
            }
            JsonObject report = row.deepCopy();
            report.addProperty(dateField, date);
            if (table.equals("reportMedicals")) {
                report.addProperty("checkdate", date);
            }
            JsonObject pat = store.find("pats", "patIdcard", row.get("patIdcard").getAsString());
            if (pat != null) {
                report.add("name", pat.get("patName"));
                report.add("gender", pat.get("patGender"));
                report.add("age", pat.get("patAge"));
            }
            rows.add(report);
        }
        rows.sort((a, b) -> b.get(dateField).getAsString().compareTo(a.get(dateField).getAsString()));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject o = Services.ok(null);
        o.add("list", list);
        return o;
    }

    private JsonObject assayItems(JsonObject req) {
        String assayno = Services.str(req, "assayno");
        JsonObject assay = assayno == null ? null : store.find("reportAssays", "assayno", assayno);
        if (assay == null || !same(assay, "hosId", Services.str(req, "hosId"))) {
            return Services.failed("1", "报告不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : store.table("reportAssayItems")) {
            if (assayno.equals(e.getAsJsonObject().get("assayno").getAsString())) {
                list.add(e);
            }
        }
        JsonObject o = Services.ok(null);
        o.add("list", list);
        return o;
    }

    private JsonObject medicalDetails(JsonObject req) {
        String code = Services.str(req, "checkcode");
        JsonObject medical = code == null ? null : store.find("reportMedicals", "checkcode", code);
        if (medical == null || !same(medical, "hosId", Services.str(req, "hosId"))) {
            return Services.failed("1", "报告不存在");
        }
        JsonObject res = medical.deepCopy();
        res.addProperty("checkdate", LocalDate.now().minusDays(medical.get("daysAgo").getAsLong()).toString());
        return Services.ok(res);
    }

    /** The doctors who offer the service (report reading or medication consult), paged. */
    private JsonObject reportDocs(JsonObject req) {
        String type = Services.str(req, "serviceType");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.table("reportDocServices")) {
            JsonObject row = e.getAsJsonObject();
            if (type != null && type.equals(row.get("serviceType").getAsString())) {
                JsonObject d = store.find("docs", "id", row.get("docId").getAsString());
                JsonObject m = new JsonObject();
                for (String field : Arrays.asList("id", "docName", "docAvatar", "docGender", "docTitle", "deptName")) {
                    m.add(field, d.get(field));
                }
                list.add(m);
            }
        }
        return Services.page(list, req);
    }
}
