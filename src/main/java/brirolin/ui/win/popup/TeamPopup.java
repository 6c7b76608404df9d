/*
 * Lists teams as one tappable row per team, built by setData into the container found in
 * setupViews. A row click dismisses the popup and returns the row's position and team through the
 * inherited listener with type 1. The cancel row only dismisses.
 */
package brirolin.ui.win.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brirolin.R;

import modulebase.net.res.mdt.DocTeamRes;
import modulebase.ui.popup.BasePopupWindow;

/**
 * 选择团队：选中后回调 onPopupBack(1, 位置, 团队)
 */
public class TeamPopup extends BasePopupWindow {
    private LinearLayout teamsLl;
    /**
     * The list is held by reference, not copied. Click positions index into it, so it must not
     * shrink before a row is tapped.
     */
    private List<DocTeamRes> teams;

    public TeamPopup(Activity context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.brirolin_popup_team);
        teamsLl = (LinearLayout) findView(R.id.teams_ll);
        findView(R.id.team_cancel_tv).setOnClickListener(this);
    }

    public void setData(List<DocTeamRes> teams) {
        this.teams = teams;
        // Clears earlier rows so that repeated calls do not stack duplicates.
        teamsLl.removeAllViews();
        for (int i = 0; i < teams.size(); i++) {
            // The row layout's root must be a TextView for this cast to succeed.
            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.brirolin_item_team, teamsLl, false);
            tv.setText(teams.get(i).teamName);
            // The position is stored as an Integer tag and read back in onClick.
            tv.setTag(i);
            tv.setOnClickListener(this);
            teamsLl.addView(tv);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.team_cancel_tv || listener == null) {
            return;
        }
        int index = (Integer) v.getTag();
        listener.onPopupBack(1, index, teams.get(index));
    }
}
