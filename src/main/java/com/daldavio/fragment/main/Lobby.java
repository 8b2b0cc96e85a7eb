/*
 * A lobby tab with three buttons, each opening its own game-list screen for normal, SNG or MTT
 * games.
 */
package com.daldavio.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalretra.DefaultTabFragment;
import com.jalretra.util.ResourceUtil;
import com.daldavio.R;
import com.daldavio.fragment.lobby.LobbyGameMtt;
import com.daldavio.fragment.lobby.LobbyGameNormal;
import com.daldavio.fragment.lobby.LobbyGameSng;

public class Lobby extends DefaultTabFragment implements View.OnClickListener
{
	public Lobby()
	{
		super(R.id.main_tab_3, ResourceUtil.getString(R.string.tab_lobby));
	}

	View mBtnNormal, mBtnSng, mBtnMtt;

	@Override
	protected View createTabView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View res = inflater.inflate(R.layout.fragment_main_lobby, null);

		mBtnNormal = res.findViewById(R.id.fragment_main_lobby_btn_normal);
		// The fragment itself is the one click listener for all three buttons, and onClick tells
		// them apart by reference.
		mBtnNormal.setOnClickListener(this);
		mBtnSng = res.findViewById(R.id.fragment_main_lobby_btn_sng);
		mBtnSng.setOnClickListener(this);
		mBtnMtt = res.findViewById(R.id.fragment_main_lobby_btn_mtt);
		mBtnMtt.setOnClickListener(this);

		return res;
	}

	@Override
	public void onClick(View v)
	{
		// Views are compared by identity against the fields set in createTabView, so onClick
		// relies on that having run; any other view is ignored.
		if (v == mBtnNormal)
		{
			getContext().startFragmentActivity(LobbyGameNormal.class);
		}
		else if (v == mBtnSng)
		{
			getContext().startFragmentActivity(LobbyGameSng.class);
		}
		else if (v == mBtnMtt)
		{
			getContext().startFragmentActivity(LobbyGameMtt.class);
		}
	}
}
