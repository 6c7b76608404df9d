/*
 * Shows text collapsed to three lines with a trailing ellipsis and toggles between three lines and
 * no line limit on each click.
 */
package modulebase.ui.view.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：默认显示3行，点击展开/收起
 */
public class EepansionTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;
    private boolean isExpanded;

    public EepansionTextView(Context context) {
        super(context);
        init();
    }

    public EepansionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        isExpanded = !isExpanded;
        // Integer.MAX_VALUE removes the line limit. The END ellipsis only appears while the text
        // is truncated.
        setMaxLines(isExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
