/*
 * Settings screen that mirrors three sound and vibration preferences in switches and routes taps
 * on form rows to password change, the about page or logout. createView binds every view and
 * listener, then initView loads the stored preference values and the app version into them. Each
 * switch change goes through toggleView, which writes the matching PreferenceHelper value before
 * flipping the switch. Logout asks for confirmation in a dialog, then posts a LogoutEvent on the
 * EventBus and pops this fragment.
 */
package com.daldavio.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.util.ToastUtil;
import com.jalretra.view.DefaultDialog;
import com.jalretra.view.SwitchView;
import com.jalretra.view.form.Form;
import com.daldavio.App;
import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.event.LogoutEvent;
import com.daldavio.fragment.login.ChangePassword;
import com.daldavio.helper.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

public class Setting extends DefaultTitleBarFragment implements SwitchView.OnStateChangedListener, Form.OnItemClickListener {

    SwitchView mSwGameSound;
    SwitchView mSwMessageSound;
    SwitchView mSwMessageVibration;

    Form mForm1;
    Form mForm2;
    View mForm3;

    TextView mVersion;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setTitle(R.string.setting_title);
        View v = layoutInflater.inflate(R.layout.fragment_setting, null);

        mSwGameSound = (SwitchView) v.findViewById(R.id.fragment_setting_sw_game_sound);
        mSwGameSound.setOnStateChangedListener(this);
        mSwMessageSound = (SwitchView) v.findViewById(R.id.fragment_setting_sw_message_sound);
        mSwMessageSound.setOnStateChangedListener(this);
        mSwMessageVibration = (SwitchView) v.findViewById(R.id.fragment_setting_sw_message_vibration);
        mSwMessageVibration.setOnStateChangedListener(this);

        mForm1 = (Form) v.findViewById(R.id.fragment_setting_form1);
        mForm1.setOnItemClickListener(this);
        mForm2 = (Form) v.findViewById(R.id.fragment_setting_form2);
        mForm2.setOnItemClickListener(this);
        mForm3 = v.findViewById(R.id.fragment_setting_form3);
        mForm3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });

        mVersion = (TextView) v.findViewById(R.id.fragment_setting_version);

        // Must run after all the findViewById calls above, because initView dereferences the
        // switches and the version view.
        initView();

        return v;
    }

    void initView(){
        mSwGameSound.setOpened(PreferenceHelper.getInstance().getGameSound());
        mSwMessageSound.setOpened(PreferenceHelper.getInstance().getMessageSound());
        mSwMessageVibration.setOpened(PreferenceHelper.getInstance().getMessageVibration());

        mVersion.setText(App.getInstance().getVersion());
    }

    void changePassword(){
        // Guest accounts get a hint toast and never reach ChangePassword.
        if(UserData.getInstance().isGuest()){
            ToastUtil.toastMsg(getString(R.string.setting_guest_change_password_hint));
            return;
        }

        getContext().pushFragment(ChangePassword.class);
    }

    void goAbout(){
        getContext().pushFragment(About.class);
    }

    void logout(){
        new DefaultDialog.Builder(getContext()).setTitle(R.string.default_dialog_title).setMessage(R.string.logout_confirm_msg).setPositiveButton(new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The logout work belongs to whatever subscribes to LogoutEvent; this screen only
                // broadcasts the event and closes itself.
                EventBus.getDefault().post(new LogoutEvent());

                getContext().popTopFragment();
            }
        }).setNegativeButton().create().show();
    }

    @Override
    public void toggleToOn(SwitchView switchView) {
        toggleView(switchView, true);
    }

    @Override
    public void toggleToOff(SwitchView switchView) {
        toggleView(switchView, false);
    }

    /**
     * Identifies the switch by reference. A switch that matches none of the three still has its
     * visual state set, but no preference is stored for it.
     */
    void toggleView(SwitchView sw, boolean opened){
        if(sw == mSwGameSound){
            PreferenceHelper.getInstance().setGameSound(opened);
        }else if(sw == mSwMessageSound){
            PreferenceHelper.getInstance().setMessageSound(opened);
        }else if(sw == mSwMessageVibration){
            PreferenceHelper.getInstance().setMessageVibration(opened);
        }

        // The preference is saved first and the switch is then set to match, so the UI and the
        // stored value agree after each toggle.
        sw.toggleSwitch(opened);
    }

    @Override
    public void onRowClick(Form form, int row) {
        if(form == mForm1){
            // form1 rows have no action

        }else if(form == mForm2){
            // Row 1 opens password change and row 2 the about page; any other row in this form
            // does nothing.
            switch (row){
                case 1:
                    changePassword();
                    break;
                case 2:
                    goAbout();
            }

        }else if(form == mForm3){
            logout();
        }
    }
}
