/*
 * Fills a ListView from a single layout, with data set through setData or appended through
 * addData. getView inflates a row only when none is offered for reuse, keeps a ViewHolder in its
 * tag, and passes it with the item to convert. The holder caches child views by id, and its text
 * and visibility helpers go through that cache.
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
 * 通用 ListView 适配器：一种布局，子类在 convert 中设置数据（BaseViewAdapter 是它的另一个名字）
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    private int layoutId;
    /**
     * Starts empty, so the adapter shows no rows until setData or addData.
     */
    protected List<T> list = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> list) {
        if (list == null) {
            // A null argument becomes an empty list; a non-null list is kept by reference, so
            // addData later appends into the caller's own list.
            list = new ArrayList<>();
        }
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list; a null argument changes nothing and does not refresh.
     */
    public void addData(List<T> list) {
        if (list == null) {
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the live list, not a copy, so changes to it need notifyDataSetChanged to show.
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without attaching it to parent, because the list adds it; a
        // recycled row reuses the holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public static class ViewHolder {
        private View itemView;
        private SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Looks each child up once per row and returns the cached view on later binds.
         */
        public View findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        /**
         * Same lookup as findView, offered under a second name.
         */
        public View getView(int id) {
            return findView(id);
        }

        /**
         * The id must name a TextView inside the row layout, or the cast fails.
         */
        public void setText(int id, String text) {
            ((TextView) findView(id)).setText(text);
        }

        public void setVisibility(int id, int visibility) {
            findView(id).setVisibility(visibility);
        }
    }
}
