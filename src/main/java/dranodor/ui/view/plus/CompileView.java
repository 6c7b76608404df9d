/*
 * A LinearLayout that wraps one EditText it builds itself and reports each finished text change as
 * a whole string. init registers this view as the field's TextWatcher, and afterTextChanged
 * forwards the current content to the listener given to setListener. The other setters only
 * restyle or limit the inner field.
 */
package dranodor.ui.view.plus;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 文字编辑块：内容改变时回调监听
 */
public class CompileView extends LinearLayout implements TextWatcher {
    private EditText editText;
    private OnTextChangeListener listener;

    public CompileView(Context context) {
        super(context);
        init(context);
    }

    public CompileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        editText = new EditText(context);
        // A zero color is fully transparent, which drops the EditText's default background.
        editText.setBackgroundColor(0);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(this);
    }

    public void setTextStyle(float size, int color) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        editText.setTextColor(color);
    }

    /**
     * 提示文字和内容共用字号
     */
    public void setHintSize(float size) {
        // The EditText has one text size for hint and content, so this also resizes the typed
        // text.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setMaxCount(int count) {
        // Replaces every filter on the field with this one length limit, so a second call keeps
        // only the latest count.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also fires for programmatic setText, so setText after setListener reaches the listener
        // too.
        if (listener != null) listener.onTextChanged(s.toString());
    }

    public interface OnTextChangeListener {
        void onTextChanged(String content);
    }
}
