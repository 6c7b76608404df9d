/*
 * A vertical layout with a single-line EditText above a red error TextView, both built in code.
 * setErrorMsg shows or hides the error, and any text change in the field hides it again, so an
 * error lasts only until the user edits. Callers read the text through getEditText and can add
 * their own watchers.
 */
package modulebase.ui.view.errorlayout;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 账户输入框：输入框下方显示错误提示
 */
public class AccountEditLayout extends LinearLayout {

    private EditText editText;
    private TextView errorTv;

    public AccountEditLayout(Context context) {
        super(context);
        initViews(context);
    }

    public AccountEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setTextSize(16);
        editText.setTextColor(0xFF333333);
        editText.setHintTextColor(0xFF999999);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorTv = new TextView(context);
        errorTv.setTextSize(12);
        errorTv.setTextColor(0xFFFF3B30);
        errorTv.setVisibility(GONE);
        addView(errorTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        //重新输入时去掉错误提示
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorTv.setVisibility(GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * @param type 2：密码
     */
    public void setEditHint(int type, String hint) {
        editText.setHint(hint);
        if (type == 2) {
            // Type 2 masks the input; any other value, such as 1, gives plain text and clears an
            // earlier password setting.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public void setOnTextChangeListener(TextWatcher watcher) {
        // Adds to the built-in watcher rather than replacing it; calling this twice keeps both
        // watchers registered.
        editText.addTextChangedListener(watcher);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setErrorMsg(String msg) {
        errorTv.setText(msg);
        // Null or empty hides the error line so it takes no space.
        errorTv.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
    }
}
