/*
 * Shows the current user's coin balance in a club and a history of coin records, both from one
 * getMyCoin request for the club id in the passed club info. createView builds the list and makes
 * the first request, and pull-to-refresh repeats it, replacing mInfo and mList and redrawing.
 * Load-more sends the same request, but onSuccess returns early for it, so its only effect is
 * closing the pull indicator in onResponse.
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
import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubFoundationRecord;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.entity.Rsp_ClubMyCoin;
import com.daldavio.restful.service.ClubService;
import com.daldavio.util.AssetsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubMyCoin extends DefaultTitleBarFragment implements PtrHelper.PtrListener {

    List<Rsp_ClubFoundationRecord> mList = new ArrayList<>();

    protected ListView mListView;
    protected PtrHelper mPtrHelper;
    protected BaseAdapter mListAdapter;

    /**
     * Last response; initView reads it, so it has to be set before initView runs, as onSuccess
     * does.
     */
    Rsp_ClubMyCoin mInfo;
    TextView mMyCoin;

    Rsp_ClubInfoData input_club_info;

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);

        input_club_info = param.asJson(Rsp_ClubInfoData.class);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_club_my_coin, null);

        setTitle(R.string.club_my_coin_title);
        mMyCoin = (TextView)view.findViewById(R.id.club_my_coin_number);

        PtrClassicFrameLayout ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.club_my_coin_ptr);

        mPtrHelper = new PtrHelper(ptrClassicFrameLayout);
        mPtrHelper.setListener(this);
        mListView = (ListView) view.findViewById(R.id.club_my_coin_list);

        initList();

        // The first load happens here, not in onVisibleResume, which only calls super.
        getData(false);

        return view;
    }

    void initList() {
        mListAdapter = onGetListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    void initView() {
        mMyCoin.setText(getString(R.string.club_my_coin_format, mInfo.getCoin()));
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
    }

    protected BaseAdapter onGetListAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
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
                if (convertView == null) {
                    convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_club_my_coin, null);
                }

                Rsp_ClubFoundationRecord record = mList.get(position);

                TextView userName = (TextView) convertView.findViewById(R.id.list_item_club_my_coin_user_name);
                TextView changer = (TextView) convertView.findViewById(R.id.list_item_club_my_coin_changer);
                TextView time = (TextView) convertView.findViewById(R.id.list_item_club_my_coin_time);

                // Every row shows the current user's name from UserData, not a name taken from the
                // record.
                userName.setText(UserData.getInstance().getName());

                // Handed-out records show a positive amount and all others a negative one: a count
                // of 50 with isHandOut false becomes -50.
                AssetsUtil.setAssetsWithSymbol(changer, record.getFoundationCount() * (record.isHandOut() ? 1 : -1));

                String timeTemplate = getString(R.string.club_my_coin_history_time_format);
                time.setText(DateUtil.format(record.getTime(), timeTemplate));

                return convertView;
            }
        };
    }


    @Override
    public void ptrRefresh(PtrHelper helper) {
        getData(false);
    }

    @Override
    public void ptrLoadMore(PtrHelper helper) {
        getData(true);
    }

    void getData(final boolean loadMore) {
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_ClubMyCoin>() {
            @Override
            public void onSuccess(Rsp_ClubMyCoin info) {
                // Load-more results are dropped here; only a refresh replaces mInfo and mList.
                if (loadMore) {
                    return;
                }

                mInfo = info;
                // Reassigning mList is enough, because the adapter reads the field on each call.
                mList = mInfo.getRecords();
                initView();
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<Rsp_ClubMyCoin> createCall(ClubService service) {
                return service.getMyCoin(input_club_info.getClubId());
            }

            @Override
            public void onResponse(boolean success) {
                // refreshComplete runs for either value of the success flag, so the pull indicator
                // also closes when the request did not succeed.
                super.onResponse(success);

                mPtrHelper.refreshComplete();
            }
        });
    }
}
