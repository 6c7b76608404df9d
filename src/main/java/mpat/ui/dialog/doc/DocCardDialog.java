/*
 * Shows a doctor's name, department and title, and avatar in a dialog that closes from its cancel
 * view. setDoc and onCreate both call setDocView, so the doctor can be set before or after the
 * dialog is created.
 */
package mpat.ui.dialog.doc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.ui.win.dialog.DialogCallbacks;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.GenderUtil;
import mpat.R;
import mpat.net.res.report.medical.MedicalDoc;

/**
 * 医生名片：关闭时回调 onDialogBack(0, 1)
 */
public class DocCardDialog extends Dialog implements View.OnClickListener {
    private DialogCallbacks.DialogBackListener listener;
    private MedicalDoc doc;

    public DocCardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_dialog_doc_card);
        // Only the cancel view gets this click handler, so onClick needs no id check.
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        setDocView();
    }

    public void setOnDialogBackListener(DialogCallbacks.DialogBackListener listener) {
        this.listener = listener;
    }

    public void setDoc(MedicalDoc doc) {
        this.doc = doc;
        setDocView();
    }

    private void setDocView() {
        TextView nameTv = (TextView) findViewById(R.id.doc_name_tv);
        // Until setContentView runs in onCreate the name view is not found, so filling waits for
        // onCreate; a null doc also leaves the views unchanged.
        if (nameTv == null || doc == null) {
            return;
        }
        nameTv.setText(doc.docName);
        ((TextView) findViewById(R.id.doc_dept_tv)).setText((doc.deptName == null ? "" : doc.deptName) + "  " + (doc.docTitle == null ? "" : doc.docTitle));
        ImageLoader.loadImage(getContext(), doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), (ImageView) findViewById(R.id.doc_iv));
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then calls the listener only if one is set.
        dismiss();
        if (listener != null) {
            listener.onDialogBack(0, 1);
        }
    }
}
