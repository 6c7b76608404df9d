/*
 * Lists doctors for a consultation service in a paged pull-to-refresh list and shows a card dialog
 * for a tapped doctor. The arg2 extra chooses the service type and bar title before the first
 * request. MedicalDocsManager tracks paging: onBack replaces the rows on the first page and
 * appends them otherwise. LoadMoreListener resets the manager on reload before requesting again.
 */
package mpat.ui.activity.report.medical;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.view.refresh.head.RefreshCustomList;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.net.manager.MBaseManager;

import mpat.R;
import mpat.net.manager.report.medical.MedicalDocsManager;
import mpat.net.res.report.medical.MedicalDoc;
import mpat.ui.adapter.report.medical.MedicalDocsAdapter;
import mpat.ui.dialog.doc.DocCardDialog;

/**
 * 体检医生名片
 */
public class MedicalDocsActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {

    private RefreshCustomList lv;
    private MedicalDocsAdapter adapter;
    /**
     * Created on the first tap and reused on later taps, with only the doctor swapped.
     */
    private DocCardDialog dialogDocCard;
    private MedicalDocsManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_medical_doc, true);
        setBarColor();
        setBarBack();
        lv = (RefreshCustomList) findViewById(R.id.lv);
        adapter = new MedicalDocsAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        lv.setOnLoadingListener(new LoadMoreListener());

        manager = new MedicalDocsManager(this);
        // Only the exact string "0" selects the exam-report service; any other value, null
        // included, falls to medication consult.
        if ("0".equals(getStringExtra("arg2"))) {
            manager.setServiceType("PHYSICAL_EXAMINATION");
            setBarTvText(1, "报告解读");
        }else {
            manager.setServiceType("MEDICATION_CONSULT");
            setBarTvText(1, "用药咨询");
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.doRequest();
    }

    @Override
    public void onBack(int requestCode, Object data, String method, String errorNu) {
        switch (requestCode) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                List<MedicalDoc> medicalDocs = (List<MedicalDoc>) data;
                // On the first page the rows are replaced, so a reload drops the earlier doctors;
                // later pages are appended.
                if (manager.isFirstPage()) {
                    adapter.setData(medicalDocs);
                } else {
                    adapter.addData(medicalDocs);
                }
                // Load-more stays enabled only while the manager reports another page.
                lv.setLoadMore(manager.hasNextPage());
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        // Runs on both success and failure, so the list's refresh or load-more indicator is always
        // stopped.
        lv.onRenovationComplete();
        super.onBack(requestCode, data, method, errorNu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MedicalDoc doctor = adapter.getItem(position);
        if (dialogDocCard == null) {
            dialogDocCard = new DocCardDialog(this);
            dialogDocCard.setOnDialogBackListener(this);
        }
        // The same dialog instance is refilled with the tapped doctor before each show.
        dialogDocCard.setDoc(doctor);
        dialogDocCard.show();
    }

    @Override
    public void onDialogBack(int requestCode, int state, String... strings) {
    }

    class LoadMoreListener implements com.list.library.listener.LoadMoreListener {
        @Override
        public void onLoading(boolean isReLoad) {
            // A reload starts again from the first page; load-more requests the next page.
            if (isReLoad) {
                manager.reset();
            }
            doRequest();
        }
    }
}
