/*
 * Base screen for entering a zone and a phone number; subclasses give the title and button strings
 * and handle the confirm. Tapping the zone opens ChooseZone with tag 2, and a ChooseZoneEvent with
 * that tag fills the zone text. The fragment is registered on EventBus from createView until
 * onDestroy. confirm rejects an empty phone with a toast and otherwise passes both texts to
 * onConfirm.
 */
package com.daldavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.util.ToastUtil;
import com.daldavio.R;
import com.daldavio.event.ChooseZoneEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class InputPhone extends DefaultTitleBarFragment implements View.OnClickListener {
    /**
     * Sent to ChooseZone and checked again on the returned event, so zone choices posted with
     * other tags are ignored.
     */
    static final int CHOOSE_ZONE_TAG = 2;
    TextView mZone;
    EditText mPhone;
    Button mConfirm;
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setTitle(onGetTitleStrResId());
        View vContent = inflater.inflate(R.layout.fragment_input_phone, null);
        
        //初始化
        mZone = (TextView)vContent.findViewById(R.id.fragment_input_phone_zone);
        mZone.setOnClickListener(this);
        mPhone = (EditText)vContent.findViewById(R.id.fragment_input_phone_phone);
        mConfirm = (Button)vContent.findViewById(R.id.fragment_input_phone_confirm);
        mConfirm.setText(onGetBtnStrResId());
        mConfirm.setOnClickListener(this);
        
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        
        return vContent;
    }
    
    protected abstract int onGetTitleStrResId();
    protected abstract int onGetBtnStrResId();
    protected abstract void onConfirm(String zone, String phone);
    
    protected void confirm(){
        String phone = mPhone.getText().toString();
        // Only an empty string is rejected; the phone is not trimmed, so whitespace-only input
        // passes.
        if (phone == null || phone.equals("")) {
            ToastUtil.toastMsg(getString(R.string.input_phone_hint));
            return;
        }
        
        // The zone is passed as whatever the zone TextView shows, whether or not a zone was
        // chosen.
        onConfirm(mZone.getText().toString(), phone);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirm) {
            confirm();
        } else if (v == mZone) {
            // The tag becomes ChooseZone's param and comes back in its ChooseZoneEvent.
            getContext().pushFragment(ChooseZone.class, CHOOSE_ZONE_TAG);
        }
    }
    
    /**
     * No thread mode is given, so EventBus delivers this on the posting thread, whatever the
     * method is named.
     */
    @Subscribe
    public void onEventMainThread(ChooseZoneEvent evt){
        if (evt.getTag() == CHOOSE_ZONE_TAG) {
            mZone.setText(evt.getZone());
        }
    }
}
