/*
 * Renames CommonAdapter's convert step to onBindData, which subclasses implement; list handling
 * and view caching all come from CommonAdapter.
 */
package modulebase.ui.adapter;

import android.content.Context;

/**
 * ListView 适配器：CommonAdapter 的另一个名字，子类在 onBindData 中设置数据
 */
public abstract class BaseViewAdapter<T> extends CommonAdapter<T> {

    public BaseViewAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, T item, int position) {
        onBindData(holder, item, position);
    }

    public abstract void onBindData(ViewHolder holder, T item, int position);
}
