/*
 * Lets a club admin pick a member to promote to manager. The member list from the parent class is
 * pruned of current managers and the chairman. Confirming a pick opens a dialog, and only its
 * positive button sends the add-manager request. On success a toast is shown and this screen is
 * popped.
 */
package com.daldavio.fragment.club;

import android.content.DialogInterface;

import com.jalretra.util.ToastUtil;
import com.jalretra.view.DefaultDialog;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;
import com.daldavio.restful.service.ClubUserService;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public class ClubChooseMemberSetManager extends ClubChooseMember {

    @Override
    protected int onGetTitleRes() {
        return R.string.club_manage_set_manager_choose_title;
    }

    @Override
    protected boolean onGetShowSideBar() {
        return true;
    }

    /**
     * Removes managers and the chairman in place through the iterator, so removing while looping
     * does not throw ConcurrentModificationException; the caller's own list is the one that
     * shrinks.
     */
    @Override
    protected void onFilterMember(List<Rsp_ClubUserInfo> members) {
        Iterator<Rsp_ClubUserInfo> it = members.iterator();
        while (it.hasNext()) {
            Rsp_ClubUserInfo data = it.next();
            if (data.isManager() || data.isChairman()) {
                it.remove();
            }
        }
    }

    @Override
    protected void onConfirm(final MemberData member) {
        new DefaultDialog
                .Builder(getContext())
                .setTitle(R.string.club_manage_set_manager_choose_dialog_title)
                .setMessage(getString(R.string.club_manage_set_manager_choose_dialog_content, member.data.getNickName()))
                .setNegativeButton()
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callRest(ClubUserService.class,
                                new RestCallBack<ClubUserService, Rsp_SuccessMessage>() {
                                    @Override
                                    public void onSuccess(Rsp_SuccessMessage rsp) {
                                        ToastUtil.toastMsg(getString(R.string.club_manage_set_manager_choose_toast_1));
                                        getContext().popTopFragment();
                                    }

                                    @Override
                                    public Call<Rsp_SuccessMessage> createCall(ClubUserService service) {
                                        return service.addManager(input_club_id, member.data.getUserId());
                                    }
                                });
                    }
                })
                .create()
                .show();
    }
}
