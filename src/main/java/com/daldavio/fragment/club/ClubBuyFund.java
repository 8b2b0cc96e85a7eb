/*
 * Lets the user buy club fund with diamonds. The screen loads the purchase options and the user's
 * figures from the server, lets the user pick an option and a count, and shows the running price.
 * createView wires the listeners before getData sends its requests, so the option listener already
 * exists when addBuyFundChoose attaches it to each option view. The listeners, refreshCost and
 * confirm share the fetched options in mList, the selected index, the count and the cached diamond
 * balance. A purchase is sent only when price times count fits the cached balance; otherwise a
 * dialog offers the shop.
 */
package com.daldavio.fragment.club;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.ToastUtil;
import com.jalretra.view.DefaultDialog;
import com.daldavio.R;
import com.daldavio.fragment.shop.Shop;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubBuyFoundationConfig;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.restful.service.ClubService;
import com.daldavio.restful.service.UserService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubBuyFund extends DefaultTitleBarFragment {

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // The club id arrives as a long parameter and is used by the options, purchase and club
        // info requests.
        input_club_id = param.asLong();
    }

    //region UI
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_club_buy_fund, null);
        setTitle(R.string.club_fund_buy_title);
        mBuyFundChooseLinearLayout = v.findViewById(R.id.fragment_club_buy_fund_choose_linearLayout);
        mNumberLeft = v.findViewById(R.id.fragment_club_buy_fund_number_left);
        mNumberRight = v.findViewById(R.id.fragment_club_buy_fund_number_right);
        mNumber = v.findViewById(R.id.fragment_club_buy_fund_number);
        mHistory = v.findViewById(R.id.fragment_club_buy_fund_history);
        mCost = v.findViewById(R.id.fragment_club_buy_fund_cost);
        mBalance = v.findViewById(R.id.fragment_club_buy_fund_balance);
        mConfirm =v.findViewById(R.id.fragment_club_buy_fund_confirm);

        // Must run before getData, so that mChooseBuyFundOnClickListener is set before any option
        // view is built and given it.
        setOnClickListener();
        getData();

        return v;
    }

    void setOnClickListener() {

        // One listener serves both arrow buttons; the clicked view decides the direction.
        mChangeNumberOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int flag = -1;
                if(v == mNumberRight)
                    flag = 1;

                // Rejects a decrement that would reach zero, so the count never drops below 1; at
                // 1, the left arrow does nothing.
                if(mBuyFundNumber + flag == 0)
                    return;

                mBuyFundNumber += flag;
                // After the change, the left arrow shows as disabled when one more decrement would
                // reach zero: going from 2 to 1 gives -1 + 1 = 0, so it greys out; an increment
                // leaves it enabled because the count stays positive.
                mNumberLeft.setImageResource(flag+mBuyFundNumber == 0 ? R.drawable.club_level_up_left_disabled : R.drawable.club_level_up_left);
                mNumber.setText(new Integer(mBuyFundNumber).toString());
                refreshCost();
            }
        };

        // The previously marked view is restored to normal style before the clicked one is marked,
        // so only one option looks selected.
        mChooseBuyFundOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // markChoose is non-null here because setChoose marks the first option when the
                // rows are built.
                markChoose.setBackgroundResource(R.drawable.club_buy_fund_corner_normal);
                markChoose.setTextColor(getResources().getColor(R.color.c_gold_1));
                // Each option view's tag is its config item, so the index comes from looking that
                // item up in mList.
                mChooseIndex = mList.indexOf(v.getTag());
                markChoose = (TextView)v;
                markChoose.setBackgroundResource(R.drawable.club_buy_fund_corner_selected);
                markChoose.setTextColor(Color.WHITE);

                refreshCost();
            }
        };

        mConfirmOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        };

        mNumberRight.setOnClickListener(mChangeNumberOnClickListener);
        mNumberLeft.setOnClickListener(mChangeNumberOnClickListener);
        mConfirm.setOnClickListener(mConfirmOnClickListener);

    }

    void confirm() {
        // Options not loaded yet
        if (mList.isEmpty())
            return;

        // Checked against the balance that getNumber caches; until that response arrives mDiamon
        // is 0, so any positive price goes to the not-enough dialog. For example, cost 500 and
        // count 3 give 1,500, which is bought only with at least 1,500 diamonds.
        if (mList.get(mChooseIndex).getCost() * mBuyFundNumber <= mDiamon) {
            callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
                @Override
                public Call<Rsp_SuccessMessage> createCall(ClubService clubService) {
                    // The server takes the option as a 1-based number, so index 0 is sent as 1.
                    return clubService.buyFoundation(input_club_id, mChooseIndex + 1, mBuyFundNumber);
                }

                @Override
                public void onSuccess(Rsp_SuccessMessage response) {
                    ToastUtil.toastMsg(getString(R.string.club_fund_buy_success_tips));
                    // Fetches the total bought and the balance again so the screen and mDiamon
                    // reflect the purchase.
                    getNumber();
                }
            });
            return;
        }

        // Reached only when the price exceeds the cached balance; the positive button opens the
        // shop, and the negative button has no listener.
        new DefaultDialog.Builder(getContext())
                .setTitle(R.string.club_fund_buy_not_enough_tips_title)
                .setMessage(R.string.club_fund_buy_not_enough_tips)
                .setPositiveButton(getString(R.string.club_fund_buy_not_enough_tips_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getContext().pushFragment(Shop.class);
                    }
                })
                .setNegativeButton(getString(R.string.shop_buy_dialog_cancel), null)
                .create()
                .show();

    }
    //endregion

    //region 逻辑控制
    void getData() {
        // The options request and the two requests in getNumber run independently, so any of them
        // may answer first.
        callRest(ClubService.class, new RestCallBack<ClubService, List<Rsp_ClubBuyFoundationConfig>>() {
            @Override
            public Call<List<Rsp_ClubBuyFoundationConfig>> createCall(ClubService clubService) {
                return clubService.getBuyFoundationInfo(input_club_id);
            }

            @Override
            public void onSuccess(List<Rsp_ClubBuyFoundationConfig> list) {
                mList = list;
                addBuyFundChoose();
            }
        });

        getNumber();
    }

    void addBuyFundChoose() {
        // Clears earlier rows so that building again does not duplicate the options.
        mBuyFundChooseLinearLayout.removeAllViews();
        // Options go two per row: 5 options give ceil(5 / 2.0) = 3 rows, and the last row holds
        // only one.
        int num = (int)Math.ceil(mList.size()/2.0);
        for(int i = 0;i < num; ++i) {

            LinearLayout linearLayout = (LinearLayout)getContext().getLayoutInflater().inflate(R.layout.club_buy_fund_choose, null);
            // Only the very first option is marked as selected when the rows are built.
            setChoose(linearLayout.findViewById(R.id.club_buy_fund_choose_1), mList.get(i * 2), i == 0);
            // The second slot is filled only when a matching option exists.
            if(i * 2 + 1 < mList.size())
                setChoose(linearLayout.findViewById(R.id.club_buy_fund_choose_2), mList.get(i * 2 + 1), false);

            mBuyFundChooseLinearLayout.addView(linearLayout);
        }

        // Shows the price for the initial selection as soon as the options appear.
        refreshCost();
    }

    void setChoose(TextView textView, Rsp_ClubBuyFoundationConfig item, boolean chooseTag) {

        if(chooseTag) {
            markChoose = textView;
            textView.setBackgroundResource(R.drawable.club_buy_fund_corner_selected);
            textView.setTextColor(Color.WHITE);
        }

        textView.setTag(item);
        textView.setOnClickListener(mChooseBuyFundOnClickListener);
        // The pattern #,### groups thousands, so 1234567 shows as 1,234,567.
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        textView.setText(decimalFormat.format(item.getFoundation()));

    }

    void refreshCost() {
        // There is nothing to price until the options have loaded.
        if(mList.size() <= 0)
            return;
        // The price is the chosen option's cost times the count; cost 200 and count 4 give 800.
        long cost = mList.get(mChooseIndex).getCost() * mBuyFundNumber;
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        mCost.setText(decimalFormat.format(cost));
    }

    /**
     * Sends two independent requests: club info for the fund total bought so far, and user info
     * for the diamond balance.
     */
    void getNumber() {
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_ClubInfoData>() {
            @Override
            public Call<Rsp_ClubInfoData> createCall(ClubService clubService) {
                return clubService.clubInfo(input_club_id);
            }

            @Override
            public void onSuccess(Rsp_ClubInfoData clubInfoData) {
                DecimalFormat decimalFormat = new DecimalFormat("#,###");
                mHistory.setText(decimalFormat.format(clubInfoData.getFundTotalBuy()));
            }
        });

        callRest(UserService.class, new RestCallBack<UserService, Rsp_User>() {
            @Override
            public Call<Rsp_User> createCall(UserService userService) {
                return userService.getUserInfo();
            }

            @Override
            public void onSuccess(Rsp_User rsp_user) {
                // Cached for confirm's affordability check as well as displayed.
                mDiamon = rsp_user.getDiamon();
                DecimalFormat decimalFormat = new DecimalFormat("#,###");
                mBalance.setText(decimalFormat.format(rsp_user.getDiamon()));
            }
        });
    }

    //endregion

    //region 参数
    long mDiamon;
    long input_club_id;
    /**
     * Starts at 1; the left arrow never takes it below 1.
     */
    int mBuyFundNumber = 1;
    /**
     * Index into mList of the selected option; 0 matches the first option that addBuyFundChoose
     * marks.
     */
    int mChooseIndex = 0;
    /**
     * Empty until the options response arrives; refreshCost and confirm both check for that.
     */
    List<Rsp_ClubBuyFoundationConfig> mList = new ArrayList<>();
    // 个数调整点击事件
    View.OnClickListener mChangeNumberOnClickListener;
    // 选里哪个购买基金
    View.OnClickListener mChooseBuyFundOnClickListener;
    // 确认回调事件
    View.OnClickListener mConfirmOnClickListener;

    // UI
    LinearLayout mBuyFundChooseLinearLayout;
    /**
     * The option view currently styled as selected.
     */
    TextView markChoose;
    ImageView mNumberLeft, mNumberRight;
    TextView mNumber, mHistory, mCost, mBalance, mConfirm;
    //endregion
}
