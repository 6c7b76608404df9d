/*
 * Shows saved common prescriptions (RecipeUsedOrder) as rows with a name, the drug names and an
 * import button. A tap on the import button is passed to a PerClickListener set by the host, with
 * only the row position. updateData and delData find a row by matching id, replace or remove it,
 * and then redraw the whole list. A type of 1, given at construction, makes the rows read-only by
 * hiding the import button and the divider.
 */
package mivolia.ui.adapter.prescribe.imple;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter.ViewClickListener;

import mivolia.R;
import mivolia.net.res.pre.RecipeUsedOrder;

import modulebase.ui.view.button.CommonButton;

/**
 * 常用处方
 */
public class CommonPersAdapter extends AbstractRecyclerAdapter<RecipeUsedOrder, CommonPersAdapter.CommonPersHolder> {

    /**
     * A value of 1 hides the import button and the divider on every row. The no-argument
     * constructor leaves it at 0, which shows them.
     */
    private int type;

    public CommonPersAdapter() {
    }

    public CommonPersAdapter(int type) {
        this.type = type;
    }

    /**
     * 添加监听接口
     */
    public CommonPersAdapter.PerClickListener perClickListener;

    public void setPerClickListener(CommonPersAdapter.PerClickListener perClickListener) {
        this.perClickListener = perClickListener;
    }

    /**
     * 更新数据
     */
    public void updateData(RecipeUsedOrder data) {
        // Only the first row whose id equals data.id is replaced. If no row matches, the list is
        // unchanged but is still redrawn. The ids are compared by calling equals on the stored
        // row's id.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(data.id)) {
                list.set(i, data);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 删除数据
     */
    public void delData(RecipeUsedOrder data) {
        // Uses the same first-match search by id as updateData, but removes the matched row. The
        // break stops after one removal, so no later index is visited after the list shifts.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(data.id)) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected CommonPersHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_common_pres, parent, false);
        return new CommonPersHolder(view);
    }

    @Override
    protected void onCreateData(CommonPersHolder holder, int position) {
        RecipeUsedOrder recipeUsedOrder = getItem(position);
        holder.nameTv.setText(recipeUsedOrder.usedName);
        // drugNamesData() on the row supplies the drug-name text shown under the prescription
        // name.
        holder.drugsTv.setText(recipeUsedOrder.drugNamesData());
        // ViewClickListener carries the bound position, which the base adapter passes to
        // onViewClick below.
        holder.importButton.setOnClickListener(new ViewClickListener(position));
        if (type == 1) {
            holder.importButton.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewClick(View view, int position, int type) {
        // Passes on only the position, so the host looks up the row itself. A listener must be set
        // before the first import tap.
        perClickListener.onPerClick(position);
    }


    static class CommonPersHolder extends BaseHolder {

        public TextView nameTv;

        public TextView drugsTv;

        public View dividerView;

        public CommonButton importButton;

        CommonPersHolder(View view) {
            super(view);

            nameTv = (TextView) findViewById(R.id.drug_name_tv);
            drugsTv = (TextView) findViewById(R.id.drugs_tv);
            dividerView = (View) findViewById(R.id.view);
            importButton = (CommonButton) findViewById(R.id.import_pre_cb);
        }
    }


    public interface PerClickListener {

        void onPerClick(int position);

    }
}
