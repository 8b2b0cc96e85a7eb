/*
 * Shows a club's diamond balance and its list of diamond records, with pull-to-refresh. onEnter
 * decodes the club info from the JSON param. createView adds a title-bar button for giving
 * diamonds, attaches PtrHelper to this fragment and sets up the list adapter. Each time the screen
 * becomes visible and on every pull, getData(false) asks ClubService.getDiamondInfo for this club.
 * The response replaces mInfo and mList, updates the balance text and refreshes the list.
 * onResponse receives a success flag but calls refreshComplete without checking it.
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
import com.jalretra.util.ToastUtil;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubDiamondInfo;
import com.daldavio.restful.entity.Rsp_ClubDiamondRecord;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.service.ClubService;
import com.daldavio.util.AssetsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubDiamond extends DefaultTitleBarFragment implements PtrHelper.PtrListener {

    TextView mCurrentDiamond;
    ListView mListView;
    PtrHelper mPtrHelper;

    /**
     * Club info handed in by the previous screen. Its level decides whether diamonds can be given,
     * and its id keys every request.
     */
    Rsp_ClubInfoData input_club_info;

    Rsp_ClubDiamondInfo mInfo;
    List<Rsp_ClubDiamondRecord> mList = new ArrayList<>();
    BaseAdapter mListAdapter;

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_club_info = param.asJson(Rsp_ClubInfoData.class);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_diamond_title);
        View view = inflater.inflate(R.layout.fragment_club_diamond, null);

        View titleRightView = InflaterUtil.inflate(R.layout.title_bar_club_diamond);
        getTitleBar().setCustomizedRightView(titleRightView);
        getTitleBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clubs below level 2 only get a toast. For example, level 1 is refused, while
                // level 2 or higher opens ClubDiamondChooseMember with the club id.
                if (input_club_info.getLevel() < 2){
                    ToastUtil.toastMsg(getString(R.string.club_level_ban_give_diamond));
                    return;
                }
                getContext().pushFragment(ClubDiamondChooseMember.class,input_club_info.getClubId());
            }
        });

        mCurrentDiamond = (TextView) view.findViewById(R.id.club_diamond_current);

        PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) view.findViewById(R.id.club_diamond_ptr);
        mPtrHelper = new PtrHelper(ptr);
        mPtrHelper.setListener(this);
        mListView = (ListView) view.findViewById(R.id.club_diamond_list);

        // Only the adapter is created here. It must exist before getData calls
        // notifyDataSetChanged; the data itself comes from getData.
        initList();
        return view;
    }

    void initList(){
        mListAdapter = onGetListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    void initView(){
        // Reads mInfo, so it must not run before getData's success path has set it; that path is
        // the only caller.
        mCurrentDiamond.setText(getString(R.string.club_diamond_format, mInfo.getDiamond()));
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Always a full reload, so the balance and records are current whenever the screen comes
        // back into view.
        getData(false);
    }

    @Override
    public void ptrRefresh(PtrHelper ptr) {
        getData(false);
    }

    @Override
    public void ptrLoadMore(PtrHelper ptr) {
        // Passes loadMore as true, but createCall sends the same request as a refresh, and
        // onSuccess then drops the result.
        getData(true);
    }

    protected BaseAdapter onGetListAdapter(){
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
                    convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_club_diamond, null);
                }
                Rsp_ClubDiamondRecord data = mList.get(position);
                TextView tv_user_name = (TextView) convertView.findViewById(R.id.list_item_club_diamond_user_name);
                TextView tv_number = (TextView) convertView.findViewById(R.id.list_item_club_diamond_number);
                TextView tv_time = (TextView) convertView.findViewById(R.id.list_item_club_diamond_time);
                tv_user_name.setText(data.getUserName());
                // The count is shown through AssetsUtil.setAssetsWithSymbol rather than set as
                // plain text.
                AssetsUtil.setAssetsWithSymbol(tv_number,data.getDiamondCount());
                String format = getString(R.string.club_diamond_history_time_format);
                // Formats the record time with the pattern stored in
                // club_diamond_history_time_format.
                tv_time.setText(DateUtil.format(data.getTime(),format));

                return convertView;
            }
        };
    }

    void getData(final boolean loadMore){
        callRest(ClubService.class, new RestCallBack<ClubService,Rsp_ClubDiamondInfo>() {
            @Override
            public void onSuccess(Rsp_ClubDiamondInfo data) {
                if(loadMore){
                    // load-more results are ignored
                    return;
                }
                mInfo = data;
                // Replaces the list reference. The adapter reads mList on every call, so it picks
                // up the new records after notifyDataSetChanged.
                mList = mInfo.getRecords();
                initView();
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(boolean isSuccess) {
                super.onResponse(isSuccess);
                // Stops the pull indicator after every response, including load-more responses
                // whose data is discarded.
                mPtrHelper.refreshComplete();
            }

            @Override
            public Call<Rsp_ClubDiamondInfo> createCall(ClubService service) {
                return service.getDiamondInfo(input_club_info.getClubId());
            }

        });
    }

}
