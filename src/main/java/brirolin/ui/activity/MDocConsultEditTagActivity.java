/*
 * Edits one text field of a consultation, chosen by arg0: a highlight tag or the illness name.
 * Submitting trims the text, rejects empty input, sends the matching request through
 * ConsultObtainManager and shows a progress dialog. On a 600 result it posts a ConsultDetailItem
 * to the detail and list screens and closes.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import brirolin.R;
import brirolin.net.manager.ConsultObtainManager;
import brirolin.ui.activity.continued.MDocContinuedConsultPagerActivity;
import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import brirolin.ui.activity.details.MDocContinuedConsultDetailsActivity;
import brirolin.ui.activity.details.MDocVideoConsultDetailsActivity;
import brirolin.ui.model.ConsultDetailItem;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;

/**
 * 编辑咨询：arg0 "1" 疾病名称，"3" 设为精华（精华标签）；arg1 咨询id，arg2 疾病名称
 */
public class MDocConsultEditTagActivity extends MBaseNormalBar {
    private EditText tagEt;
    private String type;
    private String consultId;
    private ConsultObtainManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_consult_edit_tag);
        setBarBack();
        setBarColor();
        type = getStringExtra("arg0");
        consultId = getStringExtra("arg1");
        tagEt = (EditText) findViewById(R.id.tag_et);
        TextView submitTv = (TextView) findViewById(R.id.tag_submit_tv);
        submitTv.setOnClickListener(this);
        // Any arg0 other than 3 takes the illness branch, which pre-fills the current name from
        // arg2 and moves the cursor to its end.
        if ("3".equals(type)) {
            setBarTvText(1, "设为精华");
            tagEt.setHint("请输入精华标签");
        } else {
            setBarTvText(1, "疾病名称");
            String illness = getStringExtra("arg2");
            // A null extra becomes empty text, so setSelection gets a length of 0.
            tagEt.setText(illness == null ? "" : illness);
            tagEt.setSelection(tagEt.getText().length());
        }
        manager = new ConsultObtainManager(this);
    }

    @Override
    protected void onClick(int id) {
        if (id != R.id.tag_submit_tv) {
            return;
        }
        // Whitespace-only input trims to empty and is rejected before any request is sent.
        String text = tagEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("请输入内容");
            return;
        }
        if ("3".equals(type)) {
            manager.choice(consultId, text);
        } else {
            manager.updateIllness(consultId, text);
        }
        manager.request();
        dialogShow();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        dialogDismiss();
        // Only 600 triggers the event and finish; any other result just dismisses the dialog and
        // goes on to the base class.
        if (what == 600) {
            ConsultDetailItem item = new ConsultDetailItem();
            item.consultId = consultId;
            if ("3".equals(type)) {
                // Type 2 targets only the three detail screens; the list screens are not notified
                // of a new highlight.
                item.type = 2;
                item.setTargets(MDocConsultDetailsActivity.class, MDocContinuedConsultDetailsActivity.class, MDocVideoConsultDetailsActivity.class);
            } else {
                item.type = 1;
                // The new illness name travels in docId; MDocConsultPagerActivtity reads
                // event.docId as the name in its case 1 and passes it to each page's code 1
                // update.
                item.docId = tagEt.getText().toString().trim();
                item.setTargets(MDocConsultDetailsActivity.class, MDocContinuedConsultDetailsActivity.class, MDocVideoConsultDetailsActivity.class,
                        MDocConsultPagerActivtity.class, MDocContinuedConsultPagerActivity.class);
            }
            EventBus.getDefault().post(item);
            finish();
        }
        // Runs for every result, including after finish on success.
        super.onBack(what, obj, msg, other);
    }
}
