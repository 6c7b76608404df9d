/*
 * Builds list rows for sheets with the view holder pattern. A row view is inflated only when
 * convertView is null; its TextViews are then looked up once and stored as the view's tag, and
 * recycled rows reuse that holder. Each row shows the item name, a patient line and the check date
 * taken from dataList at the given position.
 */
package mdistance.ui.adapter.examine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.AbstractListAdapter;

import mdistance.R;
import mdistance.net.res.examine.JIANCHAXXX;

/**
 * 检查检验单列表
 */
public class ExaminesAdapter extends AbstractListAdapter<JIANCHAXXX> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the list does not apply the layout root's layout
            // parameters at this point.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdistance_item_examine, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JIANCHAXXX bean = dataList.get(position);
        holder.nameTv.setText(bean.assayitemname);
        holder.patTv.setText(bean.name + "  " + bean.sex + "  " + bean.age + "岁");
        holder.dateTv.setText("检查日期：" + bean.checkdate);
        return convertView;
    }

    class ViewHolder {
        private TextView nameTv, patTv, dateTv;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.item_name_tv);
            patTv = (TextView) view.findViewById(R.id.item_pat_tv);
            dateTv = (TextView) view.findViewById(R.id.item_date_tv);
        }
    }
}
