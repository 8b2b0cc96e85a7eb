/*
 * After the SMS code is verified, pushes BindGuestConfirm with zone, phone and code.
 */
package com.daldavio.fragment.login;

public class BindGuestValidateCode extends ValidateCode {
    @Override
    void onConfirm(String zone, String phone, String code) {
        getContext().pushFragment(BindGuestConfirm.class, new String[]{zone, phone, code});
    }
}
