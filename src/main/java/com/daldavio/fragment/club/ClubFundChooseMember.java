/*
 * Lets the user pick one club member for a fund recover or give action, built on ClubChooseMember
 * with a search header and the club's current fund total. onEnter parses the JSON parameter into
 * the club id and type, and createView uses the type for its wording. Each time the screen becomes
 * visible, the fund total is fetched again, cached and shown. Confirming a member copies that
 * member and the cached total into the same parameter object and pushes ClubFundChange with it.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalretra.base.param.FragmentParam;
import com.jalretra.helper.SearchHelper;
import com.daldavio.R;
import com.daldavio.param.ClubChangeFoundationParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubFoundationCount;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;
import com.daldavio.restful.service.ClubService;

import java.util.List;

import retrofit2.Call;

public class ClubFundChooseMember extends ClubChooseMember {
    EditText mEditText;
    SearchHelper<MemberData> mSearchHelper;
    TextView foundationCount;

    /**
     * Parsed in onEnter, then filled with the chosen member and fund amount in onConfirm, so the
     * object that arrived also carries the club id and type on to ClubFundChange.
     */
    ClubChangeFoundationParam input_param;
    /**
     * Zero selects the recover tip and title; any other value selects the give wording.
     */
    int input_type;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        View header = inflater.inflate(R.layout.fragment_club_fund_choose_user, null);
        mTopContainer.addView(header);

        mEditText = (EditText) header.findViewById(R.id.club_fund_choose_user_et);
        mSearchHelper = new SearchHelper<MemberData>(mMembers, mEditText) {
            @Override
            public boolean onSearchCompare(String searchKey, MemberData item) {
                // Matches when the lower-cased nickname contains the lower-cased key, or when the
                // user number contains the key as typed; for example, key "Ab" matches nickname
                // "tabby", but the user number check stays case-sensitive.
                return item.data.getNickName().toLowerCase().contains(searchKey.toLowerCase()) || item.data.getUserNo().contains(searchKey);
            }

            @Override
            public void onShowingDataChange() {
                mAdapter.notifyDataSetChanged();
            }
        };

        TextView tips = (TextView) header.findViewById(R.id.club_fund_choose_user_tips);
        // Reads input_type, so onEnter must have run before the view is built.
        tips.setText(getString(input_type == 0 ? R.string.club_fund_list_recover_tips : R.string.club_fund_list_give_tips));

        foundationCount = (TextView) header.findViewById(R.id.club_fund_choose_user_current_fund);
        return view;
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Reloads the total on every return to view, so both the shown figure and the value passed
        // on in onConfirm follow the latest server reply.
        getFoundation();
    }

    void getFoundation() {
        ClubFundChooseMember.this.callRest(ClubService.class, new com.daldavio.restful.RestCallBack<ClubService, Rsp_ClubFoundationCount>() {
            @Override
            public void onSuccess(Rsp_ClubFoundationCount body) {
                // Cached for onConfirm; until the first reply arrives, confirming only retries
                // this request.
                clubFoundationCount = body;
                foundationCount.setText(getString(R.string.club_fund_format, body.getFoundation()));
            }

            @Override
            public Call<Rsp_ClubFoundationCount> createCall(ClubService clubService) {
                return clubService.getClubFoundationCount(input_club_id);
            }
        });
    }

    @Override
    protected void onFilterMember(List<Rsp_ClubUserInfo> clubUserInfos) {

    }

    @Override
    protected int onGetTitleRes() {
        return input_type == 0 ? R.string.club_fund_recover_title : R.string.club_fund_give_title;
    }


    @Override
    protected boolean multiSelectMode() {
        return false;
    }

    @Override
    protected boolean onGetShowSideBar() {
        return false;
    }

    @Override
    protected void onConfirm(MemberData md) {
        // With no total loaded there is nothing to pass on, so the tap starts another fetch and
        // the user has to confirm again after it lands.
        if (clubFoundationCount == null) {
            getFoundation();
            return;
        }
        input_param.setUserInfo(md.data);
        input_param.setFoundation(clubFoundationCount.getFoundation());

        getContext().pushFragment(ClubFundChange.class, input_param);
    }

    Rsp_ClubFoundationCount clubFoundationCount;

    @Override
    public void onEnter(FragmentParam fragmentParam) {
        input_param = fragmentParam.asJson(ClubChangeFoundationParam.class);
        // Also sets the inherited club id that getFoundation sends with its request.
        input_club_id = input_param.getClub_id();
        input_type = input_param.getType();
    }
}
