/*
 * Lets the user change their name, filling the InfoEdit hooks for title, placeholder, validation
 * and starting value, and adding an extra view that shows what a rename costs. Each time the
 * screen becomes visible, getCost asks UserService for the cost and refreshData writes the reply
 * into that view. Confirming sends the typed name with service.setName and calls doneEdit only
 * when the request succeeds. The mCost, mRest and mHint fields are assigned in onGetExternalView,
 * so they must exist before a cost reply reaches refreshData.
 */
package com.daldavio.fragment.me;

import android.view.View;
import android.widget.TextView;

import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.fragment.InfoEdit;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_SetUserNameCost;
import com.daldavio.restful.service.UserService;
import com.daldavio.util.InputStrUtil;

import retrofit2.Call;

public class UserCenterSetName extends InfoEdit {

    /**
     * Filled by onGetExternalView and written by refreshData with the cost, remaining count and
     * daily free-rename hint.
     */
    TextView mCost;
    TextView mRest;
    TextView mHint;

    @Override
    protected String onGetTitleStr() {
        return getString(R.string.info_edit_set_name_title);
    }

    @Override
    protected String onGetPlaceHolder() {
        return InputStrUtil.getUserNamePlaceHolder();
    }

    @Override
    protected boolean onCheckInput(String input) {
        // Only a null result from checkUserName counts as valid, so any non-null result blocks the
        // input.
        return InputStrUtil.checkUserName(input) == null;
    }

    @Override
    protected String getCustomerTitle() {
        return getString(R.string.info_edit_set_name_customer_title);
    }

    @Override
    protected String onGetDefaultValue() {
        return UserData.getInstance().getName();
    }

    @Override
    protected void onConfirm(final String inputStr) {
        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage rspInfo) {
                doneEdit();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                return service.setName(inputStr);
            }
        });
    }

    @Override
    protected View onGetExternalView() {
        // The layout is inflated without a parent, and the three text views are looked up from
        // this one view.
        View view  = InflaterUtil.getInflater().inflate(R.layout.info_edit_external_user_name, null);
        mCost = (TextView) view.findViewById(R.id.info_edit_external_user_name_cost);
        mRest = (TextView) view.findViewById(R.id.info_edit_external_user_name_rest);
        mHint = (TextView) view.findViewById(R.id.info_edit_external_user_name_hint);
        return view;
    }

    /**
     * Cost 50 shows "50", while a cost of 0 or below shows the free text; a daily free count of 3
     * is formatted into the hint and shown, and 0 hides it.
     */
    void refreshData(Rsp_SetUserNameCost info) {
        int cost = info.getCost();
        int freeCountByDay = info.getCostCfg();
        if(cost > 0)
            mCost.setText(info.getCost() + "");
        else
            mCost.setText(R.string.info_edit_set_name_free);
        // The rest value is shown as a plain number whatever its sign.
        mRest.setText(info.getRest() + "");
        if(freeCountByDay > 0) {
            String format = getString(R.string.info_edit_set_name_hint, freeCountByDay);
            mHint.setText(format);
            mHint.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the hint's space in the layout, so the view does
            // not shift when it toggles.
            mHint.setVisibility(View.INVISIBLE);
        }
    }

    void getCost() {
        callRest(UserService.class, new RestCallBack<UserService, Rsp_SetUserNameCost>() {
            @Override
            public void onSuccess(Rsp_SetUserNameCost rspInfo) {
                refreshData(rspInfo);
            }

            @Override
            public Call<Rsp_SetUserNameCost> createCall(UserService service) {
                return service.getSetNameCost();
            }
        });
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Fetching on every visible resume keeps the displayed cost and remaining count current
        // after returning to this screen.
        getCost();
    }
}
