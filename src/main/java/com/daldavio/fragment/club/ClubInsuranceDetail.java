/*
 * Shows a club's insurance table of outs and odds for the game play type of the current tab, built
 * on GamePlayTypeTabFragment's list and pull-to-refresh helper. createView puts a header row
 * directly above the list and turns pull-refresh off. Data comes only through getData, which runs
 * from refreshImmediately or ptrRefresh, replaces the whole list and always ends the refresh
 * state.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalretra.helper.PtrHelper;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.fragment.GamePlayTypeTabFragment;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_InsuranceOdds;
import com.daldavio.restful.entity.Rsp_InsuranceOddsDetail;
import com.daldavio.restful.service.ClubService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubInsuranceDetail extends GamePlayTypeTabFragment {

    /**
     * Replaced wholesale by getData; the adapter reads this field on every call, so swapping the
     * reference and notifying is enough to redraw.
     */
    List<Rsp_InsuranceOddsDetail> mDataList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);

        setTitle(R.string.club_insurance_title);
        View headView = InflaterUtil.getInflater().inflate(R.layout.club_insurance_list_head_title, null);
        View list = view.findViewById(R.id.fragment_game_play_type_tab_ptr);
        ViewGroup listContainer = (ViewGroup) list.getParent();
        // Inserting at the list's own index places the header just before the list in the same
        // parent, which moves the list down one slot.
        listContainer.addView(headView, listContainer.indexOfChild(list));

        // Users cannot pull to refresh; loading relies on refreshImmediately.
        mPtrHelper.disableRefresh();

        return view;
    }

    @Override
    protected BaseAdapter onGetListAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                Rsp_InsuranceOddsDetail data = mDataList.get(position);

                View view = convertView;
                // Recycled rows are reused, and both texts are rewritten below, so no stale values
                // remain.
                if (view == null) {
                    view = InflaterUtil.getInflater().inflate(R.layout.list_item_club_insurance, null);
                }

                TextView tv_1 = (TextView) view.findViewById(R.id.club_introduction_outs);
                TextView tv_2 = (TextView) view.findViewById(R.id.club_introduction_odds);

                tv_1.setText(getString(R.string.club_insurance_outs, data.getOuts()));
                // The raw odds are divided by 100 before formatting; a value of 250, for example,
                // is shown as 2.5 through the odds format string.
                tv_2.setText(getString(R.string.club_insurance_odds, (float) (data.getOdds() / 100.0)));

                return view;
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void refreshImmediately() {
        getData();
    }

    @Override
    public void ptrRefresh(PtrHelper ptrHelper) {
        getData();
    }

    @Override
    public void ptrLoadMore(PtrHelper ptrHelper) {
    }

    void getData() {
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_InsuranceOdds>() {
            @Override
            public void onSuccess(Rsp_InsuranceOdds odds) {
                mDataList = odds.getDetails();
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<Rsp_InsuranceOdds> createCall(ClubService clubService) {
                // Keyed by the inherited club id and the game play type of the current tab.
                return clubService.getInsuranceOdds(input_club_id, getGamePlayType());
            }

            @Override
            public void onResponse(boolean success) {
                super.onResponse(success);
                // Runs whatever the outcome, so the refresh indicator also clears after a failed
                // request.
                mPtrHelper.refreshComplete();
            }
        });
    }
}
