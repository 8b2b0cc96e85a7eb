/*
 * Edits a club's introduction. The club info arrives as a JSON parameter, and the field is
 * prefilled with the current introduction. The confirm button sends the trimmed text and closes
 * the page on success, and its enabled state follows the validator after each edit. The title
 * bar's right button closes the page without saving.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.service.ClubService;
import com.daldavio.util.InputStrUtil;

import retrofit2.Call;

/**
 * 设置俱乐部简介
 */

public class ClubSettingIntroduction extends DefaultTitleBarFragment implements View.OnClickListener, TextWatcher {

	EditText mInputText;
	Button mBtn;
	Rsp_ClubInfoData input_club_info;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_club_setting_introduction, null);

		getTitleBar().setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without sending anything; the typed text is dropped.
				getContext().popTopFragment();
			}
		});
		setTitle(R.string.club_setting_introduction);
		mInputText = (EditText) view.findViewById(R.id.club_setting_introduction_edit_input);
		mBtn = (Button) view.findViewById(R.id.club_setting_introduction_edit_confirm);
		mBtn.setOnClickListener(this);
		mInputText.setHint(InputStrUtil.getClubIntroductionPlaceHolder());
		// Reads input_club_info, so onEnter must have run before createView. The text is set
		// before the watcher is added, so the prefill does not run validation and the button keeps
		// its layout state until the first edit.
		mInputText.setText(input_club_info.getIntroduction());
		mInputText.addTextChangedListener(this);
		return view;
	}

	@Override
	public void onEnter(FragmentParam param) {
		super.onEnter(param);
		input_club_info = param.asJson(Rsp_ClubInfoData.class);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtn) {
			callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
				@Override
				public void onSuccess(Rsp_SuccessMessage message) {
					getContext().popTopFragment();
				}

				@Override
				public Call<Rsp_SuccessMessage> createCall(ClubService service) {
					// Trimmed here as in afterTextChanged, so the text sent is the text that
					// passed validation.
					return service.setIntroduce(input_club_info.getClubId(), mInputText.getText().toString().trim());
				}
			});
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	// 文本变化后校验输入，决定确认按钮是否可用
	@Override
	public void afterTextChanged(Editable s) {
		String str = mInputText.getText().toString().trim();
		mBtn.setEnabled(InputStrUtil.checkClubIntroduction(str) == null);
	}
}
