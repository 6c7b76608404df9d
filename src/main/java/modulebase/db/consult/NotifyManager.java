/*
 * Clears posted notifications for one key. It looks up every stored row with that key, cancels
 * each row's notification id, then deletes those rows in one transaction.
 */
package modulebase.db.consult;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import modulebase.db.DbManager;
import modulebase.db.dao.NotifyBeanDao;

/**
 * 通知栏消息：打开某条咨询、订单等时清掉它的通知
 */
public class NotifyManager extends DbManager {

    /**
     * Goes through the shared DbManager session, which opens the database on first use.
     */
    private static NotifyBeanDao getDao() {
        return getInstance().getDaoSession().getNotifyBeanDao();
    }

    //清除 key（咨询、订单等的 id）对应的通知
    public static void handleNotify(Context context, String key) {
        // A null or empty key does nothing.
        if (TextUtils.isEmpty(key))
            return;
        List<NotifyBean> beans = getDao().queryBuilder()
                .where(NotifyBeanDao.Properties.Key.eq(key)).list();
        // When no row matches, nothing is cancelled or deleted.
        if (beans.size() == 0)
            return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < beans.size(); i++) {
            manager.cancel(beans.get(i).getNotifyId());
        }
        // The rows are removed after cancelling, so a repeat call with the same key finds nothing.
        getDao().deleteInTx(beans);
    }
}
