/*
 * Screen for creating a club by name. Setup hooks the name field and the finish button, clears the
 * quota label and sets the button state, then asks the server for the current and maximum create
 * counts. Each text change re-runs the name check, so the finish button is enabled only while the
 * name is valid. Tapping it sends the trimmed name and pops the screen when the server reports
 * success.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubCreateInfo;
import com.daldavio.restful.service.ClubService;
import com.daldavio.util.InputStrUtil;

import retrofit2.Call;

public class ClubCreate extends DefaultTitleBarFragment implements View.OnClickListener, TextWatcher {
    TextView mCreateCount;
    EditText mName;
    View mBtnFinish;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_create_title);

        View inflate = InflaterUtil.inflate(R.layout.fragment_club_create);

        mCreateCount = (TextView) inflate.findViewById(R.id.fragment_club_create_createCount);
        mName = (EditText) inflate.findViewById(R.id.fragment_club_create_name);
        mName.addTextChangedListener(this);

        mBtnFinish = inflate.findViewById(R.id.fragment_club_create_finish);
        mBtnFinish.setOnClickListener(this);

        initViews();
        // The label starts empty from initViews and is filled only when this request succeeds; for
        // example, current 1 and max 3 are formatted into the club_create_count string.
        getData();

        return inflate;
    }

    void getData() {
        callRest(ClubService.class,
                new RestCallBack<ClubService, Rsp_ClubCreateInfo>() {
                    @Override
                    public void onSuccess(Rsp_ClubCreateInfo rsp) {
                        mCreateCount
                                .setText(getString(R.string.club_create_count, rsp.getCurrentCount(), rsp.getMaxCount()));

                    }

                    @Override
                    public Call<Rsp_ClubCreateInfo> createCall(ClubService service) {
                        return service.getCreateInfo();
                    }
                });
    }

    void create() {
        // Trimmed here in the same way as in updateBtn, so the name sent is the string that passed
        // the check; it is final so that createCall in the callback can read it.
        final String name = mName.getText().toString().trim();

        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage rsp) {
                getContext().popTopFragment();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubService service) {
                return service.create(name);
            }
        });
    }

    void initViews() {
        mName.setHint(InputStrUtil.getClubNamePlaceHolder());
        mCreateCount.setText("");

        updateBtn();
    }

    void updateBtn() {
        String name = mName.getText().toString().trim();
        // checkClubName returns null when the name is acceptable, so any non-null result disables
        // the button; a name of only spaces is trimmed to empty before the check.
        mBtnFinish.setEnabled(InputStrUtil.checkClubName(name) == null);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnFinish) {
            create();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the after-change hook is used, so the button state follows every edit, including
        // pastes and deletions.
        updateBtn();
    }
}
