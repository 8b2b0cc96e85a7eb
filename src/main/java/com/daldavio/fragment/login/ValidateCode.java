/*
 * Shared SMS-code screen: a hidden EditText holds the typed code while four TextViews each show
 * one character. onEnter stores zone and phone; createView builds the views, opens the keyboard
 * after one second and disables confirm. Each text change redraws the boxes and enables confirm
 * once the code has at least four characters. Confirm sends the code to
 * UserService.validateSmsCode and on success hands zone, phone and code to the subclass's
 * onConfirm, which picks the next screen.
 */
package com.daldavio.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.ToastUtil;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.UserService;

import java.util.ArrayList;

import retrofit2.Call;

public abstract class ValidateCode extends DefaultTitleBarFragment implements TextWatcher, View.OnClickListener {
    TextView mTv1;
    TextView mTv2;
    TextView mTv3;
    TextView mTv4;
    /**
     * Boxes in display order; its size of four sets both how many characters are shown and the
     * minimum code length for confirm.
     */
    ArrayList<TextView> mTvs = new ArrayList<>();
    EditText mInput;
    TextView mTvSendHint;
    Button mBtnConfirm;

    /**
     * Set by onEnter and read by createView for the send hint, so onEnter is expected to run
     * first.
     */
    String input_zone;
    String input_phone;
    InputMethodManager inputManager;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.validate_sms_code_title);

        // Kept so the keyboard can be shown later and hidden again in onDestroy.
        inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = inflater.inflate(R.layout.fragment_validate_code, null);

        mInput = (EditText) view.findViewById(R.id.fragment_validate_code_inputReal);
        mInput.addTextChangedListener(this);

        mTv1 = (TextView) view.findViewById(R.id.fragment_validate_code_input1);
        mTv2 = (TextView) view.findViewById(R.id.fragment_validate_code_input2);
        mTv3 = (TextView) view.findViewById(R.id.fragment_validate_code_input3);
        mTv4 = (TextView) view.findViewById(R.id.fragment_validate_code_input4);

        mTvs.add(mTv1);
        mTvs.add(mTv2);
        mTvs.add(mTv3);
        mTvs.add(mTv4);

        mTvSendHint = (TextView) view.findViewById(R.id.fragment_validate_code_send_hint);
        mTvSendHint.setText(getString(R.string.validate_sms_code_send_hint, input_zone + input_phone));


        mBtnConfirm = (Button) view.findViewById(R.id.fragment_validate_code_confirm);
        mBtnConfirm.setOnClickListener(this);

        // Posts a message that focuses the input and opens the keyboard one second later.
        showInputDelay();
        // An empty code disables the button until four characters are typed.
        refreshBtn("");

        return view;
    }

    /**
     * Any message it receives, whatever its what value, triggers showInput.
     */
    Handler mShowInputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showInput();
        }
    };

    void showInputDelay() {
        // The delay is 1000 ms; the message code 0 is never read.
        mShowInputHandler.sendEmptyMessageDelayed(0, 1000);
    }

    void showInput() {
        mInput.requestFocus();
        inputManager.showSoftInput(mInput, 0);
    }

    void hideInput() {
        inputManager.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
    }

    /**
     * Clears every box first, so deleted characters disappear, then fills from the left. For "12"
     * the first two boxes show 1 and 2 and the last two stay empty; a fifth character is not
     * shown.
     */
    void refreshShows(String code) {
        for (int i = 0; i < mTvs.size(); i++) {
            mTvs.get(i).setText("");
        }

        int length = Math.min(mTvs.size(), code.length());

        for (int j = 0; j < length; j++) {
            char ch = code.charAt(j);
            mTvs.get(j).setText("" + ch);
        }
    }

    /**
     * Only the length counts, not the content: "123" disables the button and "1234" enables it.
     */
    void refreshBtn(String code) {
        int size = mTvs.size();
        if (code.length() >= size) {
            mBtnConfirm.setEnabled(true);
        } else {
            mBtnConfirm.setEnabled(false);
        }
    }

    void confirm() {
        final String code = mInput.getText().toString();
        // An empty code shows the hint toast and skips the request.
        if (code == null || code.equals("")) {
            ToastUtil.toastMsg(getString(R.string.validate_sms_code_hint));
            return;
        }


        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                // The verified code is passed on, so the next screen can send it with its own
                // request.
                onConfirm(input_zone, input_phone, code);
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                return service.validateSmsCode(input_zone + input_phone, code);
            }
        });
    }

    /**
     * Called only after the server accepts the code; each subclass decides which fragment comes
     * next.
     */
    abstract void onConfirm(String zone, String phone, String code);

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // Needs at least two strings, zone then phone; any further entries are ignored.
        String[] info = param.asStringArray();
        input_zone = info[0];
        input_phone = info[1];
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the whole field rather than the Editable argument, then updates the boxes and the
        // button together.
        String code = mInput.getText().toString();
        refreshShows(code);
        refreshBtn(code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard as the fragment is destroyed, using the input view's window token.
        hideInput();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnConfirm) {
            confirm();
        }

    }
}
