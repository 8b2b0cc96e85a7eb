/*
 * A discovery tab showing an auto-rotating image banner above a pull-to-refresh list of games
 * fetched from GameService. Each time the tab becomes visible, and on each pull, getData requests
 * the list, sorts it and replaces mList before notifying the adapter, and the response handler
 * closes the refresh indicator. The adapter reads mList directly and draws rows through
 * ClubTabGame.setGameItem, while item taps use the same list to open an MTT detail screen or join
 * the game.
 */
package com.daldavio.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalretra.DefaultTabFragment;
import com.jalretra.DefaultWebFragment;
import com.jalretra.helper.PtrHelper;
import com.jalretra.jsonParam.WebFragmentData;
import com.jalretra.util.InflaterUtil;
import com.jalretra.util.ResourceUtil;
import com.jalretra.view.banner.BannerViewLoader;
import com.daldavio.App;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.fragment.club.ClubMTTGameDetail;
import com.daldavio.fragment.club.ClubTabGame;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubGameData;
import com.daldavio.restful.service.GameService;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public class Discovery extends DefaultTabFragment
{
	public Discovery()
	{
		super(R.id.main_tab_1, ResourceUtil.getString(R.string.tab_discovery));
	}

	Banner mBanner = null;
	protected PtrHelper mPtrHelper;
	protected ListView mListView;
	protected BaseAdapter mListAdapter;

	@Override
	protected View createTabView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View res = inflater.inflate(R.layout.fragment_main_discovery, null);

		List<Integer> images = new ArrayList<>();
		images.add(R.drawable.banner_1);
		images.add(R.drawable.banner_2);
		images.add(R.drawable.banner_3);

		mBanner = (Banner) res.findViewById(R.id.fragment_main_discovery_banner);
		mBanner.setImageLoader(new BannerViewLoader() {
			@Override
			public ImageView createImageView(Context context)
			{
				ImageView res = super.createImageView(context);
				// FIT_XY stretches each banner image to fill the view regardless of its aspect
				// ratio.
				res.setScaleType(ImageView.ScaleType.FIT_XY);
				return res;
			}
		});

		mBanner.setOnBannerClickListener(new OnBannerClickListener() {
			@Override
			public void OnBannerClick(int position)
			{
				// The clicked position is treated as one-based, so it is shifted down before
				// indexing BANNER_URLS; position 1 opens the first URL, and positions beyond the
				// array length open nothing.
				position--;
				if (position <= (BANNER_URLS.length - 1))
				{
					WebFragmentData data = new WebFragmentData();
					data.setUrl(BANNER_URLS[position]);
					getContext().startFragmentActivity(DefaultWebFragment.class, data);
				}
			}
		});
		mBanner.setImages(images);
		mBanner.setDelayTime(4000);
		mBanner.start();

		PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) res.findViewById(R.id.fragment_main_discovery_ptr);
		mPtrHelper = new PtrHelper(ptr);
		mPtrHelper.setListener(new PtrHelper.PtrListener() {
			@Override
			public void ptrRefresh(PtrHelper helper)
			{
				getData();
			}

			// Loading more does nothing; the whole list comes back in one request.
			@Override
			public void ptrLoadMore(PtrHelper helper)
			{
			}
		});

		mListView = (ListView) res.findViewById(R.id.fragment_main_discovery_list);
		initList();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The click position indexes mList directly, which matches the rows on screen
				// because getView reads the same list.
				final Rsp_ClubGameData gameData = mList.get(position);

				// MTT games open a detail screen with the game data; every other type joins the
				// game at once using its club and game ids.
				if (gameData.getGameType() == Definition.GameType.MTT.getValue())
				{
					getContext().startFragmentActivity(ClubMTTGameDetail.class, gameData);
				}
				else
				{
					App.getInstance().joinGame(gameData.getClubId(), gameData.getGameId());
				}
			}
		});

		return res;
	}

	List<Rsp_ClubGameData> mList = new ArrayList<>();

	void initList()
	{
		mListAdapter = new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return mList.size();
			}

			@Override
			public Object getItem(int position)
			{
				return null;
			}

			@Override
			public long getItemId(int position)
			{
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Recycled rows are reused and only new ones are inflated; setGameItem then fills
				// the row for its position.
				if (convertView == null)
				{
					convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_club_tab_game, null);
				}

				Rsp_ClubGameData gameData = mList.get(position);

				ClubTabGame.setGameItem(getContext(), convertView, gameData);

				return convertView;
			}
		};

		mListView.setAdapter(mListAdapter);
	}

	@Override
	public void onVisibleResume()
	{
		super.onVisibleResume();
		getData();
	}

	void getData()
	{
		callRest(GameService.class, new RestCallBack<GameService, List<Rsp_ClubGameData>>()
		{
			@Override
			public void onSuccess(List<Rsp_ClubGameData> result)
			{
				// The list is cleared before the sorted result is added, so each response replaces
				// the rows rather than appending to them.
				mList.clear();

				// Sorting is descending on three keys: current user count, then bb, then remaining
				// time. For counts 5 and 3 the comparator returns 3 - 5 = -2, placing the 5-player
				// game first; equal counts fall through to bb, and equal bb to remaining time.
				Collections.sort(result, new Comparator<Rsp_ClubGameData>()
				{
					@Override
					public int compare(Rsp_ClubGameData o1, Rsp_ClubGameData o2)
					{
						int c1 = o1.getCurrentUserCount();
						int c2 = o2.getCurrentUserCount();

						if (c1 == c2)
						{
							int b1 = o1.getBb();
							int b2 = o2.getBb();

							int t1 = o1.getRemainTime();
							int t2 = o2.getRemainTime();

							if (b1 == b2)
							{
								// bb 相同则比较剩余时间
								return t2 - t1;
							}

							return b2 - b1;
						}

						// 比较人数
						return c2 - c1;
					}
				});

				mList.addAll(result);

				mListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onResponse(boolean success)
			{
				super.onResponse(success);

				// Ending the refresh here rather than in onSuccess closes the indicator for any
				// response, since the success flag is not checked.
				mPtrHelper.refreshComplete();
			}

			@Override
			public Call<List<Rsp_ClubGameData>> createCall(GameService service)
			{
				return service.getGameList(-1, -1, 0);
			}
		});
	}

	final static String[] BANNER_URLS = new String[] {
			"http://203.0.113.10/app/page1.html",
			"http://203.0.113.10/app/page2.html",
			"http://203.0.113.10/app/page3.html"
	};
}
