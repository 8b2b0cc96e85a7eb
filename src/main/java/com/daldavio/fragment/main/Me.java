/*
 * A profile tab that shows the current user's avatar, gender, name, address, remark, coin and
 * diamond balances and VIP level, and routes taps to the user center, settings, shop, collection
 * and service screens. Every shown value comes from the UserData singleton: createTabView renders
 * whatever it already holds, and each visible resume fetches fresh info from UserService, parses
 * it into UserData and renders again. Click handling compares the tapped view against the stored
 * fields.
 */
package com.daldavio.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalretra.DefaultTabFragment;
import com.jalretra.glide.GlideUtil;
import com.jalretra.util.ResourceUtil;
import com.daldavio.R;
import com.daldavio.ResDefinition;
import com.daldavio.UserData;
import com.daldavio.fragment.PokerCollect;
import com.daldavio.fragment.Service;
import com.daldavio.fragment.Setting;
import com.daldavio.fragment.me.UserCenter;
import com.daldavio.fragment.shop.Shop;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.restful.service.UserService;

import retrofit2.Call;

public class Me extends DefaultTabFragment implements View.OnClickListener
{
	public Me()
	{
		super(R.id.main_tab_5, ResourceUtil.getString(R.string.tab_me));
	}

	View mHeaderContainer;
	View mAssetsBar; // 钻石和金币的标题栏
	ImageView mUserHead, mSex;
	TextView mName, mAddress, mRemark, mCoin, mDiamond, mVip;
	ImageView mVipIcon;
	View mBtnSetting, mBtnShop, mBtnCollection, mBtnService;

	@Override
	protected View createTabView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View res = inflater.inflate(R.layout.fragment_main_me, null);

		mHeaderContainer = res.findViewById(R.id.fragment_main_me_header_container);
		mHeaderContainer.setOnClickListener(this);
		mAssetsBar = res.findViewById(R.id.fragment_main_me_assets_bar);
		mAssetsBar.setOnClickListener(this);
		mUserHead = (ImageView) res.findViewById(R.id.fragment_main_me_head);
		mUserHead.setOnClickListener(this);
		mSex = (ImageView) res.findViewById(R.id.fragment_main_me_sex);
		mName = (TextView) res.findViewById(R.id.fragment_main_me_name);
		mAddress = (TextView) res.findViewById(R.id.fragment_main_me_address);
		mRemark = (TextView) res.findViewById(R.id.fragment_main_me_personalRemark);
		mCoin = (TextView) res.findViewById(R.id.assets_coin_value);
		mDiamond = (TextView) res.findViewById(R.id.assets_diamond_value);
		mVip = (TextView) res.findViewById(R.id.assets_vip_value);
		mVipIcon = (ImageView) res.findViewById(R.id.assets_vip_ico);
		mBtnSetting = res.findViewById(R.id.fragment_main_me_btn_setting);
		mBtnSetting.setOnClickListener(this);
		mBtnShop = res.findViewById(R.id.fragment_main_me_btn_shop);
		mBtnShop.setOnClickListener(this);
		mBtnCollection = res.findViewById(R.id.fragment_main_me_btn_collection);
		mBtnCollection.setOnClickListener(this);
		mBtnService = res.findViewById(R.id.fragment_main_me_btn_service);
		mBtnService.setOnClickListener(this);

		// Rendering from UserData before any request returns shows the stored profile at once
		// instead of an empty header.
		refreshData();

		return res;
	}

	@Override
	public void onVisibleResume()
	{
		super.onVisibleResume();
		getUserData();
	}

	void getUserData()
	{
		callRest(UserService.class, new RestCallBack<UserService, Rsp_User>()
		{
			@Override
			public void onSuccess(Rsp_User userRsp)
			{
				// UserData is updated first because refreshData reads only from the singleton, not
				// from userRsp.
				UserData.parse(userRsp);

				refreshData();
			}

			@Override
			public Call<Rsp_User> createCall(UserService service)
			{
				return service.getUserInfo();
			}
		});
	}

	void refreshData()
	{
		UserData userData = UserData.getInstance();

		// Gender and VIP level serve directly as indices into the ResDefinition arrays, so each
		// must lie within those tables or the lookup throws ArrayIndexOutOfBoundsException; for
		// gender 1 the placeholder avatar is DEFAULT_USER_HEAD[1].
		int defaultHead = ResDefinition.DEFAULT_USER_HEAD[userData.getGender()];
		String head = userData.getHeadUrl();
		GlideUtil.loadCircleImage(getContext(), head, mUserHead, defaultHead);
		mSex.setImageResource(ResDefinition.SEX[userData.getGender()]);
		mName.setText(userData.getName());
		mAddress.setText(userData.getAddress());
		mRemark.setText(userData.getPersonalRemark());
		mCoin.setText(userData.getCoinText());
		mDiamond.setText(userData.getDiamondText());
		// VIP_STR and VIP_ICO are indexed with the same VIP value, so the text and icon stay
		// paired.
		mVip.setText(ResDefinition.VIP_STR[userData.getVip()]);
		mVipIcon.setImageResource(ResDefinition.VIP_ICO[userData.getVip()]);
	}

	@Override
	public void onClick(View v)
	{
		// The avatar and its surrounding header both open the user center, and the shop button and
		// assets bar both open the shop, so each pair shares a branch.
		if (v == mUserHead || v == mHeaderContainer)
		{
			getContext().startFragmentActivity(UserCenter.class);
		}
		else if (v == mBtnSetting)
		{
			getContext().startFragmentActivity(Setting.class);
		}
		else if (v == mBtnShop || v == mAssetsBar)
		{
			getContext().startFragmentActivity(Shop.class);
		}
		else if (v == mBtnCollection)
		{
			getContext().startFragmentActivity(PokerCollect.class);
		}
		else if (v == mBtnService)
		{
			getContext().startFragmentActivity(Service.class);
		}
	}
}
