/*
 * Final step of binding a guest account: takes zone, phone and verified SMS code from onEnter,
 * collects a password and a name, and sends them all to UserService.bindGuest. The phone label
 * reads the fields set in onEnter, so onEnter is expected to run before createView. Every text
 * change re-runs refreshBtn, so confirm is enabled only while both inputs pass the InputStrUtil
 * checks. SignUpConfirm reuses this screen and overrides the title and the submit step.
 */
package com.daldavio.fragment.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.UserService;
import com.daldavio.util.InputStrUtil;

import retrofit2.Call;

public class BindGuestConfirm extends DefaultTitleBarFragment implements View.OnClickListener, TextWatcher {
    TextView mPhone;
    EditText mPassword;
    EditText mName;
    Button mConfirm;

    /**
     * Filled once from the three-string array in onEnter and left unchanged for the life of the
     * screen.
     */
    String input_zone;
    String input_phone;
    String input_code;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title comes from an overridable method, so SignUpConfirm can change it without
        // repeating createView.
        setTitle(onGetTitleStrResId());
        View view = inflater.inflate(R.layout.fragment_bind_guest_confirm, null);

        mPhone = (TextView) view.findViewById(R.id.fragment_bind_guest_confirm_phone);
        mPassword = (EditText) view.findViewById(R.id.fragment_bind_guest_confirm_password);
        mPassword.addTextChangedListener(this);
        mName = (EditText) view.findViewById(R.id.fragment_bind_guest_confirm_name);
        mName.addTextChangedListener(this);

        mConfirm = (Button) view.findViewById(R.id.fragment_bind_guest_confirm_confirm);
        mConfirm.setOnClickListener(this);

        mPhone.setText(getString(R.string.bind_guest_confirm_phone, input_zone + input_phone));
        mPassword.setHint(InputStrUtil.getUserPasswordPlaceHolder());
        mName.setHint(InputStrUtil.getUserNamePlaceHolder());

        // Sets the starting state of the button, because the watchers only fire after the user
        // edits a field.
        refreshBtn();

        return view;
    }

    void confirm() {
        // Both values are trimmed, matching the trimmed values that refreshBtn validated.
        final String password = mPassword.getText().toString().trim();
        final String name = mName.getText().toString().trim();

        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                // On success the fragments above the root are popped, leaving the binding flow.
                getContext().popToRoot(null);
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                // Zone and phone are joined with no separator, e.g. zone "86" and phone "12345"
                // become "8612345".
                return service.bindGuest(input_zone + input_phone, input_code, password, name);
            }
        });
    }

    void refreshBtn() {
        String password = mPassword.getText().toString().trim();
        String name = mName.getText().toString().trim();
        // Each InputStrUtil check returns null when the input passes, so any non-null result
        // counts as a failure.
        boolean namePass = InputStrUtil.checkUserName(name) == null;
        boolean passwordCheck = InputStrUtil.checkUserPassword(password) == null;

        mConfirm.setEnabled(passwordCheck && namePass);
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // Expects at least three strings in the order zone, phone, code, as BindGuestValidateCode
        // pushes them.
        String[] info = param.asStringArray();
        input_zone = info[0];
        input_phone = info[1];
        input_code = info[2];
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirm) {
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

    int onGetTitleStrResId() {
        return R.string.bind_guest_confirm_title;
    }
}
