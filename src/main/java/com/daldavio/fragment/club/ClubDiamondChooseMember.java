/*
 * A member picker for diamond gifting, built on ClubChooseMember. It adds a search box and the
 * user's diamond balance above the inherited list. Candidates exclude the chairman and the current
 * user, and selection is single with no side bar. On each visible resume the balance is fetched
 * again through getUserInfo. Confirming a member pushes ClubDiamondChange with the club id, that
 * member and the last fetched balance.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalretra.helper.SearchHelper;
import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.param.ClubChangeDiamondParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;
import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.restful.service.UserService;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public class ClubDiamondChooseMember extends ClubChooseMember {

    TextView mTvDiamondCount;
    /**
     * Last balance returned by getUserInfo; it is 0 until that request succeeds.
     */
    long mCurrentDiamond;
    EditText mEditText;
    /**
     * Filters the inherited mMembers list by the text typed in mEditText.
     */
    SearchHelper<MemberData> mSearchHelper;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first, and then the diamond header is added into the inherited
        // top container.
        View rootView = super.createView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_club_diamond_choose_user, null);
        mTopContainer.addView(view);

        mEditText = (EditText) view.findViewById(R.id.club_diamond_choose_user_et);
        mSearchHelper = new SearchHelper<MemberData>(mMembers, mEditText) {

            @Override
            public boolean onSearchCompare(String keyword, MemberData md) {
                String lcKeyword = keyword.toLowerCase();
                String name = md.data.getNickName().toLowerCase();
                if (name.contains(lcKeyword)) {
                    return true;
                }
                String uId = md.data.getUserNo();
                if (uId.contains(keyword)) {
                    return true;
                }
                return false;
            }

            @Override
            public void onShowingDataChange() {
                // Redraws the inherited list whenever the filtered set changes.
                mAdapter.notifyDataSetChanged();
            }
        };

        mTvDiamondCount = (TextView) view.findViewById(R.id.club_diamond_choose_user_current_diamond);
        return rootView;
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // The balance is reloaded every time the screen becomes visible, including on the return
        // from ClubDiamondChange after a gift.
        getDiamondCount();
    }

    void getDiamondCount() {
        callRest(UserService.class, new RestCallBack<UserService, Rsp_User>() {

            @Override
            public Call<Rsp_User> createCall(UserService userService) {
                return userService.getUserInfo();
            }

            @Override
            public void onSuccess(Rsp_User o) {
                mCurrentDiamond = o.getDiamon();
                mTvDiamondCount.setText(getString(R.string.club_diamond_format, mCurrentDiamond));
            }
        });
    }

    @Override
    protected void onFilterMember(List<Rsp_ClubUserInfo> members) {
        // Removal goes through the iterator so that the list can be shrunk while it is being
        // iterated without a ConcurrentModificationException.
        for (Iterator<Rsp_ClubUserInfo> iter = members.iterator(); iter.hasNext(); ) {
            Rsp_ClubUserInfo info = iter.next();
            // Members who are the chairman, or whose id equals the logged-in user's id, are
            // dropped from the candidates.
            if (info.isChairman() || (info.getUserId() == UserData.getInstance().getUserId())) {
                iter.remove();
            }
        }
    }

    @Override
    protected void onConfirm(MemberData recipient) {
        ClubChangeDiamondParam changeDiamondParam = new ClubChangeDiamondParam();
        changeDiamondParam.setClubId(input_club_id);
        changeDiamondParam.setUserInfo(recipient.data);
        // Carries the balance fetched here; it is 0 if getUserInfo has not succeeded yet.
        changeDiamondParam.setDiamond(mCurrentDiamond);

        getContext().pushFragment(ClubDiamondChange.class, changeDiamondParam);
    }

    @Override
    protected boolean onGetShowSideBar() {
        // The alphabetical side bar is hidden for this picker.
        return false;
    }

    @Override
    protected boolean multiSelectMode() {
        // Single selection, so onConfirm receives exactly one recipient.
        return false;
    }

    @Override
    protected int onGetTitleRes() {
        return R.string.club_diamond_give_title;
    }
}
