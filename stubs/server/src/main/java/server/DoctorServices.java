/*
 * The backend stand-in's services for the doctor (dranodor: home, settings, card, income, album, search, critical values, helper, articles).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.UUID;

import javax.imageio.ImageIO;

class DoctorServices implements Area {
    /** The file id prefix of a doctor's QR code image: the doctor's id follows it. */
    static final String QR_CODE = "qrcode-";
    private final Store store;

    DoctorServices(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject answer(String service, JsonObject req, JsonObject doc, String baseUrl) {
        String docId = doc.get("id").getAsString();
        switch (service) {
            case "smarthos.user.doc.serve.setting":
                return serveSetting(Services.str(req, "docId") == null ? docId : Services.str(req, "docId"));
            case "smarthos.user.doc.serve.update":
                return updateServe(docId, req);
            case "smarthos.user.doc.card":
                return card(Services.str(req, "docId") == null ? docId : Services.str(req, "docId"), baseUrl);
            case "smarthos.user.doc.card.choice":
                return choice(Services.str(req, "docId") == null ? docId : Services.str(req, "docId"));
            case "smarthos.consult.praise":
                return praise(docId, Services.str(req, "consultId"));
            case "smarthos.user.doc.card.update":
                return updateCard(doc, req);
            case "smarthos.user.doc.notice.list":
                return listed(rows("docNotices", "docId", docId));
            case "smarthos.user.doc.notice.save":
                return saveNotice(docId, req);
            case "smarthos.crisis.value.list":
                return crisisList(docId);
            case "smarthos.crisis.value.read":
                return readCrisis(docId, Services.str(req, "criticalNo"));
            case "smarthos.system.messagebox.page":
                return Services.page(newestFirst(rows("docMessages", "docId", docId), "createTime"), req);
            case "smarthos.income.doc.page":
                return income(doc, req);
            case "smarthos.income.extract.page":
                return Services.page(newestFirst(rows("incomeExtracts", "docId", docId), "outTime"), req);
            case "smarthos.income.extract.apply":
                return applyExtract(docId);
            case "smarthos.system.dictionary.list":
                return Services.page(store.table("dictionaries"), "dicType", Services.str(req, "dicType"), req);
            case "smarthos.user.doc.bank.save":
                return saveBank(doc, req);
            case "smarthos.user.doc.album.page":
                return Services.page(newestFirst(rows("albums", "docId", docId), "createTime"), req);
            case "smarthos.user.doc.album.delete":
                return deletePhotos(docId, req);
            case "smarthos.user.doc.album.add":
                return addPhotos(docId, req);
            case "smarthos.user.doc.album.update":
                return updatePhoto(docId, req);
            case "smarthos.user.doc.search.page":
                return searchDocs(Services.str(req, "keyword"), req);
            case "smarthos.article.doc.list.page":
                return articles(docId, req);
            case "smarthos.article.doc.delete":
                return deleteArticle(docId, Services.str(req, "articleId"));
            case "smarthos.article.doc.detail":
                return articleDetail(docId, Services.str(req, "articleId"));
            case "smarthos.article.doc.save":
                return saveArticle(doc, req);
            case "smarthos.sns.knowledge.doc.page":
                return Services.page(store.table("docKnows"), "docId", docId, req);
            case "smarthos.user.doc.evaluate.page":
                return Services.page(newestFirst(rows("docEvaluates", "docId", docId), "createTime"), req);
            case "smarthos.system.bank.ocr":
                return Services.failed("1", "此处不提供银行卡识别，请手动填写卡号");
            case "smarthos.system.notice.page":
                return Services.page(newestFirst(store.table("notices"), "createTime"), req);
        }
        return null;
    }

    /** The rows of a table whose field equals value. */
    private JsonArray rows(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The rows sorted by a time field (epoch milliseconds), the latest first. */
    private static JsonArray newestFirst(JsonArray rows, String field) {
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        rows.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(time(b.getAsJsonObject(), field), time(a.getAsJsonObject(), field)));
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    private static long time(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsLong() : 0;
    }

    private static JsonObject listed(JsonArray rows) {
        JsonObject o = Services.ok(null);
        o.add("list", rows);
        return o;
    }

    private static boolean bool(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsBoolean();
    }

    // ---------- 业务设置 ----------

    private JsonObject serveRow(String docId) {
        JsonObject row = store.find("docServeSettings", "docId", docId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("docId", docId);
            store.table("docServeSettings").add(row);
        }
        for (String name : new String[]{"picConsultServe", "videoConsultServe", "continuationConsultServe",
                "appointmentOutpatientConsultServe"}) {
            if (!row.has(name)) {
                JsonObject serve = new JsonObject();
                serve.addProperty("isUsed", false);
                serve.addProperty("canReplyNumber", -1);
                row.add(name, serve);
            }
        }
        if (!row.has("docPri")) {
            JsonObject pri = new JsonObject();
            pri.addProperty("isSilentUsed", false);
            row.add("docPri", pri);
        }
        return row;
    }

    /**
     * The home page's serve states (from the business settings), the unread counts (consults still
     * waiting to be received, prescriptions refused at audit), the share of consults received
     * within 48 hours, and the doctor's recorded talks and chosen consults.
     */
    void addServeCounts(JsonObject index, String docId) {
        JsonObject settings = serveRow(docId);
        index.addProperty("picConsultStatus", bool(settings.getAsJsonObject("picConsultServe"), "isUsed"));
        index.addProperty("videoConsultStatus", bool(settings.getAsJsonObject("videoConsultServe"), "isUsed"));
        index.addProperty("appointmentOutpatientStatus", bool(settings.getAsJsonObject("appointmentOutpatientConsultServe"), "isUsed"));
        index.addProperty("continuationConsultStatus", bool(settings.getAsJsonObject("continuationConsultServe"), "isUsed"));
        int pic = 0;
        int video = 0;
        int continuation = 0;
        int inTime = 0;
        JsonArray consults = rows("consults", "docId", docId);
        for (JsonElement e : consults) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("consultInfo");
            String status = Services.str(info, "consultStatus");
            if ("1".equals(status) || "2".equals(status)) {
                String type = String.valueOf(Services.str(info, "consultType"));
                pic += type.equals("ONE2ONEPIC") ? 1 : 0;
                video += type.equals("VIDEO") ? 1 : 0;
                continuation += type.equals("CONTINUATION_CONSULT") ? 1 : 0;
            }
            if (info.has("acceptTime") && time(info, "acceptTime") - time(info, "createTime") <= 48 * 3600000L) {
                inTime++;
            }
        }
        index.addProperty("countPicConsultUnread", pic);
        index.addProperty("countVideoConsultUnread", video);
        index.addProperty("countContinuationConsultUnread", continuation);
        int refused = 0;
        for (JsonElement e : rows("recipeOrders", "docId", docId)) {
            refused += "REFUSE".equals(Services.str(e.getAsJsonObject(), "status")) ? 1 : 0;
        }
        index.addProperty("prescriptionUnread", refused);
        index.addProperty("consultResponseRate", consults.size() == 0 ? "0%" : Math.round(100.0 * inTime / consults.size()) + "%");
        index.addProperty("knowledgeReadCount", rows("docKnows", "docId", docId).size());
        index.addProperty("consultReadCount", rows("docChoiceConsults", "docId", docId).size());
    }

    private JsonObject serveSetting(String docId) {
        if (store.find("docs", "id", docId) == null) {
            return Services.failed("1", "医生不存在");
        }
        return Services.ok(serveRow(docId));
    }

    private JsonObject updateServe(String docId, JsonObject req) {
        JsonObject row = serveRow(docId);
        String moduleId = String.valueOf(Services.str(req, "moduleId"));
        if ("SILENT".equals(moduleId)) {
            boolean used = bool(req, "isUsed");
            String start = Services.str(req, "silentStarttime");
            String end = Services.str(req, "silentEndtime");
            if (used && (!isTime(start) || !isTime(end))) {
                return Services.failed("1", "请选择免打扰时间");
            }
            row.getAsJsonObject("docPri").addProperty("isSilentUsed", used);
            if (isTime(start) && isTime(end)) {
                row.addProperty("silentStarttime", start);
                row.addProperty("silentEndtime", end);
            }
            return Services.ok(null);
        }
        String name = serveName(moduleId);
        if (name == null) {
            return Services.failed("1", "未知业务:" + moduleId);
        }
        JsonObject serve = row.getAsJsonObject(name);
        String price = Services.str(req, "servePrice");
        if (price != null) {
            if (!price.matches("\\d+")) {
                return Services.failed("1", "请输入正确的金额");
            }
            serve.addProperty("servePrice", price);
        }
        if (req.has("isUsed") && !req.get("isUsed").isJsonNull()) {
            serve.addProperty("isUsed", req.get("isUsed").getAsBoolean());
        }
        String number = Services.str(req, "canReplyNumber");
        if (number != null) {
            if (!number.matches("-1|\\d+")) {
                return Services.failed("1", "请输入正确的条数");
            }
            serve.addProperty("canReplyNumber", Integer.parseInt(number));
        }
        return Services.ok(null);
    }

    private static boolean isTime(String s) {
        return s != null && s.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    private static String serveName(String moduleId) {
        switch (moduleId) {
            case "CONSULT_PIC":
                return "picConsultServe";
            case "CONSULT_VIDEO":
                return "videoConsultServe";
            case "CONSULT_CONTINUATION":
                return "continuationConsultServe";
            case "APPOINTMENT_OUTPATIENT":
                return "appointmentOutpatientConsultServe";
        }
        return null;
    }

    // ---------- 名片 ----------

    /** Where the doctor's QR code image is served. */
    static String qrCodeUrl(String baseUrl, JsonObject doc) {
        return baseUrl + "files/" + QR_CODE + doc.get("id").getAsString();
    }

    /** The doctor's QR code as a PNG, holding the doctor's id for a patient to scan; null for no doctor. */
    static byte[] qrCode(JsonObject doc) {
        if (doc == null) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(doc.get("id").getAsString(), BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            return null;
        }
    }

    private static JsonObject publicDoc(JsonObject doc) {
        JsonObject copy = doc.deepCopy();
        copy.remove("password");
        return copy;
    }

    private JsonObject notice(String docId, String type) {
        for (JsonElement e : rows("docNotices", "docId", docId)) {
            if (type.equals(e.getAsJsonObject().get("noticeType").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray first(JsonArray rows, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(n, rows.size()); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private JsonObject card(String docId, String baseUrl) {
        JsonObject doc = store.find("docs", "id", docId);
        if (doc == null) {
            return Services.failed("1", "医生不存在");
        }
        JsonObject card = new JsonObject();
        card.add("doc", publicDoc(doc));
        card.getAsJsonObject("doc").addProperty("docQrcode", qrCodeUrl(baseUrl, doc));
        card.add("userDocNotice", notice(docId, "DOC_NOT"));
        card.add("userDocRestNotice", notice(docId, "REST_NOT"));
        JsonArray albums = newestFirst(rows("albums", "docId", docId), "createTime");
        card.add("userDocAlbums", first(albums, 3));
        card.addProperty("docAlbumsCount", albums.size());
        return Services.ok(card);
    }

    private JsonObject choice(String docId) {
        if (store.find("docs", "id", docId) == null) {
            return Services.failed("1", "医生不存在");
        }
        JsonObject card = new JsonObject();
        JsonArray consults = rows("docChoiceConsults", "docId", docId);
        card.add("consultInfoList", first(consults, 3));
        card.addProperty("consultInfoCount", consults.size());
        JsonArray knows = rows("docKnows", "docId", docId);
        card.add("snsKnowledgeList", first(knows, 3));
        card.addProperty("snsKnowledgeCount", knows.size());
        JsonArray arts = new JsonArray();
        for (JsonElement e : newestFirst(rows("articles", "docId", docId), "createTime")) {
            JsonObject art = e.getAsJsonObject();
            if (bool(art, "released")) {
                JsonObject res = new JsonObject();
                res.add("id", art.get("id"));
                res.add("title", art.get("title"));
                arts.add(res);
            }
        }
        card.add("userDocArticleList", first(arts, 3));
        card.addProperty("docArticleCount", arts.size());
        return Services.ok(card);
    }

    private JsonObject praise(String docId, String consultId) {
        JsonObject consult = consultId == null ? null : store.find("docChoiceConsults", "consultId", consultId);
        if (consult == null) {
            return Services.failed("1", "咨询不存在");
        }
        if (!consult.has("praisedBy")) {
            consult.add("praisedBy", new JsonArray());
        }
        JsonArray by = consult.getAsJsonArray("praisedBy");
        if (by.contains(new JsonPrimitive(docId))) {
            return Services.failed("1", "您已经点过赞了");
        }
        by.add(docId);
        consult.addProperty("praiseNum", consult.get("praiseNum").getAsInt() + 1);
        return Services.ok(null);
    }

    private JsonObject updateCard(JsonObject doc, JsonObject req) {
        String time = Services.str(req, "outpatientTime");
        if (time != null && !time.isEmpty() && time.length() < 10) {
            return Services.failed("1", "医生门诊时间最少10个字");
        }
        for (String field : new String[]{"docAvatar", "docSkill", "docResume", "outpatientTime"}) {
            String value = Services.str(req, field);
            if (value != null) {
                doc.addProperty(field, value);
            }
        }
        return Services.ok(null);
    }

    private JsonObject saveNotice(String docId, JsonObject req) {
        String type = Services.str(req, "noticeType");
        if (!"DOC_NOT".equals(type) && !"REST_NOT".equals(type)) {
            return Services.failed("1", "公告类型不正确");
        }
        String content = Services.str(req, "content");
        if (content == null || content.trim().isEmpty()) {
            return Services.failed("1", "请输入公告内容");
        }
        JsonObject notice = notice(docId, type);
        if (notice == null) {
            notice = new JsonObject();
            notice.addProperty("docId", docId);
            notice.addProperty("noticeType", type);
            store.table("docNotices").add(notice);
        }
        notice.addProperty("content", content);
        notice.addProperty("startTime", Services.str(req, "startTime"));
        notice.addProperty("endTime", Services.str(req, "endTime"));
        return Services.ok(null);
    }

    // ---------- 危急值、医生助手 ----------

    private JsonObject crisisList(String docId) {
        return listed(newestFirst(rows("crisisValues", "docId", docId), "pushTime"));
    }

    private JsonObject readCrisis(String docId, String no) {
        JsonObject row = no == null ? null : store.find("crisisValues", "criticalNo", no);
        if (row == null || !docId.equals(row.get("docId").getAsString())) {
            return Services.failed("1", "危急值不存在");
        }
        row.addProperty("isRead", true);
        return Services.ok(null);
    }

    // ---------- 收入 ----------

    private static long cents(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? Long.parseLong(row.get(field).getAsString()) : 0;
    }

    private long balance(String docId) {
        long balance = 0;
        for (JsonElement e : rows("incomes", "docId", docId)) {
            balance += cents(e.getAsJsonObject(), "amount");
        }
        for (JsonElement e : rows("incomeExtracts", "docId", docId)) {
            balance -= cents(e.getAsJsonObject(), "makeFee");
        }
        return balance;
    }

    private JsonObject income(JsonObject doc, JsonObject req) {
        String docId = doc.get("id").getAsString();
        JsonArray incomes = newestFirst(rows("incomes", "docId", docId), "incomeTime");
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        long all = 0;
        long month = 0;
        for (JsonElement e : incomes) {
            JsonObject row = e.getAsJsonObject();
            all += cents(row, "amount");
            at.setTimeInMillis(time(row, "incomeTime"));
            if (at.get(Calendar.YEAR) == now.get(Calendar.YEAR) && at.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                month += cents(row, "amount");
            }
        }
        JsonObject paged = Services.page(incomes, req);
        JsonObject res = new JsonObject();
        res.add("list", paged.get("list"));
        res.addProperty("allAmount", String.valueOf(all));
        res.addProperty("currentMonthAmount", String.valueOf(month));
        res.addProperty("balance", String.valueOf(balance(docId)));
        String bankNo = doc.has("bankNo") ? doc.get("bankNo").getAsString() : "";
        res.addProperty("tip", bankNo.length() < 4 ? "请先绑定银行卡，余额500元以上可提现"
                : "提现将转入尾号" + bankNo.substring(bankNo.length() - 4) + "的银行卡");
        paged.add("obj", res);
        paged.remove("list");
        return paged;
    }

    private JsonObject applyExtract(String docId) {
        long balance = balance(docId);
        if (balance < 50000) {
            return Services.failed("1", "余额500元以上才可提现");
        }
        JsonObject doc = store.find("docs", "id", docId);
        if (!doc.has("bankNo")) {
            return Services.failed("1", "请先绑定银行卡");
        }
        JsonObject row = new JsonObject();
        row.addProperty("docId", docId);
        row.addProperty("makeFee", String.valueOf(balance));
        row.addProperty("outTime", System.currentTimeMillis());
        store.table("incomeExtracts").add(row);
        return Services.ok(null);
    }

    private JsonObject saveBank(JsonObject doc, JsonObject req) {
        String type = Services.str(req, "bankType");
        String no = Services.str(req, "bankNo");
        String branch = Services.str(req, "accountBank");
        if (type == null || store.find("dictionaries", "dicValue", type) == null) {
            return Services.failed("1", "请选择开户银行");
        }
        if (no == null || !no.matches("\\d{12,19}")) {
            return Services.failed("1", "银行卡号不正确");
        }
        if (branch == null || branch.trim().isEmpty()) {
            return Services.failed("1", "请输入银行支行");
        }
        doc.addProperty("bankType", type);
        doc.addProperty("bankNo", no);
        doc.addProperty("accountBank", branch);
        return Services.ok(null);
    }

    // ---------- 相册 ----------

    private JsonObject deletePhotos(String docId, JsonObject req) {
        if (!req.has("ids") || req.getAsJsonArray("ids").size() == 0) {
            return Services.failed("1", "请选择图片");
        }
        JsonArray ids = req.getAsJsonArray("ids");
        JsonArray albums = store.table("albums");
        for (int i = albums.size() - 1; i >= 0; i--) {
            JsonObject row = albums.get(i).getAsJsonObject();
            if (docId.equals(row.get("docId").getAsString()) && ids.contains(row.get("id"))) {
                albums.remove(i);
            }
        }
        return Services.ok(null);
    }

    private JsonObject addPhotos(String docId, JsonObject req) {
        if (!req.has("urls") || req.getAsJsonArray("urls").size() == 0) {
            return Services.failed("1", "请选择图片");
        }
        JsonArray added = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement url : req.getAsJsonArray("urls")) {
            JsonObject row = new JsonObject();
            row.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            row.addProperty("docId", docId);
            row.add("url", url);
            row.addProperty("createTime", now++);
            store.table("albums").add(row);
            added.add(row);
        }
        return listed(added);
    }

    private JsonObject updatePhoto(String docId, JsonObject req) {
        String id = Services.str(req, "id");
        JsonObject row = id == null ? null : store.find("albums", "id", id);
        if (row == null || !docId.equals(row.get("docId").getAsString())) {
            return Services.failed("1", "图片不存在");
        }
        row.addProperty("description", Services.str(req, "description"));
        return Services.ok(row);
    }

    // ---------- 找医生 ----------

    private JsonObject searchDocs(String keyword, JsonObject req) {
        String key = keyword == null ? "" : keyword.trim();
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.table("docs")) {
            JsonObject doc = e.getAsJsonObject();
            if ("SERVE".equals(Services.str(doc, "subDocType"))) {
                continue;
            }
            boolean match = key.isEmpty();
            for (String field : new String[]{"docName", "deptName", "hosName", "docSkill"}) {
                String value = Services.str(doc, field);
                match |= value != null && value.contains(key);
            }
            if (match) {
                rows.add(docRes(doc));
            }
        }
        return Services.page(rows, req);
    }

    private JsonObject docRes(JsonObject doc) {
        JsonObject res = new JsonObject();
        for (String field : new String[]{"id", "docAvatar", "docGender", "docName", "docRecipeAuth", "famous",
                "hosName", "deptName", "docTitle", "docSkill"}) {
            if (doc.has(field)) {
                res.add(field, doc.get(field));
            }
        }
        res.add("docScoure", doc.get("docScore"));
        JsonObject settings = serveRow(doc.get("id").getAsString());
        JsonArray serves = new JsonArray();
        for (String moduleId : new String[]{"APPOINTMENT_OUTPATIENT", "CONSULT_PIC", "CONSULT_VIDEO", "CONSULT_CONTINUATION"}) {
            if (bool(settings.getAsJsonObject(serveName(moduleId)), "isUsed")) {
                JsonObject serve = new JsonObject();
                serve.addProperty("moduleId", moduleId);
                serves.add(serve);
            }
        }
        res.add("userDocServes", serves);
        return res;
    }

    // ---------- 文章 ----------

    private JsonObject articles(String docId, JsonObject req) {
        boolean released = bool(req, "released");
        JsonObject doc = store.find("docs", "id", docId);
        JsonObject author = new JsonObject();
        author.add("docAvatar", doc.get("docAvatar"));
        author.add("docName", doc.get("docName"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(rows("articles", "docId", docId), "createTime")) {
            JsonObject art = e.getAsJsonObject();
            if (bool(art, "released") == released) {
                JsonObject vo = new JsonObject();
                vo.add("docArticle", articleHead(art));
                vo.add("userDocVO", author);
                rows.add(vo);
            }
        }
        return Services.page(rows, req);
    }

    private static JsonObject articleHead(JsonObject art) {
        JsonObject head = new JsonObject();
        head.add("id", art.get("id"));
        head.add("title", art.get("title"));
        head.add("createTime", art.get("createTime"));
        return head;
    }

    private JsonObject ownArticle(String docId, String id) {
        JsonObject art = id == null ? null : store.find("articles", "id", id);
        return art != null && docId.equals(art.get("docId").getAsString()) ? art : null;
    }

    private JsonObject deleteArticle(String docId, String id) {
        JsonObject art = ownArticle(docId, id);
        if (art == null) {
            return Services.failed("1", "文章不存在");
        }
        store.table("articles").remove(art);
        return Services.ok(null);
    }

    private JsonObject articleDetail(String docId, String id) {
        JsonObject art = ownArticle(docId, id);
        if (art == null) {
            return Services.failed("1", "文章不存在");
        }
        JsonObject detail = new JsonObject();
        detail.add("docArticle", articleHead(art));
        detail.add("contents", art.has("contents") ? art.get("contents") : new JsonArray());
        return Services.ok(detail);
    }

    private JsonObject saveArticle(JsonObject doc, JsonObject req) {
        String docId = doc.get("id").getAsString();
        String title = Services.str(req, "title");
        if (title == null || title.trim().isEmpty()) {
            return Services.failed("1", "请输入文章标题");
        }
        String id = Services.str(req, "articleId");
        JsonObject art;
        if (id == null || id.isEmpty()) {
            art = new JsonObject();
            art.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            art.addProperty("docId", docId);
            art.addProperty("createTime", System.currentTimeMillis());
            store.table("articles").add(art);
        } else {
            art = ownArticle(docId, id);
            if (art == null) {
                return Services.failed("1", "文章不存在");
            }
        }
        art.addProperty("title", title);
        art.add("contents", req.has("contents") ? req.get("contents") : new JsonArray());
        art.addProperty("released", bool(req, "released"));
        return Services.ok(articleHead(art));
    }
}
