/*
 * Renders a list of JIANYANJGXX results in one of two forms chosen by assayMode. getItemView
 * reuses recycled rows through a ViewHolder kept in the view tag, binds the row in the current
 * mode, then styles the last row apart from the others. The mode is read on every getItemView
 * call, so a change takes effect only on rows drawn after it.
 */
package mdistance.ui.adapter.examine;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utils.string.MoneyUtil;
import com.list.library.adapter.list.AbstractListAdapter;

import mdistance.R;
import mdistance.net.res.examine.JIANYANJGXX;

public class ExamineDetailsAdapter extends AbstractListAdapter<JIANYANJGXX> {
    private boolean assayMode; //化验检验 // 体检

    public void setAssayMode(boolean assayMode) {
        this.assayMode = assayMode;
    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates without a parent, so the root's layout params aren't resolved against the
            // list; storing the holder in the tag lets later recycles skip the view lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.examine_details_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JIANYANJGXX bean = dataList.get(position);
        if (assayMode)
            bindAssayItem(holder, bean);
        else
            bindItem(holder, bean);
        // 重新布局
        if (position == dataList.size() - 1) {
            // The last row gets its own background, hides the divider and shows the spacer.
            holder.itemLayout.setBackgroundResource(R.drawable.examine_item_2_bg);
            holder.lineView.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            // The other branch must reset all three, because a recycled view may still carry the
            // last-row styling.
            holder.itemLayout.setBackgroundColor(Color.WHITE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void bindItem(ViewHolder holder, JIANYANJGXX bean) {
        holder.nameView.setText(bean.itemname);
        holder.amountView.setText(bean.unit);
        holder.valueView.setText(bean.medicalexamresult);
        // This form shows medicalexamresult and the lower-range text from getRefrangeDown, and it
        // leaves the value's text color untouched.
        holder.referView.setText("参考值：" + bean.getRefrangeDown());
    }

    /**
     * 化验结果 bean
     *
     * @param bean   （化验结果 bean）
     */
    private void bindAssayItem(ViewHolder holder, JIANYANJGXX bean) {
        holder.nameView.setText(bean.assayitemname);
        holder.amountView.setText(bean.unit);
        holder.referView.setText("参考值：" + bean.getRefrange());
        // resultstate is parsed to an int with 0 as the default argument. For example, result
        // "5.6" with state "1" or "2" shows "5.6↑" in red, state "3" or "4" shows "5.6↓" in blue,
        // and state 0 or any other value shows "5.6" in grey.
        int result = MoneyUtil.toInt(bean.resultstate, 0);
        // If result is null, Java string concatenation yields "null↑" or "null↓" for flagged
        // states.
        String label = bean.result;
        int color;
        switch (result) {
            case 1:
                label += "↑";
                color = 0xffff0000;
                break;
            case 2:
                label += "↑";
                color = 0xffff0000;
                break;
            case 3:
                label += "↓";
                color = 0xff239FFF;
                break;
            case 4:
                label += "↓";
                color = 0xff239FFF;
                break;
            case 0:
            default:
                color = 0xff999999;
                break;
        }
        // The color is set on every bind because a recycled view would otherwise keep the previous
        // row's color.
        holder.valueView.setTextColor(color);
        holder.valueView.setText(label);
    }

    class ViewHolder {
        private TextView nameView, valueView, amountView, referView;
        private View lineView;
        private View spaceView;
        private LinearLayout itemLayout;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.examine_name_tv);
            valueView = (TextView) view.findViewById(R.id.examine_value_tv);
            amountView = (TextView) view.findViewById(R.id.examine_amount_tv);
            referView = (TextView) view.findViewById(R.id.examine_value_refer_tv);
            lineView = view.findViewById(R.id.line_view);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_view_ll);
            spaceView = view.findViewById(R.id.line_space_view);
        }
    }
}
