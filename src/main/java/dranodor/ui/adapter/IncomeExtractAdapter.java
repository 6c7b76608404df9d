/*
 * List adapter for withdrawal records. Each row shows the amount, divided by 100 and formatted by
 * SpanUtil, and the withdrawal time. Recycled rows reuse a holder kept in the view's tag.
 */
package dranodor.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.utils.date.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.income.IncomeExtractRes;

public class IncomeExtractAdapter extends BaseListAdapter<IncomeExtractRes>{

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ExtractViewHolder extractViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_extract, null);
            extractViewHolder = new ExtractViewHolder(convertView);
            convertView.setTag(extractViewHolder);
        } else {
            extractViewHolder = (ExtractViewHolder) convertView.getTag();
        }

        IncomeExtractRes item = list.get(position);
        // The stored fee is divided by 100 before formatting, so "5000" becomes 50.0.
        float balance = MoneyUtil.parseAmount(item.makeFee,0f)/100;//金额
        extractViewHolder.moneyTv.setText(SpanUtil.formatPrice(balance));
        extractViewHolder.moneyTimeTv.setText(DateUtil.formatDate(item.outTime,DateUtil.PATTERN_RECORD));//时间
        int visibility;
        // Only the first row hides its divider.
        if (position == 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        extractViewHolder.lineView.setVisibility(visibility);
        return convertView;
    }

    /**
     * Created once per inflated row and attached as the view's tag, so recycled rows skip the
     * findViewById lookups.
     */
    class ExtractViewHolder {

        //提现时间
        private TextView moneyTimeTv;
        //提现金额
        private TextView moneyTv;
        //分隔线
        private View lineView;

        ExtractViewHolder(View view) {
            moneyTimeTv = (TextView) view.findViewById(R.id.money_time_tv);
            moneyTv = (TextView) view.findViewById(R.id.money_tv);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
