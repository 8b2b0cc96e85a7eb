/*
 * Base screen for editing one text value. Subclasses supply the title, hint, default value, input
 * check and confirm action, and may give a custom title and an extra view. createView finds the
 * views and registers itself as the text watcher; init() then fills hint, text, titles, title bar
 * and extra area, and refreshBtn() enables the confirm button only when onCheckInput accepts the
 * trimmed text. Each text change reruns that check; the confirm button hands the trimmed text to
 * onConfirm, while the title bar's right button only pops the fragment.
 */
package com.daldavio.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.daldavio.R;

public abstract class InfoEdit extends DefaultTitleBarFragment implements
        View.OnClickListener, TextWatcher {

    protected EditText mInput;
    protected Button mConfirm;

    protected TextView mTitle;
    protected View mTitlePrefix;
    protected LinearLayout mExtContainer;

    public InfoEdit() {
        super();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View vContent = inflater.inflate(R.layout.fragment_info_edit, null);

        // 初始化
        mInput = (EditText) vContent
                .findViewById(R.id.fragment_info_edit_input);
        // Registered before init() sets the default text, so that setText also reruns refreshBtn.
        mInput.addTextChangedListener(this);
        mTitle = (TextView) vContent
                .findViewById(R.id.fragment_info_edit_title);
        mTitlePrefix = vContent
                .findViewById(R.id.fragment_info_edit_title_prefix);
        mConfirm = (Button) vContent
                .findViewById(R.id.fragment_info_edit_confirm);
        mConfirm.setOnClickListener(this);
        
        //初始化外擴區域
        mExtContainer = (LinearLayout)vContent.findViewById(R.id.fragment_info_external_container);
        
        // Must run after every view lookup above: its setText fires afterTextChanged, which reads
        // mConfirm.
        init();
        refreshBtn();
        return vContent;
    }

    protected void refreshBtn() {
        // Trimmed, so input made only of spaces reaches onCheckInput as an empty string.
        String str = mInput.getText().toString().trim();
        mConfirm.setEnabled(onCheckInput(str));
    }

    void init() {
        String strTitle = onGetTitleStr();

        String strHint = onGetPlaceHolder();
        // Example: with a null or empty hint and the title "Name", the hint becomes the prefix
        // string, a space, then "Name".
        if (strHint == null || strHint.isEmpty()) {
            strHint = getString(R.string.info_edit_hint_prefix) + " "
                    + strTitle;
        }

        mInput.setHint(strHint);

        String defVal = onGetDefaultValue();
        mInput.setText(defVal);

        // 設定標題
        String customerTitle = getCustomerTitle();
        // A non-null custom title hides the prefix view and replaces the title text; otherwise the
        // prefix stays visible next to strTitle.
        if (customerTitle != null) {
            mTitlePrefix.setVisibility(View.GONE);
            mTitle.setText(customerTitle);
        } else {
            mTitle.setText(strTitle);
        }

        // The title bar always shows strTitle, even when a custom title is shown in the body.
        setTitle(strTitle);
        getTitleBar().setCustomizedLeftView(R.layout.default_title_bar_cancel);
        getTitleBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pops the fragment; it does not call onConfirm.
                doneEdit();
            }
        });

        // 初始化外擴區域
        View vExternal = onGetExternalView();
        // The extra container is shown only when a subclass returns a view; it is added full width
        // with wrap-content height.
        if (vExternal != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mExtContainer.setVisibility(View.VISIBLE);
            mExtContainer.addView(vExternal, params);
        }
    }

    protected void doEdit() {
        // Same trimming as refreshBtn, so onConfirm receives the exact string that onCheckInput
        // accepted.
        String value = mInput.getText().toString().trim();
        onConfirm(value);
    }

    protected void doneEdit() {
        getContext().popTopFragment();
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirm) {
            doEdit();
        }
    }

    protected String getCustomerTitle() {
        return null;
    }

    protected View onGetExternalView() {
        return null;
    }

    protected abstract String onGetTitleStr();

    protected abstract String onGetPlaceHolder();

    protected abstract String onGetDefaultValue();

    protected abstract boolean onCheckInput(String str);

    protected abstract void onConfirm(String value);

    @Override
    public void afterTextChanged(Editable s) {
        refreshBtn();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
