/*
 * A vertical layout holding an EditText it creates and, below it, a hidden counter line that shows
 * typed length over a limit. setMaxLength installs a length filter and reveals the counter; each
 * text change then rewrites the counter and passes the trimmed text to the optional
 * TextChangeListener. It overrides getMaxLines and getEditText so that ScrollEditLayout can decide
 * when to keep a surrounding ScrollView from taking the touch.
 */
package modulebase.ui.view.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 *      限制输入的EditText
 */
public class MaxEditextLayout extends ScrollEditLayout {
    private EditText editText;
    private TextView countView;/**
     *
     *      监听事件
     */
    private TextChangeListener textChangeListener;
    private int maxLines;
    private int maxLength;

    public MaxEditextLayout(Context context) {
        super(context);
        initViews(context);
    }

    public MaxEditextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MaxEditextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);

        // Starts at exactly five lines with text pinned to the top; setLines or setMaxLines can
        // change this later.
        editText.setMinLines(5);
        editText.setMaxLines(5);
        editText.setLineSpacing(1,1);
        editText.setBackgroundColor(255);
        editText.setHintTextColor(0xFF999999);
        editText.setTextColor(0xFF333333);
        editText.setTextSize(16);
        editText.setGravity(Gravity.TOP);
        editText.setLineSpacing(4f, 1);


        editText.addTextChangedListener(new TextChangeWatcher());
        addView(editText);
        countView = new TextView(context);
        countView.setTextColor(0xFF999999);
        countView.setTextSize(14);
        countView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        countView.setLayoutParams(params);
        countView.setGravity(Gravity.RIGHT);
        addView(countView);
    }

    /**
     * The filter limits raw characters, spaces included, while the counter shows the trimmed
     * length.
     */
    public void setMaxLength(int mLength) {
        maxLength = mLength;
        editText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLength)
        });
        countView.setText("0/"+maxLength);
        countView.setVisibility(VISIBLE);
    }
    public void setHintText(String hint) {
        editText.setHint(hint);
    }
    /**
     * maxLines is stored here as well because getMaxLines returns this field, not the EditText's
     * own setting.
     */
    public void setLines(int max, int min) {
        editText.setMaxLines(max);
        editText.setMinLines(min);
        maxLines = max;
    }
    public void setMaxLines(int max) {
        editText.setMaxLines(max);
        maxLines = max;
    }

    public void setTextSize(float textSize) {
        editText.setTextSize(textSize);
    }
    public void setColor(int color) {
        editText.setTextColor(color);
    }
    /**
     * Colors the counter text, not the hint.
     */
    public void setHintColor(int hintColor) {
        countView.setTextColor(hintColor);
    }
    public void setEditTextSize(float textSize) { editText.setTextSize(textSize);
    }
    /**
     * Null becomes empty; the cursor moves to the end of non-empty text, and the counter is then
     * rewritten from the untrimmed length.
     */
    public void setText(String text) {
        if(text==null)text="";
        editText.setText(text);
        int number = text.length();
        if(number>0) editText.setSelection(number);
        countView.setText(number+"/"+maxLength);
    }
    public String getText() {
        return editText.getText().toString();
    }
    /**
     * 按输入框现在的文字刷新计数
     */
    public void updateCount() {
        // Counts trimmed text, the same rule the watcher uses.
        countView.setText(editText.getText().toString().trim().length()+"/"+maxLength);
    }
    /**
     * Stays 0 until setLines or setMaxLines runs, and while it is 0 ScrollEditLayout's line check
     * holds on every touch-down.
     */
    @Override
    public int getMaxLines() {
        return maxLines;
    }
    @Override
    public EditText getEditText() {
        return editText;
    }

    public void setListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed length, so "  ab " counts as 2.
            int number = s.toString().trim().length();
            countView.setText(number+"/"+maxLength);
            if(textChangeListener!=null){
                textChangeListener.onTextChange(s.toString().trim());
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public interface TextChangeListener{
        void onTextChange(String s);
    }

}
