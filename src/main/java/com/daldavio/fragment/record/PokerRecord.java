/*
 * Shows a paged list of hand records fetched through RecordService. Pull-to-refresh and load-more
 * both call getData, which either replaces or extends mGameDetailList and then refreshes the
 * adapter. onEnter reads the club and game ids from the param: a game id narrows the query to one
 * game and hides the tabs, and a club id sets mQueryType to 2. Later rows of the same game lose
 * their game name, so only the first row of each game shows a header. Tapping a row replays that
 * hand, and tapping its collect icon opens a sheet that toggles the collected flag on the server
 * and then locally.
 */
package com.daldavio.fragment.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalretra.base.param.FragmentParam;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.DateUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.App;
import com.daldavio.R;
import com.daldavio.fragment.CollectSheet;
import com.daldavio.fragment.GamePlayTypeTabFragment;
import com.daldavio.fragment.PokerCollect;
import com.daldavio.param.PokerRecordParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_GameDetailListItem;
import com.daldavio.restful.service.RecordService;
import com.daldavio.util.AssetsUtil;
import com.daldavio.util.PokerSetUtil;
import com.daldavio.util.ReplayUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PokerRecord extends GamePlayTypeTabFragment {

	/**
	 * Sent with the club-or-own query; onEnter sets it to 2 when a club id is present and to 1
	 * otherwise.
	 */
	int mQueryType=0;
	/**
	 * Page size, used as the limit of every request.
	 */
	int mGetCount = 10;
	/**
	 * Set from PokerRecordParam in onEnter; when non-null, requests ask for this single game only.
	 */
	String input_game_id;
	/**
	 * Rows shown by the adapter; its size is also the offset for the next load-more page.
	 */
	List<Rsp_GameDetailListItem> mGameDetailList = new ArrayList<Rsp_GameDetailListItem>();
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.createView(inflater, container, savedInstanceState);

		setTitle(R.string.poker_record_title);
		mPtrHelper.enableLoadMore();
		getTitleBar().setCustomizedRightView(R.layout.title_bar_right_poker);
		getTitleBar().setRightOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getContext().pushFragment(PokerCollect.class);
			}
		});
		// This sees a game id only if onEnter ran before the view was created.
		if (input_game_id != null) {
			mTabContainer.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	protected BaseAdapter onGetListAdapter() {
		return new BaseAdapter() {

			

			@Override
			public int getCount() {
				return mGameDetailList.size();
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				final Rsp_GameDetailListItem item = mGameDetailList
						.get(position);

				if (convertView == null) {
					convertView = InflaterUtil.getInflater().inflate(
							R.layout.list_item_game_detail_record, null);
				}

				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.list_item_game_detail_record_head_title);
				// Only the first row of each game keeps its name, because getData nulls it on the
				// following rows of the same game.
				if (item.getGameName() != null) {
					layout.setVisibility(View.VISIBLE);

					((TextView) convertView
							.findViewById(R.id.list_item_game_detail_record_head_title_game_name))
							.setText(item.getGameName());

					String game_sb_bb_str = getString(
							R.string.game_record_blind_format,
							item.getGameSb(), item.getGameBb());
					 // The ante is appended in parentheses only when it is positive.
					 if(item.getGameAnte() > 0){
                         game_sb_bb_str += "(" + item.getGameAnte() + ")";
                     }
					((TextView) convertView
							.findViewById(R.id.list_item_game_detail_record_head_title_game_SB))
							.setText(game_sb_bb_str);

					TextView tv = ((TextView) convertView
							.findViewById(R.id.list_item_game_detail_record_head_title_game_time));
					String str = getString(R.string.poker_record_date_format);
					tv.setText(DateUtil.format(item.getGameStartTime(),
							str));

				} else {
					layout.setVisibility(View.GONE);
				}

				
				ViewGroup vg = (ViewGroup)convertView.findViewById(R.id.list_item_game_detail_record_poker_group);
				PokerSetUtil.setPoker(vg, item, R.string.poker_record_card);
				TextView tv = (TextView) convertView
						.findViewById(R.id.list_item_game_detail_record_result);
				// The hold-status format is filled with the card result, and the resulting text is
				// resolved to a string resource id through PokerSetUtil.getResId.
				String s = getString(PokerSetUtil.getResId(getString(
						R.string.poker_record_hold_status, item.getCardResult()
								), R.string.class));
				tv.setText(s);
				// A card result of 10 is drawn grey; every other value is drawn gold.
				int color = App.getInstance().getResources()
						.getColor(item.getCardResult() ==10?R.color.font_grey:R.color.c_gold_1);
				tv.setTextColor(color);
				TextView gainView = ((TextView) convertView
						.findViewById(R.id.list_item_game_detail_record_gain));
		      
		        AssetsUtil.setAssetsWithSymbol2(gainView, item.getGain());

				((TextView) convertView
						.findViewById(R.id.list_item_game_detail_record_is_collected))
						.setVisibility(item.isCollect() ? View.VISIBLE
								: View.GONE);

				((ImageView) convertView
						.findViewById(R.id.list_item_game_detail_record_collect))
						.setOnClickListener(PokerRecord.this);

				((ImageView) convertView
						.findViewById(R.id.list_item_game_detail_record_collect))
						.setTag(R.id.list_item_game_detail_record_collect,
								item);
				// A recycled view is rebound on each call, so the collect icon is re-wired to this
				// fragment's onClick and re-tagged with this row's item under its own id.
				return convertView;
			}
		};
	}

	@Override
	protected void refreshImmediately() {
		getData(false);
	}

	

	/**
	 * With getMore false, the request starts at offset 0 and the list is replaced; with true, it
	 * starts at the current size and appends.
	 */
	void getData(final boolean getMore){
		 callRest(RecordService.class, new RestCallBack<RecordService, List<Rsp_GameDetailListItem>>() {

			@Override
			public void onSuccess(List<Rsp_GameDetailListItem> data) {
				
				// The list is cleared only on success, so a failed refresh keeps the old rows.
				if(!getMore){
					mGameDetailList.clear();
				}
				
				// Starting from the last existing row lets a load-more page that continues the
				// same game also drop the repeated name. Example: if the last row is game A and
				// the page is A, A, B, both new A rows lose their name and B keeps its name.
				Rsp_GameDetailListItem s = null;
				if(mGameDetailList.size() > 0){
					s = mGameDetailList.get(mGameDetailList.size()-1);
				}
				for (Rsp_GameDetailListItem iter : data) {
					// 如果於上一筆同局，不再給予名稱
					if (s == null) {
						s = iter;
					} else {
						if (s.getGameId().equals(iter.getGameId())) {
							iter.setGameName(null);
						}else{
							s = iter;
						}
					}
					
				} // end for loop
				mGameDetailList.addAll(data);

				mListAdapter.notifyDataSetChanged();
			
			}

			@Override
			public Call<List<Rsp_GameDetailListItem>> createCall(
					RecordService service) {
				int limit = mGetCount;
				// For example, with 10 rows loaded, load-more asks for limit 10 and offset 10.
				int offset = getMore ? mGameDetailList.size() : 0;
				// The single-game query ignores the query type, club id and play type.
				if (input_game_id != null) {
					return service.getGameDetailList(limit, offset,
							input_game_id);
				} else {

					return service.getGameDetailList(limit, offset, mQueryType,
							input_club_id, getGamePlayType());
				}
			
			}

			@Override
			public void onResponse(boolean success) {
				super.onResponse(success);
				// Runs after both success and failure, so the pull or load indicator always stops.
				mPtrHelper.refreshComplete();
			}
		 });
		
	}
	@Override
	public void onEnter(FragmentParam param) {
		if (param != null) {
			// When param is null, both ids keep whatever values they already had.
			PokerRecordParam p = param.asJson(PokerRecordParam.class);
			input_club_id = p.getClubId();
			input_game_id = p.getGameInfoId();
		}
		// 有俱乐部ID代表是俱乐部的扑克手記。
		if (input_club_id != null) {
			mQueryType = 2;
		} else {
			mQueryType=1;
		}

	}


	@Override
	public void ptrRefresh(PtrHelper helper) {
		getData(false);
	}

	@Override
	public void ptrLoadMore(PtrHelper helper) {
		getData(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The replay is keyed by the row's sequence user id.
		ReplayUtil.replay(this, mGameDetailList.get(position).getGameSequenceUserId());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only views whose class is exactly ImageView are handled; subclasses fall through.
		if(v.getClass()==ImageView.class){
			final Rsp_GameDetailListItem item = (Rsp_GameDetailListItem) v.getTag(R.id.list_item_game_detail_record_collect);
			if(item!=null && item.getClass()==Rsp_GameDetailListItem.class){
				CollectSheet sheet = new CollectSheet(getContext());
				sheet.sheet(item.isCollect(), new CollectSheet.OnCollectListener(){

					@Override
					public void onCollect(boolean isCollect) {
						
						callRest(RecordService.class, new RestCallBack<RecordService, Object>(){

							@Override
							public void onSuccess(Object e) {
								// The flag flips only after the server accepts the change, and
								// then the rows are redrawn.
								item.setCollect(!item.isCollect());
								mListAdapter.notifyDataSetChanged();
							}

							@Override
							public Call<Object> createCall(
									RecordService service) {
								// Requests the opposite of the current flag, which is read before
								// onSuccess flips it.
								boolean collect = !item.isCollect();
								return service.setGameCollect(collect, item.getGameSequenceUserId());
							}

							@Override
							public void onResponse(boolean success) {
								super.onResponse(success);
								mPtrHelper.refreshComplete();
							}
							
						});
						
					}});
				sheet.showMenu();

			}
		}
	}

	

}
