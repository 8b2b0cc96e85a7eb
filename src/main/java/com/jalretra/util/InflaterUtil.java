/*
 * Inflates layouts by resource id from a given Context, a given LayoutInflater, or the application
 * context of BaseApp.
 */
package com.jalretra.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalretra.base.BaseApp;

public class InflaterUtil
{
	public static View inflate(Context context, int resId)
	{
		return inflate(getInflater(context), resId);
	}

	public static View inflate(int resId)
	{
		return inflate(getInflater(), resId);
	}

	public static View inflate(LayoutInflater inflater, int resId)
	{
		// With a null root, layout parameters declared on the layout's root view are not applied.
		return inflater.inflate(resId, null);
	}

	public static LayoutInflater getInflater()
	{
		return getInflater(BaseApp.getInstance().getApplicationContext());
	}

	@SuppressWarnings("WeakerAccess")
    public static LayoutInflater getInflater(Context context)
	{
		return LayoutInflater.from(context);
	}

}
