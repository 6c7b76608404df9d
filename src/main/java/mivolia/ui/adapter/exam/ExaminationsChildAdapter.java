/*
 * Lists the inspection items under a category, showing each name and reflecting its isSelect flag
 * on the row's check image.
 */
package mivolia.ui.adapter.exam;

import android.content.Context;
import android.widget.ImageView;

import mivolia.R;
import mivolia.net.res.exa.ExaminationsChildRes;
import modulebase.ui.adapter.CommonAdapter;

public class ExaminationsChildAdapter extends CommonAdapter<ExaminationsChildRes> {
    public ExaminationsChildAdapter(Context context) {
        super(context, R.layout.mivolia_item_exa_child);
    }

    @Override
    public void convert(ViewHolder holder, ExaminationsChildRes childRes, int pos) {
        holder.setText(R.id.check_tv, childRes.inspectName);
        ImageView img = (ImageView) holder.findView(R.id.select_iv);
        // The selected state is set on every bind, true or false, so a recycled row never keeps an
        // earlier item's checked look.
        img.setSelected(childRes.isSelect);
    }
}
