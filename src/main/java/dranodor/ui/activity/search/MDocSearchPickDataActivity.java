/*
 * Base activity that gives subclasses two popup pickers, one for consult type and one for
 * department, and reports each pick through the hooks OnOptionConsult and OnOptionDept. The
 * department list is fetched only on first use: optionDept sends the request and returns, and
 * onBack then marks the list as fetched and reopens the picker with it. Picking a department sends
 * a request for that department's illness names. onBack turns the reply into illnessList, which
 * the type-3 consult popup needs. A department therefore has to be picked before consult type 3
 * can open.
 */
package dranodor.ui.activity.search;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.net.manager.MBaseManager;

import dranodor.net.manager.dept.GetDeptsManager;
import dranodor.net.manager.dept.GetIllnessManager;
import dranodor.net.res.dept.DeptRes;
import dranodor.net.res.dept.DeptsMinorRes;
import dranodor.net.res.dept.IllnessName;
import dranodor.ui.view.popup.ConsultTypePopupView;
import dranodor.ui.view.popup.DeptPopupView;

public class MDocSearchPickDataActivity extends MBaseNormalBar {

    private GetDeptsManager getDeptsManager;
    private GetIllnessManager getIllnessManager;
    /**
     * Read only when the department manager is first created, so changing it after the first
     * request has no effect on later requests.
     */
    protected boolean isDeptChoiceness; // 科室是否精选（true:只查询精选科室）
    /**
     * Passed to the consult popup on every show, but to the department manager only when the
     * manager is created.
     */
    public int docType;
    /**
     * Set to true only when a department request succeeds; until then every optionDept call sends
     * the request instead of showing the popup.
     */
    private boolean isDeptGet; // 科室是否已经获取
    private ConsultTypePopupView optioncConsultTypePopupView; // 选择会诊类型
    /**
     * Stays null until the first illness reply arrives; after that it holds the non-empty names
     * with one extra empty entry at index 0.
     */
    private ArrayList<String> illnessList; //疾病名称

    // ============选择科室
    private DeptPopupView optionDeptPopupView;
    /**
     * The anchor and search views are saved here so that onBack can reopen the department picker
     * at the same place once the request returns.
     */
    private View locationView;
    private View mView;
    /**
     * Passed to the popup as the current selection, but only when a new list is handed to it.
     */
    public String deptId;

    /**
     * 会诊类型选择
     *
     * @param consultType      会诊类型
     * @param currentTimeLinea 弹窗显示的位置
     */
    protected void optionType(int consultType, View currentTimeLinea) {
        optionType(consultType, currentTimeLinea, null);
    }

    /**
     * The popup is built once and reused. With a search view, it drops below the anchor, offset by
     * the search view's height plus 0.5dp in pixels, truncated to int. Example: height 120px at
     * density 3.0 gives 120 + (int)1.5 = 121.
     */
    protected void optionType(int consultType, View currentTimeLinea, View searchEdit) {
        if (optioncConsultTypePopupView == null) {
            optioncConsultTypePopupView = new ConsultTypePopupView(this);
            optioncConsultTypePopupView.setOptionListener(new ConsultOptionListener());
        }
        // Type 3 needs illness names; a null or empty list shows a toast and returns without
        // opening the popup.
        if (consultType == 3) {
            if (illnessList == null) {
                ToastUtil.show("");
                return;
            }
            if (illnessList.size() == 0) {
                ToastUtil.show("");
                return;
            }
            optioncConsultTypePopupView.setIllnessList(illnessList);
        }
        optioncConsultTypePopupView.setConsultType(consultType, docType);
        if (searchEdit != null) {
            optioncConsultTypePopupView.showAsDropDown(currentTimeLinea, 0, searchEdit.getHeight() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
        } else {
            optioncConsultTypePopupView.show(currentTimeLinea);
        }
    }

    /**
     * Empty by default; ConsultOptionListener forwards each pick here for subclasses to override.
     */
    protected void OnOptionConsult(int consultType, String name, int illness) {
    }

    /**
     * 会诊类型选择监听
     */
    class ConsultOptionListener implements ConsultTypePopupView.ConsultTypeListener {
        @Override
        public void onOptionConsult(int consultType, String name, int illness) {
            OnOptionConsult(consultType, name, illness);
        }
    }

    /**
     * 科室选择
     *
     * @param locationView 选择在屏幕上的位置
     */
    protected void optionDept(View locationView) {
        optionDept(locationView, null);
    }

    /**
     * 科室选择
     *
     * @param locationView 选择在屏幕上的位置
     * @param searchEdit   搜索框
     */
    protected void optionDept(View locationView, View searchEdit) {
        optionDept(locationView, searchEdit, null);
    }

    /**
     * 科室选择
     * 并联动疾病名
     *
     * @param locationView 选择在屏幕上的位置
     * @param searchEdit   搜索框
     * @param deptList     科室列表
     */
    private void optionDept(View locationView, View searchEdit, List<DeptRes> deptList) {
        // The views are stored before the fetched check, so the request path keeps them for the
        // reopen in onBack.
        mView = searchEdit;
        this.locationView = locationView;
        if (!isDeptGet) { // 科室未获取时先请求科室
            doRequestDept();
            return;
        }
        if (optionDeptPopupView == null) {
            optionDeptPopupView = new DeptPopupView(this);
            optionDeptPopupView.setOptionListener(new DeptOptionListener());
        }
        // Only onBack passes a list; the public overloads pass null, so the popup keeps whatever
        // list it was last given.
        if (deptList != null)
            optionDeptPopupView.setDepts(deptList, deptId);
        if (searchEdit != null)
            optionDeptPopupView.showAsDropDown(locationView, 0, searchEdit.getHeight() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
        else
            optionDeptPopupView.show(locationView);
    }


    /**
     * The manager is created and configured once; every call sends a new request and shows the
     * loading dialog, which onBack dismisses.
     */
    private void doRequestDept() {
        if (getDeptsManager == null) {
            getDeptsManager = new GetDeptsManager(this);
            getDeptsManager.setDeptChoiceness(isDeptChoiceness);
            getDeptsManager.setConfig(2, true, true);
            getDeptsManager.setDocType(docType);
        }
        getDeptsManager.request();
        dialogShow();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // The dialog is dismissed for every callback, whatever its code, and super.onBack runs
        // after the local handling.
        dialogDismiss();
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED://获取科室成功
                isDeptGet = true;
                // A null result becomes an empty list so that the extra entry below can still be
                // inserted.
                List<DeptRes> deptResList = (List<DeptRes>) obj;
                if (deptResList == null) {
                    deptResList = new ArrayList<>();
                }
                DeptRes deptRes = new DeptRes();
                deptRes.deptName = "";
                // The extra entry goes to index 0, so it is always first in the popup, ahead of
                // the fetched departments.
                deptResList.add(0, deptRes);
                optionDept(locationView, mView, deptResList);
                // A new illness manager is created on every successful department fetch, replacing
                // any earlier one.
                getIllnessManager = new GetIllnessManager(this); // 获取疾病名称的实例
                break;
            case 1300: // 获取疾病名称
                List<IllnessName> illnessNames = (List<IllnessName>) obj;
                // A null reply leaves illnessList as it was. Otherwise null entries and empty
                // names are dropped and an empty entry is put first, so ["A", null, ""] becomes
                // ["", "A"].
                if (illnessNames != null) {
                    illnessList = new ArrayList<>();
                    for (int i = 0; i < illnessNames.size(); i++) {
                        if (illnessNames.get(i) != null && !TextUtils.isEmpty(illnessNames.get(i).illnessName))
                            illnessList.add(illnessNames.get(i).illnessName);
                    }
                    illnessList.add(0, "");
                }
                break;
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * Empty by default; DeptOptionListener calls it before requesting illness names.
     */
    protected void OnOptionDept(DeptsMinorRes minorRes, boolean isMoreDept) {
    }

    /**
     * 科室选择
     * 选择后请求该科室的疾病名称
     */
    class DeptOptionListener implements DeptPopupView.DeptPickListener {
        @Override
        public void onOptionDept(DeptsMinorRes deptRes, boolean isMoreDept) {
            // The subclass hook runs first. The illness request is then keyed by deptCode, or by
            // id when deptCode is empty.
            OnOptionDept(deptRes, isMoreDept);
            if (getIllnessManager == null)
                getIllnessManager = new GetIllnessManager(MDocSearchPickDataActivity.this);
            if (TextUtils.isEmpty(deptRes.deptCode))
                getIllnessManager.setDeptKey(deptRes.id);
            else
                getIllnessManager.setDeptKey(deptRes.deptCode);
            getIllnessManager.request();
        }
    }


}
