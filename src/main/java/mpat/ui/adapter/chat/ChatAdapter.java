/*
 * Backs the follow-up chat list. It keeps messages in order, builds new doctor messages in the
 * sending state, later finds them by local sendId to update or remove them, and draws each row as
 * a patient bubble on the left or a doctor bubble on the right. setFollowId must run before
 * createMessage for new messages to carry the follow-up id.
 */
package mpat.ui.adapter.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.media.MediaPlayerManager;
import com.library.baseui.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.util.photo.PhotoManager;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.GenderUtil;
import mpat.R;
import mpat.net.res.chat.FollowMessage;

/**
 * 随访聊天消息：患者的在左边，医生的在右边
 */
public class ChatAdapter extends BaseAdapter {
    private Activity activity;
    private PhotoManager photoManager;
    /**
     * Oldest first: addAll(int, ...) at index 0 puts earlier messages on top and addMessage
     * appends at the end.
     */
    private List<FollowMessage> list = new ArrayList<>();
    private ItemLongClickListener itemLongClickListener;
    private String patAvatar, patGender, docAvatar, docGender;
    private String followId;
    //本地消息的序号，用于生成 sendId
    private int sendIndex;

    public ChatAdapter(Activity activity, PhotoManager photoManager) {
        this.activity = activity;
        this.photoManager = photoManager;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setUserAvatars(String patAvatar, String patGender, String docAvatar, String docGender) {
        this.patAvatar = patAvatar;
        this.patGender = patGender;
        this.docAvatar = docAvatar;
        this.docGender = docGender;
        notifyDataSetChanged();
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    /**
     * 医生发送的新消息（发送中）
     *
     * @param content  文字、文章地址，或图片、语音的本地路径
     * @param duration 语音时长
     */
    public FollowMessage createMessage(String msgType, String content, int duration) {
        FollowMessage message = new FollowMessage();
        message.followId = followId;
        message.msgType = msgType;
        message.msgContent = content;
        message.msgSenderType = "DOC";
        message.duration = duration;
        message.createTime = new Date();
        // Status 1 is sending; updateStatus later sets the final value, and getView shows a label
        // for any nonzero status.
        message.sendStatus = 1;
        // Time plus a counter keeps ids distinct within one millisecond, for example T_0 and T_1.
        message.sendId = System.currentTimeMillis() + "_" + (sendIndex++);
        // Pictures and voice keep the local path so they can be shown or played at once, and
        // is7NError makes setContent show that path for pictures.
        if ("PIC".equals(msgType) || "AUDIO".equals(msgType)) {
            message.localityPath = content;
            message.is7NError = true;
        }
        return message;
    }

    public void addMessage(FollowMessage message) {
        list.add(message);
        notifyDataSetChanged();
    }

    /**
     * 替换全部消息
     */
    public void addAll(List<FollowMessage> messages) {
        // A fresh list is built, so the caller's list is copied, not kept; null leaves the chat
        // empty.
        list = new ArrayList<>();
        if (messages != null) {
            list.addAll(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * 在 index 处插入消息（更早的消息插在 0 处）
     */
    public void addAll(int index, List<FollowMessage> messages) {
        if (messages != null) {
            // index must lie within 0 to size or addAll throws; null messages only trigger a
            // redraw.
            list.addAll(index, messages);
        }
        notifyDataSetChanged();
    }

    public FollowMessage findMessage(String sendId) {
        // An empty or null id returns null at once.
        if (TextUtils.isEmpty(sendId)) {
            return null;
        }
        // Linear search from the oldest message; if ids repeat, the first match wins.
        for (FollowMessage message : list) {
            if (sendId.equals(message.sendId)) {
                return message;
            }
        }
        return null;
    }

    public void removeMessage(String sendId) {
        FollowMessage message = findMessage(sendId);
        if (message == null) {
            return;
        }
        list.remove(message);
        notifyDataSetChanged();
    }

    /**
     * @param status 0 已发送，2 发送失败
     */
    public void updateStatus(String sendId, String id, int status) {
        FollowMessage message = findMessage(sendId);
        if (message == null) {
            return;
        }
        // An empty id keeps any existing one; the long-press menu only offers withdraw once a
        // message has an id.
        if (!TextUtils.isEmpty(id)) {
            message.id = id;
        }
        message.sendStatus = status;
        notifyDataSetChanged();
    }

    /**
     * 最后一条消息，没有时为 null
     */
    public FollowMessage getFollowMessages() {
        return list.size() == 0 ? null : list.get(list.size() - 1);
    }

    /**
     * 停止播放语音
     */
    public void release() {
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FollowMessage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mpat_item_chat, parent, false);
        }
        final FollowMessage message = list.get(position);
        TextView timeTv = (TextView) convertView.findViewById(R.id.chat_time_tv);
        // Each row shows its own time; a null createTime leaves it blank.
        timeTv.setText(message.createTime == null ? "" : DateUtil.formatDate(message.createTime));
        boolean isDoc = message.isDoc();
        convertView.findViewById(R.id.left_ll).setVisibility(isDoc ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.right_ll).setVisibility(isDoc ? View.VISIBLE : View.GONE);
        // Views are picked from the visible side only.
        ImageView avatarIv = (ImageView) convertView.findViewById(isDoc ? R.id.right_iv : R.id.left_iv);
        TextView contentTv = (TextView) convertView.findViewById(isDoc ? R.id.right_tv : R.id.left_tv);
        ImageView picIv = (ImageView) convertView.findViewById(isDoc ? R.id.right_pic_iv : R.id.left_pic_iv);
        if (isDoc) {
            ImageLoader.loadImage(activity, docAvatar, GenderUtil.getDefaultAvatar(docGender), avatarIv);
            TextView stateTv = (TextView) convertView.findViewById(R.id.right_state_tv);
            // Status 0 hides the label, 1 shows 发送中 and any other value shows 发送失败.
            stateTv.setText(message.sendStatus == 1 ? "发送中" : "发送失败");
            stateTv.setVisibility(message.sendStatus == 0 ? View.GONE : View.VISIBLE);
        } else {
            ImageLoader.loadImage(activity, patAvatar, GenderUtil.getDefaultAvatar(patGender), avatarIv);
        }
        setContent(message, contentTv, picIv);
        // The long-press listener goes on whichever view is visible for this type.
        View contentView = "PIC".equals(message.msgType) ? picIv : contentTv;
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onLongClickMessage(v, message);
            }
        });
        return convertView;
    }

    private void setContent(final FollowMessage message, TextView contentTv, ImageView picIv) {
        String type = message.msgType;
        // Click listeners are cleared first because rows are recycled and a text row could
        // otherwise keep a picture or voice click.
        contentTv.setOnClickListener(null);
        picIv.setOnClickListener(null);
        if ("PIC".equals(type)) {
            contentTv.setVisibility(View.GONE);
            picIv.setVisibility(View.VISIBLE);
            // With is7NError set the local file is shown and previewed, otherwise msgContent.
            final String url = message.is7NError ? message.localityPath : message.msgContent;
            ImageLoader.loadImage(activity, url, R.mipmap.default_image, picIv);
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> paths = new ArrayList<>();
                    paths.add(url);
                    photoManager.previewImages(paths, 0);
                }
            });
            return;
        }
        picIv.setVisibility(View.GONE);
        contentTv.setVisibility(View.VISIBLE);
        if ("AUDIO".equals(type)) {
            // Voice shows its length; a duration of 12 gives [语音] 12".
            contentTv.setText("[语音] " + message.duration + "\"");
            contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the content and the local path go to the shared player.
                    MediaPlayerManager.getInstance().play(message.msgContent, message.localityPath);
                }
            });
            return;
        }
        if ("ARTICLE".equals(type)) {
            contentTv.setText("[文章] " + message.msgContent);
            return;
        }
        // Any other type with an exam sheet shows its type and item names; plain text is the
        // fallback.
        if (message.chatExamine != null) {
            contentTv.setText("[检查检验单] " + message.chatExamine.inspectionTypeName + " " + message.chatExamine.inspectionItemName);
            return;
        }
        contentTv.setText(message.msgContent);
    }

    /**
     * 菜单：1 复制和撤回（医生的文字），2 复制（患者的文字），3 撤回（医生的其它消息）
     */
    private boolean onLongClickMessage(View view, FollowMessage message) {
        if (itemLongClickListener == null) {
            return false;
        }
        boolean isText = "TEXT".equals(message.msgType);
        // Withdraw needs a doctor message that was sent (status 0) and has a server id.
        boolean canBack = message.isDoc() && message.sendStatus == 0 && !TextUtils.isEmpty(message.id);
        int menu;
        // A sent doctor text gives menu 1, a patient text 2, a sent doctor picture 3; a patient
        // picture or an unsent doctor picture gets no menu.
        if (isText && canBack) {
            menu = 1;
        } else if (isText) {
            menu = 2;
        } else if (canBack) {
            menu = 3;
        } else {
            // Returning false leaves the long press unhandled.
            return false;
        }
        itemLongClickListener.onItemLongClick(view, menu, message);
        return true;
    }

    /**
     * Receives the pressed view, the menu number and the message.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(View view, int chatMenu, FollowMessage message);
    }
}
