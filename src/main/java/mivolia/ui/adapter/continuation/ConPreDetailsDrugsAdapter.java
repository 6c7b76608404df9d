/*
 * Lists prescription orders in a RecyclerView, showing a type tag, order number and status for
 * each, and opens the order's detail screen on tap. The constructor keeps the Context, which is
 * needed to draw the tag. onCreateHolder inflates one row whose views DrugsHolder looks up once.
 * onCreateData fills those views from the item at the bound position.
 */
package mivolia.ui.adapter.continuation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.view.util.ActionBarUtils;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mivolia.R;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;

import modulebase.utils.other.ActivityJumper;

public class ConPreDetailsDrugsAdapter extends AbstractRecyclerAdapter<RecipeOrderVO, ConPreDetailsDrugsAdapter.DrugsHolder> {
    private Context context;

    public ConPreDetailsDrugsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected DrugsHolder onCreateHolder(ViewGroup p, int type) {
        View view = LayoutInflater.from(p.getContext()).inflate(R.layout.mivolia_item_cont_pre_details_drugs, p, false);
        return new DrugsHolder(view);
    }

    @Override
    protected void onCreateData(DrugsHolder holder, int pos) {
        RecipeOrderVO vo = getItem(pos);
        // An empty orderType gets the first tag image and any other value the second, and the text
        // is left empty so only the drawable shows. Because the literal is compared first, a null
        // orderType takes the second tag instead of throwing.
        if ("".equals(vo.orderType))
            ActionBarUtils.setTextDrawable(context, holder.typeTv, R.mipmap.mivolia_drugs_tag1, "", 0);
        else ActionBarUtils.setTextDrawable(context, holder.typeTv, R.mipmap.mivolia_drugs_tag2, "", 0);
        // Appending "" turns orderNo into text. If orderNo is numeric, passing it bare would pick
        // setText(int), which reads it as a resource id.
        holder.numberTv.setText(vo.orderNo + "");
        holder.statusTv.setText(vo.getOrderStatus());
    }

    @Override
    public void onItemViewClick(View view, int position) {
        RecipeOrderVO vo = getItem(position);
        // The order id is the only string argument the detail screen receives.
        ActivityJumper.startActivity(MePreDetailsActivity.class, new String[]{vo.id});
    }

    class DrugsHolder extends BaseHolder {
        private TextView statusTv, typeTv, numberTv;

        public DrugsHolder(View view) {
            super(view);
            statusTv = (TextView) view.findViewById(R.id.pre_status_tv);//处方状态
            typeTv = (TextView) view.findViewById(R.id.pre_type_tv);
            numberTv = (TextView) view.findViewById(R.id.pre_number_tv);//处方号
        }
    }
}
