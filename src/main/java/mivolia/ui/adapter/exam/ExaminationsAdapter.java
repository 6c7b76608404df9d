/*
 * Binds each examination category to one row of a fixed item layout, showing only its
 * inspectTypeName.
 */
package mivolia.ui.adapter.exam;

import android.content.Context;

import mivolia.R;
import mivolia.net.res.exa.ExaminationsRes;
import modulebase.ui.adapter.CommonAdapter;

public class ExaminationsAdapter extends CommonAdapter<ExaminationsRes> {
    public ExaminationsAdapter(Context context) {
        super(context, R.layout.mivolia_item_exa);
    }

    @Override
    public void convert(ViewHolder holder, ExaminationsRes examinationsRes, int pos) {
        holder.setText(R.id.check_tv, examinationsRes.inspectTypeName);
    }
}
