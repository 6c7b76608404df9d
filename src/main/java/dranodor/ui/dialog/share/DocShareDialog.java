/*
 * Dialog that shows a doctor's name line and QR code image, and whose right button shares the
 * doctor's details as plain text through the system chooser. setData must run before showing,
 * because it fills the views and stores the Doc that onClick shares.
 */
package dranodor.ui.dialog.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import dranodor.R;
import modulebase.net.res.user.Doc;
import modulebase.utils.image.ImageLoader;

/**
 * 分享医生名片：显示二维码，分享医生的名片信息
 */
public class DocShareDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private TextView nameTv;
    private ImageView codeIv;
    private Doc doc;

    public DocShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.mdoc_dialog_share);
        nameTv = (TextView) findViewById(R.id.share_doc_name_tv);
        codeIv = (ImageView) findViewById(R.id.share_code_iv);
        findViewById(R.id.dialog_left_tv).setOnClickListener(this);
        findViewById(R.id.dialog_right_tv).setOnClickListener(this);
    }

    public void setData(Doc doc) {
        this.doc = doc;
        nameTv.setText(doc.docName + "  " + doc.docTitle + "\n" + doc.hosName + "  " + doc.deptName);
        ImageLoader.loadImage(activity, doc.docQrcode, R.drawable.default_image, codeIv);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Both buttons close the dialog. Sharing happens only for the right button, and only after
        // setData has supplied a Doc.
        if (v.getId() != R.id.dialog_right_tv || doc == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is name, title, hospital and department separated by single spaces, then the QR
        // code address on its own line.
        intent.putExtra(Intent.EXTRA_TEXT, doc.docName + " " + doc.docTitle + " " + doc.hosName + " " + doc.deptName
                + "\n" + doc.docQrcode);
        activity.startActivity(Intent.createChooser(intent, "分享名片"));
    }
}
