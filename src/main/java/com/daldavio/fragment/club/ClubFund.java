/*
 * Shows a club's fund balance and its list of fund records. onEnter parses the club info, and
 * createView builds the recover and give title-bar buttons and a list wired to pull-to-refresh.
 * Every visible resume and every refresh calls getFoundationInfo, which replaces mInfo and mList,
 * updates the header and the title bar, and redraws the list. Load-more sends the same request but
 * discards the result, so it only ends the refresh indicator. The two buttons push
 * ClubFundChooseMember with type 0 for recover and type 1 for give.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.DateUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.param.ClubChangeFoundationParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubFoundationInfo;
import com.daldavio.restful.entity.Rsp_ClubFoundationRecord;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.service.ClubService;
import com.daldavio.util.AssetsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubFund extends DefaultTitleBarFragment implements PtrHelper.PtrListener {

    protected PtrHelper mPtrHelper;
    protected ListView mListView;
    protected BaseAdapter mListAdapter;
    /**
     * Club data parsed in onEnter; its club id and type drive every request and the visibility of
     * the title-bar buttons.
     */
    Rsp_ClubInfoData input_club_info;
    TextView mCurrentFoundation;
    /**
     * Latest fund response; it is null until the first successful fetch, which is why initView
     * runs only from onSuccess.
     */
    Rsp_ClubFoundationInfo mInfo;
    /**
     * Inflated once in createView but not attached there; initView decides whether it is shown.
     */
    View rightBarView;

    /**
     * Replaced wholesale by the response's record list on each refresh; the adapter reads it by
     * position.
     */
    List<Rsp_ClubFoundationRecord> mList = new ArrayList<>();

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_club_info = param.asJson(Rsp_ClubInfoData.class);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_club_fund, null);
        setTitle(R.string.club_fund_title);
        rightBarView = InflaterUtil.inflate(R.layout.title_bar_club_fund);
        TextView tvRecover = (TextView) rightBarView.findViewById(R.id.title_bar_club_fund_recover);
        TextView tvGive = (TextView) rightBarView.findViewById(R.id.title_bar_club_fund_give);

        tvRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 means recover; ClubFundChange maps it to the recover title and to
                // dialBackFoundation.
                getContext().pushFragment(ClubFundChooseMember.class, new ClubChangeFoundationParam(input_club_info.getClubId(), 0));
            }
        });
        tvGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 means give; ClubFundChange maps it to handOutFoundation, limited by the
                // club fund.
                getContext().pushFragment(ClubFundChooseMember.class, new ClubChangeFoundationParam(input_club_info.getClubId(), 1));
            }
        });
        mCurrentFoundation = (TextView) rootView.findViewById(R.id.club_fund_current);
        PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) rootView.findViewById(R.id.club_fund_ptr);
        mPtrHelper = new PtrHelper(ptr);
        mPtrHelper.setListener(this);
        mListView = (ListView) rootView.findViewById(R.id.club_fund_list);
        initList();
        return rootView;
    }

    /**
     * The adapter is created once, and later refreshes only notify it.
     */
    void initList() {
        mListAdapter = onGetListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Depends on mInfo and the title bar. It is called after each successful fetch, so the button
     * visibility follows the current club type.
     */
    void initView() {
        mCurrentFoundation.setText(getString(R.string.club_fund_format, mInfo.getFoundation()));

        // Non-ROYAL clubs get the recover/give buttons; for ROYAL clubs null is passed, so no
        // right view is shown.
        if (input_club_info.getType() != Definition.ClubType.ROYAL.getValue()) {
            getTitleBar().setCustomizedRightView(rightBarView);
        } else {
            getTitleBar().setCustomizedRightView(null);
        }
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Reloads on every return to the screen, for example after a transfer made in
        // ClubFundChange.
        getData(false);
    }

    protected BaseAdapter onGetListAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int i) {
                // No item lookup or stable ids are provided; getView reads mList directly by
                // position.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A recycled row is reused, and a new one is inflated only when none is passed in.
                if (view == null) {
                    view = InflaterUtil.getInflater().inflate(R.layout.list_item_club_fund, null);
                }

                final Rsp_ClubFoundationRecord data = mList.get(i);
                TextView tv1 = (TextView) view.findViewById(R.id.list_item_club_fund_user_name);
                TextView tv2 = (TextView) view.findViewById(R.id.list_item_club_fund_number);
                TextView tv3 = (TextView) view.findViewById(R.id.list_item_club_fund_time);
                tv1.setText(data.getUserName());

                AssetsUtil.setAssetsWithSymbol(tv2, data.getFoundationCount());
                String sformat = getString(R.string.club_fund_history_time_format);
                // Record times are formatted with the pattern taken from the
                // club_fund_history_time_format string resource.
                tv3.setText(DateUtil.format(data.getTime(), sformat));
                return view;
            }
        };
    }

    @Override
    public void ptrRefresh(PtrHelper ptr) {
        getData(false);
    }

    @Override
    public void ptrLoadMore(PtrHelper ptr) {
        // Uses the same endpoint as a refresh; onSuccess ignores the result when loadMore is true.
        getData(true);
    }

    void getData(final boolean loadMore) {
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_ClubFoundationInfo>() {

            @Override
            public Call<Rsp_ClubFoundationInfo> createCall(ClubService clubService) {
                return clubService.getFoundationInfo(input_club_info.getClubId());
            }

            @Override
            public void onSuccess(Rsp_ClubFoundationInfo o) {
                if (loadMore) {
                    // load-more results are ignored
                    return;
                }
                // Only a plain refresh gets here: the response becomes both the balance source and
                // the list contents.
                mInfo = o;
                mList = mInfo.getRecords();
                initView();

                // Called after mList is reassigned, so getCount picks up the new list's size.
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(boolean success) {
                super.onResponse(success);
                // Ends the pull-to-refresh indicator whatever the success flag, including for
                // load-more requests whose data is dropped.
                mPtrHelper.refreshComplete();
            }
        });
    }
}
