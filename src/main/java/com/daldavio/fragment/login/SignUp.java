/*
 * First screen of registration: reuses InputPhone and replaces the title bar's left view with a
 * cancel layout. It requests a registration SMS code for the joined zone and phone, and on success
 * pushes SignUpValidateCode.
 */
package com.daldavio.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldavio.R;
import com.daldavio.fragment.InputPhone;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.UserService;

import retrofit2.Call;

public class SignUp extends InputPhone {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view first, and the title bar is then adjusted on top of it.
        View view = super.createView(inflater, container, savedInstanceState);
        getTitleBar().setCustomizedLeftView(R.layout.default_title_bar_cancel);
        // A tap on the title bar's right side pops the top fragment, closing this screen.
        getTitleBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().popTopFragment();
            }
        });
        return view;
    }

    @Override
    protected int onGetTitleStrResId() {
        return R.string.sign_up_title;
    }

    @Override
    protected int onGetBtnStrResId() {
        return R.string.sign_up_get_code;
    }

    @Override
    protected void onConfirm(final String zone, final String phone) {
        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                getContext().pushFragment(SignUpValidateCode.class, new String[]{zone, phone});
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                // Same registration-code endpoint that BindInputPhone uses; the phone is sent as
                // the zone followed by the number.
                return service.getRegisterCode(zone + phone);
            }
        });
    }
}
