/*
 * Renders a consultation chat as a list in which each ConsultReplyRes becomes a row. A row is a
 * left bubble, a right bubble or a centered system prompt, with a content block chosen by message
 * type (text, article, picture, audio, examination, service card, prescription or medical record)
 * and a send-status marker. The host appends or inserts messages and builds local outgoing ones
 * with createMessage, then later updates or fails them by their timestamp-based sendId. Voice
 * playback state (playing, playingPosition, pausedPosition) is shared between row taps in
 * ItemClickListener and player callbacks in PlayerStateListener, and each change redraws the list
 * so only the playing row animates. Taps open detail screens by resolved class name, while resend,
 * long-press and image actions go to the MessageActionListener.
 */
package brirolin.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brirolin.R;
import brirolin.net.res.ChatExamine;
import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.consult.ConsultReplyRes;

import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.util.media.MediaPlayerManager;
import com.library.baseui.util.text.SpanUtil;
import com.list.library.adapter.list.BaseListAdapter;
import modulebase.data.ArticleBean;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.App;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.util.other.ToastUtil;

/**
 * Every row inflates one layout holding all three bubble variants and every content block, so each
 * bind must set the visibility of every view it relies on, because a recycled row may last have
 * shown another side or type.
 */
public class ConsultReplyAdapter extends BaseListAdapter<ConsultReplyRes> {

    // 气泡布局下标
    private static final int LEFT = 0;
    /**
     * LEFT, RIGHT and HEAD index the ViewHolder arrays; only bubbleViews has a HEAD slot, while
     * the per-side arrays hold two entries.
     */
    private static final int RIGHT = 1;
    private static final int HEAD = 2;

    /**
     * Index of the row whose audio was last started; -1 means none, and -2 means the player
     * reported a pause (state 101). A row animates its voice icon only when this equals its
     * position while playing is true.
     */
    private int playingPosition = -1;
    /**
     * Row index saved when the user pauses; it starts at -3 so that, before the first pause, it
     * equals no row index and neither playingPosition marker.
     */
    private int pausedPosition = -3;
    private Activity activity;
    /**
     * Set true only by the player's state 100; every other player event clears it.
     */
    private boolean playing;
    /**
     * Receives resend, long-press and image actions; it stays null until setListener is called.
     */
    private MessageActionListener listener;
    private String consultId;
    /**
     * Used for right-side names and avatars. It must be set before any right-side USER row is
     * bound, because getDisplayInfo reads its id.
     */
    private Doc doctor;


    public ConsultReplyAdapter(Activity activity) {
        this.activity = activity;
        // Playback events from the MediaPlayerManager singleton reach PlayerStateListener, which
        // updates playing and playingPosition and redraws the list.
        MediaPlayerManager.getInstance().setOnMediaListener(new PlayerStateListener());
    }

    /**
     * 添加一条消息到末尾
     */
    public void addReply(ConsultReplyRes item) {
        // Appends without checking for duplicates and redraws the whole list.
        this.list.add(item);
        notifyDataSetChanged();
    }

    /**
     * 添加多条消息
     */
    public void addMessages(int index, List<ConsultReplyRes> items) {
        // A null batch is ignored. Otherwise index must lie between 0 and the list size, because
        // List.addAll(int, Collection) throws IndexOutOfBoundsException outside that range. Index
        // 0 places the batch above the existing rows.
        if (items == null) return;
        this.list.addAll(index, items);
        notifyDataSetChanged();
    }

    public void setDoctor(Doc doctor) {
        this.doctor = doctor;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    /**
     * 创建一条本地即时消息并返回
     */
    public ConsultMessage createMessage(String contentType, String locPath, int duration) {
        // locPath carries different data by type: the message text for TEXT and ARTICLE, and a
        // local file path for PIC and AUDIO. Other types get no content. duration is kept only for
        // AUDIO, as text, so 12 becomes "12".
        ConsultMessage consultMessage = new ConsultMessage();
        if ("TEXT".equals(contentType)) {//文本
            consultMessage.replyContent = locPath;
        }
        if ("ARTICLE".equals(contentType)) {//文章
            consultMessage.replyContent = locPath;
        }
        if ("PIC".equals(contentType)) {//图片
            consultMessage.localityPath = locPath;
        }
        if ("AUDIO".equals(contentType)) {//音频
            consultMessage.localityPath = locPath;
            consultMessage.duration = String.valueOf(duration);
        }
        consultMessage.replyContentType = contentType;
        consultMessage.replyTime = new Date();
        // Local messages count as doctor-sent USER messages, so the bind path shows their name,
        // avatar and time. sendType 1 makes the row show the sending spinner.
        consultMessage.replierType = "DOC";
        consultMessage.msgLevel = "USER";
        consultMessage.sendType = 1;
        // sendId is the creation time in milliseconds as text; for example, getTime() of 1500
        // gives "1500". updateMessage and findBySendId match on it, so two messages created in the
        // same millisecond share an id.
        consultMessage.sendId = String.valueOf(consultMessage.replyTime.getTime());
        return consultMessage;
    }

    /**
     * 根据sendId更新一条消息
     */
    public void updateMessage(String sendId, String replyId, int sendType) {
        // Walks the whole list from the end and updates every row whose sendId matches, not just
        // the first. A null sendId throws NullPointerException on the first comparison, and the
        // list is redrawn even when nothing matched.
        if (list.size() == 0) return;
        for (int i = list.size() - 1; i >= 0; i--) {
            ConsultMessage consultMessage = list.get(i).consultMessage;
            if (sendId.equals(consultMessage.sendId)) {
                consultMessage.id = replyId;
                consultMessage.sendType = sendType;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 判断当前会话中是否只有一条医生的消息
     */
    public boolean isOnlyDocMessage() {
        // True only when the conversation holds exactly one message and its replierType is "DOC";
        // an empty list gives false.
        if (list.size() == 0 || list.size() != 1) return false;
        return "DOC".equals(list.get(0).consultMessage.replierType);
    }

    /**
     * Marks the newest message with this sendId as failed. sendType 2 makes the bind path show the
     * failure text, and tapping that text resends. An unknown id changes nothing and skips the
     * redraw.
     */
    public void markSendFailed(String sendId) {
        ConsultMessage consultMessage = findBySendId(sendId);
        if (consultMessage == null) return;
        consultMessage.is7NError = true;
        consultMessage.sendType = 2;
        notifyDataSetChanged();
    }

    /**
     * Scans newest first and returns the most recent message with this sendId, or null when none
     * matches.
     */
    public ConsultMessage findBySendId(String sendId) {
        for (int i = list.size() - 1; i >= 0; i--) {
            ConsultMessage consultMessage = list.get(i).consultMessage;
            if (sendId.equals(consultMessage.sendId)) {
                return consultMessage;
            }
        }
        return null;
    }

    /**
     * Binds one row in five steps: reuse or inflate the holder, pick the left, right or head
     * layout, fill name, avatar and time for USER messages, show the block for the message type
     * while hiding the others, then show the send status. Listeners are rebuilt on each bind
     * because a recycled view now stands for a different position.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The views are looked up once per inflated layout and kept on it through setTag, so
            // recycled rows skip findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brirolin_item_chat_consult, null);
            holder.bubbleViews[LEFT] = convertView.findViewById(R.id.item_chat_msg_left_il);
            holder.timeViews[LEFT] = (TextView) convertView.findViewById(R.id.item_left_send_time_tv);
            holder.headImages[LEFT] = (ImageView) convertView.findViewById(R.id.item_left_hend_iv);
            holder.nameViews[LEFT] = (TextView) convertView.findViewById(R.id.item_left_name_tv);
            holder.msgViews[LEFT] = (TextView) convertView.findViewById(R.id.item_left_msg_tv);
            holder.articleLayouts[LEFT] = (LinearLayout) convertView.findViewById(R.id.item_left_article_ll);
            holder.articleTextViews[LEFT] = (TextView) convertView.findViewById(R.id.item_left_article_tv);
            holder.msgImages[LEFT] = (ImageView) convertView.findViewById(R.id.item_left_msg_iv);
            holder.voiceLayouts[LEFT] = (RelativeLayout) convertView.findViewById(R.id.item_left_voice_rl);
            holder.voiceLengthViews[LEFT] = (TextView) convertView.findViewById(R.id.item_left_voice_length_tv);
            holder.voiceIcons[LEFT] = (ImageView) convertView.findViewById(R.id.item_left_voice_tv);
            holder.bubbleViews[RIGHT] = convertView.findViewById(R.id.item_chat_msg_right_il);
            holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.item_right_progress_rl);
            holder.sendFailTv = (TextView) convertView.findViewById(R.id.item_right_send_fail_tv);
            holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.item_send_pb);
            holder.timeViews[RIGHT] = (TextView) convertView.findViewById(R.id.item_right_send_time_tv);
            holder.headImages[RIGHT] = (ImageView) convertView.findViewById(R.id.item_right_hend_iv);
            holder.nameViews[RIGHT] = (TextView) convertView.findViewById(R.id.item_right_name_tv);
            holder.msgViews[RIGHT] = (TextView) convertView.findViewById(R.id.item_right_msg_tv);
            holder.articleLayouts[RIGHT] = (LinearLayout) convertView.findViewById(R.id.item_right_article_ll);
            holder.articleTextViews[RIGHT] = (TextView) convertView.findViewById(R.id.item_right_article_tv);
            holder.msgImages[RIGHT] = (ImageView) convertView.findViewById(R.id.item_right_msg_iv);
            holder.voiceLayouts[RIGHT] = (RelativeLayout) convertView.findViewById(R.id.item_right_voice_rl);
            holder.voiceLengthViews[RIGHT] = (TextView) convertView.findViewById(R.id.item_right_voice_length_tv);
            holder.voiceIcons[RIGHT] = (ImageView) convertView.findViewById(R.id.item_right_voice_tv);
            holder.examineLayout = (LinearLayout) convertView.findViewById(R.id.examine_ll);
            holder.examineMsgTv = (TextView) convertView.findViewById(R.id.item_examine_msg_right_tv);
            holder.examineDetailsTv = (TextView) convertView.findViewById(R.id.item_examine_details_right_tv);
            holder.examineTitleTv = (TextView) convertView.findViewById(R.id.item_examine_title_text_right_tv);
            holder.bubbleViews[HEAD] = convertView.findViewById(R.id.item_chat_msg_head_il);
            holder.promptTv = (TextView) convertView.findViewById(R.id.msg_prompt_tv);
            holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.item_card_right_rl);
            holder.cardTitleTv = (TextView) convertView.findViewById(R.id.item_card_title_right_tv);
            holder.cardTitleTextTv = (TextView) convertView.findViewById(R.id.item_card_title_text_right_tv);
            holder.cardMsgTv = (TextView) convertView.findViewById(R.id.item_card_msg_right_tv);
            holder.cardDetailsTv = (TextView) convertView.findViewById(R.id.item_card_details_right_tv);
            holder.reviewLayout = (LinearLayout) convertView.findViewById(R.id.item_review_right_ll);
            holder.reviewTitleTv = (TextView) convertView.findViewById(R.id.item_review_title_text_right_tv);
            holder.reviewMsgTv = (TextView) convertView.findViewById(R.id.item_review_msg_right_tv);
            holder.reviewDetailsTv = (TextView) convertView.findViewById(R.id.item_review_details_right_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //事件
        holder.voiceLayouts[RIGHT].setOnLongClickListener(new ItemClickListener(position));
        // Right-side long-press listeners are attached on every bind so their captured position
        // matches the current row.
        holder.msgViews[RIGHT].setOnLongClickListener(new ItemClickListener(position));
        holder.msgImages[RIGHT].setOnLongClickListener(new ItemClickListener(position));
        holder.articleTextViews[RIGHT].setOnLongClickListener(new ItemClickListener(position));

        //数据
        ConsultReplyRes replyRes = list.get(position);
        // isMeSender only sets the voice icon direction further down, while msgSenderType sets the
        // bubble side.
        boolean isMeSender = replyRes.isMeSender();
        boolean msgSenderType = replyRes.getMsgSenderType();

        int layoutType = LEFT;
        // SYS messages use the centered prompt layout whatever the sender. Otherwise, a true
        // msgSenderType puts the message on the right.
        if (replyRes.consultMessage.getMsgType().equals("SYS")) {
            layoutType = HEAD;
        } else if (msgSenderType) {
            layoutType = RIGHT;
        } else {
            layoutType = LEFT;
        }
        // Must run before any holder getter, because the getters index their arrays by the layout
        // chosen here.
        holder.selectLayout(layoutType);

        ConsultMessage info = replyRes.consultMessage;
        if (replyRes.consultMessage.msgLevel.equals("USER")) {
            // getDisplayInfo returns a Spanned for stype 1, a String for 2 and an Integer for 3,
            // and these casts depend on that mapping.
            holder.getNameView().setText((Spanned) getDisplayInfo(replyRes, msgSenderType, 1, replyRes.userDocVo));
            ImageLoader.loadImage(activity, (String) getDisplayInfo(replyRes, msgSenderType, 2, replyRes.userDocVo), (Integer) getDisplayInfo(replyRes, msgSenderType, 3, replyRes.userDocVo), holder.getHeadView());
            holder.getHeadView().setOnClickListener(new ItemClickListener(position));
            // 时间显示
            holder.getTimeView().setText(DateUtil.formatDate(info.replyTime));
            // The first row always shows its time.
            if (position == 0) {
                holder.getTimeView().setVisibility(View.VISIBLE);
            }
            // 样式设置--时间和气泡的显隐藏
            if (position > 0) {
                // Later rows show the time only if at least five minutes passed since the previous
                // row. The limit is 5*60*1000 = 300000 ms, so a gap of 299000 ms hides the time
                // and 300000 ms shows it. A negative gap also hides it.
                ConsultMessage item = list.get(position - 1).consultMessage;
                Date before = item.getReplyTime();
                Date now = info.getReplyTime();
                long offset = now.getTime() - before.getTime();
                // 若时间间隔小于５分钟
                final int VISIBILITY = offset < (5 * 60 * 1000) ? View.GONE : View.VISIBLE;
                holder.getTimeView().setVisibility(VISIBILITY);
            }
        }
        // 消息内容-显示
        String msgType = replyRes.consultMessage.getMsgType();
        String msgContent = replyRes.consultMessage.replyContent;
        if ("SYS".equals(msgType)) {
            // An empty system message shows a fixed error text instead.
            if (TextUtils.isEmpty(msgContent)) {
                holder.promptTv.setText("系统消息错误");
            } else {
                // Text with both brackets is split at the first '[' and the first ']' into three
                // parts colored white, blue and white; for example, "Done[view]now" gives "Done",
                // "view" and "now". In the first part, each "原因" is prefixed with "<br>". Text
                // lacking either bracket is shown unchanged.
                boolean contains = msgContent.contains("[");
                boolean contains2 = msgContent.contains("]");
                if (contains && contains2) {
                    String msgContent1 = msgContent.substring(0, msgContent.indexOf("["));
                    if (msgContent1.contains("原因")) {
                        msgContent1 = msgContent1.replace("原因", "<br>原因");
                    }
                    String msgContent2 = msgContent.substring(msgContent.indexOf("[") + 1, msgContent.indexOf("]"));
                    String msgContent3 = msgContent.substring(msgContent.indexOf("]") + 1, msgContent.length());
                    Spanned span = SpanUtil.getColorSpanned(new String[]{"#ffffff", "#0083ff", "#ffffff"}, new String[]{msgContent1, msgContent2, msgContent3});
                    holder.promptTv.setText(span);
                } else {
                    holder.promptTv.setText(msgContent);
                }
            }
        }
        if ("TEXT".equals(msgType)) {

            // Text bodies are parsed as HTML, so markup in replyContent renders as formatting.
            // Like each content branch, this one hides the other blocks left over from a recycled
            // row.
            Spanned span = Html.fromHtml(msgContent);
            TextView ui = holder.getMsgView();
            ui.setText(span);
            ui.setOnLongClickListener(new ItemClickListener(position));
            ui.setVisibility(View.VISIBLE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getImageView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.examineLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.reviewLayout.setVisibility(View.GONE);
        }
        if ("ARTICLE".equals(msgType)) {
            // Title and author come from the article held in the message. A tap opens the article,
            // and a long press goes to onLongClick.
            ArticleBean articleBean = info.getArticle();
            Spanned span = ArticleBean.getArticle(articleBean.title, articleBean.author);
            TextView ui = holder.getArticleTextView();
            ui.setText(span);
            ui.setOnClickListener(new ItemClickListener(position));
            ui.setOnLongClickListener(new ItemClickListener(position));
            holder.getArticleLayout().setVisibility(View.VISIBLE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getImageView().setVisibility(View.GONE);
            holder.getMsgView().setVisibility(View.GONE);
            holder.examineLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.reviewLayout.setVisibility(View.GONE);
        }
        if ("PIC".equals(msgType)) {
            ImageView ui = holder.getImageView();
            // A non-empty localityPath, as set by createMessage, wins over replyContent;
            // default_image is the placeholder while loading.
            String url = !TextUtils.isEmpty(info.localityPath) ? info.localityPath : msgContent;
            ImageLoader.loadImage(activity, url, R.drawable.default_image, ui);
            ui.setOnClickListener(new ItemClickListener(position));
            ui.setVisibility(View.VISIBLE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getMsgView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.examineLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.reviewLayout.setVisibility(View.GONE);
        }
        if ("AUDIO".equals(msgType)) {
            ImageView voiceIcon = holder.getVoiceIcon();
            RelativeLayout ui = holder.getVoiceLayout();
            // A tap on the voice layout starts, pauses or resumes playback through onClick.
            ui.setOnClickListener(new ItemClickListener(position, voiceIcon));
            ui.setVisibility(View.VISIBLE);
            holder.getVoiceLengthView().setText(info.getDuration());
            holder.getMsgView().setVisibility(View.GONE);
            holder.getImageView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.examineLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.reviewLayout.setVisibility(View.GONE);

            // Only the row playing now animates. Every other audio row gets its static frame,
            // which replaces any animation left on a recycled row.
            if (playing && playingPosition == position) {
                // !isMeSender picks the left-hand icon set for messages from others.
                startVoiceAnimation(!isMeSender, voiceIcon);
            } else {
                setVoiceIdleIcon(!isMeSender, voiceIcon);
            }
        }
        if ("INSPECT".equals(msgType) || "CHECK".equals(msgType)) {
            // INSPECT and CHECK share the examine block. Its texts use the examine type and
            // diagnosis, and a tap opens the examination details.
            ChatExamine chatExamine = info.getExamine();

            holder.examineTitleTv.setText("您为患者开了：" + chatExamine.getType());
            holder.examineMsgTv.setText("初步诊断：" + chatExamine.diagnosis);
            holder.examineDetailsTv.setText("点击查看" + chatExamine.getType() + "详情");
            holder.examineLayout.setVisibility(View.VISIBLE);
            holder.examineLayout.setOnClickListener(new ItemClickListener(position));
            holder.getMsgView().setVisibility(View.GONE);
            holder.getImageView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.reviewLayout.setVisibility(View.GONE);
        }
        if ("NURSE".equals(msgType)) {
            holder.examineLayout.setVisibility(View.GONE);
            holder.reviewLayout.setVisibility(View.GONE);
            holder.getMsgView().setVisibility(View.GONE);
            holder.getImageView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.getVoiceLayout().setVisibility(View.GONE);

            holder.cardLayout.setVisibility(View.VISIBLE);
            holder.cardDetailsTv.setOnClickListener(new ItemClickListener(position));
            // getNurseData is called, with its return value unused, before the service fields are
            // read; keep that order when changing this branch.
            info.getNurseData();
            holder.cardTitleTextTv.setText(info.serviceTitle);
            holder.cardTitleTv.setText(info.serviceName);
            holder.cardMsgTv.setText(info.serviceMsg);
        }
        // RECIPE and MEDICAL share the review block and differ only in texts. The screen a tap
        // opens is chosen by type in onClick.
        if ("RECIPE".equals(msgType)) {
            holder.examineLayout.setVisibility(View.GONE);
            holder.getMsgView().setVisibility(View.GONE);
            holder.getImageView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);

            holder.reviewLayout.setVisibility(View.VISIBLE);
            holder.reviewLayout.setOnClickListener(new ItemClickListener(position));
            // As with NURSE, the data call comes before recipeDiagnosis is read.
            info.getContinuedData();
            holder.reviewTitleTv.setText("您为患者开具了药品处方");
            holder.reviewMsgTv.setText("初步诊断：" + info.recipeDiagnosis);
            holder.reviewDetailsTv.setText("点击查看处方详情");


        }
        if ("MEDICAL".equals(msgType)) {
            holder.examineLayout.setVisibility(View.GONE);
            holder.getMsgView().setVisibility(View.GONE);
            holder.getImageView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);

            holder.reviewLayout.setVisibility(View.VISIBLE);
            holder.reviewLayout.setOnClickListener(new ItemClickListener(position));
            // The data call comes before diagnosis is read.
            info.getCaseData();
            holder.reviewTitleTv.setText("您为患者开具了病历单");
            holder.reviewMsgTv.setText("初步诊断：" + info.diagnosis);
            holder.reviewDetailsTv.setText("点击查看病历详情");

        }
        // 发送状态：0 已发送，1 发送中，2 发送失败
        if (info.sendType == 0) {
            // INVISIBLE rather than GONE keeps the status area's space for sent messages.
            holder.progressLayout.setVisibility(View.INVISIBLE);
        }
        if (info.sendType == 1) {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.sendProgress.setVisibility(View.VISIBLE);
            holder.sendFailTv.setVisibility(View.GONE);
        }
        if (info.sendType == 2) {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.sendProgress.setVisibility(View.GONE);
            holder.sendFailTv.setVisibility(View.VISIBLE);
            // Only failed messages get a tap target here, and that tap resends through onClick.
            holder.sendFailTv.setOnClickListener(new ItemClickListener(position));
        }
        return convertView;
    }

    /**
     * Returns display info by stype: 1 for the name, 2 for the avatar URL and 3 for the default
     * avatar resource. Right-side rows (replyType true) use the adapter's doctor unless the row's
     * userDocVo has a different id, in which case that one is used; a null userDocVo falls back to
     * doctor. Left-side rows use the item's own reply name, head and icon. Any other stype returns
     * null.
     */
    private Object getDisplayInfo(ConsultReplyRes item, boolean replyType, int stype, Doc userVo) {
        if (userVo == null)
            userVo = doctor;
        switch (stype) {
            case 1://姓名
                Doc docNameVo = doctor;
                if (replyType && !doctor.id.equals(userVo.id))
                    docNameVo = userVo;
                return replyType ? item.getName(docNameVo.docName, docNameVo.docTitle, docNameVo.deptName) : item.getReplyName();
            case 2://头像
                Doc docHeadVo = doctor;
                if (replyType && !doctor.id.equals(userVo.id))
                    docHeadVo = userVo;
                return replyType ? docHeadVo.docAvatar : item.getReplyHead();
            case 3://头像默认
                Doc docIconVo = doctor;
                if (replyType && !doctor.id.equals(userVo.id))
                    docIconVo = userVo;
                return replyType ? GenderUtil.getDefaultAvatar(docIconVo.docGender) : item.getIcon();
        }
        return null;
    }


    /**
     * 播放器声音播放监听
     */
    class PlayerStateListener implements MediaPlayerManager.OnMediaListener {

        /**
         * Keeps playing and playingPosition in step with the player and redraws so the voice icons
         * match; the buffering and completion callbacks change nothing.
         */
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int playPercent) {
        }

        @Override
        public void onError(MediaPlayer mediaPlayer, int what, int extra) {
            // An error clears playback so no row keeps animating.
            playing = false;
            playingPosition = -1;
            notifyDataSetChanged();
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer, int duration, int position) {
        }

        @Override
        public void onStateChanged(MediaPlayer mediaPlayer, int state, String path) {
            // State 100 sets playing. State 101 records a pause by setting playingPosition to -2,
            // which onClick pairs with pausedPosition to resume. State 102 clears the position to
            // -1. State 103 stops the animation but keeps the position, so a later tap on that row
            // calls pause rather than play.
            switch (state) {
                case 100://播放中
                    playing = true;
                    notifyDataSetChanged();
                    break;
                case 101://暂停
                    playing = false;
                    playingPosition = -2;
                    notifyDataSetChanged();
                    break;
                case 102:
                    playing = false;
                    playingPosition = -1;
                    notifyDataSetChanged();
                    break;
                case 103:
                    playing = false;
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 聊天列表item的事件监听器
     */
    class ItemClickListener implements View.OnClickListener, View.OnLongClickListener {

        private ImageView voiceView;
        /**
         * Position captured at bind time. Each handler reads list.get(position) when it fires, so
         * the list must still hold that index.
         */
        private int position;


        public ItemClickListener(int position) {
            this.position = position;
        }

        public ItemClickListener(int position, ImageView v) {
            this.position = position;
            this.voiceView = v;
        }

        @Override
        public void onClick(View v) {
            // The checks below are separate ifs keyed on the tapped view id, and each id matches
            // at most one of them.
            ConsultMessage consultMessage = list.get(position).consultMessage;
            int vId = v.getId();
            if (vId == R.id.item_right_send_fail_tv) {//发送失败的处理
                // Marks the message as sending and redraws before calling onResendMessage, so the
                // spinner shows at once; this path needs setListener to have run.
                consultMessage.sendType = 1;
                notifyDataSetChanged();
                listener.onResendMessage(consultMessage);
            }
            //文章
            if ((vId == R.id.item_left_article_tv || vId == R.id.item_right_article_tv) && "ARTICLE".equals(consultMessage.replyContentType)) {
                ArticleBean articleBean = consultMessage.getArticle();
                ActivityJumper.startActivity(App.instance.resolveClass("MDocArtDetailActivity"), articleBean.articleId);
            }
            //图片
            if (vId == R.id.item_left_msg_iv || vId == R.id.item_right_msg_iv) {
                ArrayList<String> images = new ArrayList<>();
                // A non-empty localityPath wins over replyContent, as in the row display.
                images.add(!TextUtils.isEmpty(consultMessage.localityPath) ? consultMessage.localityPath : consultMessage.replyContent);
                // The image goes to the listener as a one-item list, and nothing happens when no
                // listener is set.
                if (listener != null)
                    listener.onImagesClick(images);
            }
            // 播放语音
            if (vId == R.id.item_right_voice_rl || vId == R.id.item_left_voice_rl) {

                // Example: tapping row 4 while idle sets playingPosition to 4 and starts play, and
                // state 100 then animates row 4. Tapping row 4 again pauses it and sets
                // pausedPosition to 4, and state 101 sets playingPosition to -2. A third tap
                // resumes and restores 4. Tapping row 7 at any point starts row 7 from the
                // beginning.
                if (playingPosition == position) {//播放当前位置
                    //正在播放的处理
                    MediaPlayerManager.getInstance().pause();
                    pausedPosition = position;
                } else {
                    if (playingPosition == -2) {//之前有暂停的
                        if (pausedPosition == position) {//暂停的就是当前位置，继续播放
                            MediaPlayerManager.getInstance().resume();
                            playingPosition = position;
                        } else {//重新播放
                            playingPosition = position;
                            // play receives both the remote content and the local path of the
                            // message.
                            MediaPlayerManager.getInstance().play(consultMessage.replyContent, consultMessage.localityPath);
                        }
                        // Ends the click handling here; none of the later checks match a voice
                        // layout id.
                        return;
                    } else {
                        playingPosition = position;
                        MediaPlayerManager.getInstance().play(consultMessage.replyContent, consultMessage.localityPath);
                    }
                }
            }
            // Head taps stop here when no consultId is set.
            if (vId == R.id.item_left_hend_iv) {
                if (TextUtils.isEmpty(consultId)) {
                    return;
                }
            }
            // Opens the examination details with the examine id and type.
            if (vId == R.id.examine_ll) {
                ConsultReplyRes consultReplyRes = getItem(position);
                ConsultMessage consultMessage1 = consultReplyRes.consultMessage;
                ChatExamine chatExamine = consultMessage1.getExamine();
                ActivityJumper.startActivity(App.instance.resolveClass("ExaminationDetailsActivity"), chatExamine.id, chatExamine.type);
            }
            // Opens the service introduction with the message's serviceId.
            if (vId == R.id.item_card_details_right_tv) {
                ConsultReplyRes consultReplyRes = getItem(position);
                ConsultMessage consultMessage1 = consultReplyRes.consultMessage;
                ActivityJumper.startActivity(App.instance.resolveClass("ServiceIntroductionActivity"), consultMessage1.serviceId);
            }
            // Opens the prescription by recipeOrderId for RECIPE, or the medical record by the
            // message's consultId for MEDICAL.
            if (vId == R.id.item_review_right_ll) {
                String msgType = consultMessage.getMsgType();
                if ("RECIPE".equals(msgType)) {
                    ConsultReplyRes consultMessage1 = getItem(position);
                    ActivityJumper.startActivity(App.instance.resolveClass("MePreDetailsActivity"), consultMessage1.consultMessage.recipeOrderId);
                }
                if ("MEDICAL".equals(msgType)) {
                    ActivityJumper.startActivity(App.instance.resolveClass("MedicalRecordDetailsActivity"), consultMessage.consultId);
                }
            }
        }


        /**
         * A long press on left text copies it to the clipboard. Sent right-side messages (sendType
         * 0) report an action code to the listener: 1 for text within the time limit, 2 for text
         * past it, and 3 for an image, voice or article within it. Unsent messages and over-time
         * non-text messages report nothing.
         */
        @Override
        public boolean onLongClick(View v) {
            ConsultMessage consultMessage = list.get(position).consultMessage;
            if (v.getId() == R.id.item_left_msg_tv) {
                // Trimmed first, so whitespace-only text copies nothing and shows no toast.
                String content = consultMessage.replyContent.trim();
                if (!TextUtils.isEmpty(content)) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(content);
                    ToastUtil.show("已经复制到剪贴板");
                }
            }
            if (v.getId() == R.id.item_right_msg_tv) {
                if (listener != null && consultMessage.sendType == 0) {
                    if (consultMessage.isOverTime())
                        listener.onMessageLongPress(v, 2, consultMessage);
                    else
                        listener.onMessageLongPress(v, 1, consultMessage);
                }
            }
            if (v.getId() == R.id.item_right_msg_iv || v.getId() == R.id.item_right_voice_rl || v.getId() == R.id.item_right_article_tv) {
                if (listener != null && consultMessage.sendType == 0) {
                    if (consultMessage.isOverTime())
                        return false;
                    else
                        listener.onMessageLongPress(v, 3, consultMessage);
                }
            }
            // Returning false leaves the long press unconsumed, so Android may still deliver a
            // click to a view that also has a click listener, such as the right image or voice
            // layout.
            return false;
        }
    }

    /**
     * Caches the views of one inflated row. Each array holds the left and right version of a view,
     * indexed by LEFT and RIGHT, and the getters return the version for layoutIndex.
     */
    class ViewHolder {

        RelativeLayout cardLayout;
        TextView cardTitleTextTv;
        TextView cardTitleTv;
        TextView cardMsgTv;
        TextView cardDetailsTv;

        LinearLayout reviewLayout;
        TextView reviewTitleTv;
        TextView reviewMsgTv;
        TextView reviewDetailsTv;

        /**
         * bubbleViews has three slots so that HEAD can be toggled; the other arrays have two.
         */
        View[] bubbleViews = new View[3];
        TextView[] nameViews = new TextView[2];
        TextView[] timeViews = new TextView[2];
        TextView[] msgViews = new TextView[2];
        LinearLayout[] articleLayouts = new LinearLayout[2];
        TextView[] articleTextViews = new TextView[2];
        RelativeLayout[] voiceLayouts = new RelativeLayout[2];
        ImageView[] voiceIcons = new ImageView[2];
        TextView[] voiceLengthViews = new TextView[2];
        ImageView[] headImages = new ImageView[2];
        ImageView[] msgImages = new ImageView[2];
        public TextView promptTv;


        public RelativeLayout progressLayout;
        public ProgressBar sendProgress;
        public TextView sendFailTv;
        private int layoutIndex;

        public LinearLayout examineLayout;
        public TextView examineMsgTv;
        public TextView examineDetailsTv;
        public TextView examineTitleTv;

        /**
         * Shows one bubble variant, hides the other two and records the index used by the getters;
         * a type outside the three changes nothing.
         */
        public void selectLayout(int type) {
            switch (type) {
                case LEFT:
                    layoutIndex = LEFT;
                    bubbleViews[LEFT].setVisibility(View.VISIBLE);
                    bubbleViews[RIGHT].setVisibility(View.GONE);
                    bubbleViews[HEAD].setVisibility(View.GONE);
                    break;
                case RIGHT:
                    layoutIndex = RIGHT;
                    bubbleViews[LEFT].setVisibility(View.GONE);
                    bubbleViews[RIGHT].setVisibility(View.VISIBLE);
                    bubbleViews[HEAD].setVisibility(View.GONE);
                    break;
                case HEAD:
                    layoutIndex = HEAD;
                    bubbleViews[LEFT].setVisibility(View.GONE);
                    bubbleViews[RIGHT].setVisibility(View.GONE);
                    bubbleViews[HEAD].setVisibility(View.VISIBLE);
                    break;
            }
        }

        public TextView getTimeView() {
            return timeViews[layoutIndex];
        }

        public TextView getNameView() {
            return nameViews[layoutIndex];
        }

        public TextView getMsgView() {
            return msgViews[layoutIndex];
        }

        public TextView getArticleTextView() {
            return articleTextViews[layoutIndex];
        }

        public View getArticleLayout() {
            return articleLayouts[layoutIndex];
        }

        public ImageView getVoiceIcon() {
            return voiceIcons[layoutIndex];
        }

        public RelativeLayout getVoiceLayout() {
            return voiceLayouts[layoutIndex];
        }

        public TextView getVoiceLengthView() {
            return voiceLengthViews[layoutIndex];
        }

        public ImageView getHeadView() {
            return headImages[layoutIndex];
        }

        public ImageView getImageView() {
            return msgImages[layoutIndex];
        }
    }

    /**
     * 设置语音未播放时的图标
     */
    private void setVoiceIdleIcon(boolean played, ImageView voiceImageView) {
        // played true selects the left-hand static frame, and callers pass !isMeSender.
        int src = played ? R.drawable.play_voice_left_3 : R.drawable.play_voice_right_3;
        voiceImageView.setImageResource(src);
    }

    /**
     * The resource must be an animation-list, because its drawable is cast to AnimationDrawable
     * and started. It keeps running until a later bind replaces the icon's image.
     */
    private void startVoiceAnimation(boolean played, ImageView voiceImageView) {
        int animId = played ? R.anim.play_voice_left : R.anim.play_voice_right;
        voiceImageView.setImageResource(animId);
        ((AnimationDrawable) voiceImageView.getDrawable()).start();
    }

    /**
     * Image taps work without a listener, but resend taps call it directly.
     */
    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host screen. The long-press action codes 1, 2 and 3 have the meanings set
     * in onLongClick.
     */
    public interface MessageActionListener {

        /**
         * 重发消息
         */
        void onResendMessage(ConsultMessage info);

        /**
         * 长按
         *
         * @param action 事件类型
         */
        void onMessageLongPress(View v, int action, ConsultMessage info);

        /**
         * 图片点击
         */
        void onImagesClick(ArrayList<String> urls);
    }
}
