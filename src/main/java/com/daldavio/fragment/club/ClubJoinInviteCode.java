/*
 * Sends an invite code to join a club whose id arrives as a long parameter. Tapping send reads the
 * code, stops with a toast if it is empty, and otherwise requests the join. Success shows a toast
 * and closes the screen; error code 2011 gets a dialog, and other errors fall back to the default
 * handling.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.ToastUtil;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.ClubService;

import retrofit2.Call;

public class ClubJoinInviteCode extends DefaultTitleBarFragment implements View.OnClickListener {
    EditText mInput;
    View mSend;

    /**
     * Set from the long parameter in onEnter and sent along with the code.
     */
    long input_club_id;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_join_apply_invite_code_title);

        View view = inflater.inflate(R.layout.fragment_club_join_invite_code, null);
        mInput = (EditText) view.findViewById(R.id.fragment_club_join_invite_code_input);
        mSend = view.findViewById(R.id.fragment_club_join_invite_code_send);
        mSend.setOnClickListener(this);

        return view;
    }

    void join() {
        // Read once per tap; createCall sends this final copy, even if the box is edited while the
        // request is pending.
        final String code = mInput.getText().toString();

        // An empty entry stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastMsg(getString(R.string.club_join_apply_invite_code_toast_1));
            return;
        }

        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage rsp_successMessage) {
                ToastUtil.toastMsg(getString(R.string.club_join_apply_invite_code_success));
                // Removes this screen after success, returning to the one below it.
                getContext().popTopFragment();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubService clubService) {
                return clubService.joinInviteCode(input_club_id, code);
            }

            @Override
            public void onError(int code) {
                // Only code 2011 is shown as an error dialog; every other code goes to the default
                // handling of RestCallBack.
                if (code == 2011) {
                    showErrorDialog(code, getContext());
                } else {
                    super.onError(code);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mSend) {
            join();
        }
    }

    @Override
    public void onEnter(FragmentParam fragmentParam) {
        super.onEnter(fragmentParam);
        input_club_id = fragmentParam.asLong();
    }
}
