/*
 * Shows the details of one club, passed in as JSON, and offers either entering it or joining it.
 * onEnter parses the data before createView reads it. Which button is visible depends on
 * ClubListWrapper's static record of the user's clubs. Joining chooses an invite-code screen or an
 * apply screen by club type, and entering opens the club by its session id.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.util.DateUtil;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.restful.entity.Rsp_ClubListData;
import com.daldavio.util.ClubHeadUtil;

public class ClubJoinInfo extends DefaultTitleBarFragment implements View.OnClickListener {
    TextView mClubName;
    TextView mClubId;
    ImageView mChairmanHead;
    TextView mChairManName;
    TextView mCreateTime;

    TextView mIntroduction;

    View mBtnJoin;
    View mBtnEnter;

    View mRootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_join_info_title);
        View view = inflater.inflate(R.layout.fragment_club_join_info, null);
        mRootView = view;

        mClubName = (TextView) view.findViewById(R.id.fragment_club_join_info_name);
        mClubId = (TextView) view.findViewById(R.id.fragment_club_join_info_id);
        mChairmanHead = (ImageView) view.findViewById(R.id.fragment_club_join_info_chairman_head);
        mChairManName = (TextView) view.findViewById(R.id.fragment_club_join_info_chairman_name);
        mCreateTime = (TextView) view.findViewById(R.id.fragment_club_join_info_create_time);

        mIntroduction = (TextView) view.findViewById(R.id.fragment_club_join_info_create_introduction);

        mBtnJoin = view.findViewById(R.id.fragment_club_join_info_join);
        mBtnJoin.setOnClickListener(this);

        mBtnEnter = view.findViewById(R.id.fragment_club_join_info_enter);
        mBtnEnter.setOnClickListener(this);

        // isInClub scans the static list from the last successful ClubListWrapper refresh; before
        // any refresh it returns false, so the join button shows.
        if (ClubListWrapper.isInClub(input_data.getClubId())) {
            mBtnEnter.setVisibility(View.VISIBLE);
            mBtnJoin.setVisibility(View.GONE);
        } else {
            mBtnEnter.setVisibility(View.GONE);
            mBtnJoin.setVisibility(View.VISIBLE);
        }

        initViews();
        return view;
    }

    void initViews() {

        // Draws the club head from its URL and club type into views found under the root view.
        ClubHeadUtil.setClubHead(input_data.getHeadUrl(), input_data.getType(), mRootView, getContext());

        mClubName.setText(input_data.getClubName());
        mClubId.setText(input_data.getClubNo());

        GlideUtil.loadCircleImage(getContext(), input_data.getChairmanHeadUrl(), mChairmanHead, R.drawable.avatar_male);
        mChairManName.setText(input_data.getChairman());

        // The label string and the creation date in yyyy-MM-dd form are joined with a single
        // space.
        mCreateTime.setText(getString(R.string.club_join_info_create_time_format) + " " + DateUtil.format(input_data.getCreateTime(), "yyyy-MM-dd"));

        // With no introduction, the text view keeps whatever the layout gives it.
        if (TextUtils.isEmpty(input_data.getIntroduction()) == false) {
            mIntroduction.setText(input_data.getIntroduction());
        }
    }


    void join() {
        // Royal clubs are joined through the invite-code screen and every other type through the
        // apply screen; both receive only the club id.
        if (input_data.getType() == Definition.ClubType.ROYAL.getValue()) {
            getContext().pushFragment(ClubJoinInviteCode.class, input_data.getClubId());
        } else {
            getContext().pushFragment(ClubApply.class, input_data.getClubId());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnJoin) {
            join();
        } else if (view == mBtnEnter) {
            // Entering passes the session id, not the club id, to the Club screen.
            getContext().pushFragment(Club.class, input_data.getSessionId());
        }
    }

    /**
     * Filled in onEnter; createView and initViews read it, so onEnter must run before the view is
     * built.
     */
    Rsp_ClubListData input_data;


    @Override
    public void onEnter(FragmentParam fragmentParam) {
        super.onEnter(fragmentParam);
        input_data = fragmentParam.asJson(Rsp_ClubListData.class);
    }
}
