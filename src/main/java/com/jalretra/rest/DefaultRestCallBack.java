/*
 * Turns RestHelper outcomes into overridable hooks. Each of success, fail and networkError first
 * reports through onResponse. Success data then goes to onSuccess. Failures are routed by status
 * code to per-code handlers that by default end in onError, which toasts the message. Token-auth
 * failures reset the login and lead to the login screen. Subclasses implement onSuccess and
 * onProcessStatusCode, the latter for codes not listed here.
 */
package com.jalretra.rest;

import android.content.DialogInterface;

import com.jalretra.DefaultApp;
import com.jalretra.HttpDefinition;
import com.jalretra.R;
import com.jalretra.base.BaseActivity;
import com.jalretra.helper.LoginHelper;
import com.jalretra.helper.RestHelper;
import com.jalretra.rest.entity.Rsp_NormalErrorMessage;
import com.jalretra.rest.entity.Rsp_SpecialErrorMessage;
import com.jalretra.util.JacksonUtil;
import com.jalretra.util.Log;
import com.jalretra.util.ResourceUtil;
import com.jalretra.util.ToastUtil;
import com.jalretra.view.DefaultDialog;

public abstract class DefaultRestCallBack<ServiceType, CallBackType>
		implements RestHelper.CallBack<ServiceType, CallBackType>
{

	private final static String LOG_TAG = DefaultRestCallBack.class.getSimpleName();

	@Override
	public final void success(CallBackType data)
	{
		onResponse(true);
		onSuccess(data);
	}

	@Override
	public final void fail(int statusCode, String jsonData)
	{

		onResponse(false);

		// A failure without a body has still reached onResponse(false) but triggers no handler or
		// message.
		if (jsonData == null)
		{
			return;
		}
		if (statusCode == HttpDefinition.HTTP_STATUS_ERROR_NORMAL_MSG)
		{
			onFailStatusErrorNormalMsg(jsonData);
		}
		else if (statusCode == HttpDefinition.HTTP_STATUS_ERROR_SPECIAL_MSG)
		{
			onFailStatusErrorSpecialMsg(jsonData);
		}
		else if (statusCode == HttpDefinition.HTTP_STATUS_ERROR_EXCEPTION)
		{
			onFailStatusServerException(jsonData);
		}
		else if (statusCode == HttpDefinition.HTTP_STATUS_ERROR_TOKEN_AUTH_FAILED)
		{
			onFailStatusServerTokenAuthFailed(jsonData);
		}
		else if (statusCode == HttpDefinition.HTTP_STATUS_ERROR_TOKEN_AUTH_FAILED_NOT_EXITS)
		{
			onFailStatusServerTokenAuthFailedNotExists(jsonData);
		}
		else
		{
			// Unlisted codes go to the subclass first; returning false falls back to toasting the
			// raw body text.
			if(!onProcessStatusCode(statusCode, jsonData)){
				onError(jsonData);
			}
		}
	}

	@Override
	public final void networkError()
	{
		onResponse(false);
		onError(ResourceUtil.getString(R.string.default_error_message_network_error));

	}

	/**
	 * Runs before any other hook on every outcome; empty by default.
	 */
	public void onResponse(boolean isRspSuccess){
	}

	public abstract void onSuccess(CallBackType data);

	public void onFailStatusErrorNormalMsg(String jsonData)
	{
		onError(JacksonUtil.decodeJson(jsonData, Rsp_NormalErrorMessage.class).getErrorMessage());
	}

	public void onFailStatusErrorSpecialMsg(String jsonData)
	{
		onError(JacksonUtil.decodeJson(jsonData, Rsp_SpecialErrorMessage.class));
	}

	public void onError(Rsp_SpecialErrorMessage error)
	{
		onError(error.getErrorMessage());
	}

	public void onError(String errorMsg)
	{
		ToastUtil.toastMsg(errorMsg);
	}

	public void onFailStatusServerException(String jsonData)
	{
		onError(ResourceUtil.getString(R.string.default_error_message_server_error));
		Log.e(LOG_TAG, "服务器异常:" + jsonData);
	}

	public void onFailStatusServerTokenAuthFailed(String jsonData)
	{
		showKitDialog(false);
	}

	public void onFailStatusServerTokenAuthFailedNotExists(String jsonData)
	{
		showKitDialog(true);
	}

    /**
     * Clears the login state first, then builds a dialog marked not cancelable whose button opens
     * the login screen; notExists picks which message it shows.
     */
    @SuppressWarnings("WeakerAccess")
    public static void showKitDialog(boolean notExists)
	{

		LoginHelper.resetLogin();
		final BaseActivity topActivity = DefaultApp.getInstance().getTopActivity();
		if (topActivity != null)
		{
			new DefaultDialog.Builder(topActivity)
					.setTitle(ResourceUtil.getString(R.string.default_dialog_title))
					.setMessage(ResourceUtil.getString(notExists?R.string.default_error_message_login_error:R.string.default_error_message_login_kitted))
					.setCancelAble(false)
					.setButton(ResourceUtil.getString(R.string.default_dialog_btn_positive), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							LoginHelper.jumpLogin(topActivity);
						}
					}).create().show();

		}
		else
		{
			// With no activity on top, goes straight to login, passing that null activity.
			LoginHelper.jumpLogin(topActivity);
		}
	}

	/**
	 * Return true when the code was handled; false makes fail() toast the raw body.
	 */
	public abstract boolean onProcessStatusCode(int errorCode, String errorMsg);
}
