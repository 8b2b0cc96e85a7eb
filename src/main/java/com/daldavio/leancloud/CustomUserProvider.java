/*
 * Supplies chat profile data (id, name, avatar URL) to the chat kit. A static map caches known
 * users and is seeded with the admin entry when the singleton is first built. fetchProfiles
 * answers from that map and asks the server for any unknown ids in one REST call. Its callback
 * gets the cached users first, then the fetched ones, and runs once per call whether the request
 * succeeds, fails or is not needed.
 */
package com.daldavio.leancloud;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfileProvider;
import cn.leancloud.chatkit.LCChatProfilesCallBack;

import com.jalretra.rest.entity.Rsp_SpecialErrorMessage;
import com.daldavio.App;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.restful.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

// CustomUserProvider 需要自行实现，提供用户信息以及头像，avatar 可以为网络地址，以供显示使用

public class CustomUserProvider implements LCChatProfileProvider {
    private static CustomUserProvider customUserProvider;
    /**
     * Synchronized, so concurrent first callers share one instance. The admin user is cached only
     * when that instance is created, so getInstance must run before fetchProfiles can find the
     * admin.
     */
    public synchronized static CustomUserProvider getInstance() {
        if (null == customUserProvider) {
            customUserProvider = new CustomUserProvider();
            LCChatKitUser admin = new LCChatKitUser(ConversationUtils.getAdminId(), ConversationUtils.getAdminName(), ConversationUtils.getAdminHeadUrl());
            tmpUsers.put(admin.getUserId(), admin);
        }

        return customUserProvider;
    }

    private CustomUserProvider() {
    }

    private static HashMap<String, LCChatKitUser> tmpUsers = new HashMap<>();

    @Override
    public void fetchProfiles(List<String> userIdList, final LCChatProfilesCallBack callBack) {
        final List<LCChatKitUser> userList = new ArrayList<>();
        String tmpIds = "";
        // Cached ids go straight into the result and the rest are joined with commas. For example,
        // ids [a, b, c] with only a cached give userList [a] and tmpIds "b,c".
        for (String id : userIdList) {
            if (tmpUsers.containsKey(id)) {
                userList.add(tmpUsers.get(id));
            } else {
                if (!tmpIds.equals(""))
                    tmpIds += ",";
                tmpIds += id;
            }
        }

        if (!tmpIds.equals("")) {
            final String fUserIds = tmpIds;
            App.getInstance().callRestful(UserService.class, new RestCallBack<UserService, List<Rsp_User>>() {
                @Override
                public void onSuccess(List<Rsp_User> rsp_users) {

                    // Fetched users are appended after the cached ones but are not stored in
                    // tmpUsers, so later calls request them again. The numeric user id becomes a
                    // string by concatenation.
                    for (Rsp_User info : rsp_users) {
                        LCChatKitUser user = new LCChatKitUser(info.getUserId() + "", info.getNickname(), info.getHeadUrl());
                        userList.add(user);
                    }
                    callBack.done(userList, null);
                }

                @Override
                public void onError(Rsp_SpecialErrorMessage errMsg) {
                    super.onError(errMsg);

                    // On failure the callback still gets the cached users and a null error, so
                    // callers receive partial results instead of an error.
                    callBack.done(userList, null);
                }

                @Override
                public Call<List<Rsp_User>> createCall(UserService service) {
                    return service.getOtherUserInfo(fUserIds);
                }
            });
        } else {
            callBack.done(userList, null);
        }
    }
}
