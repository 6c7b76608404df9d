/*
 * Shows the doctor record held by the application: name, title, hospital and department as text,
 * with the QR code image loaded from its docQrcode and default_image passed to the loader.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import dranodor.R;
import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.image.ImageLoader;

/**
 * 我的二维码
 */
public class MDocQRcodeActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_qrcode);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的二维码");
        // Read once in onCreate. The text puts name and title on the first line and hospital and
        // department on the second.
        Doc doc = application.getUserDoc();
        ((TextView) findViewById(R.id.doc_name_tv)).setText(doc.docName + "  " + doc.docTitle + "\n" + doc.hosName + "  " + doc.deptName);
        ImageLoader.loadImage(this, doc.docQrcode, R.drawable.default_image, (ImageView) findViewById(R.id.code_iv));
    }
}
