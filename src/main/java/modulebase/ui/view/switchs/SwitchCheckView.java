/*
 * Subclasses SwitchCompat without adding any behaviour, exposing only the code constructor and the
 * XML-inflation constructor.
 */
package modulebase.ui.view.switchs;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关
 */
public class SwitchCheckView extends SwitchCompat {

    public SwitchCheckView(Context context) {
        super(context);
    }

    public SwitchCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
