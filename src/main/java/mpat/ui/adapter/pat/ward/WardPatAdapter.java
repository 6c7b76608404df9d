/*
 * Shows each ward patient string as one plain text row, inflating the shared text layout only when
 * no recycled row is given and reusing it otherwise.
 */
package mpat.ui.adapter.pat.ward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mpat.R;

/**
 * 病区患者
 */
public class WardPatAdapter extends BaseListAdapter<String> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_tv)).setText(list.get(position));
        return convertView;
    }
}
