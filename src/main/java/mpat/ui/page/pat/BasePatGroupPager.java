/*
 * Base page for patient group lists: it builds a refreshable RecyclerView and turns the stored
 * groups into rows that pair each group with its patients, then hands them to subclasses.
 * loadingData reads every stored group, converts it, attaches its patients with VIP ones first,
 * passes the rows to the onGroupData hook and marks loading as done. Pull-to-refresh and doRequest
 * only start the network request; subclasses decide when to call loadingData again.
 */
package mpat.ui.page.pat;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.utils.other.LogUtil;
import modulebase.db.entity.PatGroup;
import modulebase.ui.pages.MBaseViewPage;

import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.db.converter.PatConverter;
import mpat.net.manager.pat.group.ApiClient;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.bean.GroupPatsBean;

public class BasePatGroupPager extends MBaseViewPage  implements SwipeRefreshLayout.OnRefreshListener {
    protected RecyclerView rv;
    protected SwipeRefreshLayout patRefreshlayout;
    /**
     * Holds the group edit bar; PatGroupOptionPager hides it.
     */
    protected LinearLayout editGroupLl;

    public BasePatGroupPager(Context context) {
        super(context, true);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.pat_group_pager);
        // The views are looked up here, so the protected fields stay null until onViewCreated has
        // run.
        rv = (RecyclerView) findViewById(R.id.recyclerView);
        patRefreshlayout = (SwipeRefreshLayout) findViewById(R.id.RefreshLayout);
        editGroupLl=(LinearLayout) findViewById(R.id.edit_group_ll);

        // 下拉刷新
        patRefreshlayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        // 设置下拉刷新容器
        setLayoutRefresh(patRefreshlayout);
    }

    @Override
    public void doRequest() {
        ApiClient.getInstance().getPatService().execute();
    }

    /**
     * Reads only the database, so it shows what was last stored there; loadingSucceed is called
     * even when no group exists.
     */
    protected void loadingData() {
        LogUtil.log("PatGroupPager", "去数据库获取");
        List<PatGroup> list=PatGroupManager.getGroups();
        setGroupData(list);
        loadingSucceed();
    }

    @Override
    public void onRefresh() {
        doRequest();
    }

    private void setGroupData(List<PatGroup> temps){
        List<GroupPatsBean<DocPatGroup, FollowDocpatVoResult>> groups = new ArrayList<>();
        // A null list is replaced by an empty one, so onGroupData still runs and subclasses never
        // receive null.
        if(temps==null)temps=new ArrayList<>();
        //组装数据
        for (int i = 0; i < temps.size(); i++) {
            DocPatGroup temp= PatConverter.toDocPatGroup(temps.get(i));
            //分组Id
            String groupId = temp.id;
            //根据分组Id从数据库中拿到这个分组对应的所有的患者数据
            List<FollowDocpatVoResult> pats = getPats(groupId);
            groups.add(new GroupPatsBean<>(temp, pats));
        }
        onGroupData(groups);
    }

    /**
     * Hook for subclasses; the base class does nothing with the built rows.
     */
    protected void onGroupData(List<GroupPatsBean<DocPatGroup, FollowDocpatVoResult>> list){

    }

    /**
     * 根据分组Id从数据库中拿到这个分组对应的所有患者数据，VIP患者在前
     *
     * @param groupId 分组Id
     */
    private List<FollowDocpatVoResult> getPats(String groupId) {
        //根据分组Id从数据库中拿到这个分组对应的所有患者数据
        List<FollowDocpatVoResult> temp1 = PatDetailsManager.searchPats(groupId);
        //患者排序
        List<FollowDocpatVoResult> temps = new ArrayList<>();
        // A stable split: VIP patients and other patients each keep their database order. Example:
        // A, B(VIP), C, D(VIP) becomes B, D, A, C.
        List<FollowDocpatVoResult> vipPats = new ArrayList<>();
        for (int i = 0; i < temp1.size(); i++) {
            FollowDocpatVoResult temp = temp1.get(i);
            if (temp.followDocpat.vipStatus) {
                vipPats.add(temp);
            } else {
                temps.add(temp);
            }
        }
        // The VIP list is extended in place and returned, so the result holds the same patients as
        // the query, only reordered.
        vipPats.addAll(temps);
        return vipPats;
    }
}
