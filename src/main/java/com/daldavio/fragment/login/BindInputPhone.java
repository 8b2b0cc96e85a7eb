/*
 * Phone-entry screen of the guest-binding flow: reuses InputPhone with its own title and button
 * text, requests a registration SMS code for the joined zone and phone, and on success pushes
 * BindGuestValidateCode.
 */
package com.daldavio.fragment.login;

import com.daldavio.R;
import com.daldavio.fragment.InputPhone;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.UserService;

import retrofit2.Call;

public class BindInputPhone extends InputPhone {
    @Override
    protected int onGetTitleStrResId() {
        return R.string.input_phone_bind_guest_title;
    }

    @Override
    protected int onGetBtnStrResId() {
        return R.string.input_phone_bind_guest_confirm;
    }

    @Override
    protected void onConfirm(final String zone, final String phone) {
        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                // The next screen opens only from onSuccess, so if the request does not succeed,
                // this screen stays.
                goValidateCode(zone, phone);
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                return service.getRegisterCode(zone + phone);
            }
        });
    }

    void goValidateCode(String zone, String phone) {
        // Passes only zone and phone; ValidateCode reads them as indexes 0 and 1.
        getContext().pushFragment(BindGuestValidateCode.class, new String[]{zone, phone});
    }
}
