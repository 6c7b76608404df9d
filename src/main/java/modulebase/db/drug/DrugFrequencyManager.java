/*
 * Writes drug frequency rows and reports whether the table holds any, both through the DAO taken
 * from the shared DbManager session on each call; an empty table gives false.
 */
package modulebase.db.drug;

import modulebase.db.DbManager;
import modulebase.db.dao.TabDrugFrequencyDao;
import modulebase.db.entity.DrugFrequency;

/**
 * 药品频次表
 */
public class DrugFrequencyManager extends DbManager {

    private static TabDrugFrequencyDao getDao() {
        return getInstance().getDaoSession().getTabDrugFrequencyDao();
    }

    //同一 key 的频次会被替换
    public static void save(DrugFrequency frequency) {
        getDao().insertOrReplace(frequency);
    }

    public static boolean hasData() {
        return getDao().count() > 0;
    }
}
