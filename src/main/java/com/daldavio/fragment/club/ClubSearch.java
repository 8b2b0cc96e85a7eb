/*
 * Search page. The text typed in the field is sent to the club search service when the keyboard's
 * search or done action fires, or when Enter is pressed. An empty result only shows a toast.
 * Otherwise the clubs are sorted, handed to ClubSearchResult through its static field, and that
 * page is pushed.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.util.ToastUtil;
import com.daldavio.ClubComparator;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubListData;
import com.daldavio.restful.service.ClubService;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * 搜索俱乐部
 */

public class ClubSearch extends DefaultTitleBarFragment implements TextView.OnEditorActionListener {

	EditText mEt;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitle(R.string.club_search_title);
		View view = inflater.inflate(R.layout.fragment_club_search, null);
		mEt = (EditText) view.findViewById(R.id.fragment_club_search_et);
		mEt.setOnEditorActionListener(this);
		return view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter is matched only on ACTION_DOWN, so its key-up does not start a second search.
		// Returning false leaves the editor's own handling of the action in place.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null
				&& KeyEvent.KEYCODE_ENTER == event.getKeyCode()
				&& event.getAction() == KeyEvent.ACTION_DOWN)) {
			search();
		}
		return false;
	}

	void search() {
		callRest(ClubService.class, new RestCallBack<ClubService, List<Rsp_ClubListData>>() {
			@Override
			public void onSuccess(List<Rsp_ClubListData> input_clubs) {
				if (input_clubs.size() == 0)
					ToastUtil.toastMsg(getString(R.string.club_search_no_data));
				else {
					// Sorted in place by a ClubComparator that is fed each club's number and name.
					Collections.sort(input_clubs, new ClubComparator<Rsp_ClubListData>() {
						@Override
						public String getClubNo(Rsp_ClubListData o) {
							return o.getClubNo();
						}

						@Override
						public String getClubName(Rsp_ClubListData o) {
							return o.getClubName();
						}
					});
					// Must be set before pushFragment, because the result page's adapter reads
					// this static list when it builds its rows.
					ClubSearchResult.input_clubs = input_clubs;
					getContext().pushFragment(ClubSearchResult.class);
				}
			}

			@Override
			public Call<List<Rsp_ClubListData>> createCall(ClubService service) {
				// The raw field text is sent untrimmed, read at the moment the call is created.
				return service.search(mEt.getText().toString());
			}
		});
	}
}
