/*
 * Lists doctors with name, department and title, and avatar, using the context passed to the
 * constructor both to inflate rows and to load images. Views are looked up on every bind.
 */
package mpat.ui.adapter.report.medical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.GenderUtil;
import mpat.R;
import mpat.net.res.report.medical.MedicalDoc;

/**
 * 报告解读、用药咨询的医生
 */
public class MedicalDocsAdapter extends BaseListAdapter<MedicalDoc> {
    private Context context;

    public MedicalDocsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mpat_item_medical_doc, parent, false);
        }
        // A null department or title becomes empty, so the line reads department, two spaces,
        // title; with only a title it starts with the two spaces, and the spaces stay even when
        // both are empty.
        MedicalDoc doc = list.get(position);
        ((TextView) convertView.findViewById(R.id.doc_name_tv)).setText(doc.docName);
        ((TextView) convertView.findViewById(R.id.doc_dept_tv)).setText((doc.deptName == null ? "" : doc.deptName) + "  " + (doc.docTitle == null ? "" : doc.docTitle));
        ImageLoader.loadImage(context, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), (ImageView) convertView.findViewById(R.id.doc_iv));
        return convertView;
    }
}
