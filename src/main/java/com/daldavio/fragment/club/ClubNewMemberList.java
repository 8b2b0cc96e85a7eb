/*
 * Shows a fixed list of users handed in through the fragment parameter and lets the user invite
 * any of them into one club by tapping a row. onEnter decodes the JSON parameter into the club id
 * and the user list. createView later builds the adapter and click handler, and both read those
 * two fields, so onEnter has to run first. Pull-to-refresh and load-more are switched off, so the
 * list does not change while the page is open.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.InflaterUtil;
import com.jalretra.util.ToastUtil;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.param.ClubNewMemberListParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.restful.service.ClubService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import retrofit2.Call;

public class ClubNewMemberList extends DefaultTitleBarFragment implements PtrHelper.PtrListener {

	/**
	 * Club that every invite request from this page targets.
	 */
	long input_club_id;
	private List<Rsp_User> mList;

	@Override
	public void onEnter(FragmentParam param) {
		super.onEnter(param);
		ClubNewMemberListParam p = param.asJson(ClubNewMemberListParam.class);
		input_club_id = p.getClubID();
		// Kept as returned by getUsers; getCount, each row and each click index straight into it
		// by position.
		mList = p.getUsers();
	}

	protected PtrHelper mPtrHelper;
	protected ListView mListView;
	protected BaseAdapter mListAdapter;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_club_new_member_list, null);
		setTitle(R.string.club_add_new_member_invite_search_title);
		{
			PtrClassicFrameLayout vClubList = (PtrClassicFrameLayout) view.findViewById(R.id.club_new_member_list_ptr);
			mPtrHelper = new PtrHelper(vClubList);
			mPtrHelper.setListener(this);
			// Both gestures are disabled, which is why ptrRefresh and ptrLoadMore below have empty
			// bodies.
			mPtrHelper.disableRefresh();
			mPtrHelper.disableLoadMore();
		}
		mListView = (ListView) view.findViewById(R.id.club_new_member_list_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap sends one invite for the user at the tapped row. Success only shows a
				// toast and the row stays in the list, so tapping the same row again sends another
				// request.
				callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
					@Override
					public void onSuccess(Rsp_SuccessMessage message) {
						ToastUtil.toastMsg(getString(R.string.club_add_new_member_invite_search_success));
					}

					@Override
					public Call<Rsp_SuccessMessage> createCall(ClubService service) {
						// position comes from the click, so it is the same index the adapter used
						// to draw that row.
						return service.invite(input_club_id, mList.get(position).getUserId());
					}
				});
			}
		});
		mListAdapter = new BaseAdapter() {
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
				if (convertView == null)
					convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_club_new_member_list, null);
				Rsp_User u = mList.get(position);
				ImageView head = (ImageView) convertView.findViewById(R.id.list_item_club_new_member_list_head);
				TextView name = (TextView) convertView.findViewById(R.id.list_item_club_new_member_list_name);
				// Any gender value other than the male one falls back to the female avatar, which
				// serves as the placeholder for the circular head image loaded from the user's
				// head url.
				int resId = u.getGender() == Definition.Gender.MALE.getValue() ? R.drawable.avatar_male : R.drawable.avatar_female;
				GlideUtil.loadCircleImage(getContext(), u.getHeadUrl(), head, resId);
				name.setText(u.getNickname());
				return convertView;
			}
		};
		mListView.setAdapter(mListAdapter);
		return view;
	}

	@Override
	public void ptrRefresh(PtrHelper ptrHelper) {

	}

	@Override
	public void ptrLoadMore(PtrHelper ptrHelper) {

	}
}
