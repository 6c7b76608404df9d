/*
 * The backend stand-in's services for the clinic (mivolia: prescriptions, drugs, examinations, continued prescriptions).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

class ClinicServices implements Area {
    private final Store store;

    ClinicServices(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject answer(String service, JsonObject req, JsonObject doc, String baseUrl) {
        String docId = doc.get("id").getAsString();
        switch (service) {
            // 检查检验
            case "smarthos.inspection.type.list":
                return listed(store.table("inspectionTypes"), "type", Services.str(req, "type"));
            case "smarthos.inspection.item.list":
                return listed(store.table("inspectionItems"), "inspectTypeId", Services.str(req, "inspectTypeId"));
            case "smarthos.inspection.order.add":
                return addInspection(docId, req);
            case "smarthos.inspection.order.my.page":
                return Services.page(newestFirst(mine("inspectionOrders", docId, "type", Services.str(req, "type")), "createTime"), req);
            case "smarthos.inspection.order.details":
                return own("inspectionOrders", "id", Services.str(req, "id"), docId, "检查检验单不存在");
            // 处方
            case "smarthos.recipe.order.count":
                return orderCount(docId);
            case "smarthos.recipe.order.my.page":
                return Services.page(withDoc(newestFirst(mine("recipeOrders", docId, "status", Services.str(req, "status")), "createTime"), doc), req);
            case "smarthos.recipe.order.history.page":
                return history(req, doc);
            case "smarthos.recipe.order.details":
                return orderDetails(docId, doc, req);
            case "smarthos.recipe.order.submit":
                return submit(doc, req);
            case "smarthos.recipe.order.recall":
                return changeStatus(docId, req, new String[]{"AUDIT", "ISSUE"}, "RECALL", "recallTime", "该处方不能召回");
            case "smarthos.recipe.order.sign":
                return changeStatus(docId, req, new String[]{"WAIT_SIGN"}, "ISSUE", "signTime", "该处方无需签名");
            case "smarthos.recipe.doc.signature":
                return own("recipeSignatures", "docId", docId, docId, "您还没有电子签名");
            // 常用方
            case "smarthos.recipe.used.page":
                return usedPage(docId, req);
            case "smarthos.recipe.used.add":
                return saveUsed(docId, req, null);
            case "smarthos.recipe.used.modify":
                return saveUsed(docId, req, own("recipeUsed", "id", Services.str(req, "id"), docId, null));
            case "smarthos.recipe.used.delete":
                return deleteUsed(docId, req);
            // 诊断、药品
            case "smarthos.recipe.diagnosis.page":
                return Services.page(search(store.table("recipeDiagnoses"), Services.str(req, "diagnosis"), "diagnosis", "diagnosisCode"), req);
            case "smarthos.drug.list.page":
                return Services.page(search(store.table("recipeDrugs"), Services.str(req, "drugName"), "drugName", "speedyCodePinyin"), req);
            case "smarthos.drug.details":
                return byId("recipeDrugs", Services.str(req, "drugId"), "药品不存在");
            case "smarthos.drug.usage.list":
                return drugUsage();
            case "smarthos.drug.exclusion.check":
                return exclusion(req);
            // 续方
            case "smarthos.continuation.doc.page":
                return Services.page(withOrders(newestFirst(mine("recipeContinuations", docId, "replyStatus",
                        Services.str(req, "replyStatus")), "replyTime")), req);
            case "smarthos.continuation.doc.count":
                return continuationCount(docId);
            case "smarthos.continuation.details":
                return continuationDetails(docId, req);
            case "smarthos.continuation.refuse":
                return refuse(docId, req);
            case "smarthos.system.dictionary.list":
                return dictionary(req);
            // 开方时读取的业务单
            case "smarthos.consult.details":
                return consultDetails(Services.str(req, "consultId"));
            case "smarthos.outpatient.room.details":
                return byId("outpatientRooms", Services.str(req, "roomId"), "诊间不存在");
        }
        return null;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String text(JsonObject row, String field) {
        return Services.str(row, field);
    }

    /** The rows whose field equals value (all rows when value is null), unpaged. */
    private static JsonObject listed(JsonArray table, String field, String value) {
        JsonObject o = Services.ok(null);
        o.add("list", filter(table, field, value));
        return o;
    }

    private static JsonArray filter(JsonArray table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if (value == null || value.equals(text(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The doctor's rows of a table, with field equal to value when value is given. */
    private JsonArray mine(String table, String docId, String field, String value) {
        return filter(filter(store.table(table), "docId", docId), field, isEmpty(value) ? null : value);
    }

    /** The rows sorted by a time field, newest first (epoch milliseconds or "yyyy-MM-dd HH:mm:ss" text). */
    private static JsonArray newestFirst(JsonArray rows, String field) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        list.sort((a, b) -> String.valueOf(text(b.getAsJsonObject(), field)).compareTo(String.valueOf(text(a.getAsJsonObject(), field))));
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }

    /** The rows whose name field or code field holds the keyword (all rows for no keyword). */
    private static JsonArray search(JsonArray table, String keyword, String nameField, String codeField) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if (isEmpty(keyword) || String.valueOf(text(row, nameField)).contains(keyword.trim())
                    || String.valueOf(text(row, codeField)).toUpperCase(Locale.ROOT).contains(keyword.trim().toUpperCase(Locale.ROOT))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject byId(String table, String id, String missing) {
        JsonObject row = id == null ? null : store.find(table, "id", id);
        return row == null ? Services.failed("1", missing) : Services.ok(row);
    }

    /** The row of a table whose field is value and that belongs to the doctor; with missing == null the row itself (or null). */
    private JsonObject own(String table, String field, String value, String docId, String missing) {
        JsonObject row = value == null ? null : store.find(table, field, value);
        if (row != null && !docId.equals(text(row, "docId"))) {
            row = null;
        }
        if (missing == null) {
            return row;
        }
        return row == null ? Services.failed("1", missing) : Services.ok(row);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private JsonObject addInspection(String docId, JsonObject req) {
        if (isEmpty(Services.str(req, "inspectionItemName"))) {
            return Services.failed("1", "请选择检查检验项目");
        }
        if (isEmpty(Services.str(req, "diagnosisCode"))) {
            return Services.failed("1", "请选择第一诊断结果");
        }
        JsonObject row = req.deepCopy();
        row.remove("service");
        row.addProperty("id", newId());
        row.addProperty("docId", docId);
        row.addProperty("createTime", now());
        store.table("inspectionOrders").add(row);
        return Services.ok(row);
    }

    /** Copies of the orders carrying the prescribing doctor (without the password). */
    private static JsonArray withDoc(JsonArray orders, JsonObject doc) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : orders) {
            rows.add(withDoc(e.getAsJsonObject(), doc));
        }
        return rows;
    }

    private static JsonObject withDoc(JsonObject order, JsonObject doc) {
        JsonObject copy = order.deepCopy();
        JsonObject userDoc = doc.deepCopy();
        userDoc.remove("password");
        copy.add("userDoc", userDoc);
        return copy;
    }

    private JsonObject orderCount(String docId) {
        JsonObject count = new JsonObject();
        count.addProperty("allRecipeCount", mine("recipeOrders", docId, null, null).size());
        count.addProperty("waitSignRecipeCount", mine("recipeOrders", docId, "status", "WAIT_SIGN").size());
        count.addProperty("issueRecipeCount", mine("recipeOrders", docId, "status", "ISSUE").size());
        count.addProperty("auditRecipeCount", mine("recipeOrders", docId, "status", "AUDIT").size());
        count.addProperty("refuseRecipeCount", mine("recipeOrders", docId, "status", "REFUSE").size());
        count.addProperty("recallRecipeCount", mine("recipeOrders", docId, "status", "RECALL").size());
        return Services.ok(count);
    }

    /** A patient's earlier prescriptions of one type, from every doctor. */
    private JsonObject history(JsonObject req, JsonObject doc) {
        JsonArray rows = filter(filter(store.table("recipeOrders"), "patId", Services.str(req, "patId")),
                "orderType", Services.str(req, "orderType"));
        String compatId = Services.str(req, "compatId");
        return Services.page(withDoc(newestFirst(isEmpty(compatId) ? rows : filter(rows, "compatId", compatId), "createTime"), doc), req);
    }

    private JsonObject orderDetails(String docId, JsonObject doc, JsonObject req) {
        JsonObject order = own("recipeOrders", "id", Services.str(req, "orderId"), docId, null);
        return order == null ? Services.failed("1", "处方不存在") : Services.ok(withDoc(order, doc));
    }

    private JsonObject submit(JsonObject doc, JsonObject req) {
        JsonObject recipe = req.has("recipeOrder") && req.get("recipeOrder").isJsonObject() ? req.getAsJsonObject("recipeOrder") : null;
        if (recipe == null || !recipe.has("drugList") || !recipe.get("drugList").isJsonArray()
                || recipe.getAsJsonArray("drugList").size() == 0) {
            return Services.failed("1", "请添加药品");
        }
        if (isEmpty(text(recipe, "diagnosis"))) {
            return Services.failed("1", "请填写诊断");
        }
        String docId = doc.get("id").getAsString();
        JsonObject order = recipe.deepCopy();
        order.remove("userDoc");
        String id = newId();
        long time = System.currentTimeMillis();
        order.addProperty("id", id);
        order.addProperty("orderNo", "CF" + time);
        order.addProperty("docId", docId);
        order.add("docName", doc.get("docName"));
        order.add("deptName", doc.get("deptName"));
        order.addProperty("createTime", time);
        order.addProperty("createDate", time);
        int total = 0;
        List<String> names = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("drugList")) {
            JsonObject drug = e.getAsJsonObject();
            total += drug.has("drugTotalPrice") ? drug.get("drugTotalPrice").getAsInt() : 0;
            names.add(text(drug, "drugName"));
        }
        order.addProperty("totalPrice", total);
        order.addProperty("drugCount", names.size());
        order.addProperty("drugNameStr", String.join("、", names));
        JsonObject sign = store.find("configs", "configKey", "RECIPE_SIGN");
        boolean signed = sign != null && "Y".equals(text(sign, "value"));
        order.addProperty("status", signed ? "WAIT_SIGN" : "ISSUE");
        order.addProperty("openSignature", signed);
        if (signed) {
            order.addProperty("openUniqueid", newId());
        }
        store.table("recipeOrders").add(order);
        // 续方申请开了处方即为已续方
        if ("CONTINUATION_PRESCRIPTION".equals(text(order, "bizType"))) {
            JsonObject continuation = own("recipeContinuations", "id", text(order, "bizId"), docId, null);
            if (continuation != null && "APPLYING".equals(text(continuation, "replyStatus"))) {
                continuation.addProperty("replyStatus", "CONTINUATION");
                continuation.addProperty("handleTime", time);
            }
        }
        return Services.ok(withDoc(order, doc));
    }

    private JsonObject changeStatus(String docId, JsonObject req, String[] from, String to, String timeField, String refused) {
        JsonObject order = own("recipeOrders", "id", Services.str(req, "orderId"), docId, null);
        if (order == null) {
            return Services.failed("1", "处方不存在");
        }
        for (String status : from) {
            if (status.equals(text(order, "status"))) {
                order.addProperty("status", to);
                order.addProperty(timeField, System.currentTimeMillis());
                return Services.ok(null);
            }
        }
        return Services.failed("1", refused);
    }

    private JsonObject usedPage(String docId, JsonObject req) {
        JsonArray rows = mine("recipeUsed", docId, "usedType", Services.str(req, "usedType"));
        return Services.page(search(rows, Services.str(req, "usedName"), "usedName", "usedCode"), req);
    }

    /** Adds a common prescription (used == null) or changes the doctor's one. */
    private JsonObject saveUsed(String docId, JsonObject req, JsonObject used) {
        if (used == null && Services.str(req, "id") != null) {
            return Services.failed("1", "常用方不存在");
        }
        if (isEmpty(Services.str(req, "usedName"))) {
            return Services.failed("1", "请输入常用方名称");
        }
        if (!req.has("usedOrderInfoList") || !req.get("usedOrderInfoList").isJsonArray()
                || req.getAsJsonArray("usedOrderInfoList").size() == 0) {
            return Services.failed("1", "常用方内没有药品");
        }
        if (used == null) {
            used = new JsonObject();
            used.addProperty("id", newId());
            used.addProperty("docId", docId);
            store.table("recipeUsed").add(used);
        }
        for (String field : new String[]{"usedName", "usedCode", "usedType", "usedOrderInfoList"}) {
            if (req.has(field)) {
                used.add(field, req.get(field));
            }
        }
        return Services.ok(used);
    }

    private JsonObject deleteUsed(String docId, JsonObject req) {
        JsonObject used = own("recipeUsed", "id", Services.str(req, "id"), docId, null);
        if (used == null) {
            return Services.failed("1", "常用方不存在");
        }
        store.table("recipeUsed").remove(used);
        return Services.ok(null);
    }

    private JsonObject drugUsage() {
        JsonObject usage = new JsonObject();
        usage.add("drugAdmissionList", filter(store.table("drugUsages"), "kind", "ADMISSION"));
        usage.add("drugFrequencyList", filter(store.table("drugUsages"), "kind", "FREQUENCY"));
        return Services.ok(usage);
    }

    /** Whether the drugs of a prescription hold a pair that must not be given together. */
    private JsonObject exclusion(JsonObject req) {
        List<String> ids = new ArrayList<>();
        if (req.has("drugList") && req.get("drugList").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("drugList")) {
                ids.add(text(e.getAsJsonObject(), "drugId"));
            }
        }
        List<String> remarks = new ArrayList<>();
        for (JsonElement e : store.table("drugExclusions")) {
            JsonObject rule = e.getAsJsonObject();
            boolean all = true;
            for (JsonElement id : rule.getAsJsonArray("drugIds")) {
                all &= ids.contains(id.getAsString());
            }
            if (all) {
                remarks.add(text(rule, "exclusionRemark"));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("exclusionFlag", !remarks.isEmpty());
        result.addProperty("exclusionRemark", String.join("；", remarks));
        return Services.ok(result);
    }

    /** Copies of the continuation requests carrying the prescriptions written for them. */
    private JsonArray withOrders(JsonArray continuations) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : continuations) {
            rows.add(withOrders(e.getAsJsonObject()));
        }
        return rows;
    }

    private JsonObject withOrders(JsonObject continuation) {
        JsonObject copy = continuation.deepCopy();
        JsonArray orders = new JsonArray();
        for (JsonElement e : filter(store.table("recipeOrders"), "bizType", "CONTINUATION_PRESCRIPTION")) {
            if (String.valueOf(text(continuation, "id")).equals(text(e.getAsJsonObject(), "bizId"))) {
                orders.add(e);
            }
        }
        copy.add("recipeOrders", orders);
        return copy;
    }

    private JsonObject continuationCount(String docId) {
        JsonObject count = new JsonObject();
        count.addProperty("applyCount", mine("recipeContinuations", docId, "replyStatus", "APPLYING").size());
        return Services.ok(count);
    }

    private JsonObject continuationDetails(String docId, JsonObject req) {
        JsonObject continuation = own("recipeContinuations", "id", Services.str(req, "id"), docId, null);
        return continuation == null ? Services.failed("1", "续方申请不存在") : Services.ok(withOrders(continuation));
    }

    private JsonObject refuse(String docId, JsonObject req) {
        JsonObject continuation = own("recipeContinuations", "id", Services.str(req, "id"), docId, null);
        if (continuation == null) {
            return Services.failed("1", "续方申请不存在");
        }
        if (!"APPLYING".equals(text(continuation, "replyStatus"))) {
            return Services.failed("1", "该申请已处理");
        }
        continuation.addProperty("replyStatus", "CANCEL");
        continuation.addProperty("cancelReason", Services.str(req, "cancelReason"));
        continuation.addProperty("handleTime", System.currentTimeMillis());
        return Services.ok(null);
    }

    /** The clinic's dictionaries; other dictionary types are left to the other parts. */
    private JsonObject dictionary(JsonObject req) {
        JsonArray rows = filter(store.table("clinicDictionaries"), "dicType", String.valueOf(Services.str(req, "dicType")));
        return rows.size() == 0 ? null : Services.page(rows, req);
    }

    /** A consult of the consult part's table, read when a prescription of it is written again. */
    private JsonObject consultDetails(String consultId) {
        for (JsonElement e : store.table("consults")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject info = row.has("consultInfo") && row.get("consultInfo").isJsonObject() ? row.getAsJsonObject("consultInfo") : row;
            if (consultId != null && consultId.equals(text(info, "id"))) {
                return Services.ok(row.has("consultInfo") ? row : wrapConsult(row));
            }
        }
        return Services.failed("1", "咨询不存在");
    }

    private static JsonObject wrapConsult(JsonObject info) {
        JsonObject consult = new JsonObject();
        consult.add("consultInfo", info);
        return consult;
    }
}
