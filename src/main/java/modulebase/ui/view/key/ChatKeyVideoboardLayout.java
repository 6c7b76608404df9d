/*
 * Builds a chat input bar that switches between typed text and voice recording, offers an
 * expandable panel of function buttons, and shows two video icons whose images depend on a state
 * string. Taps, text edits, finished recordings and keyboard open/close events become calls on an
 * OnKeyboardListener, while taps on the video icons go to a VideoStateListener. The panel's wanted
 * state lives in moreShown and is reconciled with the soft keyboard: opening the keyboard hides
 * the panel, and closing it restores the panel as moreShown says. init(Activity, View, String,
 * boolean) must run before the more icon is tapped, because it creates the KeyboardHelper that
 * onClick queries.
 */
package modulebase.ui.view.key;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.view.util.ActionBarUtils;
import modulebase.R;
import modulebase.utils.other.LogUtil;
import modulebase.ui.helper.KeyboardHelper;
import modulebase.ui.view.RecordTextView;

public class ChatKeyVideoboardLayout extends LinearLayout implements View.OnClickListener {


    /**
     * All three constructors end in init(), so the layout is inflated and the text watcher and
     * record listener are attached however the view is created.
     */
    public ChatKeyVideoboardLayout(Context context) {
        super(context);
        init();
    }

    public ChatKeyVideoboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatKeyVideoboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private String logTag = "ChatKeyboardLayout";

    TextView sendTv;
    EditText inputEt;
    LinearLayout moreLayout;
    ImageView typeIv;
    RecordTextView recordTv;
    ImageView moreIv;

    /**
     * Set true by setChatVideo and never cleared; it gates the icon updates in
     * KeyboardStateHandler and bindVideoClicks.
     */
    private boolean videoEnabled;
    private boolean enterVideo;
    private ImageView videoStateIv;
    private ImageView enterVideoIv;
    /**
     * Status code compared as a string in the two update methods; the empty default matches none
     * of their cases.
     */
    private String videoState = "";

    /**
     * Counter whose parity picks the input mode: it starts odd (text), and each tap on the type
     * icon increments it, so 2 means voice and 3 means text again.
     */
    private int funType = 1;
    private LinearLayout funType1Layout, funType2Layout;
    /**
     * Eight on-screen slots for function buttons, filled by setFunType.
     */
    private TextView[] funTypeViews = new TextView[8];

    /**
     * Ten entries; setFunType picks a subset by index, and each entry's end value becomes the
     * slot's tag, later passed to onFunTypeClick.
     */
    private final TextSpan[] funTypes = new TextSpan[]{
            new TextSpan("拍照", R.drawable.chat_type_camera, 2),
            new TextSpan("图片", R.drawable.chat_type_image, 1),
            new TextSpan("文章", R.drawable.chat_type_art, 3),
            new TextSpan("常用语", R.drawable.chat_type_language, 4),
            new TextSpan("查报告单", R.drawable.chat_type_report, 5),
            new TextSpan("推荐服务", R.drawable.chat_type_service, 7),
            new TextSpan("开处方", R.drawable.chat_type_prescribe, 8),
            new TextSpan("开检查检验", R.drawable.chat_type_inspect, 9),
            new TextSpan("加号", R.drawable.chat_type_plus, 6),
            new TextSpan("书写病历", R.drawable.chat_type_ill, 10),};


    /**
     * Views must be bound first, because hiding the panel and attaching the listeners go through
     * the bound fields.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mbase_item_video_keyboard, this);
        bindViews(view);
        moreLayout.setVisibility(GONE);
        inputEt.addTextChangedListener(new TextChangeHandler());
        recordTv.setOnCompleteSoundListener(new RecordCallback());
    }

    VideoStateListener videoListener;

    public void setOnClickVideoStateListener(VideoStateListener listener){
        this.videoListener = listener;
    }

    /**
     * Only the send, type, more and eight function views use this class as click listener; the
     * video icons are wired separately in bindVideoClicks.
     */
    private void bindViews(View view) {
        sendTv = view.findViewById(R.id.chat_send_tv);
        sendTv.setOnClickListener(this);

        inputEt = view.findViewById(R.id.chat_et);

        moreLayout = view.findViewById(R.id.more_ll);

        typeIv = view.findViewById(R.id.chat_type_iv);
        typeIv.setOnClickListener(this);

        recordTv = view.findViewById(R.id.chat_record_tv);

        moreIv = view.findViewById(R.id.chat_more_iv);
        moreIv.setOnClickListener(this);

        videoStateIv = view.findViewById(R.id.chat_video_state_iv);
        enterVideoIv = view.findViewById(R.id.chat_enter_video_iv);

        funType1Layout = view.findViewById(R.id.fun_type_1_ll);
        funType2Layout = view.findViewById(R.id.fun_type_2_ll);
        funTypeViews[0] = view.findViewById(R.id.fun_type_1_tv);
        funTypeViews[1] = view.findViewById(R.id.fun_type_2_tv);
        funTypeViews[2] = view.findViewById(R.id.fun_type_3_tv);
        funTypeViews[3] = view.findViewById(R.id.fun_type_4_tv);
        funTypeViews[4] = view.findViewById(R.id.fun_type_5_tv);
        funTypeViews[5] = view.findViewById(R.id.fun_type_6_tv);
        funTypeViews[6] = view.findViewById(R.id.fun_type_7_tv);
        funTypeViews[7] = view.findViewById(R.id.fun_type_8_tv);

        for (int i = 0; i < funTypeViews.length; i++) {
            funTypeViews[i].setOnClickListener(this);
        }
    }

    /**
     * Only type 4 yields a list (entries 0, 1, 2, 3, 6 and 9); any other type leaves funs null.
     */
    public void setFunType(int type) {
        TextSpan[] funs = null;
        switch (type) {
            case 1:

                break;
            case 4:
                funs = new TextSpan[]{funTypes[0], funTypes[1], funTypes[2], funTypes[3], funTypes[6], funTypes[9]};
                break;
            default:

                break;
        }

        // Both rows are hidden before the null check, so a type with no list clears whatever an
        // earlier call showed.
        funType1Layout.setVisibility(GONE);
        funType2Layout.setVisibility(GONE);
        if (funs == null) {
            return;
        }

        // Example for type 4: funLength is 6, slots 0 to 5 get label, icon and tag, slots 6 and 7
        // become INVISIBLE, row one shows because 6 > 0 and row two because 6 > 4.
        int funLength = funs.length;
        for (int i = 0; i < funTypeViews.length; i++) {
            TextView text = funTypeViews[i];
            if (funLength <= i) {
                text.setVisibility(INVISIBLE);
                continue;
            }
            final TextSpan funItem = funs[i];
            ActionBarUtils.setTextDrawable(getContext(), text, funItem.start, funItem.text, 1);
            text.setTag(funItem.end);
        }

        if (funLength > 0)
            funType1Layout.setVisibility(VISIBLE);
        if (funLength > 4)
            funType2Layout.setVisibility(VISIBLE);
    }

    /**
     * @param view         软件盘frameLayout的父类布局
     * @param enterVideo   是否已经进入视频
     * @param chatVideoStr 视频聊天状态
     */
    public void init(Activity activity, View view, String chatVideoStr, boolean enterVideo) {
        // A new KeyboardHelper is registered on every call to init.
        setKeyboardListener(activity);
        // Hands the keyboard's parent layout and the activity to the record view.
        recordTv.setView(view, activity);
        // Stored before setChatVideo so that updateVideoStateUi sees it when choosing the state-3
        // icon.
        this.enterVideo = enterVideo;
        setChatVideo(chatVideoStr);
    }

    /**
     * Re-shows both video icons before applying the state, which matters because states 4, 5 and 6
     * set icons GONE and neither update method sets them VISIBLE again. It then collapses the
     * panel and hides the keyboard.
     */
    public void setChatVideo(String chatVideoStr){
        this.videoEnabled = true;
        bindVideoClicks();
        // Must not be null: both update methods switch on it, and a switch on a null String throws
        // NullPointerException.
        this.videoState = chatVideoStr;
        updateVideoStateUi();
        hideInput();
    }

    public void setChatEtHint(String hint) {
        // A null or empty hint leaves the current hint and gravity unchanged.
        if (inputEt == null || TextUtils.isEmpty(hint))
            return;
        inputEt.setHint(hint);
        inputEt.setGravity(Gravity.CENTER);
    }

    public void setEditText(String msg) {
        if (TextUtils.isEmpty(msg)) {
            inputEt.setText("");
        }
        // Setting the text fires TextChangeHandler, so the send and more icons follow the new
        // content.
        inputEt.setText(msg);
    }

    /**
     * Wanted panel state; the keyboard-closed callback reads it, so tapping more while the
     * keyboard is up opens the panel once the keyboard has gone.
     */
    boolean moreShown;

    public void hideInput() {
        KeyboardHelper.hideKeyboard(inputEt);
        // Clearing moreShown keeps the next keyboard close from reopening the panel.
        moreShown = false;
        moreLayout.setVisibility(GONE);
    }

    // ------------------------------------------
    //             键盘监听
    // ------------------------------------------

    private KeyboardHelper keyboardHelper;

    private void setKeyboardListener(Activity activity) {
        keyboardHelper = new KeyboardHelper();
        keyboardHelper.register(activity);
        // The handler receives each keyboard open and close and drives the panel and video icons.
        keyboardHelper.setKeyboardStateListener(new KeyboardStateHandler());
    }

    // ------------------------------------------
    //                 键盘动作
    // ------------------------------------------

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_type_iv) {
            // 键盘和语音之间的切换
            funType++;

            // First tap: funType goes from 1 to 2, which is even, so the record view shows, the
            // text box hides, the icon becomes the keyboard image and the panel closes.
            int imageId = funType % 2 == 0 ? R.drawable.chat_keyboard : R.drawable.chat_record;
            int recordVisibility = funType % 2 == 0 ? VISIBLE : GONE;
            int inputVisibility = funType % 2 == 0 ? GONE : VISIBLE;

            inputEt.setVisibility(inputVisibility);
            typeIv.setImageResource(imageId);
            recordTv.setVisibility(recordVisibility);
            if (recordVisibility == VISIBLE)
                moreLayout.setVisibility(GONE);
            // The keyboard is hidden on every mode switch, in either direction.
            toggleSoftInput(false, inputEt);
        } else if (id == R.id.chat_et) {
            // 键盘
            moreLayout.setVisibility(GONE);
        } else if (id == R.id.chat_more_iv) {
            // 更多（键盘）
            if (keyboardHelper.isKeyboardShown()) {
                // Keyboard is up, so the panel is not shown here; setting moreShown lets
                // KeyboardStateHandler open it once the keyboard has closed.
                moreShown = true;
                KeyboardHelper.hideKeyboard(inputEt);
            } else {
                // Keyboard is down, so the tap toggles the panel directly; the open panel uses the
                // updateEnterVideoUi icons and the closed one the updateVideoStateUi icons.
                moreShown = !moreShown;
                int visibility = moreShown ? VISIBLE : GONE;
                moreLayout.setVisibility(visibility);
                if (moreShown) {
                    updateEnterVideoUi();
                } else {
                    updateVideoStateUi();
                }
            }
        } else if (id == R.id.chat_send_tv) {
            // 发送
            LogUtil.log(logTag, "发送消息");
            // Without a listener it returns before clearing, so the typed text stays. Otherwise
            // the trimmed text is sent (whitespace-only input arrives as an empty string), and
            // clearing the box then hides send and shows more through TextChangeHandler.
            if (keyboardListener == null) return;
            keyboardListener.onSend(inputEt.getText().toString().trim());
            inputEt.setText("");
        } else if (v instanceof TextView) {
            // Only the function slots reach here, since send is matched above; their tags come
            // from setFunType.
            Object tag = v.getTag();
            dispatchTag(tag);
        }
    }

    private void dispatchTag(Object tag) {
        if (keyboardListener == null) return;
        // Slots never filled by setFunType have no tag, so tapping them sends nothing.
        if (tag == null) return;
        if (!(tag instanceof Integer)) return;
        int type = (int) tag;
        keyboardListener.onFunTypeClick(type);
    }

    private void updateEnterVideoUi() {
        // Used while the panel is open or the keyboard is up: an empty box shows more, otherwise
        // more hides and send shows. States outside 2 to 6 change only those two icons.
        String valueS = inputEt.getText().toString();
        if (TextUtils.isEmpty(valueS)) {
            moreIv.setVisibility(VISIBLE);
        } else {
            moreIv.setVisibility(GONE);
            sendTv.setVisibility(VISIBLE);
        }
        switch (videoState) {
            case "2":
                videoStateIv.setBackgroundResource(R.drawable.chat_cancel_video);
                enterVideoIv.setBackgroundResource(R.drawable.chat_schedule_time);
                break;
            case "3":
                videoStateIv.setBackgroundResource(R.drawable.chat_cancel_video);
                enterVideoIv.setBackgroundResource(R.drawable.chat_enter_video);
                break;
            // States 4 and 6 drop both video icons, show more even when text is present, and set a
            // centred supplementary hint.
            case "4":
                videoStateIv.setVisibility(GONE);
                enterVideoIv.setVisibility(GONE);
                moreIv.setVisibility(VISIBLE);
                inputEt.setHint("补充说明");
                inputEt.setGravity(Gravity.CENTER);
                break;
            case "5":
                videoStateIv.setVisibility(GONE);
                enterVideoIv.setBackgroundResource(R.drawable.chat_enter_video);
                break;

            case "6":
                videoStateIv.setVisibility(GONE);
                enterVideoIv.setVisibility(GONE);
                moreIv.setVisibility(VISIBLE);
                inputEt.setHint("补充说明");
                inputEt.setGravity(Gravity.CENTER);
                break;
        }
    }

    private void updateVideoStateUi() {
        // Used while the panel is closed or the keyboard is down: send is always hidden, states 2,
        // 3 and 5 also hide more so only the video icons sit beside the input, and states 4 and 6
        // keep more and drop the video icons.
        sendTv.setVisibility(GONE);
        switch (videoState) {
            case "2":
                videoStateIv.setBackgroundResource(R.drawable.chat_refused_video);
                enterVideoIv.setBackgroundResource(R.drawable.chat_schedule_time_text);
                moreIv.setVisibility(GONE);
                break;
            case "3":
                videoStateIv.setBackgroundResource(R.drawable.chat_cancel_video_text);
                // In state "3" the icon depends on the enterVideo flag given to init.
                if (enterVideo) {
                    enterVideoIv.setBackgroundResource(R.drawable.chat_enter_video_text);
                } else {
                    enterVideoIv.setBackgroundResource(R.drawable.chat_test_video_text);
                }
                moreIv.setVisibility(GONE);
                break;
            case "5":
                videoStateIv.setVisibility(GONE);
                enterVideoIv.setBackgroundResource(R.drawable.chat_enter_video_text);
                moreIv.setVisibility(GONE);
                break;

            case "4":
            case "6":
                videoStateIv.setVisibility(GONE);
                enterVideoIv.setVisibility(GONE);
                moreIv.setVisibility(VISIBLE);
                inputEt.setHint("补充说明");
                inputEt.setGravity(Gravity.CENTER);
                break;
        }
    }



    private void bindVideoClicks(){
        // The guard always passes when called from setChatVideo, which sets videoEnabled just
        // before.
        if (!videoEnabled) return;
        videoStateIv.setVisibility(VISIBLE);
        enterVideoIv.setVisibility(VISIBLE);
        sendTv.setVisibility(GONE);

        // Both listeners call videoListener directly, so setOnClickVideoStateListener must be
        // called before the icons can be tapped.
        videoStateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoListener.onClickVideoState(v);
            }
        });
        enterVideoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoListener.onClickVideoState(v);
            }
        });
    }

    // ------------------------------------------
    //                 键盘的操作
    // ------------------------------------------

    private InputMethodManager inputMethodManager;

    /**
     * 切换键盘
     *
     * @param ss 显示/隐藏
     * @param ev 显示的view
     */
    protected void toggleSoftInput(boolean ss, View ev) {
        // The manager is fetched on first use and cached for later calls.
        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ss) {
            inputMethodManager.showSoftInput(ev, 0);
        }
        if (!ss) {
            inputMethodManager.hideSoftInputFromWindow(ev.getWindowToken(), 0);
        }
    }

    // ------------------------------------------
    //                输入框操作
    // ------------------------------------------

    // 常用的点击事件
    // 文字传送是输入框的改变
    // 录音回调（文件地址，时间长度）
    // 弹出框关闭和打开的监听


    public interface OnKeyboardListener {
        /**
         * Receives the integer tag of a tapped function slot.
         */
        void onFunTypeClick(int type);
        /**
         * Gets the same arguments as TextWatcher.onTextChanged, after the send and more icons have
         * been updated.
         */
        void onTextChanged2(CharSequence s, int start, int before, int count);

        void onSend(String msg);

        /**
         * recordTime is the recorder's double duration cast to int.
         */
        void onRecordFinished(String recordFilePath, int recordTime);

        /**
         * height is the second value KeyboardHelper reports with each change.
         */
        void onKeyboardToggled(boolean isOpen, int height);
    }

    class TextChangeHandler implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Send shows only while the box has text and more only while it is empty, so exactly
            // one of the two is visible after each edit.
            sendTv.setVisibility(
                    TextUtils.isEmpty(s) ? GONE : VISIBLE
            );
            moreIv.setVisibility(
                    TextUtils.isEmpty(s) ? VISIBLE : GONE
            );
            if (keyboardListener == null) return;
            keyboardListener.onTextChanged2(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    class RecordCallback implements RecordTextView.RecordListener {
        @Override
        public void onCompleteSound(String filePath, double time) {
            if (keyboardListener == null) return;
            // The cast drops the fraction, so 3.9 becomes 3.
            keyboardListener.onRecordFinished(filePath, (int) time);
        }
    }

    class KeyboardStateHandler implements KeyboardHelper.KeyboardStateListener {
        @Override
        public void onKeyboardStateChanged(boolean isOpen, int state) {
            // Opening the keyboard hides the panel without clearing moreShown; closing it shows
            // the panel again if moreShown is set. The video icon sets switch only after
            // setChatVideo has enabled video.
            if (isOpen) {
                moreLayout.setVisibility(GONE);
                if (videoEnabled)
                    updateEnterVideoUi();
            }
            if (!isOpen) {
                int visibility = moreShown ? VISIBLE : GONE;
                moreLayout.setVisibility(visibility);
                if (videoEnabled)
                    updateVideoStateUi();
            }
            if (keyboardListener == null) return;
            keyboardListener.onKeyboardToggled(isOpen, state);
        }
    }

    /**
     * Optional; each callback returns early while it is null.
     */
    private OnKeyboardListener keyboardListener;

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public interface VideoStateListener{
        /**
         * Receives whichever of the two video icons was tapped.
         */
        void onClickVideoState(View view);
    }
}
