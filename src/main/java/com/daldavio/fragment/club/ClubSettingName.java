/*
 * Club name editor built on InfoEdit. It supplies the title, placeholder, validator and starting
 * value. On confirm it sends the new name for the club passed in as a JSON parameter and closes
 * the page on success.
 */
package com.daldavio.fragment.club;

import com.jalretra.base.param.FragmentParam;
import com.daldavio.R;
import com.daldavio.fragment.InfoEdit;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.service.ClubService;
import com.daldavio.util.InputStrUtil;

import retrofit2.Call;

/**
 * 设置俱乐部名称
 */

public class ClubSettingName extends InfoEdit {
	@Override
	protected String onGetTitleStr() {
		return getString(R.string.info_edit_set_club_name);
	}

	@Override
	protected String onGetPlaceHolder() {
		return InputStrUtil.getClubNamePlaceHolder();
	}

	@Override
	protected boolean onCheckInput(String inputStr) {
		// Input is accepted only when the checker returns null.
		return InputStrUtil.checkClubName(inputStr) == null;
	}

	@Override
	protected String onGetDefaultValue() {
		// Relies on onEnter having already set input_club_info.
		return input_club_info.getClubName();
	}

	@Override
	protected void onConfirm(final String inputStr) {
		callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
			@Override
			public void onSuccess(Rsp_SuccessMessage message) {
				getContext().popTopFragment();
			}

			@Override
			public Call<Rsp_SuccessMessage> createCall(ClubService service) {
				// inputStr is sent exactly as InfoEdit passes it; no trimming happens here.
				return service.setName(input_club_info.getClubId(), inputStr);
			}
		});
	}

	Rsp_ClubInfoData input_club_info;

	@Override
	public void onEnter(FragmentParam param) {
		super.onEnter(param);
		input_club_info = param.asJson(Rsp_ClubInfoData.class);
	}
}
