/*
 * Shows management options for one club received as JSON on entry: two switches that change club
 * settings on the server, form rows that open further screens, and a button that dissolves the
 * club after confirmation. onEnter must set input_club before createView runs, because the view
 * reads the club's flags and type straight away. Each switch change goes through callRest with a
 * RestCallBack. The switch is set to the requested state on success and to the opposite state on
 * error. Dismissing asks for confirmation in a DefaultDialog and returns to the root screen once
 * the server reports success.
 */
package com.daldavio.fragment.club;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.view.DefaultDialog;
import com.jalretra.view.SwitchView;
import com.jalretra.view.form.Form;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.service.ClubService;

import retrofit2.Call;

/**
 * Serves as the listener for the dismiss button, all three forms and both switches, and tells the
 * sources apart by comparing references with the stored fields.
 */
public class ClubManage extends DefaultTitleBarFragment implements View.OnClickListener, Form.OnItemClickListener, SwitchView.OnStateChangedListener {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_manage_title);
        View v = inflater.inflate(R.layout.fragment_club_manage, null);

        mForm1 = v.findViewById(R.id.fragment_club_manage_form_1);
        mForm1.setOnItemClickListener(this);

        mForm2 = v.findViewById(R.id.fragment_club_manage_form_2);
        mForm2.setOnItemClickListener(this);

        mForm3 = v.findViewById(R.id.fragment_club_manage_form_3);
        mForm3.setOnItemClickListener(this);


        mSwCreateGame = v.findViewById(R.id.fragment_club_manage_sw_create_game);
        mSwCreateGame.setOnStateChangedListener(this);
        // The create-game switch starts on when only managers may open games.
        mSwCreateGame.setOpened(input_club.isOnlyManagerOpenGame());

        mSwSearch = v.findViewById(R.id.fragment_club_manage_sw_search);
        mSwSearch.setOnStateChangedListener(this);
        // Switch on means the club is hidden from search, mirroring isForbidSearch.
        mSwSearch.setOpened(input_club.isForbidSearch());

        // Row 0 of the first form opens the manager setup screen. It is hidden for clubs whose
        // type equals the ROYAL value and shown for any other type.
        if (input_club.getType() == Definition.ClubType.ROYAL.getValue()) {
            mForm1.hideRow(0);
        } else {
            mForm1.showRow(0);
        }

        mDismiss = v.findViewById(R.id.fragment_club_manage_dismiss);
        mDismiss.setOnClickListener(this);
        return v;
    }

    SwitchView mSwCreateGame;
    SwitchView mSwSearch;
    View mDismiss;
    Form mForm1;
    Form mForm2;
    Form mForm3;

    /**
     * Club data decoded from the fragment parameter in onEnter; its id is sent with every request
     * this screen makes.
     */
    Rsp_ClubInfoData input_club;


    /**
     * Sends the new create-game permission for this club. isOn is final so the callbacks can use
     * it, and on error the switch is moved back to !isOn so it shows the setting the server kept.
     */
    void setCreateGamePermission(final boolean isOn) {
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage body) {
                mSwCreateGame.toggleSwitch(isOn);
            }

            @Override
            public void onError(int repCode) {
                super.onError(repCode);
                mSwCreateGame.toggleSwitch(!isOn);
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubService service) {
                return service.setCreateGamePermission(input_club.getClubId(), isOn);
            }
        });
    }

    /**
     * Same pattern as setCreateGamePermission, for the hide-from-search flag.
     */
    void setForbiddenSearch(final boolean isOn) {
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage body) {
                mSwSearch.toggleSwitch(isOn);
            }

            @Override
            public void onError(int repCode) {
                super.onError(repCode);
                mSwSearch.toggleSwitch(!isOn);
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubService service) {
                return service.setForbiddenSearch(input_club.getClubId(), isOn);
            }
        });
    }

    void dismiss() {
        // The negative button gets a null listener, so only the positive button sends the dismiss
        // request. onError is not overridden here, so a failure is left to RestCallBack's default
        // handling and the screen stays open.
        new DefaultDialog.Builder(getContext()).setMessage(R.string.club_manage_dismiss_hint).setNegativeButton(null).setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
                    @Override
                    public void onSuccess(Rsp_SuccessMessage body) {
                        // Once the club is dissolved, the app returns to the root so no remaining
                        // screen still shows it.
                        getContext().popToRoot(null);
                    }

                    @Override
                    public Call<Rsp_SuccessMessage> createCall(ClubService service) {
                        return service.dismiss(input_club.getClubId());
                    }
                });
            }
        }).create().show();
    }


    @Override
    public void onClick(View v) {
        if (v == mDismiss) {
            dismiss();
        }
    }

    @Override
    public void onRowClick(Form form, int row) {
        if (form == mForm1) {
            if (row == 0) {
                // Rows 0 and 1 pass the whole club object, while the level-up screen below gets
                // only the club id, which it reads back with asLong.
                getContext().pushFragment(ClubManageSetManager.class, input_club);
            } else if (row == 1) {
                getContext().pushFragment(ClubChooseMemberGroupChat.class, input_club);
            }
        } else if (form == mForm3) {
            getContext().pushFragment(ClubManageLevelUp.class, input_club.getClubId());

        }
    }

    @Override
    public void toggleToOn(SwitchView v) {
        if (v == mSwCreateGame) {
            setCreateGamePermission(true);
        } else if (v == mSwSearch) {
            setForbiddenSearch(true);
        }
    }

    @Override
    public void toggleToOff(SwitchView v) {
        if (v == mSwCreateGame) {
            setCreateGamePermission(false);
        } else if (v == mSwSearch) {
            setForbiddenSearch(false);
        }
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_club = param.asJson(Rsp_ClubInfoData.class);
    }
}
