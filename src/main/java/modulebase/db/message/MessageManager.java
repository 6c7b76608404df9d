/*
 * Keeps the home page counters and open flags in a single NewMsg row under id 1. Each change loads
 * that row, creating it empty when it is absent, edits fields in memory and hands the row to save.
 * save writes the whole row and posts a PageJumpEvent on the default EventBus so the two home
 * pages refresh their badges.
 */
package modulebase.db.message;

import org.greenrobot.eventbus.EventBus;

import modulebase.db.DbManager;
import modulebase.db.dao.TableNewMsgDao;
import modulebase.db.entity.NewMsg;
import modulebase.ui.event.PageJumpEvent;

/**
 * 首页消息数与服务开通状态，存在 new_msg 表的唯一一行里
 */
public class MessageManager extends DbManager {

    /**
     * Fixed primary key of the single row; getLatest both loads and creates the row with it.
     */
    private static final long MSG_ID = 1L;

    private static TableNewMsgDao getDao() {
        return getInstance().getDaoSession().getTableNewMsgDao();
    }

    public static NewMsg getLatest() {
        NewMsg msg = getDao().load(MSG_ID);
        if (msg == null) {
            msg = new NewMsg();
            msg.setId(MSG_ID);
            // A missing row is inserted as all zeros and false flags at once, so later calls load
            // it instead of creating another.
            getDao().insert(msg);
        }
        return msg;
    }

    /**
     * 存下后通知首页（医生、护士）按新的数量刷新角标
     */
    public static void save(NewMsg msg) {
        getDao().insertOrReplace(msg);
        PageJumpEvent event = new PageJumpEvent();
        // Targets are given as class name strings, so renaming either home page class also
        // requires changing these strings.
        event.setTargets("dranodor.ui.articles.DocHomePage", "com.dalmevex.ui.page.home.HomePage");
        EventBus.getDefault().post(event);
    }

    /**
     * 首页接口返回的数量与开通状态
     */
    public static void saveMessage(String picConsultUnread, String outpatientUnread, String chatUnread,
                                   String videoConsultUnread, String waitServeCount, String continuationUnread,
                                   String noHandleRecipeCount, String prescriptionUnread, boolean picConsultOpen,
                                   boolean videoConsultOpen, boolean plusOpen, boolean continuationConsultOpen) {
        // Overwrites eight counters and all four flags in one save; the other counters,
        // platformConsultUnread and countTwo among them, keep their stored values. For example, a
        // picConsultUnread of "3" stores 3, while "", null or "2.5" stores 0.
        NewMsg msg = getLatest();
        msg.setPicConsultUnread(toInt(picConsultUnread));
        msg.setTeamUnread(toInt(outpatientUnread));
        msg.setChatUnread(toInt(chatUnread));
        msg.setVideoConsultUnread(toInt(videoConsultUnread));
        msg.setOrderCount(toInt(waitServeCount));
        msg.setCountOne(toInt(continuationUnread));
        msg.setRecipeSignCount(toInt(noHandleRecipeCount));
        msg.setPrescriptionUnread(toInt(prescriptionUnread));
        msg.setPicConsultOpen(picConsultOpen);
        msg.setVideoConsultOpen(videoConsultOpen);
        msg.setPlusOpen(plusOpen);
        msg.setContinuationConsultOpen(continuationConsultOpen);
        save(msg);
    }

    /**
     * Any text Integer.parseInt rejects, including null, empty text, decimals and values beyond
     * int range, becomes 0; a leading sign is accepted, so "-2" gives -2.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //随访消息未读数
    public static void setCount(int count) {
        NewMsg msg = getLatest();
        msg.setChatUnread(count);
        save(msg);
    }

    //随访消息未读数加 count（可为负）
    public static void addCount(int count) {
        NewMsg msg = getLatest();
        // No lower bound applies: a chatUnread of 1 with addCount(-3) stores -2.
        msg.setChatUnread(msg.getChatUnread() + count);
        save(msg);
    }

    //图文咨询（一对一、续方）新消息
    public static void incrementPair() {
        NewMsg msg = getLatest();
        msg.setPicConsultUnread(msg.getPicConsultUnread() + 1);
        save(msg);
    }

    //平台图文咨询新消息
    public static void incrementSecond() {
        NewMsg msg = getLatest();
        msg.setPlatformConsultUnread(msg.getPlatformConsultUnread() + 1);
        save(msg);
    }

    //视频咨询新消息
    public static void incrementHf() {
        NewMsg msg = getLatest();
        msg.setVideoConsultUnread(msg.getVideoConsultUnread() + 1);
        save(msg);
    }

    //加号新消息
    public static void addToD(int count) {
        NewMsg msg = getLatest();
        msg.setTeamUnread(msg.getTeamUnread() + count);
        save(msg);
    }

    //续方咨询：一条新咨询转为进行中
    public static void transferCount() {
        NewMsg msg = getLatest();
        // Both counters change in one save, so countOne 2 and countTwo 0 become 1 and 1; countOne
        // is not checked for zero first.
        msg.setCountOne(msg.getCountOne() - 1);
        msg.setCountTwo(msg.getCountTwo() + 1);
        save(msg);
    }

    //续方咨询：新咨询减一
    public static void decrementCount() {
        NewMsg msg = getLatest();
        msg.setCountOne(msg.getCountOne() - 1);
        save(msg);
    }

    //续方咨询：进行中减一
    public static void decrementTwo() {
        NewMsg msg = getLatest();
        msg.setCountTwo(msg.getCountTwo() - 1);
        save(msg);
    }

    /**
     * Each flag setter loads the row, changes only its own flag and saves, which also posts the
     * home page refresh event.
     */
    public static void setPicConsultOpen(boolean open) {
        NewMsg msg = getLatest();
        msg.setPicConsultOpen(open);
        save(msg);
    }

    public static void setVideoConsultOpen(boolean open) {
        NewMsg msg = getLatest();
        msg.setVideoConsultOpen(open);
        save(msg);
    }

    public static void setPlusOpen(boolean open) {
        NewMsg msg = getLatest();
        msg.setPlusOpen(open);
        save(msg);
    }

    public static void setContinuationConsultOpen(boolean open) {
        NewMsg msg = getLatest();
        msg.setContinuationConsultOpen(open);
        save(msg);
    }
}
