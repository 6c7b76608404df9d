/*
 * Lists patient groups with a multi-select mark, keeping the chosen group ids in selectedIds.
 * toggleSelect keeps "-100" from sitting alongside any other id, and every change redraws the
 * list.
 */
package mpat.ui.adapter.pat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import mpat.R;
import mpat.net.res.pat.group.DocPatGroup;

/**
 * 选择患者所在的分组（可多选）
 */
public class PatGroupOptionAdapter extends BaseListAdapter<DocPatGroup> {
    private List<String> selectedIds = new ArrayList<>();

    /**
     * Copies the given ids so later toggles do not alter the caller's list; getSelectedIds, by
     * contrast, returns the live list.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = new ArrayList<>(selectedIds);
        notifyDataSetChanged();
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public void toggleSelect(String groupId) {
        // remove returns true when the id was selected, which makes this a deselect; otherwise the
        // id is added. Example: with ["a"], choosing "-100" leaves ["-100"], then choosing "b"
        // leaves ["b"].
        if (!selectedIds.remove(groupId)) {
            //未分组即没有分组：选了分组就去掉未分组，选了未分组就去掉其他分组
            if ("-100".equals(groupId)) {
                selectedIds.clear();
            }
            selectedIds.remove("-100");
            selectedIds.add(groupId);
        }
        notifyDataSetChanged();
    }

    public void addItem(DocPatGroup group) {
        list.add(group);
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_group_option, parent, false);
        }
        DocPatGroup group = list.get(position);
        ((TextView) convertView.findViewById(R.id.group_name_tv)).setText(group.getGroupName());
        convertView.findViewById(R.id.group_option_iv).setSelected(selectedIds.contains(group.id));
        return convertView;
    }
}
