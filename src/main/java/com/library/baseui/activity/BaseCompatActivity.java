/*
 * Base activity with helpers shared by screens. It reads string and Serializable extras from the
 * current intent and can replace that intent. It shows or hides the soft keyboard for an EditText.
 * SimpleTextWatcher forwards text changes to the overridable onTextChanged. Extras are read from
 * getIntent on every call, so refreshIntent changes what later reads return.
 */
package com.library.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 基础activity：读取页面参数，输入法，文本框改变监听
 */
public class BaseCompatActivity extends AppCompatActivity {

    /**
     * 读取字符串参数（"arg0"、"arg1"...）
     */
    public String getStringExtra(String key) {
        // Null when the current intent has no extra under this key.
        return getIntent().getStringExtra(key);
    }

    /**
     * 读取对象参数（"bean"）
     */
    public Object getObjectExtra(String key) {
        // Null when absent; the caller casts the result to the expected type.
        return getIntent().getSerializableExtra(key);
    }

    /**
     * 新的intent到达时替换当前intent，之后的getStringExtra读取新参数
     */
    protected void refreshIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * 显示或收起输入法
     */
    protected void setInputMethod(boolean isShow, EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // Focus comes first, because the input method opens for the focused view.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding needs only the field's window token, so the field does not have to hold
            // focus.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 文本框内容改变，由子类处理
     */
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 文本框改变监听，回调到onTextChanged
     */
    public class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Qualified call, because the watcher's own method has the same signature and would
            // otherwise call itself.
            BaseCompatActivity.this.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
