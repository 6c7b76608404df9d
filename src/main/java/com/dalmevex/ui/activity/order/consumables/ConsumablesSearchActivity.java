/*
 * Searches the consumable catalogue and forwards chosen items to ConsumablesActivity. The field
 * search holds the active keyword. It starts empty, so the request made in onCreate lists the
 * whole catalogue. The keyboard search action stores the trimmed input and requests again.
 * Clearing the text box while a keyword is active resets the keyword and reloads the full list.
 * Each add tap posts a ConsumableAddEvent targeted at ConsumablesActivity and keeps this screen
 * open, so several items can be added in one visit.
 */
package com.dalmevex.ui.activity.order.consumables;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.net.manager.order.ConsumablesSearchManager;
import com.dalmevex.net.res.order.ConsumableRes;
import com.dalmevex.ui.bean.event.ConsumableAddEvent;
import com.dalmevex.ui.adapter.order.consumable.ConsumablesSearchAdapter;

import java.util.List;

import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.helper.KeyboardHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 耗材
 */
public class ConsumablesSearchActivity extends MBaseNormalBar implements ConsumablesSearchAdapter.OnAddItemClickListener {
    private EditText patSearchEt;
    /**
     * The field must start as an empty string rather than null. doRequest passes it straight to
     * the manager, and afterTextChanged tests it.
     */
    private String search = "";
    private ConsumablesSearchManager consumablesManager;
    private ConsumablesSearchAdapter consumablesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnurse_activity_consumables_search, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "耗材库");
        initViews();
        doRequest();
    }

    private void initViews() {
        patSearchEt = (EditText) findViewById(R.id.pat_search_et);
        ListView allLv = (ListView) findViewById(R.id.all_lv);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        patSearchEt.addTextChangedListener(new SearchTextWatcher());
        consumablesAdapter = new ConsumablesSearchAdapter(this);
        consumablesAdapter.setOnAddItemClickListener(this);
        allLv.setAdapter(consumablesAdapter);
        // The keyboard is opened on the search box as soon as the screen starts.
        showKeyBoard(patSearchEt);
        patSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is overwritten before validation, so typing only spaces leaves
                    // search empty and shows the toast, while the list keeps the previous results.
                    search = patSearchEt.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        ToastUtil.show("请输入您想要搜索的耗材名称");
                        return true;
                    }
                    doRequest();
                    KeyboardHelper.hideKeyboard(patSearchEt);
                    return true;
                }
                // Returning false for other editor actions leaves them to the default handling.
                return false;
            }
        });

    }


    @Override
    protected void doRequest() {
        if (consumablesManager == null) {
            consumablesManager = new ConsumablesSearchManager(this);
        }
        consumablesManager.setKeyword(search);
        consumablesManager.request();
        // The dialog is closed in onBack for every result code.
        dialogShow();
    }

    @Override
    public void onBack(int what, Object result, String code, String bussMsg) {
        switch (what) {
            case 1046:
                // On success the adapter's data is replaced as a whole, never merged, so each
                // search shows only the latest results.
                List<ConsumableRes> consumableRes = (List<ConsumableRes>) result;
                consumablesAdapter.setData(consumableRes);
                loadingSucceed();
                break;
            case 1047:
                ToastUtil.show(code);
                break;
        }
        dialogDismiss();
        super.onBack(what, result, code, bussMsg);
    }

    @Override
    public void OnAddDetailedItemClick(int position) {
        ConsumableAddEvent consumableAddEvent = new ConsumableAddEvent();
        // The row object comes from the adapter by its position. ConsumablesActivity then sets its
        // count to 1 or, if the item is already listed, raises the count there.
        consumableAddEvent.consumable = consumablesAdapter.getItem(position);
        consumableAddEvent.setTargets(ConsumablesActivity.class);
        EventBus.getDefault().post(consumableAddEvent);
        ToastUtil.show("已加入清单");
    }

    @Override
    protected void onClick(int id) {
        // The id is ignored and super.onClick is not called. cancel_tv is the only view registered
        // in this class, and it simply goes back.
        onBackPressed();
    }

    /**
     * 清空搜索框时重新显示全部耗材
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, after a search for "gauze", deleting all the text gives length 0 with
            // search non-empty, so the keyword resets and the full list reloads. When search is
            // already empty, no request is repeated.
            if (s.length() == 0 && !TextUtils.isEmpty(search)) {
                search = "";
                doRequest();
            }
        }
    }
}
