/*
 * Registration version of BindGuestConfirm: keeps its layout and button checks but calls
 * UserService.signCreate. On success it posts a SignUpDoneEvent carrying zone, phone and password,
 * then finishes the host activity.
 */
package com.daldavio.fragment.login;

import com.daldavio.R;
import com.daldavio.event.SignUpDoneEvent;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.UserService;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SignUpConfirm extends BindGuestConfirm {
    @Override
    protected int onGetTitleStrResId() {
        return R.string.sign_up_confirm_title;
    }

    @Override
    void confirm() {
        // Unlike in BindGuestConfirm, these values are not trimmed, so any surrounding spaces are
        // sent as typed.
        final String password = mPassword.getText().toString();
        final String name = mName.getText().toString();

        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                SignUpDoneEvent event = new SignUpDoneEvent();
                event.setPhoneZone(input_zone);
                event.setPhone(input_phone);
                event.setPassword(password);
                // Posted before finish, so subscribers receive the new zone, phone and password
                // while the activity is still open.
                EventBus.getDefault().post(event);

                getContext().finish();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                return service.signCreate(input_zone + input_phone, input_code, password, name);
            }
        });
    }
}
