/*
 * Shows a landscape table for one game from a Rsp_GameInfo given in onEnter. The header shows the
 * game name, start time, player count, blinds, duration and summed buy and insurance figures, and
 * the list has one row per player. onEnter must run before createView, since the list adapter and
 * setValues both read input_data. The back button pops this fragment.
 */
package com.daldavio.fragment.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.base.BaseFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.util.DateUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.restful.entity.Rsp_GameInfo;
import com.daldavio.restful.entity.Rsp_GameInfoPlayer;
import com.daldavio.util.AssetsUtil;
import com.daldavio.util.TimeUtil;

public class GameRecordDetailEx extends BaseFragment implements View.OnClickListener {
    TextView mTvGameName,mTvPlayerCount,mTvBuy,mTvGain,mTvInsurance,mTvInsuranceGain;
    TextView mTvBlind,mTvGameTime,mTvTime;
    View mBtnBack;
    ListView mListView;
    BaseAdapter mListAdapter;
    /**
     * Set in onEnter and never fetched here, so every value shown comes from what the caller
     * passed.
     */
    Rsp_GameInfo input_data;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_game_record_detail_ex,null);

        mListView=(ListView)view.findViewById(R.id.fragment_game_record_detail_ex_list);
        mTvGameName=(TextView)view.findViewById(R.id.fragment_game_record_detail_ex_gameName);
        mTvTime=(TextView)view.findViewById(R.id.fragment_game_record_detail_ex_time);
        mTvPlayerCount=(TextView)view.findViewById(R.id.fragment_game_record_detail_ex_playerCount);
        mTvBlind=(TextView)view.findViewById(R.id.fragment_game_record_detail_ex_blind);
        mTvGameTime=(TextView)view.findViewById(R.id.fragment_game_record_detail_ex_gameTime);
        mTvBuy=(TextView)view.findViewById(R.id.fragment_game_record_detail_ex_buy);
        mTvGain=(TextView)view.findViewById(R.id.fragment_game_record_detail_ex_gain);
        mTvInsurance=(TextView)view.findViewById(R.id.fragment_game_record_detail_ex_insurance);
        mTvInsuranceGain=(TextView)view.findViewById(R.id.fragment_game_record_detail_ex_insuranceGain);

        mBtnBack=view.findViewById(R.id.fragment_game_record_detail_ex_back);
        mBtnBack.setOnClickListener(this);

        initList();
        setValues();
        // Switches the host to landscape only after the views are bound and filled.
        getContext().setOrientationLandscape();

        return view;
    }

    void setValues(){
        mTvGameName.setText(input_data.getGameName());
        String sTime=DateUtil.format(input_data.getGameStartTime(),getString(R.string.game_record_detail_ex_date_format));
        mTvTime.setText(sTime);

        mTvPlayerCount.setText(""+input_data.getPlayers().size());

        // Same blind format as the summary page, e.g. "1/2", or "1/2(1)" with an ante of 1.
        String blind=input_data.getGameSb()+"/"+input_data.getGameBb();
        if (input_data.getGameAnte()>0){
            blind+="("+input_data.getGameAnte()+")";
        }
        mTvBlind.setText(blind);


        String gameTime=TimeUtil.autoTimeMaxUnit(input_data.getGameTime());
        mTvGameTime.setText(gameTime);


        //计算买入、保险总和
        long totalBuy=0L,totalInsuranceBuy=0L,totalInsuranceGain=0L;
        // Sums in long over all players, e.g. buys of 100 and 200 give a total buy of 300;
        // insurance gains are added with their sign, so losses reduce the total.
        for (Rsp_GameInfoPlayer playerInfo : input_data.getPlayers()) {
            totalBuy+=playerInfo.getBuy();
            playerInfo.getGain();
            totalInsuranceBuy+=playerInfo.getInsuranceBuy();
            totalInsuranceGain+=playerInfo.getInsuranceGain();
        }
        mTvBuy.setText(AssetsUtil.getFixedAssets(totalBuy));

        mTvGain.setText("");

        mTvInsurance.setText(AssetsUtil.getFixedAssets(totalInsuranceBuy));
        // The insurance gain total goes through setAssetsWithSymbol2 like the per-row gains, while
        // the buy totals use getFixedAssets.
        AssetsUtil.setAssetsWithSymbol2(mTvInsuranceGain,totalInsuranceGain);
    }

    void initList(){
        mListAdapter=new BaseAdapter() {
            @Override
            public int getCount() {
                // Rows follow the order of getPlayers() as received; no sorting is done here.
                return input_data.getPlayers().size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                // A recycled row is rebound in full, since every field is set below.
                if (view==null){
                    view= InflaterUtil.getInflater().inflate(R.layout.list_item_game_record_detail_ex,null);
                }
                Rsp_GameInfoPlayer playerInfo=input_data.getPlayers().get(position);
                ImageView head=(ImageView)view.findViewById(R.id.list_item_game_record_detail_ex_head);
                GlideUtil.loadCircleImage(getContext(),playerInfo.getHeadUrl(),head,R.drawable.avatar_male);

                TextView name=(TextView)view.findViewById(R.id.list_item_game_record_detail_ex_name);
                name.setText(playerInfo.getName());

                TextView buy=(TextView)view.findViewById(R.id.list_item_game_record_detail_ex_buy);
                buy.setText(AssetsUtil.getFixedAssets(playerInfo.getBuy()));

                TextView gain=(TextView)view.findViewById(R.id.list_item_game_record_detail_ex_gain);
                AssetsUtil.setAssetsWithSymbol2(gain,playerInfo.getGain());

                TextView insuranceBuy=(TextView)view.findViewById(R.id.list_item_game_record_detail_ex_insurance);
                insuranceBuy.setText(AssetsUtil.getFixedAssets(playerInfo.getInsuranceBuy()));

                TextView insuranceGain=(TextView)view.findViewById(R.id.list_item_game_record_detail_ex_insuranceGain);
                AssetsUtil.setAssetsWithSymbol2(insuranceGain,playerInfo.getInsuranceGain());

                TextView totalGain=(TextView)view.findViewById(R.id.list_item_game_record_detail_ex_totalGain);
                AssetsUtil.setAssetsWithSymbol2(totalGain,playerInfo.getTotalGain());

                return view;
            }
        };
        mListView.setAdapter(mListAdapter);
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_data=param.asJson(Rsp_GameInfo.class);
    }

    @Override
    public void onClick(View view) {
        // Every click pops the top fragment; only the back button registers this listener.
        getContext().popTopFragment();
    }
}
