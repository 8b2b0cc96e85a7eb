/*
 * Shows the user's collected poker hands for the current game play type as a pull-to-refresh list,
 * one row per Rsp_SequenceCollectInfo with time, cards, blinds, result and gain. getData fetches
 * the list from RecordService, clears mGameDetailList first when getMore is false, appends the
 * response and notifies the adapter, which reads that same list by position. Tapping a row opens
 * the replay for its sequence id. Tapping a row's cancel icon opens a CollectSheet and, once the
 * user confirms, asks the server to uncollect that hand and then removes it from the local list.
 */
package com.daldavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalretra.helper.PtrHelper;
import com.jalretra.util.DateUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.App;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_SequenceCollectInfo;
import com.daldavio.restful.service.RecordService;
import com.daldavio.util.AssetsUtil;
import com.daldavio.util.PokerSetUtil;
import com.daldavio.util.ReplayUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 记录-收藏 (德州扑克)
 */
public class PokerCollect extends GamePlayTypeTabFragment {


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        setTitle(R.string.poker_collect_title);

        // The fragment itself becomes the click listener that getView hands to every row's cancel
        // icon, so the icons route back to onClick below.
        onClickListener = this;

        // Turns on load-more so the pull-to-refresh helper can call ptrLoadMore as well as
        // ptrRefresh.
        mPtrHelper.enableLoadMore();
        return view;
    }


    @Override
    protected BaseAdapter onGetListAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                // Row count follows mGameDetailList; getItem and getItemId return fixed values, so
                // row data is always read straight from that list by position.
                return mGameDetailList.size();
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
            public View getView(int pos, View convertView, ViewGroup viewGroup) {

                Rsp_SequenceCollectInfo item = mGameDetailList.get(pos);


                // Reuses a recycled row when one is given and inflates the collect layout only
                // when convertView is null; every field below is rewritten, so nothing from the
                // row's previous item stays visible.
                convertView = convertView == null ? //
                        InflaterUtil.getInflater().inflate(R.layout.list_item_game_detail_collect, null) : convertView;


                // set Collect time
                TextView textView = (TextView) convertView.findViewById(R.id.list_item_game_detail_collect_time);
                String format = getString(R.string.poker_collect_date_format);
                textView.setText(DateUtil.format(item.getTime(), format));

                // set hold card
                ViewGroup holdCard = (ViewGroup) convertView.findViewById(R.id.list_item_game_detail_collect_poker_group_hold);
                PokerSetUtil.setPoker(holdCard, item, R.string.poker_collect_card);


                // set bet
                textView = (TextView) convertView.findViewById(R.id.list_item_game_detail_collect_SB);
                textView.setText(getString(R.string.game_record_blind_format, item.getSb(), item.getBb()));

                // set game result
                textView = (TextView) convertView.findViewById(R.id.list_item_game_detail_collect_result);
                // Formats the result code into a string resource name through
                // poker_record_hold_status, then resolves that name to an id by looking it up on
                // R.string before the text is set.
                int resId = PokerSetUtil.getResId(getString(R.string.poker_record_hold_status, item.getResult()), R.string.class);
                textView.setText(getString(resId));
                // grey for result 10, gold otherwise
                textView.setTextColor(App.getInstance().getResources().getColor(item.getResult() == 10 ? R.color.font_grey : R.color.c_gold_1));



                // set public cards
                holdCard = (ViewGroup) convertView.findViewById(R.id.list_item_game_detail_collect_poker_group_public);
                PokerSetUtil.setPoker(holdCard, item, 5, R.string.poker_record_card, 1, true);


                // set assets
                textView = (TextView) convertView.findViewById(R.id.list_item_game_detail_collect_gain);
                AssetsUtil.setAssetsWithSymbol2(textView, item.getGain());

                // add collect cancel button
                ImageView cancelView = (ImageView) convertView.findViewById(R.id.list_item_game_detail_collect_cancel);
                // set click listener
                cancelView.setOnClickListener(onClickListener);
                // set Collect object for later check
                cancelView.setTag(BUTTON_TAG, item);


                return convertView;
            }

        };
    }

    View.OnClickListener onClickListener;

    /**
     * Key for storing the row's item on the cancel icon; it reuses the icon's own view id, which
     * satisfies setTag(int, Object)'s rule that keys be resource ids.
     */
    static final int BUTTON_TAG = R.id.list_item_game_detail_collect_cancel;



    @Override
    protected void refreshImmediately() {
        getData(false);
    }

    int getCount = 10;


    List<Rsp_SequenceCollectInfo> mGameDetailList = new ArrayList<>();


    /**
     * Loads the collected hands for getGamePlayType(). When getMore is false the list is cleared
     * before the response is added, so the new result replaces what was shown. Every caller in
     * this class passes false.
     */
    void getData(final boolean getMore) {
        callRest(RecordService.class, new RestCallBack<RecordService, List<Rsp_SequenceCollectInfo>>() {

            @Override
            public void onSuccess(List<Rsp_SequenceCollectInfo> sequenceCollectInfos) {

                if (true != getMore) {
                    mGameDetailList.clear();
                }
                mGameDetailList.addAll(sequenceCollectInfos);
                mListAdapter.notifyDataSetChanged();

            }


            @Override
            public Call<List<Rsp_SequenceCollectInfo>> createCall(RecordService s) {
                return s.getSequenceCollectInfoList(getGamePlayType());
            }


            // Receives a success flag and ends the pull-to-refresh animation either way, so the
            // indicator stops even when the request fails.
            @Override
            public void onResponse(boolean success) {
                super.onResponse(success);
                mPtrHelper.refreshComplete();
            }


        });

    }


    @Override
    public void ptrRefresh(PtrHelper helper) {
        // Pull-to-refresh and load-more both reload the list through getData(false).
        getData(false);
    }

    @Override
    public void ptrLoadMore(PtrHelper helper) {
        getData(false);
    }


    /**
     * The tapped position indexes mGameDetailList directly, which matches the adapter's row order.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // 点击item打开回放界面
        ReplayUtil.replay(this, mGameDetailList.get(pos).getSequenceId());
    }


    /**
     * Handles clicks on the collect cancel buttons.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only a view whose class is exactly ImageView passes this test, so subclasses are not
        // handled; super.onClick above has already seen every click.
        if (ImageView.class == v.getClass()) {

            // Reads back the item that getView stored on this icon under BUTTON_TAG; a view
            // without that tag yields null and is skipped by the check below.
            final Rsp_SequenceCollectInfo oneCollectGame = (Rsp_SequenceCollectInfo) v.getTag(BUTTON_TAG);

            // check the target
            if (null != oneCollectGame && Rsp_SequenceCollectInfo.class == oneCollectGame.getClass()) {

                // The item is final so the sheet and REST callbacks below can remove this exact
                // object after the server answers.
                CollectSheet cs = new CollectSheet(getContext());

                cs.sheet(true, new CollectSheet.OnCollectListener() {
                    @Override
                    public void onCollect(boolean isDelete) {
                        // call service to cancel the collect
                        callRest(RecordService.class, new RestCallBack<RecordService, Object>() {

                            @Override
                            public void onSuccess(Object object) {
                                // remove(Object) matches the item itself rather than a position,
                                // so it still finds the right row if the list changed after the
                                // click.
                                mGameDetailList.remove(oneCollectGame);
                                mListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public Call<Object> createCall(RecordService recordService) {
                                // Passes false with the hand's sequence id to clear its collect
                                // flag on the server.
                                return recordService.setGameCollect(false, oneCollectGame.getSequenceId());
                            }

                            @Override
                            public void onResponse(boolean success) {
                                super.onResponse(success);
                                mPtrHelper.refreshComplete();
                            }
                        });
                    }
                });


                cs.showMenu();


            }
        }

    }
}
