/*
 * Binds each consult record row to its type label, content and creation time, reading the record's
 * consultInfo. Views are looked up on every bind rather than cached, and a recycled row is reused
 * as given.
 */
package mpat.ui.adapter.consult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import mpat.R;
import mpat.net.res.record.ConsultInfo;
import mpat.net.res.record.ConsultRecordsRes;

/**
 * 患者的咨询记录
 */
public class ConsultRecordAdapter extends BaseListAdapter<ConsultRecordsRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_consult_record, parent, false);
        }
        // Only "VIDEO" gets the video label; any other type, including null, shows the
        // picture-text label, and a null createTime shows an empty time.
        ConsultInfo info = list.get(position).consultInfo;
        ((TextView) convertView.findViewById(R.id.consult_type_tv)).setText("VIDEO".equals(info.consultType) ? "视频咨询" : "图文咨询");
        ((TextView) convertView.findViewById(R.id.consult_content_tv)).setText(info.consultContent);
        ((TextView) convertView.findViewById(R.id.consult_time_tv)).setText(info.createTime == null ? "" : DateUtil.formatDate(info.createTime, DateUtil.DATE_FORMAT));
        return convertView;
    }
}
