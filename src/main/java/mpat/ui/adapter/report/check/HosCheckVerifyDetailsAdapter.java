/*
 * A RecyclerView adapter for the lines of one check result. onCreateData hands off to setViewData,
 * which fills a 1-based sequence number, the item name, the reference range, the unit and the
 * result. The result text gets a marker and a colour that depend on its state string. The divider
 * is hidden on the first row.
 */
package mpat.ui.adapter.report.check;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mpat.R;
import mpat.net.res.report.check.CheckDetailResult;

public class HosCheckVerifyDetailsAdapter extends AbstractRecyclerAdapter<CheckDetailResult, HosCheckVerifyDetailsAdapter.CheckDetailHolder> {
    @Override
    protected CheckDetailHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take its layout params from the RecyclerView,
        // while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_check_verify_detail, parent, false);
        return new CheckDetailHolder(view);
    }

    @Override
    protected void onCreateData(CheckDetailHolder holder, int position) {
        setViewData(holder, position);
    }

    private void setViewData(CheckDetailHolder holder, int position) {
        // The number shown is position + 1, so position 0 displays "1" and position 4 displays
        // "5".
        CheckDetailResult result = list.get(position);

        // 检验项目编号
        holder.number.setText((position + 1) + "");
        // 检验项目名称
        holder.project.setText(result.assayitemname);
        // 参考区间
        holder.refRange.setText(result.refrange);
        // 单位
        holder.unit.setText(result.unit);
        // 结果
        String resultState = result.getResultstate();
        // The raw result is kept as is; the state only adds a suffix to it.
        String resStr = result.result;
        // This opaque ARGB colour is the default. It stays when the state matches neither literal
        // below.
        int color = 0xFF333333;
        // 结果状态 高
        if (resultState.equals("\u9ad8")) {
            // Example: a result "5.6" in the state marked high above is shown as "5.6", then a
            // space and the marker character, in the second colour.
            resStr = resStr + " \u2191";
            color = 0xFFF15A4A;
        }
        // 结果状态 低
        if (resultState.equals("\u4f4e")) {
            // These are two separate ifs, but a string can equal only one of the literals, so at
            // most one branch changes the text and colour.
            resStr = resStr + " \u2193";
            color = 0xFF2AB6B3;
        }

        // The colour is set on every bind, so a recycled holder cannot keep the colour of the row
        // it showed before.
        holder.result.setTextColor(color);
        holder.result.setText(resStr);
        // Only the first row hides its divider.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Caches the six views of one detail row; the RecyclerView creates and recycles it.
     */
    class CheckDetailHolder extends BaseHolder {
        /**
         * 编号
         */
        TextView number;
        /**
         * 项目
         */
        TextView project;
        /**
         * 结果
         */
        TextView result;
        /**
         * 参考
         */
        TextView refRange;
        /**
         * 单位
         */
        TextView unit;
        /**
         * 分割线
         */
        View divider;

        public CheckDetailHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.no_tv);
            project = itemView.findViewById(R.id.project_tv);
            unit = itemView.findViewById(R.id.expUnit_tv);
            result = itemView.findViewById(R.id.result_tv);
            refRange = itemView.findViewById(R.id.consult_tv);
            divider = itemView.findViewById(R.id.line_view);
        }
    }
}
