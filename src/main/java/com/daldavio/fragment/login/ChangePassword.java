/*
 * Starts a password change for the last logged-in phone. It reads zone and phone from
 * PreferenceHelper and shows them. On confirm it requests a forgot-password SMS code, then pushes
 * ChangePasswordValidateCode with zone and phone. After that the flow continues through the same
 * code and confirm screens that ForgetPassword uses.
 */
package com.daldavio.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.daldavio.R;
import com.daldavio.helper.PreferenceHelper;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.UserService;

import retrofit2.Call;

public class ChangePassword extends DefaultTitleBarFragment implements View.OnClickListener {
    TextView mPhone;
    Button mConfirm;

    /**
     * Loaded once in createView and reused both to build the request and to push the next screen.
     */
    String mPhoneStr;
    String mZone;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.setting_change_password_title);

        View view = inflater.inflate(R.layout.fragment_change_password, null);

        mPhone = (TextView) view.findViewById(R.id.fragment_change_password_phone);
        mConfirm = (Button) view.findViewById(R.id.fragment_change_password_confirm);
        mConfirm.setOnClickListener(this);

        mPhoneStr = PreferenceHelper.getInstance().getLastLoginPhone();
        mZone = PreferenceHelper.getInstance().getLastLoginPhoneZone();
        // The label shows zone and phone joined with no separator, the same string that is sent to
        // the server.
        mPhone.setText(getString(R.string.setting_change_password_phone, mZone + mPhoneStr));

        return view;
    }

    void getCode() {
        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                // The validate screen gets a two-element array holding zone and then phone.
                getContext().pushFragment(ChangePasswordValidateCode.class, new String[]{mZone, mPhoneStr});
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                // Uses the forgot-password code endpoint, not the registration one that sign-up
                // and binding call.
                return service.getForgetPasswordSmsCode(mZone + mPhoneStr);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == mConfirm) {
            getCode();
        }
    }
}
