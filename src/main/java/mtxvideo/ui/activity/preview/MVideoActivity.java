/*
 * Shows the signed-in doctor's name, or nothing when none is stored, with a fixed waiting message,
 * and closes when hang-up is tapped.
 */
package mtxvideo.ui.activity.preview;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.R;
import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNotBar;

/**
 * 视频问诊通话页：显示本人和通话状态，挂断离开
 */
public class MVideoActivity extends MBaseNotBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mtxvideo_activity_video);
        Doc doc = application.getUserDoc();
        ((TextView) findViewById(R.id.name_tv)).setText(doc == null ? "" : doc.docName);
        ((TextView) findViewById(R.id.state_tv)).setText("等待患者接入…");
        findViewById(R.id.hang_up_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.hang_up_tv) {
            // Leaving only finishes the activity; the code here holds no call state to release.
            finish();
        }
    }
}
