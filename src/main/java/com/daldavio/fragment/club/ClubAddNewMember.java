/*
 * Searches for users to invite into a club. The club id arrives through onEnter. Pressing the
 * keyboard's search action sends the typed text with that id to the invite search. A non-empty
 * result opens ClubNewMemberList with both the id and the users, and an empty or null result only
 * shows a toast.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.ToastUtil;
import com.daldavio.R;
import com.daldavio.param.ClubNewMemberListParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.restful.service.ClubService;

import java.util.List;

import retrofit2.Call;

public class ClubAddNewMember extends DefaultTitleBarFragment implements TextView.OnEditorActionListener{

    EditText mEt;

    long input_club_id;
    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_club_id = param.asLong();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_add_new_member_title);
        View v = inflater.inflate(R.layout.fragment_club_add_new_member, null);
        mEt = (EditText) v.findViewById(R.id.fragment_club_add_new_member_search_et);
        mEt.setOnEditorActionListener(this);
        return v;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            search();
        }
        return false;
    }

    void search(){
        callRest(ClubService.class, new RestCallBack<ClubService, java.util.List<Rsp_User>>() {
            @Override
            public void onSuccess(List<Rsp_User> l) {
                // A null or zero-length result counts as "no users found" and shows the toast
                // instead of opening the list.
                if(l!=null && l.size()>0){
                    getContext().pushFragment(ClubNewMemberList.class, new ClubNewMemberListParam(input_club_id, l));
                }else {
                    ToastUtil.toastMsg(getString(R.string.club_add_new_member_search_null));
                }
            }

            @Override
            public Call<List<Rsp_User>> createCall(ClubService s) {
                // The text is read when the request is built, so it is the field's contents at the
                // moment search was pressed.
                return s.inviteSearchUser(input_club_id, mEt.getText().toString());
            }
        });
    }
}
