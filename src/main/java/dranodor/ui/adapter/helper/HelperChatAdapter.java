/*
 * Shows helper messages in a list view: one text row per SysMessagebox, showing its message body.
 */
package dranodor.ui.adapter.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.AbstractListAdapter;

import dranodor.R;
import dranodor.net.res.SysMessagebox;

/**
 * 医生助手的消息
 */
public class HelperChatAdapter extends AbstractListAdapter<SysMessagebox> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is replaced; a new row is inflated only when
        // none is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_helper_chat, null);
        }
        TextView msgTv = (TextView) convertView.findViewById(R.id.chat_msg_tv);
        SysMessagebox message = getItem(position);
        msgTv.setText(message.messageBody);
        return convertView;
    }
}
