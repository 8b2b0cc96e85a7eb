/*
 * Shows the user's club records in a list and opens a club's detail screen when a row is tapped.
 * The adapter holds the same mClubList instance the fragment owns, so getData replaces the list's
 * contents in place and notifies the adapter rather than building a new list. Data is fetched
 * again on every visible resume. A tap reads the row at the clicked position from that shared list
 * and passes the club's id, name and type to RecordDetail.
 */
package com.daldavio.fragment.record;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.param.RecordDetailParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_RecordInfo;
import com.daldavio.restful.service.RecordService;
import com.daldavio.util.AssetsUtil;
import com.daldavio.util.ClubHeadUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubRecord extends DefaultTitleBarFragment implements AdapterView.OnItemClickListener {
    
    ListView mListView;
    /**
     * This list is only cleared and refilled, never reassigned, because the adapter keeps a
     * reference to this exact object.
     */
    List<Rsp_RecordInfo> mClubList = new ArrayList<>();
    BaseAdapter mListAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_record_title);
        View view = inflater.inflate(R.layout.fragment_club_record, null);
        mListView = (ListView) view.findViewById(R.id.fragment_club_record_list);
        initList();
        return view;
    }

    void initList() {
        // The adapter is built in createView, so mListAdapter exists before any getData reply
        // calls notifyDataSetChanged on it.
        mListAdapter = new ClubRecordListAdapter(mClubList, getContext());
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    void getData() {
        callRest(RecordService.class, new RestCallBack<RecordService, List<Rsp_RecordInfo>>() {
            @Override
            public void onSuccess(List<Rsp_RecordInfo> rspInfo) {
                // Clearing before addAll makes each reply replace the whole list instead of
                // appending duplicates of earlier rows.
                mClubList.clear();
                mClubList.addAll(rspInfo);
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<List<Rsp_RecordInfo>> createCall(RecordService service) {
                return service.getClubList();
            }
        });
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter draws from, so it matches the row that
        // was tapped.
        Rsp_RecordInfo info = mClubList.get(position);
        RecordDetailParam param = new RecordDetailParam();
        param.setClubId(info.getClubId());
        param.setClubName(info.getClubName());
        param.setClubType(info.getClubType());
        getContext().startFragmentActivity(RecordDetail.class, param);
    }

    public static class ClubRecordListAdapter extends BaseAdapter {
        private List<Rsp_RecordInfo> mDatas;
        private Context mContext;

        public ClubRecordListAdapter(List<Rsp_RecordInfo> datas, Context context) {
            mDatas = datas;
            mContext = context;
        }

        @Override
        public int getCount() {
            // The row count comes straight from the shared list, so changes show up after
            // notifyDataSetChanged.
            return mDatas.size();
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

            // A recycled row view is reused as it is, and every field below is overwritten so no
            // value from an earlier row remains.
            if (convertView == null) {
                convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_record_club, null);
            }
            Rsp_RecordInfo info = mDatas.get(position);

            // The club head image is set from the head URL together with the club type on the row
            // view.
            ClubHeadUtil.setClubHead(info.getHeadUrl(), info.getClubType(), convertView, mContext);
            ((TextView)convertView.findViewById(R.id.list_item_record_club_name)).setText(info.getClubName());
            TextView gainText = (TextView) convertView.findViewById(R.id.list_item_record_club_gain);
            // The total reward is written into the gain view with a sign symbol by AssetsUtil.
            AssetsUtil.setAssetsWithSymbol(gainText, info.getTotalReward());
            ((TextView)convertView.findViewById(R.id.list_item_record_club_game_count)).setText(
                    mContext.getString(R.string.record_club_game_count, info.getGameCount()));
            ((TextView)convertView.findViewById(R.id.list_item_record_club_win_rate)).setText(
                    mContext.getString(R.string.record_club_win_rate, (int) (info.getFollowWinRate() * 100)
                    ) + '%');

            return convertView;
        }

    }
}
