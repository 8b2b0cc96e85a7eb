/*
 * Once the SMS code is verified, pushes ChangePasswordConfirm with zone, phone and the code.
 */
package com.daldavio.fragment.login;

public class ChangePasswordValidateCode extends ValidateCode {
    @Override
    void onConfirm(String zone, String phone, String code) {
        getContext().pushFragment(ChangePasswordConfirm.class, new String[]{zone, phone, code});
    }
}
