/*
 * Edits and submits the nursing record for the order passed in the "bean" extra. initData fills
 * the start and end times, service summary, remark and existing photo attachments from that order.
 * Saving is refused only when the summary, remark and photo list are all empty. Otherwise
 * doRequest sends the order id, both texts and the photo ids from the base class through
 * NursingRecordManager. On code 1038 the returned order replaces the local copy, is posted to
 * OrderDetailsActivity in an OrderEvent, and the screen finishes.
 */
package com.dalmevex.ui.activity.order.nursing;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.dalmevex.R;
import com.dalmevex.net.manager.order.NursingRecordManager;
import com.dalmevex.net.res.order.OrdersDetailsRes;
import com.dalmevex.ui.event.order.OrderEvent;
import com.dalmevex.ui.activity.order.OrderDetailsActivity;

import java.util.ArrayList;

import modulebase.util.other.ToastUtil;
import modulebase.net.manager.upload.UploadingManager;
import modulebase.ui.activity.MBasePhotoMoreActivity;
import modulebase.ui.view.button.CommonButton;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 护理记录提交
 */
public class NursingRecordActivity extends MBasePhotoMoreActivity {

    private TextView startTimeTv, endTimeTv;
    private EditText serviceInfoEt, remarksEt;
    private CommonButton saveCb;
    private OrdersDetailsRes ordersDetails;
    private NursingRecordManager nursingRecordsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnurse_activity_nursing_record);
        setBarTvText(1, "护理记录");
        setBarColor();
        setBarBack();
        // Precondition: the extra must be a non-null OrdersDetailsRes, because initData and
        // doRequest dereference it.
        ordersDetails = (OrdersDetailsRes) getObjectExtra("bean");
        initViews();
    }

    @Override
    protected void doRequest() {
        if (nursingRecordsManager == null) {
            nursingRecordsManager = new NursingRecordManager(this);
        }
        // The photo ids are taken from the base photo activity at submit time.
        ArrayList<String> ids = getIds();
        nursingRecordsManager.setParams(ordersDetails.id, serviceInfoEt.getText().toString(), remarksEt.getText().toString(), ids);
        nursingRecordsManager.request();
    }

    @Override
    public void onBack(int what, Object result, String code, String bussMsg) {
        switch (what) {
            // The posted event carries the order returned by the server, not the one received in
            // the extra.
            case 1038:
                ordersDetails = (OrdersDetailsRes) result;
                OrderEvent orderEvent = new OrderEvent();
                orderEvent.setTargets(OrderDetailsActivity.class);
                orderEvent.order = ordersDetails;
                EventBus.getDefault().post(orderEvent);
                finish();
                break;
            case 1037:
                ToastUtil.show(code);
                break;
        }
        // The base class is called after the local handling for every result code.
        super.onBack(what, result, code, bussMsg);
    }

    @Override
    protected void uploadingRestRes(UploadingManager uploadManager) {
        uploadManager.startUpload();
    }

    private void initViews() {
        startTimeTv = (TextView) findViewById(R.id.start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.end_time_tv);
        serviceInfoEt = (EditText) findViewById(R.id.service_info_et);
        remarksEt = (EditText) findViewById(R.id.remarks_et);
        saveCb = (CommonButton) findViewById(R.id.save_cb);
        saveCb.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // startTime is formatted unconditionally. endTime may be null, and the end label then
        // keeps its layout text.
        startTimeTv.setText(DateUtil.formatDate(ordersDetails.startTime, "yyyy年MM月dd日 HH:mm"));
        if (ordersDetails.endTime != null) {
            endTimeTv.setText(DateUtil.formatDate(ordersDetails.endTime, "yyyy年MM月dd日 HH:mm"));
        }
        serviceInfoEt.setText(ordersDetails.recordServeSummarize);
        remarksEt.setText(ordersDetails.recordRemark);
        // The photo view is initialised before any existing attachments are shown in it.
        initPhotoView();
        if (ordersDetails.recordAttas != null) {
            setImageShow(ordersDetails.recordAttas);
        }
    }

    @Override
    protected void onClick(int id) {
        // super.onClick is not called, so only save_cb does anything here.
        if (id == R.id.save_cb) {
            // A record counts as filled when any one of the three parts is present. A null or
            // empty URL list both count as having no photos.
            if (TextUtils.isEmpty(serviceInfoEt.getText().toString()) && TextUtils.isEmpty(remarksEt.getText().toString())
                    && (getUrls() == null || getUrls().size() <= 0)) {
                ToastUtil.show("请填写护理记录");
                return;
            }
            doRequest();
        }
    }
}
