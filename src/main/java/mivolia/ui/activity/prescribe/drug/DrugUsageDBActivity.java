/*
 * Makes sure the drug usage and frequency dictionaries exist in the local database before a
 * subclass uses them. If both stores already hold data, isDrugDB is set at once. Otherwise
 * DrugUsageManager is requested, and result 89843 saves each entry of both returned lists and then
 * sets the flag.
 */
package mivolia.ui.activity.prescribe.drug;

import android.os.Bundle;

import mivolia.net.manager.prescription.drug.DrugUsageManager;
import mivolia.net.res.pre.drug.DrugUseRes;
import mivolia.net.res.pre.drug.DurgUsageRes;

import modulebase.db.entity.DrugFrequency;
import modulebase.db.entity.DrugUsage;
import modulebase.db.drug.DrugFrequencyManager;
import modulebase.db.manager.DrugUsageDbManager;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;

public class DrugUsageDBActivity extends MBaseNormalBar {
    private DrugUsageManager drugUsageManager;
    /**
     * False until local dictionary data is found or has just been saved. Result 97247 leaves it
     * false.
     */
    public boolean isDrugDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The database check, and any request, starts before super.onCreate runs.
        drugUsageData();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBack(int id, Object entity, String error, String errCode) {
        switch (id) {
            case 89843://获取药品用法
                durgDB((DurgUsageRes) entity);
                break;

            case 97247:
                ToastUtil.show(error);
                break;
        }
        // Closes the progress dialog opened in drugUsageData, whatever the result id.
        dialogDismiss();
        super.onBack(id, entity, error, errCode);
    }


    private void durgDB(DurgUsageRes drugBean) {
        // A null list is skipped. Each entry is saved one by one as a key and value pair.
        if (drugBean.drugAdmissionList != null) {
            for (DrugUseRes drug : drugBean.drugAdmissionList) {
                DrugUsage drugUsage = new DrugUsage();
                drugUsage.setKey(drug.dictKey);
                drugUsage.setValue(drug.dictValue);
                DrugUsageDbManager.save(drugUsage);
            }
        }

        if (drugBean.drugFrequencyList != null) {
            for (DrugUseRes drug : drugBean.drugFrequencyList) {
                DrugFrequency frequency = new DrugFrequency();
                frequency.setKey(drug.dictKey);
                frequency.setValue(drug.dictValue);
                DrugFrequencyManager.save(frequency);
            }
        }

        // Set even when both lists were null and nothing was saved.
        isDrugDB = true;
    }

    private void drugUsageData() {
        // Both stores must have data. If only one does, both lists are fetched and saved again.
        if (DrugUsageDbManager.hasData() && DrugFrequencyManager.hasData()) {
            isDrugDB = true;
        } else {
            dialogShow();
            drugUsageManager = new DrugUsageManager(DrugUsageDBActivity.this);
            drugUsageManager.request();
        }

    }

}
