/*
 * Moves club fund between the club and one member. Type 0 recovers coins from the member through
 * dialBackFoundation, and type 1 gives fund to the member through handOutFoundation. onEnter
 * parses ClubChangeFoundationParam, and createView uses it for the member header, tips and
 * starting balances. Each visible resume and each successful transfer calls getData, which sends
 * two independent requests and writes the club fund and the member info back into input_param.
 * check validates against those stored values on every click, before any request is posted.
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

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.util.ToastUtil;
import com.jalretra.view.DefaultDialog;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.param.ClubChangeFoundationParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubFoundationCount;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;
import com.daldavio.restful.service.ClubService;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;

public class ClubFundChange extends DefaultTitleBarFragment implements View.OnClickListener {
    CircleImageView headIcon;
    TextView userName;
    TextView userID;
    TextView tips;
    EditText edit;
    TextView foundation;
    TextView gold;
    Button confirm;
    /**
     * Shared state: createView, check and both getData callbacks read and update this object.
     */
    ClubChangeFoundationParam input_param;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_club_fund_change, null);
        // Type 0 shows the recover title; any other type shows the give title, though clicks send
        // requests only for type 0 or 1.
        setTitle(getString(input_param.getType() == 0 ? R.string.club_fund_recover_title : R.string.club_fund_give_title));
        headIcon = (CircleImageView) rootView.findViewById(R.id.fragment_club_fund_change_head_icon);
        userName = (TextView) rootView.findViewById(R.id.fragment_club_fund_change_user_name);
        userID = (TextView) rootView.findViewById(R.id.fragment_club_fund_change_user_id);
        tips = (TextView) rootView.findViewById(R.id.fragment_club_fund_change_tips);
        edit = (EditText) rootView.findViewById(R.id.fragment_club_fund_change_edit);
        foundation = (TextView) rootView.findViewById(R.id.fragment_club_fund_change_club_fund_balance);
        gold = (TextView) rootView.findViewById(R.id.fragment_club_fund_change_user_gold_balance);
        confirm = (Button) rootView.findViewById(R.id.fragment_club_fund_change_confirm);

        confirm.setOnClickListener(this);

        final Rsp_ClubUserInfo userInfo = input_param.getUserInfo();
        int defaultSocialIcon = userInfo.getGender() == Definition.Gender.MALE.getValue() ? R.drawable.avatar_male : R.drawable.avatar_female;
        GlideUtil.loadCircleImage(getContext(), userInfo.getHeadUrl(), headIcon, defaultSocialIcon);
        userName.setText(userInfo.getNickName());
        userID.setText(getString(R.string.club_fund_user_id, userInfo.getUserNo()));
        tips.setText(getString(input_param.getType() == 0 ? R.string.club_fund_recover_tips : R.string.club_fund_give_tips));
        // Both balances start from the param values and are overwritten when getData replies.
        foundation.setText(getString(R.string.club_fund_format, input_param.getFoundation()));
        gold.setText(getString(R.string.club_fund_format, userInfo.getClubCoin()));
        return rootView;
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_param = param.asJson(ClubChangeFoundationParam.class);
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        getData();
    }

    @Override
    public void onClick(View view) {
        // Validation runs before the view test; the confirm button is the only view given this
        // listener here.
        if (!check()) {
            return;
        }
        if (view == confirm) {
            // Captured at click time; the recover and give calls use this member's id even if
            // getData later replaces the stored info.
            final Rsp_ClubUserInfo userInfo = input_param.getUserInfo();
            if (input_param.getType() == 0) {
                callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
                    @Override
                    public Call<Rsp_SuccessMessage> createCall(ClubService clubService) {
                        // The amount is parsed again from the edit text. check has just confirmed
                        // that it parses to a non-zero long.
                        return clubService.dialBackFoundation(userInfo.getUserId(), input_param.getClub_id(), Long.parseLong(edit.getText().toString()));
                    }

                    @Override
                    public void onSuccess(Rsp_SuccessMessage o) {
                        ToastUtil.toastMsg(getString(R.string.club_fund_change_tips_take_back_success));
                        // Reloads both balances so the next check uses the updated member coins
                        // and club fund.
                        getData();
                    }
                });
            } else if (input_param.getType() == 1) {
                callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
                    @Override
                    public Call<Rsp_SuccessMessage> createCall(ClubService clubService) {
                        return clubService.handOutFoundation(userInfo.getUserId(), input_param.getClub_id(), Long.parseLong(edit.getText().toString()));
                    }

                    @Override
                    public void onSuccess(Rsp_SuccessMessage o) {
                        ToastUtil.toastMsg(getString(R.string.club_fund_change_tips_allocate_fund_success));
                        getData();
                    }
                });
            }


        }
    }

    /**
     * The two requests are independent and their replies may arrive in either order. Each updates
     * only its own label and its own part of input_param.
     */
    void getData() {
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_ClubFoundationCount>() {
            @Override
            public Call<Rsp_ClubFoundationCount> createCall(ClubService clubService) {
                return clubService.getClubFoundationCount(input_param.getClub_id());
            }

            @Override
            public void onSuccess(Rsp_ClubFoundationCount o) {
                // Stored so that check's give limit compares against the latest club fund.
                input_param.setFoundation(o.getFoundation());
                foundation.setText(getString(R.string.club_fund_format, o.getFoundation()));
            }
        });
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_ClubUserInfo>() {

            @Override
            public Call<Rsp_ClubUserInfo> createCall(ClubService clubService) {
                return clubService.getMemberInfo(input_param.getClub_id(), input_param.getUserInfo().getUserId());
            }

            @Override
            public void onSuccess(Rsp_ClubUserInfo o) {
                // Replaces the member info so that check's recover limit uses the member's latest
                // club coins.
                input_param.setUserInfo(o);
                gold.setText(getString(R.string.club_fund_format, o.getClubCoin()));
            }
        });
    }

    /**
     * Returns true only for a non-zero amount that the relevant balance can cover. It shows a
     * toast or a dialog itself whenever it returns false.
     */
    boolean check() {
        long changeCount = 0;
        // Empty or unparsable text leaves the amount at 0, which the zero check below rejects.
        if (!edit.getText().toString().isEmpty()) {
            try {
                changeCount = Long.parseLong(edit.getText().toString());
            } catch (NumberFormatException e) {
                changeCount = 0;
            }
        }

        if (changeCount == 0) {
            ToastUtil.toastMsg(getString(R.string.club_fund_change_tips_null));
            return false;
        }

        // Recovering requires the member's club coins to cover the amount. Example: 100 coins with
        // a typed 150 shows the gold-short toast.
        if (input_param.getType() == 0 && input_param.getUserInfo().getClubCoin() < changeCount) {
            ToastUtil.toastMsg(getString(R.string.club_fund_change_tips_gold_short));
            return false;
        } else if (input_param.getType() == 1 && input_param.getFoundation() < changeCount) {
            new DefaultDialog.Builder(getContext()).setTitle(R.string.club_fund_change_tips_remain_notice_detail_title)
                    .setMessage(R.string.club_fund_change_tips_remain_notice_detail)
                    .setPositiveButton(getString(R.string.club_fund_change_tips_remain_notice_detail_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // ClubBuyFund receives only the club id as its parameter.
                            getContext().pushFragment(ClubBuyFund.class, input_param.getClub_id());
                        }
                    }).setNegativeButton(getString(R.string.shop_buy_dialog_cancel), null).create().show();
            return false;
        }
        return true;
    }
}
