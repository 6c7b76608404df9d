/*
 * A two-column department picker: the left list holds top-level departments and the right list the
 * sub-departments of one of them. setDepts fills the left list and preselects a right list by id;
 * a left tap either shows that department's sub-departments or, when it has none, picks the
 * department itself; a right tap picks a sub-department. Both picks close the popup and report a
 * DeptsMinorRes, flagged true when it was built from a top-level department.
 */
package dranodor.ui.view.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.res.dept.DeptRes;
import dranodor.net.res.dept.DeptsMinorRes;
import modulebase.ui.popup.BasePopupWindow;

/**
 * 选择科室：左边一级科室，右边它的二级科室；
 * 没有二级科室的一级科室直接选中（isMoreDept 为 false 时选的是二级科室）
 */
public class DeptPopupView extends BasePopupWindow {
    private ListView deptLv, minorLv;
    private List<DeptRes> depts = new ArrayList<>();
    /**
     * Always the list behind the right ListView, since the right-hand click handler indexes into
     * it by position.
     */
    private List<DeptsMinorRes> minors = new ArrayList<>();
    private DeptPickListener optionListener;

    public DeptPopupView(Activity context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.mdoc_popup_dept);
        deptLv = (ListView) findView(R.id.popup_lv);
        minorLv = (ListView) findView(R.id.popup_minor_lv);
        findView(R.id.popup_cancel_tv).setOnClickListener(this);
        deptLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDept(depts.get(position));
            }
        });
        minorLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (optionListener != null) optionListener.onOptionDept(minors.get(position), false);
            }
        });
    }

    public void setOptionListener(DeptPickListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * @param deptId 当前选中的科室，显示它的二级科室
     */
    public void setDepts(List<DeptRes> depts, String deptId) {
        this.depts = depts;
        List<String> names = new ArrayList<>();
        for (DeptRes dept : depts) {
            names.add(dept.deptName);
        }
        deptLv.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        minors = new ArrayList<>();
        for (DeptRes dept : depts) {
            // With a null or unmatched deptId the right list stays empty; if several entries
            // match, the last one wins.
            if (deptId != null && deptId.equals(dept.id) && dept.minorDepts != null) {
                minors = dept.minorDepts;
            }
        }
        setMinors();
    }

    private void onDept(DeptRes dept) {
        if (dept.minorDepts == null || dept.minorDepts.size() == 0) {
            // Wraps the childless department in a DeptsMinorRes carrying only its id and name, so
            // the listener receives one type for either kind of pick.
            DeptsMinorRes minor = new DeptsMinorRes();
            minor.id = dept.id;
            minor.deptName = dept.deptName;
            dismiss();
            if (optionListener != null) optionListener.onOptionDept(minor, true);
            return;
        }
        // Example: a department with 3 sub-departments replaces the right list with those 3 names
        // and leaves the popup open.
        minors = dept.minorDepts;
        setMinors();
    }

    private void setMinors() {
        List<String> names = new ArrayList<>();
        for (DeptsMinorRes minor : minors) {
            names.add(minor.deptName);
        }
        minorLv.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface DeptPickListener {
        void onOptionDept(DeptsMinorRes deptRes, boolean isMoreDept);
    }
}
