/*
 * Backs an editable article composer as a RecyclerView of blocks typed TEXT, IMAGE, AUDIO or
 * VIDEO, where every row inflates one layout and shows only the view for its type. Shared fields
 * track the audio block that is playing (indexPlay, isPlay, seekBar) and the video block that is
 * playing (indexPlayVideo, isPlayVideo, video). MediaCallback, VideoPlayListener, ScrollListener,
 * onViewClick and onDelete keep these fields in step as playback changes, rows scroll or rows are
 * removed, and starting one kind of media stops the other. Dragging a row can also push the
 * collapsing app bar, driven by appBarState from AppBarListener, so setAppBar and setHeadView must
 * be called before such a drag. getDate returns the blocks to save.
 */
package dranodor.ui.adapter.article;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.util.media.MediaPlayerManager;
import com.library.baseui.utils.string.MoneyUtil;
import com.list.library.adapter.recycler.AbstractBaseRecyclerAdapter;
import com.list.library.adapter.recycler.AbstractEditRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.util.ArrayList;
import java.util.List;

import modulebase.utils.image.ImageLoader;
import modulebase.util.photo.PhotoManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.view.bar.AppBarLayoutCustom;

import dranodor.R;
import dranodor.net.res.article.DocArticleContentApp;
import dranodor.ui.activity.article.MDocArtCompileActivity;
import dranodor.ui.view.media.PlayVideo;
import dranodor.ui.view.media.RecordSeekBar;
import dranodor.ui.view.plus.CompileView;

public class MDocArtComplieAdapter extends AbstractEditRecyclerAdapter<DocArticleContentApp, MDocArtComplieAdapter.ArticleHolder> {

    /**
     * Registers this adapter's MediaCallback on the shared MediaPlayerManager singleton so that
     * audio state changes refresh these rows.
     */
    public MDocArtComplieAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView);
        this.context = context;
        recyclerView.addOnScrollListener(new ScrollListener());
        inItSort();
        onCleanHighlight();
        MediaPlayerManager.getInstance().setOnMediaListener(new MediaCallback());
    }

    /**
     * indexPlay and indexPlayVideo hold the row position of the playing block, or -1 for none;
     * seekBar holds the playing audio's position in seconds, which startAnimation reads.
     */
    private boolean isPlay, isPlayVideo;
    private int indexPlay = -1, indexPlayVideo = -1, seekBar;
    private AppBarLayoutCustom appBar;
    private View headView;
    private AppBarLayout.Behavior appBarLayoutBehavior;

    /**
     * Last state reported by AppBarListener, or 2 after onAppBarMove clamps the bar; read by
     * onAppBarState.
     */
    private int appBarState;

    /**
     * The listener registered here is the only source of appBarState values other than the clamp
     * in onAppBarMove.
     */
    public void setAppBar(AppBarLayoutCustom appBar) {
        this.appBar = appBar;

        appBar.setAppBarChangeListener(new AppBarListener());
    }

    /**
     * The head view's height is the furthest onAppBarMove will push the bar.
     */
    public void setHeadView(View head) {
        this.headView = head;
    }

    /**
     * The PlayVideo view that is currently playing, set by VideoPlayListener and cleared by
     * stopVideo and onPlayStop.
     */
    private PlayVideo video;
    private Context context;

    /**
     * Builds a new list of the same bean objects, in order, that skips only TEXT blocks with null
     * or empty content, so [TEXT "", IMAGE, TEXT "hi"] gives [IMAGE, TEXT "hi"]; other types are
     * kept even when empty.
     */
    public List<DocArticleContentApp> getDate() {
        List<DocArticleContentApp> list = new ArrayList<>();
        for (int i = 0; i < this.list.size(); i++) {
            DocArticleContentApp bean = this.list.get(i);
            String content = bean.content;
            String type = bean.contentType;
            String title = bean.title;
            if ("TEXT".equals(type)) {
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * Deleting any AUDIO block stops audio, and deleting any VIDEO block stops video, whichever
     * row was playing.
     */
    public void onDelete(int position) {
        String type = list.get(position).contentType;
        if ("AUDIO".equals(type)) {
            isPlay = false;
            indexPlay = -1;
            MediaPlayerManager.getInstance().stop();
        }
        if ("VIDEO".equals(type)) {
            isPlayVideo = false;
            indexPlayVideo = -1;
            stopVideo();
        }
        list.remove(position);
        // Removal shifts later rows up by one, so a playing index above the removed position is
        // lowered to keep pointing at the same block; for example, video at 5 and delete at 2
        // gives 4.
        if (position < indexPlay) {
            indexPlay--;
        }
        if (position < indexPlayVideo) {
            indexPlayVideo--;
        }
        // A full refresh is needed because click listeners, text listeners and video tags capture
        // positions when a row is bound, and those positions have shifted.
        notifyDataSetChanged();
    }

    /**
     * Audio is stopped when it is flagged as playing or an index is still held; video is stopped
     * only while isPlayVideo is set.
     */
    public void stopPay() {
        if (isPlay || indexPlay >= 0) {
            MediaPlayerManager.getInstance().stop();
            indexPlay = -1;
        }
        if (isPlayVideo) {
            isPlayVideo = false;
            indexPlayVideo = -1;
            stopVideo();
        }
    }

    public void addArtItemText(String con) {
        addArtItem("TEXT", con, "");
    }

    /**
     * Adds one IMAGE block per attachment in list order, with the remote URL as content and the
     * local path alongside it.
     */
    public void addArtItemImage(List<AttaRes> arts) {
        for (AttaRes item : arts) {
            addArtItem("IMAGE", item.getUrl(), item.localUrl);
        }
    }

    /**
     * The tag is the current time in milliseconds as a string, so two blocks added in the same
     * millisecond get equal tags.
     */
    private void addArtItem(String type, String con, String local) {
        DocArticleContentApp bean = new DocArticleContentApp();
        bean.contentType = type;
        bean.tag = System.currentTimeMillis() + "";
        bean.content = con;
        bean.localUrl = local;
        addData(bean);
    }

    /**
     * voiceLength also becomes the seek bar maximum and the displayed duration in onCreateData, so
     * it is expected in seconds like the seekBar field.
     */
    public void addArtItemVoice(String title, String url, String content, int time) {
        DocArticleContentApp bean = new DocArticleContentApp();
        bean.contentType = "AUDIO";
        bean.content = content;
        bean.tag = System.currentTimeMillis() + "";
        bean.localUrl = url;
        bean.voiceLength = time;
        bean.title = title;
        addData(bean);
    }

    /**
     * Video blocks reuse voiceLength for their length and carry no title.
     */
    public void addArtItemVideo(String url, String content, int time) {
        DocArticleContentApp bean = new DocArticleContentApp();
        bean.contentType = "VIDEO";
        bean.content = content;
        bean.tag = System.currentTimeMillis() + "";
        bean.localUrl = url;
        bean.voiceLength = time;
        addData(bean);
    }

    /**
     * Created on the first image click and then reused.
     */
    private PhotoManager imageSelectManager;

    /**
     * Holds the views for every block type; onCreateData shows the one for the bound type and
     * hides the rest.
     */
    class ArticleHolder extends BaseHolder {

        CompileView textView;
        ImageView imageView, voicePlayButton;
        TextView voiceTitle, voiceSchedule, voiceTime, deleteText, dragText;
        RecordSeekBar voiceSeekBar;
        PlayVideo videoView;
        RelativeLayout voiceLayout;

        ArticleHolder(View itemView) {
            super(itemView);

            textView = (CompileView) itemView.findViewById(R.id.article_text_civ);
            imageView = (ImageView) itemView.findViewById(R.id.article_image_iv);

            voiceLayout = (RelativeLayout) itemView.findViewById(R.id.article_voice_rl);
            voicePlayButton = (ImageView) itemView.findViewById(R.id.article_voice_iv);
            voiceTitle = (TextView) itemView.findViewById(R.id.article_voice_tv);
            voiceSeekBar = (RecordSeekBar) itemView.findViewById(R.id.article_voice_sb);
            voiceSchedule = (TextView) itemView.findViewById(R.id.article_voice_schedule_tv);
            voiceTime = (TextView) itemView.findViewById(R.id.article_voice_time_tv);
            videoView = (PlayVideo) itemView.findViewById(R.id.play_video);

            deleteText = (TextView) itemView.findViewById(R.id.article_detele_tv);
            dragText = (TextView) itemView.findViewById(R.id.article_drag_tv);
        }

    }

    @Override
    protected MDocArtComplieAdapter.ArticleHolder onCreateHolder(ViewGroup parent, int type) {
        View V = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_art_complie, null);
        return new ArticleHolder(V);
    }

    @Override
    protected void onCreateData(MDocArtComplieAdapter.ArticleHolder holder, final int position) {
        // Each type branch sets the visibility of all four content views, because a recycled
        // holder may last have shown a different type.
        DocArticleContentApp bean = list.get(position);
        ImageView imageView = holder.imageView;
        CompileView editText = holder.textView;
        PlayVideo videoView = holder.videoView;
        RelativeLayout voiceLayout = holder.voiceLayout;

        String type = bean.contentType;

        if ("TEXT".equals(type)) {
            imageView.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            editText.setTextStyle(14f, 0xFF333333);
            editText.setHintSize(14f);
            editText.setMaxCount(10000);
            editText.setHintText("请输入文章内容...");
            // A new listener on every bind writes edits straight into the bean, so getDate sees
            // typed text without a separate save step.
            editText.setListener(new TextChangeListener(position, bean));
            editText.setText(bean.content);
        }

        if ("IMAGE".equals(type)) {
            voiceLayout.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // The tap reaches onViewClick with this row's position, which opens a preview.
            imageView.setOnClickListener(new AbstractBaseRecyclerAdapter.ViewClickListener(position));
            ImageLoader.loadImage(context, bean.getImage(),
                    R.drawable.default_image, imageView);
        }

        if ("AUDIO".equals(type)) {
            editText.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);

            holder.voiceTitle.setText(bean.title);
            RecordSeekBar seekBar = holder.voiceSeekBar;
            int time = bean.voiceLength;
            // Progress is in seconds, matching the seekBar field (player position divided by
            // 1000), and SeekListener multiplies it back by 1000 when seeking.
            seekBar.setMax(time);
            seekBar.setOnSeekBarChangeListener(new SeekListener());
            TextView schedule = holder.voiceSchedule;
            holder.voiceTime.setText(DateUtil.formatDuration(time));
            ImageView im = holder.voicePlayButton;
            im.setOnClickListener(new AbstractBaseRecyclerAdapter.ViewClickListener(position));

            // Only the row at indexPlay while isPlay is true shows the playing look and current
            // progress; every other audio row is reset to zero, so a rebind clears stale progress.
            if (indexPlay == position && isPlay) {
                startAnimation(schedule, im, seekBar);
            } else {
                stopAnimation(schedule, im, seekBar);
            }

            seekBar.setPadding(10, 0, 10, 0);
        }

        if ("VIDEO".equals(type)) {
            editText.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            String url = bean.localUrl;
            // Plays the local file when a local path is set, and falls back to content when
            // localUrl is null or empty.
            videoView.setUrl(TextUtils.isEmpty(url) ? bean.content : url);
            // The tag carries the position as a string, which VideoPlayListener.onPlayRequest
            // parses back into indexPlayVideo.
            videoView.setTag(String.valueOf(position));
            videoView
                    .setOnPlayVideo(new VideoPlayListener());

        }

        // The drag handle and the delete button are bound for every block type.
        setOnLongDrag(holder.dragText, holder);
        holder.deleteText.setOnClickListener(new AbstractBaseRecyclerAdapter.ViewClickListener(position));
    }

    @Override
    public void onViewClick(View view, int position, int type) {
        int id = view.getId();
        DocArticleContentApp bean = list.get(position);
        if (id == R.id.article_voice_iv) {
            // Re-registered on the shared singleton before each tap so that its callbacks reach
            // this adapter.
            MediaPlayerManager.getInstance().setOnMediaListener(new MediaCallback());
            // Tapping the row that holds indexPlay stops it; tapping another row stops video
            // first, then records the index before play so that callbacks refresh the right row.
            if (position == indexPlay) {
                MediaPlayerManager.getInstance().stop();
                indexPlay = -1;
            } else {
                stopVideo();
                indexPlay = position;
                MediaPlayerManager.getInstance().play(bean.content, bean.localUrl);
            }
        } else if (id == R.id.article_image_iv) {
            if (imageSelectManager == null) {
                // The cast requires the context to be an Activity.
                imageSelectManager = new PhotoManager((Activity) context);
            }
            ArrayList<String> paths = new ArrayList<>();
            paths.add(bean.getImage());
            // The preview holds only this block's image.
            imageSelectManager.previewImages(paths, 0);
        } else if (id == R.id.article_detele_tv) {
            ((MDocArtCompileActivity) context).showDelete(position);
        }
    }


    /**
     * Idle look: stop icon, zero progress and "00:00"; setDrag gets the opposite value from the
     * one startAnimation passes.
     */
    private void stopAnimation(TextView schedule, ImageView im, RecordSeekBar seekBar) {
        seekBar.setDrag(true);
        im.setImageResource(R.drawable.voice_stop);
        seekBar.setProgress(0);
        schedule.setText("00:00");
    }

    private void startAnimation(TextView schedule, ImageView im, RecordSeekBar seekBar) {
        seekBar.setDrag(false);
        im.setImageResource(R.drawable.voice_start);
        // Progress and elapsed text both come from the seekBar field, which state code 104
        // updates.
        seekBar.setProgress(MDocArtComplieAdapter.this.seekBar);
        schedule.setText(String.valueOf(DateUtil.formatDuration(MDocArtComplieAdapter.this.seekBar)));
    }

    @Override
    protected View getControlView(MDocArtComplieAdapter.ArticleHolder holder, int position) {
        return holder.textView.getEditText();
    }

    /**
     * Stops the playing video once its row leaves the visible range; with video at 3 and rows 5 to
     * 12 visible, stopVideo runs.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {

        LinearLayoutManager layoutManager;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (layoutManager == null) {
                // Cached on the first scroll event; the cast requires a LinearLayoutManager.
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }
            // The scroll check proceeds only when a video index is recorded and a video is
            // playing.
            if (indexPlayVideo == -1) {
                return;
            }

            if (!isPlayVideo) {
                return;
            }

            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();

            if (indexPlayVideo >= firstItem && indexPlayVideo <= lastItem) {
                return;
            }

            stopVideo();
        }
    }

    private void stopVideo() {
        // Flags are cleared before the null check, so state resets even when no PlayVideo was
        // recorded.
        isPlayVideo = false;
        indexPlayVideo = -1;
        if (video == null) {
            return;
        }
        video.stopPlay();
        video = null;
    }

    @Override
    protected boolean onMove(int start) {
        // Reports whether this drag step moved the app bar.
        boolean barMoves = onAppBarState(start);
        if (barMoves) {
            onAppBarMove(start);
        }
        return barMoves;
    }

    private boolean onAppBarState(int start) {

        boolean barMoves;

        // only app bar states 1 and 3 let a drag move the bar
        switch (appBarState) {
            case 1:
            case 3:
                barMoves = start > 0;
                break;
            default:
                barMoves = false;
                break;
        }
        return barMoves;
    }

    private void onAppBarMove(int start) {
        int headHeight = headView.getHeight();

        if (appBarLayoutBehavior == null) {
            appBarLayoutBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        }

        // A positive start pushes the bar up. With offset -50, start 30 and head 200, newOffset is -80.
        // With offset -190, newOffset would be -220, so it is clamped to -200 and the state becomes 2,
        // which stops further bar moves until the listener reports 1 or 3.
        int newOffset = appBarLayoutBehavior.getTopAndBottomOffset() - start;
        if (newOffset < -headHeight) {
            // the head is scrolled out completely
            newOffset = -headHeight;
            appBarState = 2;
        }
        appBarLayoutBehavior.setTopAndBottomOffset(newOffset);
    }

    /**
     * Writes each text change into the bean it was created with.
     */
    class TextChangeListener implements CompileView.OnTextChangeListener {

        int position;
        DocArticleContentApp article;

        public TextChangeListener(int position, DocArticleContentApp article) {
            this.position = position;
            this.article = article;
        }

        @Override
        public void onTextChanged(String content) {
            article.content = content;
        }
    }

    class VideoPlayListener implements PlayVideo.OnPlayVideoListener {

        @Override
        public void onPlayRequest(String pos) {
            MediaPlayerManager.getInstance().pause();
            indexPlay = -1;
            stopVideo();
            indexPlayVideo = MoneyUtil.toInt(pos);
        }

        @Override
        public void onPlayStart(PlayVideo video) {
            MDocArtComplieAdapter.this.video = video;
            isPlayVideo = true;
        }

        @Override
        public void onPlayResume(PlayVideo video) {
            MDocArtComplieAdapter.this.video = video;
            isPlayVideo = true;
        }

        @Override
        public void onPlayStop() {
            isPlayVideo = false;
            MDocArtComplieAdapter.this.video = null;
        }
    }

    class MediaCallback implements MediaPlayerManager.OnMediaListener {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int flat) {

        }

        @Override
        public void onStateChanged(MediaPlayer mediaPlayer, int flat, String msg) {
            // Each state code updates the flags and refreshes rows. Code 101 keeps indexPlay, so a
            // later tap on that row stops instead of replaying. Codes 102 and 103 reset seekBar,
            // and 102 also clears indexPlay, so that row rebinds idle.
            switch (flat) {
                case 100:
                    isPlay = true;
                    notifyDataSetChanged();
                    break;
                case 101:
                    isPlay = false;
                    if (indexPlay == -1) {
                        break;
                    }
                    notifyItemChanged(indexPlay);
                    break;
                case 102:
                    seekBar = 0;
                    isPlay = false;
                    if (indexPlay == -1) {
                        break;
                    }
                    notifyItemChanged(indexPlay);
                    indexPlay = -1;
                    break;
                case 103:
                    seekBar = 0;
                    isPlay = false;
                    if (indexPlay == -1) {
                        break;
                    }
                    notifyItemChanged(indexPlay);
                    break;
                case 104:
                    if (indexPlay == -1) {
                        break;
                    }
                    // MediaPlayer reports milliseconds, so 12500 becomes 12 seconds.
                    seekBar = mediaPlayer.getCurrentPosition() / 1000;
                    notifyItemChanged(indexPlay);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Clears isPlay and rebinds every row but keeps indexPlay.
            isPlay = false;
            notifyDataSetChanged();
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer, int duration, int position) {

        }

    }

    class AppBarListener implements AppBarLayoutCustom.AppBarChangeListener {
        @Override

        public void onAppBarChanged(AppBarLayout appBarLayout, int state, int offset, int range) {
            // Only records the state; onAppBarState reads it on the next drag.
            appBarState = state;
        }

    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek the player; the setProgress calls in startAnimation arrive with
            // fromUser false, so rebinding never feeds back into playback.
            if (!fromUser) {
                return;
            }
            // Progress 42 seeks to 42000 ms.
            MediaPlayerManager.getInstance().seekTo(progress * 1000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

}
