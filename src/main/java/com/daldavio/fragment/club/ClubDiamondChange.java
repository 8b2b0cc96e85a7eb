/*
 * Lets the user give diamonds to one club member. onEnter parses the ClubChangeDiamondParam, and
 * createView then reads the recipient from it to fill the avatar, nickname and user number, so
 * onEnter must run first. The sender's balance arrives through onRefreshUserData, which stores it
 * in mClubDiamondCount and shows it. The confirm button runs giveDiamond, which checks the typed
 * amount against that balance. When the balance is short it offers a dialog that opens
 * PayActivity; otherwise it calls handOutDiamond and then requests user data again.
 */
package com.daldavio.fragment.club;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.util.ToastUtil;
import com.jalretra.view.DefaultDialog;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.activity.PayActivity;
import com.daldavio.fragment.me.UserDataFragment;
import com.daldavio.param.ClubChangeDiamondParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;
import com.daldavio.restful.service.ClubService;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;

public class ClubDiamondChange extends UserDataFragment implements View.OnClickListener {

    /**
     * Sender's balance from the last onRefreshUserData. It stays 0 until that runs, so any gift
     * made before then goes down the insufficient-balance path.
     */
    long mClubDiamondCount = 0;
    CircleImageView mHeadIcon;
    TextView mTvUserName;
    TextView mTvUserID;
    EditText mEtDiamond;
    TextView mTvDiamond;
    Button mBtnConfirm;
    /**
     * Assigned in onEnter; both createView and giveDiamond dereference it.
     */
    ClubChangeDiamondParam input_param;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_diamond_give_title);
        // Inflated with a null parent, so the layout root's XML layout params are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.fragment_club_diamond_change, null);
        mHeadIcon = (CircleImageView) rootView.findViewById(R.id.fragment_club_diamond_change_head_icon);
        mTvUserName = (TextView) rootView.findViewById(R.id.fragment_club_diamond_change_user_name);
        mTvUserID = (TextView) rootView.findViewById(R.id.fragment_club_diamond_change_user_id);
        mEtDiamond = (EditText) rootView.findViewById(R.id.fragment_club_diamond_change_edit);
        mTvDiamond = (TextView) rootView.findViewById(R.id.fragment_club_diamond_change_club_diamond);
        mBtnConfirm = (Button) rootView.findViewById(R.id.fragment_club_diamond_change_confirm);

        mBtnConfirm.setOnClickListener(this);

        final Rsp_ClubUserInfo userInfo = input_param.getUserInfo();
        // Only the male gender value picks the male placeholder; every other value, including
        // unknown ones, falls back to the female avatar.
        int defaultSocialIcon = userInfo.getGender() == Definition.Gender.MALE.getValue() ? R.drawable.avatar_male : R.drawable.avatar_female;
        GlideUtil.loadCircleImage(getContext(), userInfo.getHeadUrl(), mHeadIcon, defaultSocialIcon);
        mTvUserName.setText(userInfo.getNickName());
        mTvUserID.setText(getString(R.string.club_diamond_change_user_no, userInfo.getUserNo()));

        return rootView;
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_param = param.asJson(ClubChangeDiamondParam.class);
    }

    @Override
    protected void onRefreshUserData(UserData data) {
        // The user's overall diamond count is used as the balance that gifts are checked against.
        mClubDiamondCount = data.getDiamond();
        mTvDiamond.setText(getString(R.string.club_diamond_format, mClubDiamondCount));
    }

    /**
     * Reads and validates the typed amount. If the balance is too low it stops at the top-up
     * dialog; otherwise it posts the gift, and on success it toasts and reloads user data so the
     * shown balance drops.
     */
    void giveDiamond() {
        long giveDiamond = 0;

        // Empty text, or text that does not parse as a long (such as "12a" or a number beyond the
        // long range), both leave the amount at 0, which the next check rejects.
        if (!mEtDiamond.getText().toString().isEmpty()) {
            try {
                giveDiamond = Long.parseLong(mEtDiamond.getText().toString());
            } catch (NumberFormatException e) {
                giveDiamond = 0;
            }
        }

        //final variable for callback
        final long fDiamondCount = giveDiamond;

        // Zero and negative amounts such as "-5" are rejected here with a toast, before any
        // balance check or request.
        if (giveDiamond <= 0) {
            ToastUtil.toastMsg(getString(R.string.club_diamond_change_toast1));
            return;
        }

        // Example: a balance of 30 and a typed 50 shows the top-up dialog and sends no request. A
        // typed 30 passes, because an equal amount is allowed.
        if (mClubDiamondCount < giveDiamond) {
            new DefaultDialog.Builder(getContext()).setTitle(R.string.club_diamond_change_tips_remain_notice_detail_title)
                    .setMessage(R.string.club_diamond_change_tips_remain_notice_detail)
                    .setPositiveButton(getString(R.string.club_diamond_change_tips_remain_notice_detail_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The positive button leaves this screen's flow and opens the payment
                            // activity; the negative button only dismisses.
                            getContext().startActivity(PayActivity.class);
                        }
                    }).setNegativeButton(getString(R.string.shop_buy_dialog_cancel), null).create().show();
            return;
        }

        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubService clubService) {
                // The recipient and club ids come from the entry param, and the validated amount
                // is narrowed to int for the service call.
                return clubService.handOutDiamond(input_param.getUserInfo().getUserId(), input_param.getClubId(), (int) fDiamondCount);
            }

            @Override
            public void onSuccess(Rsp_SuccessMessage rsp) {
                ToastUtil.toastMsg(getString(R.string.club_diamond_change_toast2));
                // Fetches user data again so the balance label and mClubDiamondCount reflect the
                // deduction.
                getUserData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is routed to giveDiamond.
        if (view == mBtnConfirm) {
            giveDiamond();
        }
    }
}
