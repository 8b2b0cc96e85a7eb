/*
 * Form for creating an alliance in a club: the user types a name and taps finish to send it to
 * AllianceService. Each text change re-validates the trimmed name with
 * InputStrUtil.checkAllianceName, and the finish button is enabled only when that check returns
 * null. On success a toast is shown and the screen is popped. The club id comes from the fragment
 * parameter in onEnter.
 */
package com.daldavio.fragment.alliance;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.ToastUtil;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.AllianceService;
import com.daldavio.util.InputStrUtil;

import retrofit2.Call;

public class ClubAllianceCreate extends DefaultTitleBarFragment implements View.OnClickListener, TextWatcher {
    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup parentView, Bundle bundle) {
        setTitle(R.string.club_alliance_create_title);
        View v = layoutInflater.inflate(R.layout.fragment_club_alliance_create, null);

        mName = (EditText) v.findViewById(R.id.fragment_club_alliance_create_name);
        mName.addTextChangedListener(this);

        mBtnFinish = v.findViewById(R.id.fragment_club_alliance_create_finish);
        mBtnFinish.setOnClickListener(this);

        mName.setHint(InputStrUtil.getAllianceNamePlaceHolder());

        // Applies the initial button state before any text change has fired.
        updateBtn();
        return v;
    }

    EditText mName;
    View mBtnFinish;

    void createAlliance() {
        // Trimmed here, as in updateBtn, and final so the callback sends the same trimmed name
        // that was validated.
        final String name = mName.getText().toString().trim();
        callRest(AllianceService.class, new RestCallBack<AllianceService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage object) {
                ToastUtil.toastMsg(getString(R.string.club_alliance_create_toast_1));
                getContext().popTopFragment();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(AllianceService service) {
                return service.create(input_club_id, name);
            }

        });
    }

    void updateBtn() {
        String name = mName.getText().toString().trim();
        // A null from checkAllianceName means the name passed; any other return keeps the button
        // disabled.
        boolean nameAvaliable = InputStrUtil.checkAllianceName(name) == null;
        mBtnFinish.setEnabled(nameAvaliable);
    }



    @Override
    public void onClick(View view) {
        if (view == mBtnFinish) {
            createAlliance();
        }
    }



    /**
     * Runs after each edit, so the button state always reflects the current text.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        updateBtn();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }



    long input_club_id;

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // Stores the club id that createAlliance later passes to service.create.
        input_club_id = param.asLong();
    }
}
