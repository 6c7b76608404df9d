/*
 * Fills a ListView from a single layout. Data arrives only through setData, and starts as an empty
 * list. getView inflates a row only when none is offered for reuse and stores a Holder as its tag.
 * Each bind passes the holder and the item to convert. The holder caches child views by id after
 * their first lookup.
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
 * ListView 适配器：一种布局，子类在 convert 中设置数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    private int layoutId;
    public List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> items) {
        if (items == null) {
            // A null argument becomes an empty list, so getCount never sees null; a non-null list
            // is kept by reference, not copied.
            items = new ArrayList<>();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated without attaching it to parent, because the list adds it; a
        // recycled row reuses the holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    public abstract void convert(Holder holder, T item, int position);

    public static class Holder {
        private View itemView;
        private SparseArray<View> views = new SparseArray<>();

        Holder(View itemView) {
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
