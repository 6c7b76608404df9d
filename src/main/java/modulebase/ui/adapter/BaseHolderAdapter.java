/*
 * Fills a ListView or Spinner from a single layout. getView inflates the layout only when no row
 * is offered for reuse, stores an ItemViewHolder as that row's tag, and passes the holder with the
 * row's item to bindItem. The holder caches each child view by id after the first lookup, so later
 * binds of the same row skip findViewById.
 */
package modulebase.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / Spinner 适配器：一种布局，子类在 bindItem 中设置数据
 */
public abstract class BaseHolderAdapter<T> extends BaseAdapter {
    protected Context context;
    private int layoutId;
    public List<T> dataList;

    public BaseHolderAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        // A null list becomes an empty one, so getCount never sees null; a given list is kept by
        // reference, so outside changes show after notifyDataSetChanged.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row is inflated without attaching it to parent, because the list adds it; a
        // recycled row reuses the holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        bindItem(holder, getItem(position), position);
        return convertView;
    }

    public abstract void bindItem(ItemViewHolder holder, T item, int position);

    public static class ItemViewHolder {
        private View itemView;
        private SparseArray<View> views = new SparseArray<>();

        ItemViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Looks each child up once per row and returns the cached view on later binds.
         */
        private View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        /**
         * The id must name a TextView inside the row layout, or the cast fails.
         */
        public void setText(int id, String text) {
            ((TextView) getView(id)).setText(text);
        }
    }
}
