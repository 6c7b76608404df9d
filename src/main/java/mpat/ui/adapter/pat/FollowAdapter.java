/*
 * Fills each row of the recent-message list with a patient's name, VIP mark, avatar, last message
 * preview, time and unread count. getItemView caches the row's views in a Holder stored as the
 * view's tag, and getMessageText turns the last message into preview text. A row with no
 * followMessage shows an empty message and time.
 */
package mpat.ui.adapter.pat;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.GenderUtil;
import mpat.R;
import mpat.net.res.chat.FollowMessage;
import mpat.net.res.chat.FollowMessageVo;

/**
 * 最近消息
 */
public class FollowAdapter extends BaseListAdapter<FollowMessageVo> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflate only when no recycled row is given; the tag carries the Holder so a reused row
        // skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_follow, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        FollowMessageVo vo = list.get(position);
        // A non-empty display name wins; a null or empty one falls back to the patient's own name.
        String name = vo.followDocpat.patDisplayname;
        holder.nameTv.setText(TextUtils.isEmpty(name) ? vo.userPat.patName : name);
        holder.vipTv.setVisibility(vo.followDocpat.vipStatus ? View.VISIBLE : View.GONE);
        ImageLoader.loadImage(parent.getContext(), vo.userPat.patAvatar, GenderUtil.getDefaultAvatar(vo.userPat.patGender), holder.avatarIv);
        FollowMessage message = vo.followMessage;
        holder.msgTv.setText(message == null ? "" : getMessageText(message));
        holder.timeTv.setText(message == null || message.createTime == null ? "" : DateUtil.formatDate(message.createTime));
        // The count text is set on every bind but shown only above zero, so a recycled row never
        // keeps an old badge.
        holder.unreadTv.setText(String.valueOf(vo.noReadCount));
        holder.unreadTv.setVisibility(vo.noReadCount > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Picture, audio and article messages show a bracketed label instead of content; any other
     * type shows msgContent, or an empty string when it is null.
     */
    private String getMessageText(FollowMessage message) {
        String type = message.msgType;
        if ("PIC".equals(type)) {
            return "[图片]";
        }
        if ("AUDIO".equals(type)) {
            return "[语音]";
        }
        if ("ARTICLE".equals(type)) {
            return "[文章]";
        }
        return message.msgContent == null ? "" : message.msgContent;
    }

    class Holder {
        ImageView avatarIv;
        TextView nameTv, vipTv, msgTv, timeTv, unreadTv;

        Holder(View view) {
            avatarIv = (ImageView) view.findViewById(R.id.pat_iv);
            nameTv = (TextView) view.findViewById(R.id.pat_name_tv);
            vipTv = (TextView) view.findViewById(R.id.pat_vip_tv);
            msgTv = (TextView) view.findViewById(R.id.pat_msg_tv);
            timeTv = (TextView) view.findViewById(R.id.msg_time_tv);
            unreadTv = (TextView) view.findViewById(R.id.unread_tv);
        }
    }
}
