/*
 * Builds a list of consumables used on the order whose id comes in extra "arg0", and registers
 * them with the server. The add button opens ConsumablesSearchActivity, which posts a
 * ConsumableAddEvent targeted at this class; the EventBus subscriber merges that event into the
 * adapter. The confirm option sends one entry per row through ConsumableRegisterManager. On code
 * 1046 it posts an OrderEvent of type 7 with the returned order to OrderDetailsActivity and
 * OrderActivity, then finishes. The screen registers with EventBus in onCreate and unregisters in
 * onDestroy, and it switches between the list container and the empty text as rows come and go.
 */
package com.dalmevex.ui.activity.order.consumables;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.net.manager.order.ConsumableRegisterManager;
import com.dalmevex.net.req.order.Consumable;
import com.dalmevex.net.req.order.ConsumableRegisterReq;
import com.dalmevex.net.res.order.ConsumableRes;
import com.dalmevex.net.res.order.OrdersDetailsRes;
import com.dalmevex.ui.bean.event.ConsumableAddEvent;
import com.dalmevex.ui.event.order.OrderEvent;
import com.dalmevex.ui.activity.order.OrderActivity;
import com.dalmevex.ui.activity.order.OrderDetailsActivity;
import com.dalmevex.ui.adapter.order.consumable.ConsumablesAdapter;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 耗材
 */
public class ConsumablesActivity extends MBaseNormalBar implements ConsumablesAdapter.OnConsumableRemoveListener {

    ListView consumableLv;
    private LinearLayout consumableLl;
    private TextView emptyTv;
    private ConsumablesAdapter applyConAdapter;
    private ConsumableRegisterManager registerManager;
    private ConsumableRegisterReq registerReq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnurse_activity_consumables);
        setBarColor();
        setBarBack();
        setBarTvText(1, "使用耗材登记");
        setBarTvText(2, 0xFF37ACFC, "确认");
        initViews();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViews() {
        consumableLl = (LinearLayout) findViewById(R.id.consumable_ll);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        findViewById(R.id.add_consumable_cb).setOnClickListener(this);
        consumableLv = (ListView) findViewById(R.id.consumable_lv);
        applyConAdapter = new ConsumablesAdapter();
        applyConAdapter.setOnConsumableRemoveListener(this);
        consumableLv.setAdapter(applyConAdapter);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (R.id.add_consumable_cb == id) {
            ActivityJumper.startActivity(ConsumablesSearchActivity.class);
        }

    }

    @Override
    protected void option() {

        // An empty list is rejected before any manager or request is created.
        if (applyConAdapter.getCount() == 0) {
            ToastUtil.show("请先添加耗材");
            return;
        }
        if (registerManager == null) {
            registerManager = new ConsumableRegisterManager(this);
        }

        // A new request object is built on every confirm, so rows from an earlier failed attempt
        // are not sent twice. For example, rows A with count 2 and B with count 1 become
        // consumables [{A,"2"},{B,"1"}].
        registerReq = new ConsumableRegisterReq();
        registerReq.id = getStringExtra("arg0");
        for (ConsumableRes res : applyConAdapter.getData()) {
            Consumable consumable = new Consumable();
            consumable.count = String.valueOf(res.count);
            consumable.id = res.id;
            registerReq.consumables.add(consumable);
        }
        registerManager.setRequest(registerReq);
        registerManager.request();
        // The dialog opened here is closed in onBack, whatever the result code.
        dialogShow();
    }

    @Override
    public void onBack(int what, Object result, String code, String bussMsg) {
        switch (what) {
            case 1046:
                OrderEvent orderEvent = new OrderEvent();
                orderEvent.order = (OrdersDetailsRes) result;
                orderEvent.type = 7;
                orderEvent.setTargets(OrderDetailsActivity.class,OrderActivity.class);
                EventBus.getDefault().post(orderEvent);
                finish();
                break;
            case 1047:
                ToastUtil.show(code);
                break;
        }
        // The dismissal runs for success, failure and any other code alike.
        dialogDismiss();
        super.onBack(what, result, code, bussMsg);
    }

    @Override
    public void onRemoveConsItem(int pos) {
        applyConAdapter.removeItem(pos);
        if (applyConAdapter.getCount() == 0) {
            consumableLl.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsumableAddEvent event) {
        // Events carry their target class names, so events meant for other screens are ignored.
        if (!event.isFor(getClass().getName())){
            return;
        }
        // a consumable already in the list only gets its count raised
        boolean isRepeat = false;
        // The match is a linear search by id. For example, adding A while A already has count 2
        // makes it 3, and nothing new is inserted.
        for (int i = 0; i < applyConAdapter.getCount(); i++) {
            ConsumableRes oldCon = (ConsumableRes) applyConAdapter.getItem(i);
            if (event.consumable.id.equals(oldCon.id)) {
                applyConAdapter.getData().get(i).count += 1;
                applyConAdapter.notifyDataSetChanged();
                isRepeat = true;
                break;
            }
        }
        if (!isRepeat) {
            // A new consumable always starts at count 1 and is placed at the top of the list,
            // whatever count the event object carried.
            event.consumable.count = 1;
            applyConAdapter.addItem(0, event.consumable);
            // The visibility swap is needed only when the list was empty before this add.
            if (consumableLl.getVisibility() == View.GONE) {
                consumableLl.setVisibility(View.VISIBLE);
                emptyTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so events stop reaching the screen once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
