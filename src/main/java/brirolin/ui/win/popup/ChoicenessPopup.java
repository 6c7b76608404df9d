/*
 * Bottom menu for a consultation's detail page, with record, complete, essence-tag, cancel-essence
 * and cancel rows. setupViews wires every row to this popup, and setState adjusts which rows show
 * before the popup is displayed. onClick dismisses the popup, then reports the chosen row as an
 * action code through the inherited listener.
 */
package brirolin.ui.win.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import brirolin.R;

import modulebase.ui.popup.BasePopupWindow;

/**
 * 咨询详情"更多"：1 病历，2 完成，3 精华标签，4 取消精华
 */
public class ChoicenessPopup extends BasePopupWindow {
    /**
     * These rows are kept as fields because setState changes their visibility or text after
     * setupViews assigns them. Calling setState before setupViews would hit null.
     */
    private TextView completeTv;
    private TextView tagTv;
    private TextView endTv;

    public ChoicenessPopup(Activity context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.brirolin_popup_choiceness);
        findView(R.id.choice_record_tv).setOnClickListener(this);
        completeTv = (TextView) findView(R.id.choice_complete_tv);
        tagTv = (TextView) findView(R.id.choice_tag_tv);
        endTv = (TextView) findView(R.id.choice_end_tv);
        completeTv.setOnClickListener(this);
        tagTv.setOnClickListener(this);
        endTv.setOnClickListener(this);
        findView(R.id.choice_cancel_tv).setOnClickListener(this);
    }

    /**
     * @param isGone   咨询已结束：不显示完成
     * @param isChoice 是否已是精华：显示取消精华
     */
    public void setState(boolean isGone, Boolean isChoice) {
        completeTv.setVisibility(isGone ? View.GONE : View.VISIBLE);
        // Boolean.TRUE.equals treats a null isChoice as false. With isGone false and isChoice
        // null, the complete row shows, cancel-essence is hidden, and the tag row gets the
        // set-essence label.
        endTv.setVisibility(Boolean.TRUE.equals(isChoice) ? View.VISIBLE : View.GONE);
        tagTv.setText(Boolean.TRUE.equals(isChoice) ? "编辑精华标签" : "设为精华");
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        // The value stays 0 for the cancel row, which only dismisses.
        int action = 0;
        if (id == R.id.choice_record_tv) {
            action = 1;
        } else if (id == R.id.choice_complete_tv) {
            action = 2;
        } else if (id == R.id.choice_tag_tv) {
            action = 3;
        } else if (id == R.id.choice_end_tv) {
            action = 4;
        }
        if (action == 0 || listener == null) {
            return;
        }
        // The type is always 0, with actions 1 record, 2 complete, 3 tag and 4 cancel-essence. No
        // object is passed.
        listener.onPopupBack(0, action, null);
    }
}
