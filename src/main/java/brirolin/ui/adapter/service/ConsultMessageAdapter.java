/*
 * Backs a chat-style list of consultation messages, where each row is a ConsultMessageDTO whose
 * ConsultMessage picks a system line, a patient bubble or a doctor bubble, and which content views
 * to fill: text, picture, voice, doctor card or team service. Outgoing messages are built by
 * createMessage in the sending state. updateSendState and markSendFailed later find them by sendId
 * and move them to success or failure. Voice playback goes through the shared MediaPlayerManager:
 * a click sets playingPosition, the media callbacks set isPlaying, and each change calls
 * notifyDataSetChanged so getItemView redraws the animation on the one playing row. Picture taps
 * and resend taps are passed to the OnItemActionListener.
 */
package brirolin.ui.adapter.service;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brirolin.R;
import brirolin.net.res.Pat;
import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.service.ConsultMessageDTO;

import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.util.media.MediaPlayerManager;
import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.util.text.SpanUtil;
import com.list.library.adapter.list.AbstractListAdapter;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.util.other.ToastUtil;
import modulebase.utils.image.ImageLoader;
import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.App;

public class ConsultMessageAdapter extends AbstractListAdapter<ConsultMessageDTO> {

    /**
     * Kept for image loading and for reaching the clipboard service on long click.
     */
    private Context context;
    private OnItemActionListener itemActionListener;

    /**
     * These two fields work as a pair: a row animates its voice icon only when isPlaying is true
     * and playingPosition equals that row's index, and -1 means no row is selected.
     */
    private boolean isPlaying;
    private int playingPosition = -1;

    /**
     * Registers a MediaPlayerCallback with the MediaPlayerManager singleton, so playback state
     * changes reach this adapter's playback fields and trigger redraws.
     */
    public ConsultMessageAdapter(Context context) {
        this.context = context;
        MediaPlayerManager.getInstance().setOnMediaListener(new MediaPlayerCallback());
    }

    /**
     * Appends at the end of the list and redraws every row.
     */
    public void addMessage(ConsultMessageDTO message) {
        dataList.add(message);
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored. Otherwise position must lie between 0 and the current size
     * inclusive, or List.addAll throws IndexOutOfBoundsException. Inserting at 0 places the batch
     * above all existing rows.
     */
    public void insertMessages(int position, List<ConsultMessageDTO> list) {
        if (list == null) {
            return;
        }

        dataList.addAll(position, list);
        notifyDataSetChanged();
    }


    /**
     * Builds a message in the sending state (sendType 1) but does not add it to the list.
     * Depending on the type, the content goes into replyContent, localityPath or replyContentTemp,
     * and the time length is kept only for AUDIO.
     */
    public ConsultMessage createMessage(String replyContentType, String replyContent, int timeLength) {
        ConsultMessage consultMessage = new ConsultMessage();
        if ("TEXT".equals(replyContentType)) {//文字消息
            consultMessage.replyContent = replyContent;
        }
        if ("ARTICLE".equals(replyContentType)) {//文章消息
            consultMessage.replyContent = replyContent;
        }
        if ("".equals(replyContentType)) {//图片消息
            consultMessage.localityPath = replyContent;
        }
        if ("AUDIO".equals(replyContentType)) {//语音
            consultMessage.localityPath = replyContent;
            consultMessage.duration = String.valueOf(timeLength);
        }

        // The card and team-service types store their content in replyContentTemp, and
        // replyContent is not set here for them.
        if ("DOC_CARD".equals(replyContentType)) {//医生推荐
            consultMessage.replyContentTemp = replyContent;
        }
        if ("TEAM_SERVE".equals(replyContentType)) {//MDT
            consultMessage.replyContentTemp = replyContent;
        }

        consultMessage.replyContentType = replyContentType;

        consultMessage.replierType = "DOC";//消息是DOC发的
        consultMessage.msgLevel = "USER";//是用户消息，并不是系统消息
        consultMessage.replyTime = new Date();
        consultMessage.sendType = 1;
        // The sendId is the creation time in milliseconds. Two messages created in the same
        // millisecond get the same sendId, and lookups that scan from the end then match the later
        // one.
        consultMessage.sendId = String.valueOf(consultMessage.replyTime.getTime());
        return consultMessage;
    }

    /**
     * send message fail
     */
    public void markSendFailed(String sendId) {
        // Sets sendType 2, which makes the row show the clickable failure text that starts a
        // resend.
        ConsultMessage consultMessage = findMessage(sendId);
        if (consultMessage == null) {
            return;
        }

        consultMessage.is7NError = true;

        consultMessage.sendType = 2;
        notifyDataSetChanged();
    }

    /**
     * set message status
     */
    public void updateSendState(String sendId, int sendType, String id) {
        // Scans from the newest row and updates only the first message whose sendId matches. With
        // sendType 0, replyContent is overwritten by the given id while localityPath is kept. The
        // list is redrawn even when nothing matched, but not when the list is empty.
        if (dataList.size() == 0) {
            return;
        }
        for (int i = dataList.size() - 1; i >= 0; i--) {
            ConsultMessage message = dataList.get(i).consultMessage;
            if (!sendId.equals(message.sendId)) {
                continue;
            }
            message.sendType = sendType;
            if (sendType == 0)
                message.replyContent = id;
            break;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the newest message with this sendId, or null if none matches. sendId must not be
     * null, since equals is called on it.
     */
    public ConsultMessage findMessage(String sendId) {
        for (int i = dataList.size() - 1; i >= 0; i--) {
            ConsultMessage msg = dataList.get(i).consultMessage;
            if (sendId.equals(msg.sendId)) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Each of the four codes listed clears or sets isPlaying. Codes 102 and 103 also reset
     * playingPosition to -1, and every handled code redraws the list. Any other code changes
     * nothing.
     */
    class MediaPlayerCallback implements MediaPlayerManager.OnMediaListener {

        @Override
        public void onStateChanged(MediaPlayer player, int what, String path) {
            switch (what) {
                case 100:
                    isPlaying = true;
                    notifyDataSetChanged();
                    break;

                case 101:
                    isPlaying = false;
                    notifyDataSetChanged();
                    break;

                case 102:
                    isPlaying = false;
                    playingPosition = -1;
                    notifyDataSetChanged();
                    break;

                case 103:
                    playingPosition = -1;
                    isPlaying = false;
                    notifyDataSetChanged();

                    break;

            }
        }

        /**
         * Clears only isPlaying and leaves playingPosition as it was. The finished row still stops
         * animating because both fields must agree, and a later click on it plays it again.
         */
        @Override
        public void onCompletion(MediaPlayer player, int what, int extra) {
            isPlaying = false;
            notifyDataSetChanged();
        }

        @Override
        public void onError(MediaPlayer player, int what, int extra) {
        }

        @Override
        public void onBufferingUpdate(MediaPlayer player, int percent) {

        }
    }

    /**
     * Rows are recycled through the ViewHolder tag, so the four top-level areas are hidden first.
     * This keeps a reused row from showing content left over from an earlier message.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brirolin_item_helper_chat, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sysTv.setVisibility(View.GONE);
        holder.timeTv.setVisibility(View.GONE);
        holder.docLayout.setVisibility(View.GONE);
        holder.patLayout.setVisibility(View.GONE);

        ConsultMessageDTO messageDTO = dataList.get(position);
        ConsultMessage consultMessage = messageDTO.consultMessage;
        // System rows return early, so they show no time label and no send state.
        if ("".equals(consultMessage.msgLevel)) {//系统消息
            holder.sysTv.setText(consultMessage.replyContent);
            holder.sysTv.setVisibility(View.VISIBLE);
            return convertView;
        }
        //获取数据是否是病人发的
        boolean isSendByPatient = "".equals(consultMessage.replierType);
        if (isSendByPatient) {
            holder.patLayout.setVisibility(View.VISIBLE);
            //病人头像
            Pat userPat = messageDTO.userPat;
            if (userPat != null) {
                int defaultRes = GenderUtil.getDefaultAvatar(userPat.patGender);
                ImageLoader.loadImage(context, userPat.patAvatar, defaultRes, holder.patAvatar);
            }
            // Hides all patient content views after the side is shown, so only the view chosen by
            // the type checks below becomes visible.
            holder.hidePatientViews();
        } else {
            //获取医生
            Doc userDocVo = messageDTO.userDocVo;
            holder.docLayout.setVisibility(View.VISIBLE);
            holder.docNameTv.setText(userDocVo.docName);//医生名称
            ImageLoader.loadImage(context, userDocVo.docAvatar, R.drawable.hos_helper, holder.docAvatar);
            // Hides the doctor content views, including the card and team-service areas, which
            // only the doctor side has.
            holder.hideDoctorViews();
        }

        String replyContentType = consultMessage.replyContentType;//消息类型
        String replyContent = consultMessage.replyContent;//消息内容

        if ("TEXT".equals(replyContentType)) {//文字消息
            TextView textView = holder.getMessageTextView(isSendByPatient);
            textView.setText(replyContent);
            // A long press on the text copies it to the clipboard; see onLongClick.
            textView.setOnLongClickListener(new MessageClickListener(position));
        }
        if ("".equals(replyContentType)) {//图片消息
            //图片组件
            ImageView picIv = holder.getPicView(isSendByPatient);

            String url = replyContent;
            // A local path, when present, wins over replyContent. A picture just sent from the
            // device keeps showing its local file even after updateSendState replaces replyContent
            // with an id.
            if (!TextUtils.isEmpty(consultMessage.localityPath)) {
                url = consultMessage.localityPath;
            }
            ImageLoader.loadImage(context, url, R.drawable.default_image, picIv);
            picIv.setVisibility(View.VISIBLE);
            picIv.setOnClickListener(new MessageClickListener(position));
        }
        if ("AUDIO".equals(replyContentType)) {//语音消息
            ImageView imageView = holder.getVoiceIcon(isSendByPatient);

            holder.getDurationView(isSendByPatient).setText(consultMessage.getDuration());
            holder.getVoiceLayout(isSendByPatient).setVisibility(View.VISIBLE);
            // The listener carries the voice icon. The icon's animated state is still set only
            // here, on each redraw.
            holder.getVoiceLayout(isSendByPatient).setOnClickListener(new MessageClickListener(position, imageView));
            // toRight is the inverse of the patient flag, so doctor rows use the right-facing
            // drawables. After onCompletion, playingPosition may still equal this row while
            // isPlaying is false, and the static icon is shown.
            if (isPlaying && playingPosition == position) {//播放的语音
                startVoiceAnimation(!isSendByPatient, imageView);
            } else {
                stopVoiceAnimation(!isSendByPatient, imageView);
            }
        }
        if ("DOC_CARD".equals(replyContentType)) {//医生名片
            holder.docCardLayout.setVisibility(View.VISIBLE);
            Doc recommendDoc = consultMessage.getRecommendDoc();
            ImageLoader.loadImage(context, recommendDoc.docAvatar, GenderUtil.getDefaultAvatar(recommendDoc.docGender), holder.docCardAvatar);
            holder.docCardNameTv.setText(recommendDoc.docName);
            holder.docCardHosTv.setText(recommendDoc.hosName);

            // Null department or title become empty strings, because Java concatenation would
            // otherwise print "null". For example, dept "Cardiology" and a null title give
            // "Cardiology" followed by four spaces.
            String dept = recommendDoc.deptName;
            if (dept == null) dept = "";
            String title = recommendDoc.docTitle;
            if (title == null) title = "";
            holder.docCardMsgTv.setText(dept + "    " + title);

            holder.docDetailsTv.setOnClickListener(new MessageClickListener(position));
        }
        if ("TEAM_SERVE".equals(replyContentType)) {//MDT服务
            holder.mdtLayout.setVisibility(View.VISIBLE);
            TeamServiceRes recommendMDT = consultMessage.getRecommendMDT();
            holder.mdtNameTv.setText(recommendMDT.serveName);
            // The parsed price is divided by 100, and an unparsable value falls back to 0. For
            // example, "2500" becomes 25.0 and is formatted by SpanUtil.
            double v = MoneyUtil.parseDouble(recommendMDT.servePrice, 0d) / 100;
            holder.mdtPriceTv.setText(SpanUtil.formatPrice(v));
            ImageLoader.loadImage(context, recommendMDT.serveIcon, R.drawable.default_team_head, holder.mdtIv);
        }

        //显示时间
        setTimeText(holder.timeTv, position);

        //发送状态
        switch (consultMessage.sendType) {
            // Success hides the whole progress area. Sending and failed both show the area, with
            // either the spinner or the failure text, and only the failure text gets a click
            // listener.
            case 0://发送成功
                holder.progressLayout.setVisibility(View.GONE);
                break;
            case 1://Sending
                holder.sendProgress.setVisibility(View.VISIBLE);
                holder.sendFailTv.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.VISIBLE);
                break;
            case 2://发送失败
                holder.sendProgress.setVisibility(View.GONE);
                holder.sendFailTv.setVisibility(View.VISIBLE);
                holder.progressLayout.setVisibility(View.VISIBLE);
                // Tapping the failure text starts a resend for this row; see
                // MessageClickListener.onClick.
                holder.sendFailTv.setOnClickListener(new MessageClickListener(position));
                break;
        }
        return convertView;
    }

    /**
     * 设置时间元素
     */
    private void setTimeText(TextView timeTv, int position) {
        // The time label is shown when there is no earlier row, when the earlier row has no time,
        // or when the gap exceeds 300000 ms (5 minutes). For example, a gap of 299000 ms hides it
        // and 301000 ms shows it.
        Date nowDate = dataList.get(position).consultMessage.replyTime;
        if (nowDate == null) {
            timeTv.setVisibility(View.GONE);
            return;
        }

        //拿到上面的时间
        Date previousDate = null;
        if (position > 0) {
            previousDate = dataList.get(position - 1).consultMessage.replyTime;
        }
        boolean isDuring = false;//是否在一段时间内
        if (previousDate != null) {
            // A message older than the one above it gives a negative difference, which is below
            // the limit, so its time is hidden.
            isDuring = nowDate.getTime() - previousDate.getTime() <= 300000;
        }
        if (isDuring) {
            timeTv.setVisibility(View.GONE);
        } else {//没有上一条时间或超过5分钟，显示时间
            timeTv.setText(DateUtil.formatDate(nowDate));
            timeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止播放动画
     */
    private void stopVoiceAnimation(boolean toRight, ImageView voiceIv) {
        //停止动画
        voiceIv.setImageResource(toRight ? R.drawable.play_voice_right_3 : R.drawable.play_voice_left_3);
    }

    /**
     * 播放动画
     */
    private void startVoiceAnimation(boolean toRight, ImageView voiceIv) {
        //使用自定义动画效果
        voiceIv.setImageResource(toRight ? R.anim.play_voice_right : R.anim.play_voice_left);
        ((AnimationDrawable) voiceIv.getDrawable()).start();
    }

    /**
     * Caches every view lookup for one row. Doctor-side views are on the right and patient-side
     * views on the left, and the getters below choose between them by the patient flag.
     */
    private class ViewHolder {
        private View itemView;/*布局view*/

        private TextView sysTv;/*显示系统显示*/
        private TextView timeTv;/*显示时间*/

        /*医生区域*/
        private View docLayout;
        private ImageView docAvatar;/*医生头像*/
        private TextView docNameTv;/*医生名称*/
        private View docMsgLayout;/*文字区域*/
        private TextView docMsgTv;/*文字消息*/
        private View rightVoiceLayout;/*语音文字区域*/
        private TextView rightVoiceLengthTv;/*语音时长*/
        private ImageView docVoiceIv;/*医生语音组件*/
        private ImageView docPicIv;/*医生图片区域*/

        /*病人区域*/
        private View patLayout;
        private View patMsgLayout;
        private TextView patMsgTv;
        private View leftVoiceLayout;/*语音文字区域*/
        private TextView leftVoiceLengthTv;/*语音时长*/
        private ImageView patVoiceIv;
        private ImageView patPicIv;
        private ImageView patAvatar;/*患者头像*/

        private View progressLayout;
        private View sendProgress;
        private View sendFailTv;

        private View docCardLayout;
        private ImageView docCardAvatar;/*医生头像*/
        private TextView docCardNameTv;/*医生名称*/
        private TextView docCardMsgTv;/*部门职称*/
        private TextView docCardHosTv;/*医院*/
        private TextView docDetailsTv;/*详情*/

        private View mdtLayout;
        private ImageView mdtIv;/*图片*/
        private TextView mdtNameTv;/*名称*/
        private TextView mdtPriceTv;/*价格*/

        private ViewHolder(View view) {
            this.itemView = view;
            sysTv = (TextView) findViewById(R.id.chat_sys_tv);
            timeTv = (TextView) findViewById(R.id.chat_time_tv);
            docLayout = findViewById(R.id.chat_doc_il);
            patLayout = findViewById(R.id.chat_pat_il);
            docAvatar = (ImageView) findViewById(R.id.item_doc_iv);
            docNameTv = (TextView) findViewById(R.id.item_doc_name_tv);
            docMsgLayout = findViewById(R.id.item_doc_msg_ll);
            docMsgTv = (TextView) findViewById(R.id.item_doc_msg_tv);
            rightVoiceLayout = findViewById(R.id.item_right_voice_rl);
            rightVoiceLengthTv = (TextView) findViewById(R.id.item_right_voice_length_tv);
            docVoiceIv = (ImageView) findViewById(R.id.item_doc_voice_tv);
            docPicIv = (ImageView) findViewById(R.id.item_doc_pic_iv);
            patMsgLayout = findViewById(R.id.item_pat_msg_ll);
            patMsgTv = (TextView) findViewById(R.id.item_pat_msg_tv);
            leftVoiceLayout = findViewById(R.id.item_left_voice_rl);
            leftVoiceLengthTv = (TextView) findViewById(R.id.item_left_voice_length_tv);
            patVoiceIv = (ImageView) findViewById(R.id.item_pat_voice_tv);
            patPicIv = (ImageView) findViewById(R.id.item_pat_pic_iv);
            patAvatar = (ImageView) findViewById(R.id.item_pat_iv);
            progressLayout = findViewById(R.id.doc_progress_rl);
            sendProgress = findViewById(R.id.doc_send_pb);
            sendFailTv = findViewById(R.id.doc_send_fail_tv);
            docCardLayout = findViewById(R.id.doc_card_ll);
            docCardAvatar = (ImageView) findViewById(R.id.doc_iv);
            docCardNameTv = (TextView) findViewById(R.id.doc_name_tv);
            docCardMsgTv = (TextView) findViewById(R.id.doc_msg_tv);
            docCardHosTv = (TextView) findViewById(R.id.doc_hos_tv);
            docDetailsTv = (TextView) findViewById(R.id.doc_details_tv);
            mdtLayout = findViewById(R.id.mdt_ll);
            mdtIv = (ImageView) findViewById(R.id.mdt_iv);
            mdtNameTv = (TextView) findViewById(R.id.mdt_name_tv);
            mdtPriceTv = (TextView) findViewById(R.id.mdt_price_tv);
        }

        private View findViewById(int id) {
            return itemView.findViewById(id);
        }


        /**
         * Hides the three patient content views; the card and team-service areas exist only on the
         * doctor side.
         */
        public void hidePatientViews() {
            patMsgLayout.setVisibility(View.GONE);
            patPicIv.setVisibility(View.GONE);
            leftVoiceLayout.setVisibility(View.GONE);
        }

        public void hideDoctorViews() {
            docMsgLayout.setVisibility(View.GONE);
            docPicIv.setVisibility(View.GONE);
            docCardLayout.setVisibility(View.GONE);
            rightVoiceLayout.setVisibility(View.GONE);
            mdtLayout.setVisibility(View.GONE);
        }

        /**
         * Unlike the other getters, this one also makes its message layout visible. For voice and
         * picture content, the caller sets visibility itself.
         */
        public TextView getMessageTextView(boolean isPatient) {
            if (isPatient) {
                patMsgLayout.setVisibility(View.VISIBLE);
                return patMsgTv;
            } else {
                docMsgLayout.setVisibility(View.VISIBLE);
                return docMsgTv;
            }
        }

        public TextView getDurationView(boolean isPatient) {
            return isPatient ? leftVoiceLengthTv : rightVoiceLengthTv;
        }

        public View getVoiceLayout(boolean isPatient) {
            return isPatient ? leftVoiceLayout : rightVoiceLayout;
        }

        public ImageView getVoiceIcon(boolean isPatient) {
            return isPatient ? patVoiceIv : docVoiceIv;
        }

        public ImageView getPicView(boolean isPatient) {
            return isPatient ? patPicIv : docPicIv;
        }
    }

    /**
     * Handles both clicks and long clicks by branching on the clicked view's id. The position is
     * fixed when the row is bound, and every redraw creates new listeners, so it matches the list
     * as last drawn.
     */
    class MessageClickListener implements View.OnClickListener, View.OnLongClickListener {
        private int position;
        private ImageView voiceView;

        public MessageClickListener(int position) {
            this.position = position;
        }

        public MessageClickListener(int position, ImageView voiceView) {
            this.position = position;
            this.voiceView = voiceView;
        }

        @Override
        public void onClick(View v) {
            ConsultMessage consultMessage = dataList.get(position).consultMessage;
            int id = v.getId();
            // sendType is set back to 1 before the listener is called, so the redraw shows the
            // spinner again. itemActionListener must be set before this tap.
            if (id == R.id.doc_send_fail_tv) {//重新发送消息
                consultMessage.sendType = 1;
                itemActionListener.onResendClick(consultMessage);
                notifyDataSetChanged();
                return;
            }

            if (id == R.id.item_doc_pic_iv || id == R.id.item_pat_pic_iv) {//图片
                ArrayList<String> photos = new ArrayList<>();
                // Uses the same choice as the row display: the local path when it is non-empty,
                // otherwise replyContent.
                photos.add(!TextUtils.isEmpty(consultMessage.localityPath) ? consultMessage.localityPath : consultMessage.replyContent);
                itemActionListener.onImagesClick(photos);
                return;
            }

            if (id == R.id.item_left_voice_rl || id == R.id.item_right_voice_rl) {//语音
                // Tapping the row that is playing stops it. Tapping another row while one plays
                // stops the current clip, then starts the new one. For example, with row 3
                // playing, a tap on row 5 stops row 3 and sets playingPosition to 5.
                if (playingPosition == position && isPlaying) {
                    MediaPlayerManager.getInstance().stop();
                    return;
                }

                if (isPlaying) {
                    MediaPlayerManager.getInstance().stop();
                }

                // playingPosition is set before play, so the state callbacks redraw with the
                // correct row marked.
                playingPosition = position;
                MediaPlayerManager.getInstance().play(consultMessage.replyContent, consultMessage.localityPath);
                return;
            }

            if (id == R.id.doc_details_tv) {//医生名片
                Doc recommendDoc = consultMessage.getRecommendDoc();
                // Opens the activity class resolved by the name "MDocCardActivity", passing the
                // recommended doctor's id.
                ActivityJumper.startActivity(App.instance.resolveClass("MDocCardActivity"), recommendDoc.id);
                return;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.item_doc_msg_tv || id == R.id.item_pat_msg_tv) {
                // The trimmed text is copied only when it is non-empty. Every path returns false,
                // so the long click is not reported as consumed.
                String message = dataList.get(position).consultMessage.replyContent.trim();
                if (TextUtils.isEmpty(message)) {
                    return false;
                }
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(message);
                ToastUtil.show("已经复制到剪贴板");
                return false;
            }
            return false;
        }
    }

    /**
     * Must be called before any picture tap or resend tap, because onClick calls this listener
     * without a null check.
     */
    public void setItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Receives row actions that need the hosting screen: opening pictures, and resending a message
     * whose sendType has already been reset to 1.
     */
    public interface OnItemActionListener {

        void onImagesClick(ArrayList<String> imageUrls);

        void onResendClick(ConsultMessage message);
    }
}
