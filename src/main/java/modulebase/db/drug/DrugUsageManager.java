/*
 * Reads every stored drug usage row in ascending id order and returns only their value strings, so
 * the list order follows id order.
 */
package modulebase.db.drug;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.DbManager;
import modulebase.db.dao.TabDrugUsageDao;
import modulebase.db.entity.DrugUsage;

/**
 * 读取本地的药品用法
 */
public class DrugUsageManager extends DbManager {

    //全部用法的名称（dictValue），按存入顺序
    public static List<String> listDictValues() {
        // list() loads all matching rows at once; an empty table yields an empty list, not null.
        List<DrugUsage> usages = getInstance().getDaoSession().getTabDrugUsageDao().queryBuilder()
                .orderAsc(TabDrugUsageDao.Properties.Id).list();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < usages.size(); i++) {
            values.add(usages.get(i).getValue());
        }
        return values;
    }
}
