/*
 * After the SMS code is verified, pushes SignUpConfirm with zone, phone and the code.
 */
package com.daldavio.fragment.login;

public class SignUpValidateCode extends ValidateCode {
    @Override
    void onConfirm(String zone, String phone, String code) {
        getContext().pushFragment(SignUpConfirm.class, new String[]{zone, phone, code});
    }
}
