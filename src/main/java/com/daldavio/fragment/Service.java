/*
 * Shows a static service screen: it sets the title and inflates fragment_service, with no data
 * loading or listeners.
 */
package com.daldavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalretra.DefaultTitleBarFragment;
import com.daldavio.R;

public class Service extends DefaultTitleBarFragment {

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setTitle(R.string.service_title);
        View view = layoutInflater.inflate(R.layout.fragment_service, null);
        return view;
    }

}
