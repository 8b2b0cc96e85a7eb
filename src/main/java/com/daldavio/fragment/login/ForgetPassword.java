/*
 * Entry point of the password-reset flow: reuses InputPhone with reset-specific title and button
 * text, requests a forgot-password SMS code, and pushes ChangePasswordValidateCode on success. It
 * also subscribes to the ChangePassword event, which ChangePasswordConfirm posts when a reset
 * succeeds.
 */
package com.daldavio.fragment.login;

import com.daldavio.R;
import com.daldavio.fragment.InputPhone;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.UserService;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class ForgetPassword extends InputPhone {
    @Override
    protected int onGetTitleStrResId() {
        return R.string.forget_password_title;
    }

    @Override
    protected int onGetBtnStrResId() {
        return R.string.forget_password_get_code;
    }

    @Override
    protected void onConfirm(String zone, String phone) {
        getCode(zone, phone);
    }

    void getCode(final String zone, final String phone) {
        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                // Zone and phone are passed separately; the validate screen joins them again for
                // its own request.
                getContext().pushFragment(ChangePasswordValidateCode.class, new String[]{zone, phone});
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                return service.getForgetPasswordSmsCode(zone + phone);
            }
        });
    }

    /**
     * Closes the host activity once a completed password change is reported.
     */
    @Subscribe
    public void onEventMainThread(com.daldavio.event.ChangePassword changePassword) {
        getContext().finish();
    }
}
