/*
 * Base activity for consultation screens that collects a refusal reason through a lazily built
 * dialog and passes it to the onRefuse hook, and sends cancel requests through a reused manager.
 * refuseConsult stores the id before showing the dialog, because the listener reads it back when
 * text is chosen. The title-bar helpers fill slot 1 with a title or counts and slot 2 with 更多.
 */
package brirolin.ui.action;

import brirolin.R;
import brirolin.net.manager.ConsultCancelManager;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.dialog.reason.ReasonTextDialog;

/**
 * 咨询详情：拒绝、取消咨询与标题栏
 */
public class MDocConsultRefuseActivity extends MBaseNormalBar {
    protected String consultId;
    private ReasonTextDialog refuseDialog;
    private ConsultCancelManager cancelManager;
    /**
     * Captured each time the dialog opens; one dialog serves every refusal, so this field is what
     * ties the reason to the right consultation.
     */
    private String refuseConsultId;

    /**
     * 输入拒绝原因，确定后交给onRefuse
     */
    protected void refuseConsult(String consultId) {
        refuseConsultId = consultId;
        // The dialog and its listener are built once and reused for later refusals.
        if (refuseDialog == null) {
            refuseDialog = new ReasonTextDialog(this, R.style.TextDialog);
            refuseDialog.setListener(new RefuseListener());
        }
        refuseDialog.show();
    }

    /**
     * 拒绝原因已填写，由子类发送请求
     */
    protected void onRefuse(String reason, String consultId) {
    }

    /**
     * 取消咨询：成功 599
     */
    protected void cancelConsult(String consultId, int type) {
        // The manager is created on the first cancel and reused; its result comes back through the
        // manager's callback, while the progress dialog stays up.
        if (cancelManager == null) {
            cancelManager = new ConsultCancelManager(this);
        }
        cancelManager.setCancel(consultId, type);
        cancelManager.request();
        dialogShow();
    }

    //标题栏右边显示"更多"
    protected void setOptionMore() {
        setBarTvText(2, "更多");
    }

    //精华咨询：标题显示浏览数与点赞数
    protected void setTitles(String readCount, String praiseCount) {
        // Example: readCount 12 and praiseCount 3 give the title 浏览 12  赞 3.
        setBarTvText(1, "浏览 " + readCount + "  赞 " + praiseCount);
    }

    //普通咨询：标题与"更多"
    protected void setNormalConsultBar(String title) {
        setBarTvText(1, title);
        setOptionMore();
    }

    class RefuseListener implements ReasonTextDialog.ReasonTextListener {

        @Override
        public void onTextSelect(String text) {
            onRefuse(text, refuseConsultId);
        }

        /**
         * Closing the dialog without a reason does nothing, so onRefuse is not called.
         */
        @Override
        public void onCancel() {
        }
    }
}
