/*
 * Loads and edits two notices: a doctor notice with noticeType DOC_NOT, and a rest notice,
 * REST_NOT, that also has start and end text. doRequest loads both, and onBack fills the fields
 * from whichever types come back. Each save button builds saving from its own fields and sends it.
 * When the save reply (400) arrives, saving is posted as NoticeData with type 2 to
 * MDocCardActivity.
 */
package dranodor.ui.activity.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import dranodor.R;
import dranodor.net.manager.doc.DocNoticeManager;
import dranodor.net.res.doc.DocNoticeDetails;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.event.NoticeData;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;
import modulebase.net.manager.MBaseManager;

/**
 * 出诊公告、停诊公告：查看和修改
 */
public class MDocNoticeActivity extends MBaseNormalBar {
    private EditText noticeEt, restEt, restStartEt, restEndEt;
    private DocNoticeManager manager;
    /**
     * Replaced on every save tap and read again when code 400 arrives, so the posted notice is the
     * last one submitted.
     */
    private DocNoticeDetails saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_notice, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "公告");
        noticeEt = (EditText) findViewById(R.id.notice_content_et);
        restEt = (EditText) findViewById(R.id.rest_content_et);
        restStartEt = (EditText) findViewById(R.id.rest_start_et);
        restEndEt = (EditText) findViewById(R.id.rest_end_et);
        findViewById(R.id.notice_save_tv).setOnClickListener(this);
        findViewById(R.id.rest_save_tv).setOnClickListener(this);
        manager = new DocNoticeManager(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.load();
    }

    @Override
    protected void onClick(int id) {
        // A new object on each tap; a tap from any other view returns before anything is shown or
        // sent.
        saving = new DocNoticeDetails();
        if (id == R.id.notice_save_tv) {
            saving.noticeType = "DOC_NOT";
            saving.content = noticeEt.getText().toString();
        } else if (id == R.id.rest_save_tv) {
            saving.noticeType = "REST_NOT";
            saving.content = restEt.getText().toString();
            saving.startTime = restStartEt.getText().toString();
            saving.endTime = restEndEt.getText().toString();
        } else {
            return;
        }
        // Only the content is checked; empty start and end times are sent as typed.
        if (TextUtils.isEmpty(saving.content)) {
            ToastUtil.show("请输入公告内容");
            return;
        }
        dialogShow();
        manager.save(saving.noticeType, saving.content, saving.startTime, saving.endTime);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                List<DocNoticeDetails> notices = (List<DocNoticeDetails>) obj;
                if (notices != null) {
                    for (DocNoticeDetails notice : notices) {
                        // Unrecognized types are skipped; if a type appears twice, the later entry
                        // overwrites the fields.
                        if ("DOC_NOT".equals(notice.noticeType)) {
                            noticeEt.setText(notice.content);
                        } else if ("REST_NOT".equals(notice.noticeType)) {
                            restEt.setText(notice.content);
                            restStartEt.setText(notice.startTime);
                            restEndEt.setText(notice.endTime);
                        }
                    }
                }
                loadingSucceed();
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                loadingFailed();
                break;
            // Code 400 is the save reply; msg is replaced by a success text before it is passed to
            // the base onBack.
            case 400:
                NoticeData data = new NoticeData();
                data.setTargets(MDocCardActivity.class);
                data.type = 2;
                data.notice = saving;
                EventBus.getDefault().post(data);
                msg = "保存成功";
                break;
        }
        // Runs for every code, so the dialog shown before a save always closes.
        dialogDismiss();
        super.onBack(what, obj, msg, other);
    }
}
