/*
 * List adapter for income records. Each row shows the patient's name and avatar, the income item,
 * the amount turned into a signed value, and a formatted date. Row views are reused through a
 * holder kept in each view's tag.
 */
package dranodor.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.utils.date.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utils.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.income.IncomeSourceRes;

public class IncomeAdapter extends BaseListAdapter<IncomeSourceRes> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        IncomeViewHolder incomeViewHolder;
        // A fresh row is inflated and given a holder only when there is no view to recycle;
        // otherwise the cached holder supplies the child views.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income, null);
            incomeViewHolder = new IncomeViewHolder(convertView);
            convertView.setTag(incomeViewHolder);
        } else {
            incomeViewHolder = (IncomeViewHolder) convertView.getTag();
        }
        IncomeSourceRes item = list.get(position);
        //收入病人姓名
        incomeViewHolder.nameTv.setText(item.patName);
        //病人头像
        ImageLoader.loadImage(parent.getContext(), item.patAvatar, R.mipmap.default_head_pat, incomeViewHolder.patIv);
        //收入的项目
        incomeViewHolder.contentTv.setText(item.getIncomeProject());
        // The stored amount is divided by 100, and the sign is shown apart from the absolute
        // value. Example: "-1250" gives -12.5 and shows "-12.5", "1250" shows "+12.5", and a zero
        // amount shows "0.0" with no sign.
        float incomeMoney = MoneyUtil.parseAmount(item.amount, 0f);
        incomeMoney = incomeMoney / 100;
        String sign = "";
        if (incomeMoney < 0) {
            sign = "-";
        } else if (incomeMoney > 0) {
            sign = "+";
        }
        //收入的钱
        incomeViewHolder.moneyTv.setText(sign + String.valueOf(Math.abs(incomeMoney)));
        //收入日期
        incomeViewHolder.dataTv.setText(DateUtil.formatDate(item.incomeTime, DateUtil.PATTERN_RECORD));
        int visibility;
        // The divider is hidden on the first row and shown on every other row.
        if (position == 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        incomeViewHolder.lineView.setVisibility(visibility);
        return convertView;
    }


    /**
     * Holds the child views found once at inflation, so rebinding a recycled row does not search
     * the layout again.
     */
    static class IncomeViewHolder {

        //病人头像
        ImageView patIv;
        //病人姓名
        TextView nameTv;
        //收入内容
        TextView contentTv;
        //收入日期
        TextView dataTv;
        //收入金额
        TextView moneyTv;
        //分隔线
        View lineView;

        IncomeViewHolder(View view) {
            patIv = (ImageView) view.findViewById(R.id.pat_iv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            contentTv = (TextView) view.findViewById(R.id.content_tv);
            dataTv = (TextView) view.findViewById(R.id.data_tv);
            moneyTv = (TextView) view.findViewById(R.id.money_tv);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
