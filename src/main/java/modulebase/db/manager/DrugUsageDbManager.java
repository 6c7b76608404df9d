/*
 * Writes drug usage rows and reports whether any exist, using the same DAO that DrugUsageManager
 * reads from, fetched from the shared DbManager session on each call.
 */
package modulebase.db.manager;

import modulebase.db.DbManager;
import modulebase.db.dao.TabDrugUsageDao;
import modulebase.db.entity.DrugUsage;

/**
 * 药品用法表
 */
public class DrugUsageDbManager extends DbManager {

    private static TabDrugUsageDao getDao() {
        return getInstance().getDaoSession().getTabDrugUsageDao();
    }

    //同一 key 的用法会被替换
    public static void save(DrugUsage drugUsage) {
        getDao().insertOrReplace(drugUsage);
    }

    public static boolean hasData() {
        return getDao().count() > 0;
    }
}
