/*
 * Shows a paged, pull-to-refresh list of consultation records and opens a detail screen for the
 * tapped record. initViews wires the list, then doRequest asks ConsultRecordsManager for a page,
 * using the "arg0" extra as the id. Results come back through onBack: request code 700 replaces or
 * appends adapter rows depending on whether the manager is on its first page, and 701 marks
 * loading as failed. Load-more and retry callbacks from the list go through LoadMoreImpl, which
 * resets paging on retry before requesting again.
 */
package mpat.ui.activity.pats.record.consultaion;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.action.MBaseNormalBar;

import mpat.R;
import mpat.net.manager.record.consult.ConsultRecordsManager;
import mpat.net.res.record.ConsultInfo;
import mpat.net.res.record.ConsultRecordsRes;

/**
 * 平台咨询记录
 */
public class ConsultationRecordActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {

    private RefreshList listView;
    private mpat.ui.adapter.consult.ConsultRecordAdapter consultRecordAdapter;
    private ConsultRecordsManager consultRecordsManager;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_consultation_record,true);
        setBarTvText(1, "平台咨询记录");
        setBarBack();
        setBarColor();
        initViews();
    }

    private void initViews(){

        listView = (RefreshList)findViewById(R.id.lv);
        consultRecordAdapter=new mpat.ui.adapter.consult.ConsultRecordAdapter();
        listView.setAdapter(consultRecordAdapter);
        listView.setOnItemClickListener(this);
        listView.setOpenRefresh();
        listView.setOnLoadingListener(new LoadMoreImpl());
        doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // The adapter rows are ConsultRecordsRes objects, so the cast holds only while onBack
        // feeds the adapter lists of that type.
        ConsultRecordsRes item = (ConsultRecordsRes) consultRecordAdapter.getItem(position);
        ConsultInfo consultInfo=item.consultInfo;
        String id=consultInfo.id;
        // Video consultations open the video detail screen with the id plus a second argument "2";
        // every other consult type opens the plain detail screen with the id alone.
        if("VIDEO".equals(consultInfo.consultType)){
            ActivityJumper.startActivity(activity.application.resolveClass("MDocVideoConsultDetailsActivity"),new String[]{id,"2"});
        }else{
            ActivityJumper.startActivity(activity.application.resolveClass("MDocConsultDetailsActivity"),new String[]{id});
        }
    }


    @Override
    protected void doRequest() {
        // The manager is created once and reused so its paging state carries over between
        // load-more calls; only the id is set again on each request.
        if(consultRecordsManager==null){
            consultRecordsManager=new ConsultRecordsManager(this);
        }
        consultRecordsManager.setId(getStringExtra("arg0"));
        consultRecordsManager.request();
    }

    @Override
    public void onBack(int requestCode, Object result, String showMessage, String errorCode) {
        switch (requestCode) {
            case 700:
                List resultList = (List) result;
                // After a reset or the first load the page replaces the old rows; later pages are
                // appended.
                if(consultRecordsManager.isFirstPage()) {
                    consultRecordAdapter.setData(resultList);
                }else {
                    consultRecordAdapter.addData(resultList);
                }
                // Load-more stays enabled only while the manager reports another page.
                listView.setLoadMore(consultRecordsManager.hasNextPage());
                break;

            case 701:

                loadingFailed();
                break;
            default:

                break;
        }
        // Success is signalled only for code 700; the failure code 701 is handled in the switch
        // above.
        if (requestCode == 700) loadingSucceed();
        super.onBack(requestCode, result, showMessage, errorCode);
        // Runs after every callback, whether success, failure or another code, so the refresh
        // indicator always stops.
        listView.onRenovationComplete();
    }

    class LoadMoreImpl implements LoadMoreListener {
        @Override
        public void onLoading(boolean reTry) {
            // On retry the paging goes back to the first page, so the next result replaces the
            // list through setData.
            if(reTry) {
                consultRecordsManager.resetPage();
            }
            doRequest();
        }
    }
}
