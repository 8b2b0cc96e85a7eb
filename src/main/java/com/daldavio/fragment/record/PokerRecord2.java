/*
 * Lists games through GameRecord with a poker title and play counts shown. Tapping a game opens
 * PokerRecord with that game's id and the current club id in a PokerRecordParam.
 */
package com.daldavio.fragment.record;

import android.view.View;
import android.widget.AdapterView;

import com.daldavio.R;
import com.daldavio.param.PokerRecordParam;
import com.daldavio.restful.entity.Rsp_GameListItem;

public class PokerRecord2 extends GameRecord {

	

	@Override
	protected String onGetTitle() {
		return getString(R.string.poker_record_title);
	}

	


	@Override
	protected boolean onShowPlayCount() {
		return true;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Rsp_GameListItem item = mGameList.get(position);
		PokerRecordParam p = new com.daldavio.param.PokerRecordParam();
		p.setClubId(input_club_id);
		p.setGameInfoId(item.getGameId());
		getContext().pushFragment(PokerRecord.class, p);
	}
	
	

}
