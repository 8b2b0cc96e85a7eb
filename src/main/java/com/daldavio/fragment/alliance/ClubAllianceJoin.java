/*
 * Lets a club look up an alliance by the id typed in and then join it. joinAlliance first asks the
 * server for the alliance's info; only when that succeeds does a dialog show the alliance name.
 * Confirming calls confirmJoinAlliance, which sends the join request with the club id from
 * onEnter, then shows a toast and closes the screen. The finish button is enabled only while the
 * field holds text, and it is rechecked after every edit.
 */
package com.daldavio.fragment.alliance;

import android.content.DialogInterface;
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
import com.jalretra.view.DefaultDialog;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_AllianceListData;
import com.daldavio.restful.service.AllianceService;

import retrofit2.Call;

public class ClubAllianceJoin extends DefaultTitleBarFragment implements View.OnClickListener, TextWatcher {

    EditText mID;
    View mBtnFinish;

    /**
     * Read from the parameter in onEnter and sent as the joining club in the join request.
     */
    long input_club_id;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setTitle(R.string.club_alliance_join_title);

        View view = inflater.inflate(R.layout.fragment_club_alliance_join, null);

        mID = (EditText) view.findViewById(R.id.fragment_club_alliance_join_name);
        mID.addTextChangedListener(this);
        mBtnFinish = view.findViewById(R.id.fragment_club_alliance_join_finish);
        mBtnFinish.setOnClickListener(this);
        // Sets the button state once before any edit, because afterTextChanged has not fired yet.
        updateBtn();

        return view;
    }

    void joinAlliance() {

        // Captured as a final copy, so confirming the dialog joins the same id that was looked up
        // even if the field changes while the dialog is open.
        final String id = mID.getText().toString();

        callRest(AllianceService.class, new RestCallBack<AllianceService, Rsp_AllianceListData>() {
            @Override
            public void onSuccess(Rsp_AllianceListData data) {

                // Shown only after the lookup succeeds, naming the alliance found; the negative
                // button closes it without joining.
                new DefaultDialog.Builder(getContext())
                        .setTitle(R.string.club_alliance_join_dialog_title)
                        .setMessage(getString(R.string.club_alliance_join_dialog_content, data.getName()))
                        .setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmJoinAlliance(id);
                            }
                        })
                        .setNegativeButton(null)
                        .create()
                        .show();
            }

            @Override
            public Call<Rsp_AllianceListData> createCall(AllianceService service) {
                return service.getInfo(id);
            }
        });
    }

    void confirmJoinAlliance(final String id) {
        callRest(AllianceService.class, new RestCallBack<AllianceService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                ToastUtil.toastMsg(getString(R.string.club_alliance_join_toast_1));
                getContext().popTopFragment();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(AllianceService service) {
                return service.join(input_club_id, id);
            }
        });
    }

    /**
     * The button is enabled for any non-empty text, including only spaces; for example, a single
     * space enables it.
     */
    void updateBtn() {
        if (mID.getText().toString().isEmpty()) {
            mBtnFinish.setEnabled(false);
        } else {
            mBtnFinish.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnFinish) {
            joinAlliance();
        }
    }



    @Override
    public void afterTextChanged(Editable s) {
        updateBtn();
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_club_id = param.asLong();

    }

    // TextWatchers
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
