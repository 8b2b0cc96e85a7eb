/*
 * Lets the user edit their personal remark by reusing the InfoEdit screen with a multi-line input
 * box. The hooks give the title, the placeholder, the validation rule and the current remark from
 * UserData as the starting value. Confirming sends the text through UserService.setRemark and
 * calls doneEdit only when that request succeeds.
 */
package com.daldavio.fragment.me;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.fragment.InfoEdit;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.UserService;
import com.daldavio.util.InputStrUtil;

import retrofit2.Call;

public class UserCenterSetRemark extends InfoEdit {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mInput is set up by the parent's createView, so that call has to come before the input
        // is reshaped.
        View view = super.createView(inflater, container, savedInstanceState);
        // Four visible lines, multi-line entry and left gravity turn the single-line field into a
        // text area for the remark.
        mInput.setLines(4);
        mInput.setSingleLine(false);
        mInput.setGravity(Gravity.LEFT);
        return view;
    }

    @Override
    protected String onGetTitleStr() {
        return getString(R.string.info_edit_set_remark_title);
    }

    @Override
    protected String onGetPlaceHolder() {
        return InputStrUtil.getUserRemarkPlaceHolder();
    }

    @Override
    protected boolean onCheckInput(String input) {
        // The input counts as valid only when checkUserRemark returns null.
        return InputStrUtil.checkUserRemark(input) == null;
    }

    @Override
    protected String onGetDefaultValue() {
        return UserData.getInstance().getPersonalRemark();
    }

    @Override
    protected void onConfirm(final String inputStr) {
        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage rspInfo) {
                doneEdit();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                return service.setRemark(inputStr);
            }
        });
    }
}
