/*
 * Lists the clubs from a search and opens the join page for a tapped club. The list is read from a
 * static field that ClubSearch fills before pushing this page. Each row shows the club head, name
 * and member count. The click handler indexes the same static list as the adapter, so a click
 * matches the row it lands on.
 */
package com.daldavio.fragment.club;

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
import com.daldavio.restful.entity.Rsp_ClubListData;
import com.daldavio.util.ClubHeadUtil;

import java.util.List;

public class ClubSearchResult extends DefaultTitleBarFragment implements AdapterView.OnItemClickListener {

	/**
	 * Static, so every instance shares it; it holds whatever the last successful non-empty search
	 * stored here.
	 */
	public static List<Rsp_ClubListData> input_clubs;

	ListView mListView;
	BaseAdapter mListAdapter;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitle(R.string.club_search_result_title);
		View view = inflater.inflate(R.layout.fragment_club_search_result, null);
		mListView = (ListView) view.findViewById(R.id.fragment_club_search_result_list);
		initList();
		return view;
	}

	void initList() {
		mListAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// A null list is shown as an empty page instead of failing.
				return input_clubs == null ? 0 : input_clubs.size();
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
				if (convertView == null)
					convertView = InflaterUtil.inflate(R.layout.list_item_club_search_result);
				Rsp_ClubListData o = input_clubs.get(position);
				// Sets the head from its url and club type, then the name, then members as current
				// over maximum; for example 12 and 50 give "12/50".
				ClubHeadUtil.setClubHead(o.getHeadUrl(), o.getType(), convertView, getContext());
				((TextView) convertView.findViewById(R.id.list_item_club_search_result_name)).setText(o.getClubName());
				((TextView) convertView.findViewById(R.id.list_item_club_search_result_member)).setText(o.getCurrentMemberCount() + "/" + o.getMaxMemberCount());
				return convertView;
			}
		};
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Rsp_ClubListData o = input_clubs.get(position);
		// The clicked club object itself is passed as the parameter of the join page.
		getContext().pushFragment(ClubJoinInfo.class, o);
	}
}
