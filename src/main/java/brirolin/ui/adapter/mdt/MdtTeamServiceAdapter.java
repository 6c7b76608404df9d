/*
 * Lists a team's service items with an icon, a name, a price and a recommend button. Each button
 * tap comes back through onItemViewClick, which hands that row's TeamServiceRes to the hosting
 * MMDTRecActivity through doReqTeam. The Activity passed in must therefore be an MMDTRecActivity.
 */
package brirolin.ui.adapter.mdt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.util.text.SpanUtil;
import com.list.library.adapter.list.AbstractListAdapter;

import brirolin.R;
import brirolin.ui.activity.mdt.MMDTRecActivity;

import modulebase.utils.image.ImageLoader;
import modulebase.net.res.mdt.TeamServiceRes;

/**
 * 类描述：团队服务项目
 */
public class MdtTeamServiceAdapter extends AbstractListAdapter<TeamServiceRes> {

    /**
     * Used both as the context for icon loading and as the target of the button action.
     */
    private Activity activity;

    public MdtTeamServiceAdapter(Activity activity) {

        this.activity = activity;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ServiceHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brirolin_item_mdt, null);
            holder = new ServiceHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServiceHolder) convertView.getTag();
        }

        TeamServiceRes teamServiceRes = dataList.get(position);
        holder.projectNameTv.setText(teamServiceRes.serveName);

        // servePrice is parsed with 0.00 as the second argument and then divided by 100.00; for
        // example, "1990" gives 19.9 before SpanUtil.formatPrice turns it into text.
        double price = MoneyUtil.parseDouble(teamServiceRes.servePrice, 0.00) / 100.00;
        holder.projectPriceTv.setText(SpanUtil.formatPrice(price));

        // default_team_head is passed as the default drawable argument for the icon.
        ImageLoader.loadImage(activity, teamServiceRes.serveIcon, R.drawable.default_team_head, holder.projectIv);

        // The divider is hidden under the last row only.
        holder.lineView.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);

        // Only recTv gets a listener, so every click that reaches onItemViewClick comes from it.
        holder.recTv.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    @Override
    protected void onItemViewClick(int wichAdapter, int resId) {
        // resId is ignored, and the position alone picks the item; a non-MMDTRecActivity host
        // makes the cast throw ClassCastException.
        TeamServiceRes teamServiceRes = dataList.get(wichAdapter);
        ((MMDTRecActivity) activity).doReqTeam(teamServiceRes);
    }

    class ServiceHolder {
        private TextView projectNameTv, projectPriceTv, recTv;
        private ImageView projectIv;
        private View lineView;

        public ServiceHolder(View itemView) {
            recTv = (TextView) itemView.findViewById(R.id.mdt_rec_tv);
            projectIv = (ImageView) itemView.findViewById(R.id.project_iv);
            projectNameTv = (TextView) itemView.findViewById(R.id.project_name_tv);
            projectPriceTv = (TextView) itemView.findViewById(R.id.project_price_tv);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
