/*
 * A chat input bar that switches between a text field and a hold-to-record button, and opens a
 * panel of function buttons. It reports sends, text changes, finished recordings, function clicks
 * and keyboard changes to one KeyboardLayoutListener, and ignores them while none is set. The
 * panel and the soft keyboard share space. moreShown records whether the panel should be open;
 * KeyboardHelper's state callback hides the panel while the keyboard is up and restores it from
 * moreShown when the keyboard goes down. init(Activity, View) must be called for that callback and
 * for recording permission requests; without it, the more button simply toggles the panel.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.view.util.ActionBarUtils;
import modulebase.R;
import modulebase.ui.helper.KeyboardHelper;
import modulebase.ui.view.RecordTextView;

/**
 * 聊天输入：文字、语音、更多功能面板
 */
public class ChatKeyboardLayout extends LinearLayout implements View.OnClickListener {

    private TextView sendTv;
    private EditText inputEt;
    private LinearLayout moreLayout;
    private ImageView typeIv;
    private RecordTextView recordTv;
    private ImageView moreIv;
    private LinearLayout funType1Layout, funType2Layout;
    /**
     * Eight fixed button slots from the layout, filled by setFunType.
     */
    private TextView[] funTypeViews = new TextView[8];
    //true 语音输入
    private boolean isRecord;
    private boolean moreShown;
    private KeyboardHelper keyboardHelper;
    private KeyboardLayoutListener keyboardListener;

    /**
     * All available functions. The number in each entry is stored as the button tag and reported
     * by onFunTypeClick, so it is not the array index; e.g. the second entry reports 1.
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
            new TextSpan("推荐医生", R.drawable.chat_type_doc, 11),
            new TextSpan("MDT会诊", R.drawable.chat_type_mdt, 12),};

    public ChatKeyboardLayout(Context context) {
        super(context);
        init();
    }

    public ChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mbase_item_video_keyboard, this);
        sendTv = view.findViewById(R.id.chat_send_tv);
        inputEt = view.findViewById(R.id.chat_et);
        moreLayout = view.findViewById(R.id.more_ll);
        typeIv = view.findViewById(R.id.chat_type_iv);
        recordTv = view.findViewById(R.id.chat_record_tv);
        moreIv = view.findViewById(R.id.chat_more_iv);
        funType1Layout = view.findViewById(R.id.fun_type_1_ll);
        funType2Layout = view.findViewById(R.id.fun_type_2_ll);
        int[] funIds = new int[]{R.id.fun_type_1_tv, R.id.fun_type_2_tv, R.id.fun_type_3_tv, R.id.fun_type_4_tv,
                R.id.fun_type_5_tv, R.id.fun_type_6_tv, R.id.fun_type_7_tv, R.id.fun_type_8_tv};
        for (int i = 0; i < funIds.length; i++) {
            funTypeViews[i] = view.findViewById(funIds[i]);
            funTypeViews[i].setOnClickListener(this);
        }
        sendTv.setOnClickListener(this);
        typeIv.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        inputEt.addTextChangedListener(new TextChangeHandler());
        recordTv.setOnCompleteSoundListener(new RecordCallback());
        // Starts in text mode with the panel closed.
        initKeyboard();
    }

    /**
     * @param view 录音提示
     */
    public void init(Activity activity, View view) {
        keyboardHelper = new KeyboardHelper();
        keyboardHelper.register(activity);
        keyboardHelper.setKeyboardStateListener(new KeyboardStateHandler());
        recordTv.setView(view, activity);
    }

    /**
     * 回到文字输入，收起面板
     */
    public void initKeyboard() {
        isRecord = false;
        moreShown = false;
        inputEt.setVisibility(VISIBLE);
        recordTv.setVisibility(GONE);
        typeIv.setImageResource(R.drawable.chat_record);
        moreLayout.setVisibility(GONE);
        // The send and more buttons take turns: send shows only when there is text, more only when
        // the field is empty.
        boolean isEmpty = TextUtils.isEmpty(inputEt.getText());
        sendTv.setVisibility(isEmpty ? GONE : VISIBLE);
        moreIv.setVisibility(isEmpty ? VISIBLE : GONE);
    }

    /**
     * 0 患者聊天，2 图文咨询，3 复诊续方，5 客服，6 团队客服
     */
    public void setFunType(int type) {
        TextSpan[] funs;
        // Picks entries from funTypes by index for each chat type; e.g. type 5 uses entries 0, 1
        // and 8, so three slots are filled and five are left empty. Unknown types fill none.
        switch (type) {
            case 0:
                funs = new TextSpan[]{funTypes[0], funTypes[1], funTypes[2], funTypes[3], funTypes[4]};
                break;
            case 2:
                funs = new TextSpan[]{funTypes[0], funTypes[1], funTypes[2], funTypes[3], funTypes[4],
                        funTypes[5], funTypes[6], funTypes[7]};
                break;
            case 3:
                funs = new TextSpan[]{funTypes[0], funTypes[1], funTypes[2], funTypes[3], funTypes[4],
                        funTypes[5], funTypes[6]};
                break;
            case 5:
                funs = new TextSpan[]{funTypes[0], funTypes[1], funTypes[8]};
                break;
            case 6:
                funs = new TextSpan[]{funTypes[0], funTypes[1], funTypes[8], funTypes[9]};
                break;
            default:
                funs = new TextSpan[0];
                break;
        }
        for (int i = 0; i < funTypeViews.length; i++) {
            TextView text = funTypeViews[i];
            // Spare slots are INVISIBLE rather than GONE, so the filled ones keep their positions;
            // the null tag makes onClick ignore them.
            if (i >= funs.length) {
                text.setVisibility(INVISIBLE);
                text.setTag(null);
                continue;
            }
            text.setVisibility(VISIBLE);
            ActionBarUtils.setTextDrawable(getContext(), text, funs[i].start, funs[i].text, 1);
            text.setTag(funs[i].end);
        }
        funType1Layout.setVisibility(funs.length > 0 ? VISIBLE : GONE);
        // funType1Layout shows whenever any entry exists, funType2Layout only when there are more
        // than four.
        funType2Layout.setVisibility(funs.length > 4 ? VISIBLE : GONE);
    }

    public void setChatEtHint(String hint) {
        // Any non-empty hint also centres the input text; an empty hint leaves both the hint and
        // the gravity unchanged.
        if (TextUtils.isEmpty(hint)) return;
        inputEt.setHint(hint);
        inputEt.setGravity(Gravity.CENTER);
    }

    public void setEditText(String msg) {
        inputEt.setText(msg == null ? "" : msg);
    }

    public void hideKeyboard() {
        KeyboardHelper.hideKeyboard(inputEt);
        // moreShown is cleared too, so the keyboard-closed callback does not reopen the panel.
        moreShown = false;
        moreLayout.setVisibility(GONE);
    }

    /**
     * @return true 面板原来是打开的，已关闭
     */
    public boolean closePanel() {
        // Returns false and changes nothing when the panel is already hidden.
        if (moreLayout.getVisibility() != VISIBLE) return false;
        moreShown = false;
        moreLayout.setVisibility(GONE);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_type_iv) {
            //文字和语音切换
            isRecord = !isRecord;
            inputEt.setVisibility(isRecord ? GONE : VISIBLE);
            recordTv.setVisibility(isRecord ? VISIBLE : GONE);
            typeIv.setImageResource(isRecord ? R.drawable.chat_keyboard : R.drawable.chat_record);
            // Switching to voice closes the panel; switching back to text leaves it closed, and
            // the keyboard is hidden either way.
            if (isRecord) {
                moreShown = false;
                moreLayout.setVisibility(GONE);
            }
            KeyboardHelper.hideKeyboard(inputEt);
        } else if (id == R.id.chat_more_iv) {
            // With the keyboard up, the panel is not shown here. moreShown is set and the keyboard
            // is hidden, and the state callback shows the panel once the keyboard has closed.
            if (keyboardHelper != null && keyboardHelper.isKeyboardShown()) {
                //键盘收起后打开面板
                moreShown = true;
                KeyboardHelper.hideKeyboard(inputEt);
            } else {
                moreShown = !moreShown;
                moreLayout.setVisibility(moreShown ? VISIBLE : GONE);
            }
        } else if (id == R.id.chat_send_tv) {
            // Without a listener, the text is neither sent nor cleared. The sent text is trimmed,
            // and clearing the field swaps the buttons back through the text watcher.
            if (keyboardListener == null) return;
            keyboardListener.onSend(inputEt.getText().toString().trim());
            inputEt.setText("");
        } else {
            // Only function slots carry an Integer tag; empty slots have null and are ignored.
            Object tag = v.getTag();
            if (keyboardListener == null || !(tag instanceof Integer)) return;
            keyboardListener.onFunTypeClick((Integer) tag);
        }
    }

    public void setOnKeyboardListener(KeyboardLayoutListener listener) {
        this.keyboardListener = listener;
    }

    class TextChangeHandler implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Repeats initKeyboard's button swap on every edit, including the clearing after a
            // send, before forwarding the change.
            sendTv.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            moreIv.setVisibility(TextUtils.isEmpty(s) ? VISIBLE : GONE);
            if (keyboardListener == null) return;
            keyboardListener.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class RecordCallback implements RecordTextView.RecordListener {
        @Override
        public void onCompleteSound(String filePath, double time) {
            if (keyboardListener == null) return;
            // Seconds are truncated to an int, so 1.9 s is reported as 1.
            keyboardListener.onRecordFinished(filePath, (int) time);
        }
    }

    class KeyboardStateHandler implements KeyboardHelper.KeyboardStateListener {
        @Override
        public void onKeyboardStateChanged(boolean isOpen, int height) {
            // Opening the keyboard hides the panel but keeps moreShown, so a panel that was open
            // comes back when the keyboard closes.
            if (isOpen) {
                moreLayout.setVisibility(GONE);
            } else {
                moreLayout.setVisibility(moreShown ? VISIBLE : GONE);
            }
            if (keyboardListener == null) return;
            keyboardListener.onKeyboardToggled(isOpen, height);
        }
    }

    public interface KeyboardLayoutListener {
        void onFunTypeClick(int type);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void onSend(String msg);

        void onRecordFinished(String recordFilePath, int recordTime);

        void onKeyboardToggled(boolean isOpen, int height);
    }
}
