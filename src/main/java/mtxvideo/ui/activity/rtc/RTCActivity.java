/*
 * Shows a room number and a member taken from the intent extras, and closes on hang-up.
 */
package mtxvideo.ui.activity.rtc;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.R;
import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNotBar;

/**
 * 视频会诊房间：arg0 医生id，arg1 房间号；挂断离开房间
 */
public class RTCActivity extends MBaseNotBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mtxvideo_activity_rtc);
        String docId = getStringExtra("arg0");
        String roomNo = getStringExtra("arg1");
        ((TextView) findViewById(R.id.room_tv)).setText("房间号：" + roomNo);
        Doc doc = application.getUserDoc();
        String member = docId;
        // The member line shows the doctor's name only when the signed-in doctor's id equals arg0.
        // Otherwise it shows the id as passed, so any other doctor appears as a bare id.
        if (doc != null && doc.id != null && doc.id.equals(docId)) {
            member = doc.docName;
        }
        ((TextView) findViewById(R.id.members_tv)).setText("参会人：" + member);
        findViewById(R.id.hang_up_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.hang_up_tv) {
            finish();
        }
    }
}
