/*
 * Base for screens that show the signed-in user's data. On every visible resume it fetches the
 * user info from UserService, stores it in UserData, and then hands the UserData instance to the
 * subclass's onRefreshUserData.
 */
package com.daldavio.fragment.me;

import com.jalretra.DefaultTitleBarFragment;
import com.daldavio.UserData;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.restful.service.UserService;

import retrofit2.Call;

public abstract class UserDataFragment extends DefaultTitleBarFragment {

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        getUserData();
    }

    protected void getUserData() {
        callRest(UserService.class, new RestCallBack<UserService, Rsp_User>() {

            @Override
            public void onSuccess(Rsp_User rspInfo) {
                // Parsing comes before the refresh so that the subclass reads the newly fetched
                // values from the instance.
                UserData.parse(rspInfo);
                refreshViewWithUserData();
            }

            @Override
            public Call<Rsp_User> createCall(UserService service) {
                return service.getUserInfo();
            }
        });
    }

    protected abstract void onRefreshUserData(UserData userData);

    /**
     * Redraws from the stored UserData without a network call, so it can be used to refresh the
     * view with data already held.
     */
    public void refreshViewWithUserData() {
        UserData userData = UserData.getInstance();
        onRefreshUserData(userData);
    }
}
