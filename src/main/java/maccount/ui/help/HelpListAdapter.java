/*
 * ListView adapter over help entries that shows each entry's title in one reused row view.
 */
package maccount.ui.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import maccount.R;
import maccount.net.res.help.HelpRes;

/**
 * 帮助列表
 */
public class HelpListAdapter extends BaseAdapter {
    private List<HelpRes> list = new ArrayList<>();

    public void setData(List<HelpRes> list) {
        // Null resets to an empty list, so getCount never sees null.
        this.list = list == null ? new ArrayList<HelpRes>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HelpRes getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids do not stay stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated layout's root must itself be a TextView, since the row is cast to one
            // below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_item_help, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).title);
        return convertView;
    }
}
