/*
 * Lists medical record titles as plain text rows and reports a tap through an optional
 * RecordListener.
 */
package mpat.ui.adapter.pat.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mpat.R;

/**
 * 病历列表
 */
public class MedicalRecordAdapter extends BaseListAdapter<String> {
    private RecordListener recordListener;

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_tv)).setText(list.get(position));
        // The listener is set on each bind so a recycled row reports its current position; with no
        // listener a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordListener != null) {
                    recordListener.onRecordClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * 点击病历
     */
    public interface RecordListener {
        /**
         * A no-op default lets a listener be created without overriding anything; only the
         * position is passed, not the item.
         */
        default void onRecordClick(int position) {
        }
    }
}
