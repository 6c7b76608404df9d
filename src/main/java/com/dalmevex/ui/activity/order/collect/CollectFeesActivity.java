/*
 * Shows the fee passed in extra "arg1" and a QR code built from what the server returns for the id
 * passed in extra "arg0". onCreate sets up the views and then calls doRequest, which sends the id
 * through CollectFeesManager. onBack receives the result: on code 1050 the returned string becomes
 * a 100-pixel QR image in codeIv, and on code 1051 loading is marked failed and the message is
 * toasted. Any click finishes the screen.
 */
package com.dalmevex.ui.activity.order.collect;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.client.utile.QRCodeUtil;
import com.dalmevex.R;
import com.dalmevex.net.manager.order.CollectFeesManager;

import modulebase.utils.image.ImageLoader;
import com.library.baseui.utils.string.MoneyUtil;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

/**
 * description: 收费
 */
public class CollectFeesActivity extends MBaseNormalBar{

    private ImageView codeIv;
    private TextView feeTv;
    private CollectFeesManager collectFeesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnurse_activity_collect_fee,true);
        initViews();
        barViewGone();
        doRequest();
    }

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        feeTv= (TextView) findViewById(R.id.fee_tv);
        codeIv= (ImageView) findViewById(R.id.code_iv);
        // Precondition: "arg1" must hold a whole number in the smallest money unit that MoneyUtil
        // formats, because Long.valueOf throws on null or non-numeric text.
        String fee=getStringExtra("arg1");
        feeTv.setText("￥"+ MoneyUtil.formatPrice(Long.valueOf(fee)));
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        finish();
    }

    @Override
    protected void doRequest() {
        // The manager is created once and reused if doRequest runs again, for example on a reload
        // from the base class.
        if (collectFeesManager == null) {
            collectFeesManager = new CollectFeesManager(this);
        }
        collectFeesManager.setId(getStringExtra("arg0"));
        collectFeesManager.request();
    }

    @Override
    public void onBack(int what, Object result, String code, String bussMsg) {
        switch (what) {
            case 1050:
                setImageCode( (String) result);
                loadingSucceed();
                break;

            case 1051:
                loadingFailed();
                ToastUtil.show(code);
                break;
        }
        // The base class gets every callback, including codes that neither branch handles.
        super.onBack(what, result, code, bussMsg);
    }


    private void setImageCode(String id){
        try {
            // default_image is the placeholder drawable. If encoding throws WriterException, only
            // the stack trace is printed and no image is loaded.
            ImageLoader.loadImage(this, QRCodeUtil.createQRCode(id,100) ,R.drawable.default_image,codeIv);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

}
