/*
 * Requests every check for one hospital and type id and turns the response into a three-level list
 * for the adapter: an open card per check type, a group per check under it, and an item per
 * measured project under each group. The request goes out once the view exists and again on each
 * doRequest; onBack either fills the list or marks loading as failed. The abnormal field is shared
 * scratch state: buildItems recomputes it for one group, and buildChecks copies it into that group
 * straight after.
 */
package mpat.ui.page.medical;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.library.baseui.utils.string.MoneyUtil;
import com.list.library.bean.ChildItem;
import com.list.library.bean.TagItem;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.pages.MBaseViewPage;
import modulebase.net.manager.MBaseManager;

import mpat.R;
import mpat.net.manager.report.medical.MedicalManager;
import mpat.net.res.report.medical.MedicalAllRes;
import mpat.net.res.report.medical.MedicalDetailProjectRes;
import mpat.net.res.report.medical.MedicalDetailsRes;
import mpat.net.res.report.medical.MedicalTypeRes;
import mpat.ui.adapter.report.medical.MedicalDetailsAllAdapter;
import mpat.ui.bean.MedicalGroupBean;
import mpat.ui.bean.MedicalItemBean;
import mpat.ui.bean.MedicalCardBean;

/**
 * 医技项目, 全部
 */
public class MedicalItemsPage extends MBaseViewPage {

    private String hosId, typeId;
    private RecyclerView recyclerView;
    private MedicalDetailsAllAdapter adapter;
    private MedicalManager manager;
    /**
     * Holds whether the group most recently passed to buildItems has an item above level 1, so it
     * is only meaningful right after that call.
     */
    private boolean abnormal;

    public MedicalItemsPage(Context context, String hosId, String typeId) {
        super(context, true);
        this.hosId = hosId;
        this.typeId = typeId;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.hos_page_medical_details_all);
        recyclerView = (RecyclerView) findViewById(R.id.rc_view);
        adapter = new MedicalDetailsAllAdapter(context, recyclerView);
        adapter.setRecyclerViewType(context, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The manager reports back to onBack on this page, and setData must come before request so
        // the query carries hosId and typeId.
        manager = new MedicalManager(this);
        manager.setData(hosId, typeId);
        doRequest();
    }

    @Override
    public void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int status, Object data, String desc, String url) {
        if (status != MBaseManager.WHAT_DEAL_SUCCEED)
            loadingFailed();
        else {
            fillData((MedicalAllRes) data);
            loadingSucceed();
        }
        super.onBack(status, data, desc, url);
    }

    private void fillData(MedicalAllRes res) {
        // res.list is read without a null check, so a successful response must carry a list; each
        // type becomes one card shown expanded.
        List<MedicalTypeRes> types = res.list;
        List allList = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            MedicalTypeRes item = types.get(i);
            MedicalCardBean bean = new MedicalCardBean();
            bean.isOpen = true;
            bean.name = item.checktype;
            bean.items = buildChecks(item.list);
            allList.add(bean);
        }
        adapter.setData(allList);
    }

    private ArrayList<TagItem> buildChecks(List<MedicalDetailsRes> details) {
        ArrayList<TagItem> checkList = new ArrayList<>();
        if (details == null || details.size() == 0) return checkList;
        for (int i = 0; i < details.size(); i++) {
            MedicalDetailsRes item = details.get(i);
            MedicalGroupBean bean = new MedicalGroupBean();
            bean.index = i;
            bean.name = item.checkName;
            // buildItems must run before showTag is read, because it resets and recomputes
            // abnormal for this group alone; for example, levels 1, 1, 3 give showTag true, and a
            // following group with only level 1 gives false.
            bean.items = buildItems(i, item.list);
            bean.showTag = abnormal;
            checkList.add(bean);
        }
        return checkList;
    }

    private ArrayList<ChildItem> buildItems(int groupIndex, List<MedicalDetailProjectRes> details) {
        ArrayList<ChildItem> items = new ArrayList<>();
        // Reset before the empty check so that a group with no items never inherits the previous
        // group's flag.
        abnormal = false;
        if (details == null || details.size() == 0) return items;
        for (int i = 0; i < details.size(); i++) {
            MedicalDetailProjectRes item = details.get(i);
            MedicalItemBean bean = new MedicalItemBean();
            bean.groupIndex = groupIndex;
            bean.index = i;
            bean.description = item.itemDescription;
            bean.projectName = item.itemName;
            bean.result = item.itemResult;
            bean.value = item.itemUnit;
            bean.resultValue = item.itemRange;
            String abnormal = item.itemAbnormal;
            // itemAbnormal is turned into a level with 1 as the fallback; the level is stored as
            // resultState, and any level above 1 sets abnormal.
            int level = MoneyUtil.toInt(abnormal, 1);
            if (!this.abnormal)
                this.abnormal = level > 1;
            bean.resultState = level;
            items.add(bean);
        }
        return items;
    }
}
