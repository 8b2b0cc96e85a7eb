/*
 * Last step of changing or resetting a password: takes zone, phone and verified code from onEnter,
 * collects a new password and calls UserService.changePassword. The submit button is enabled only
 * while InputStrUtil accepts the password, and this is rechecked on every text change. On success
 * it posts a ChangePassword event on the default EventBus, which ForgetPassword subscribes to, and
 * then pops to the root fragment.
 */
package com.daldavio.fragment.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.daldavio.util.InputStrUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ChangePasswordConfirm extends DefaultTitleBarFragment implements View.OnClickListener, TextWatcher {
    TextView mPhone;
    EditText mPassword;
    Button mSubmit;

    /**
     * Set in onEnter from a three-string array; createView then reads zone and phone for the
     * label.
     */
    String input_zone;
    String input_phone;
    String input_code;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.setting_change_password_confirm_title);
        View view = inflater.inflate(R.layout.fragment_change_password_confirm, null);

        mPhone = (TextView) view.findViewById(R.id.fragment_change_password_confirm_phone);
        mPassword = (EditText) view.findViewById(R.id.fragment_change_password_confirm_password);
        mPassword.addTextChangedListener(this);

        mSubmit = (Button) view.findViewById(R.id.fragment_change_password_confirm_submit);
        mSubmit.setOnClickListener(this);

        mPhone.setText(getString(R.string.setting_change_password_confirm_phone, input_zone + input_phone));
        mPassword.setHint(InputStrUtil.getUserPasswordPlaceHolder());

        // Sets the starting button state for the empty field, since the watcher only fires on
        // edits.
        refreshBtn();

        return view;
    }

    void confirm() {
        // Unlike BindGuestConfirm, the password is not trimmed here, so surrounding spaces are
        // both checked and sent as typed.
        String password = mPassword.getText().toString();
        // An empty password shows a toast and sends no request.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastMsg(getString(R.string.setting_change_password_toast_1));
            return;
        }

        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                // The subscriber in ForgetPassword uses EventBus's default posting mode, so it is
                // delivered synchronously and runs before popToRoot.
                EventBus.getDefault().post(new com.daldavio.event.ChangePassword());
                getContext().popToRoot(null);
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                return service.changePassword(input_zone + input_phone, input_code, password);
            }
        });
    }

    void refreshBtn() {
        String password = mPassword.getText().toString();
        boolean passwordCheck = InputStrUtil.checkUserPassword(password) == null;
        mSubmit.setEnabled(passwordCheck);
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // Indexes 0, 1 and 2 must hold zone, phone and code, as ChangePasswordValidateCode pushes
        // them.
        String[] info = param.asStringArray();
        input_zone = info[0];
        input_phone = info[1];
        input_code = info[2];
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmit) {
            confirm();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshBtn();
    }
}
