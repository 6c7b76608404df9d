/*
 * Read-only confirmation of a team consultation booking built by the previous screen. setData
 * shows the patient, formatted time, illness name, description and photos from the MdtConRes
 * passed as "bean", plus a horizontal list of team members. Submitting sends that data through
 * OrderUpdateTask. On code 504 the screen opens the order details with the same object and closes.
 */
package brirolin.ui.activity.mdt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;

import brirolin.R;
import brirolin.net.mdt.service.OrderUpdateTask;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.mdt.MdtConRes;
import brirolin.ui.adapter.mdt.MdtTeamDocAllAdapter;

import modulebase.ui.activity.MBasePhotosMoreActivity;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;

public class MMDTOrderDataPrivateActivity extends MBasePhotosMoreActivity
{
    private MdtConRes mtdConRes;
    private TextView patMsgTv;
    private TextView illNameTv;
    private View illSpaceView;
    private TextView orderTimeTv;
    private TextView illMsgTv;
    private LinearLayout docsLl;
    private MdtTeamDocAllAdapter adapter;
    private OrderUpdateTask manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_mdt_order_data_private);
        setBarBack();
        setBarColor();
        setBarTvText(1, "团队会诊");

        findViewById(R.id.order_submit_tv).setOnClickListener(this);
        patMsgTv = (TextView) findViewById(R.id.pat_msg_tv);
        illNameTv = (TextView) findViewById(R.id.ill_name_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        illMsgTv = (TextView) findViewById(R.id.ill_msg_tv);
        illSpaceView = findViewById(R.id.ill_space_view);
        docsLl = (LinearLayout) findViewById(R.id.docs_ll);
        RecyclerView rcRv = (RecyclerView) findViewById(R.id.docs_rc);
        //获得LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置为水平布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcRv.setLayoutManager(linearLayoutManager);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it need not
        // re-measure itself on updates.
        rcRv.setHasFixedSize(true);
        adapter = new MdtTeamDocAllAdapter(this, rcRv);
        rcRv.setAdapter(adapter);
        initPhotoView4(true);
        mtdConRes = (MdtConRes) getObjectExtra("bean");
        setData();
    }

    private void setData() {
        ConsultInfo consultInfo = mtdConRes.consultInfo;
        patMsgTv.setText("患者资料：" + consultInfo.consulterName + "  " + GenderUtil.getGenderText(consultInfo.consulterGender) + "  " + consultInfo.consulterAge);

        // The previous screen set consultTime before starting this one.
        String time = DateUtil.formatDate(consultInfo.consultTime, DateUtil.FORMAT_DATE_TIME);
        orderTimeTv.setText(time);
        String ill = consultInfo.illnessName;

        if (TextUtils.isEmpty(ill)) ill = "";
        illNameTv.setText("疾病名称：" + ill);
        illMsgTv.setText(consultInfo.consultContent);
        // The spacer appears only when there is no description but there are attachments; attaList
        // must be non-null here.
        if (TextUtils.isEmpty(consultInfo.consultContent) && mtdConRes.attaList.size() > 0) {
            illSpaceView.setVisibility(View.VISIBLE);
        }

        setImageShow(mtdConRes.attaList);
        adapter.setData(mtdConRes.teamMemberList);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.order_submit_tv) { //提交订单
            if (manager == null) {
                manager = new OrderUpdateTask(this);
                // The task is built and filled on the first tap only; later taps resend it with
                // the data captured then.
                manager.setConsultInfo(mtdConRes.consultInfo, mtdConRes.attaList);
            }
            // The progress dialog stays up until onBack dismisses it.
            dialogShow();
            manager.request();
        }
    }


    @Override
    public void onBack(int what, Object object, String s, String error) {
        if (what == 504) {
            // The success text replaces the server message before it reaches the base handler.
            s = "预约成功";
            //进入订单详情去
            ActivityJumper.startActivity(MMDTOrderDetailsActivity.class, mtdConRes);
            finish();
        }
        dialogDismiss();
        super.onBack(what, object, s, error);
    }
}
