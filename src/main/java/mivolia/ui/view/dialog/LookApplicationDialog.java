/*
 * Read-only dialog that shows a submitted request: a patient line, illness, description and a grid
 * of images. It is built once, and setData fills it before or after showing.
 */
package mivolia.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import mivolia.R;
import mivolia.ui.adapter.prescribe.ApplyDrugsChineseAdapter;

import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.utils.other.GenderUtil;

/**
 * 查看申请单：患者、病情描述和图片
 */
public class LookApplicationDialog extends Dialog implements View.OnClickListener {
    private TextView patInfoTv, illnessTv, contentTv;
    private ApplyDrugsChineseAdapter adapter;

    public LookApplicationDialog(Activity activity) {
        super(activity, R.style.TextDialog);
        // Views are inflated in the constructor rather than in onCreate, so setData can be called
        // before show().
        setContentView(R.layout.mivolia_dialog_look_application);
        patInfoTv = (TextView) findViewById(R.id.pat_info_tv);
        illnessTv = (TextView) findViewById(R.id.illness_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        RecyclerView rv = (RecyclerView) findViewById(R.id.images_rv);
        // Images are laid out three to a row.
        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new ApplyDrugsChineseAdapter(activity);
        rv.setAdapter(adapter);
        findViewById(R.id.close_tv).setOnClickListener(this);
    }

    public void setData(PreSubmitBean bean) {
        // Joins the name, the gender text from GenderUtil and the age with spaces, followed by the
        // years suffix.
        patInfoTv.setText("患者：" + bean.compatName + " " + GenderUtil.getGenderText(bean.compatGender) + " " + bean.compatAge + "岁");
        // A null illness or description is shown as an empty value after its label.
        illnessTv.setText("疾病：" + (bean.illnessName == null ? "" : bean.illnessName));
        contentTv.setText("病情描述：" + (bean.consultContent == null ? "" : bean.consultContent));
        // Hands the image URL list to the grid adapter, which does the loading.
        adapter.setData(bean.imageUrls);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener, so every click just closes the dialog.
        dismiss();
    }
}
