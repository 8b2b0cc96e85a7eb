/*
 * Edit screen for the alias of the user passed in as a JSON parameter. It fills the input with the
 * current alias and accepts only text that InputStrUtil reports no error for. On confirm it sends
 * the new alias to the server and closes itself once that request succeeds.
 */
package com.daldavio.fragment.club;

import com.jalretra.base.param.FragmentParam;
import com.daldavio.R;
import com.daldavio.fragment.InfoEdit;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.restful.service.UserService;
import com.daldavio.util.InputStrUtil;

import retrofit2.Call;

public class ClubMemberDetailSetRemarks extends InfoEdit {

    Rsp_User input_user_data;

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);

        input_user_data = param.asJson(Rsp_User.class);
    }

    @Override
    protected String onGetTitleStr() {
        return getString(R.string.info_edit_set_alias_title);
    }

    @Override
    protected String onGetPlaceHolder() {
        return InputStrUtil.getUserAliasPlaceHolder();
    }

    @Override
    protected boolean onCheckInput(String inputStr) {
        // checkUserAlias returns null when there is no problem, so null means the input is valid.
        return ((InputStrUtil.checkUserAlias(inputStr)) == null);
    }

    @Override
    protected String onGetDefaultValue() {
        return input_user_data.getAlias();
    }

    @Override
    protected void onConfirm(final String inputStr) {
        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                return service.setAlias(input_user_data.getUserId(), inputStr);
            }

            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                // Closes the editor only after the server accepts the alias; otherwise the editor
                // stays open.
                getContext().popTopFragment();
            }
        });
    }
}
