/*
 * Screen for applying to join a club. onEnter stores the club id. createView adds a cancel button
 * on the left of the title bar that pops this fragment, and pre-fills the message field with a
 * default text built around the current user's name. The send button posts an apply request for
 * the stored club id. On success it shows a toast and closes the screen.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.ToastUtil;
import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.ClubService;

import retrofit2.Call;

public class ClubApply extends DefaultTitleBarFragment implements View.OnClickListener {
    EditText mInput;
    View mSend;

    long input_club_id;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_join_apply_title);
        // The left title bar view is replaced with a cancel button whose click pops this fragment
        // without sending anything.
        getTitleBar().setCustomizedLeftView(R.layout.default_title_bar_cancel);
        getTitleBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().popTopFragment();
            }
        });

        View v = inflater.inflate(R.layout.fragment_club_apply, null);
        mInput = (EditText) v.findViewById(R.id.fragment_club_join_apply_input);
        mSend = v.findViewById(R.id.fragment_club_join_apply_send);
        mSend.setOnClickListener(this);
        // The default message is a format string filled with the name held by UserData.
        mInput.setText(getString(R.string.club_join_apply_message_default, UserData.getInstance().getName()));
        return v;
    }

    void send(){
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage s) {
                ToastUtil.toastMsg(getString(R.string.club_join_apply_success));
                // The screen closes only after the server confirms; if the request fails it stays
                // open and the send button can be pressed again.
                getContext().popTopFragment();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubService s) {
                return s.apply(input_club_id);
            }
        });
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_club_id = param.asLong();
    }

    @Override
    public void onClick(View v) {
        if(v==mSend){
            send();
        }
    }
}
