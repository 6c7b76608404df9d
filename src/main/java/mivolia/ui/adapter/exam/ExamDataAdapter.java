/*
 * Fills one row per exam record with its creation date, patient name, and the type and item names.
 * Each name is prefixed by getExamType(), and the row layout is fixed in the constructor.
 */
package mivolia.ui.adapter.exam;

import android.content.Context;

import com.library.baseui.utils.date.DateUtil;

import mivolia.R;
import mivolia.net.res.exa.ExamDataRes;
import modulebase.ui.adapter.CommonAdapter;

public class ExamDataAdapter extends CommonAdapter<ExamDataRes> {
    public ExamDataAdapter(Context context) {
        super(context, R.layout.mivolia_item_exa_me);
    }

    @Override
    public void convert(ViewHolder holder, ExamDataRes examDataRes, int pos) {
        holder.setText(R.id.date_tv, DateUtil.formatDate(examDataRes.createTime,DateUtil.FORMAT_DATE));
        holder.setText(R.id.pat_name_tv,examDataRes.commpatName);
        // The exam type text and the name are joined with no space between them.
        holder.setText(R.id.type_tv,examDataRes.getExamType()+""+examDataRes.inspectionTypeName);
        holder.setText(R.id.project_tv,examDataRes.getExamType()+""+examDataRes.inspectionItemName);
    }

}
