/*
 * Shows the guest-binding intro screen: sets the title, fills the reward text from two integer
 * resources, and on the confirm button pushes BindInputPhone to start the phone-binding flow.
 */
package com.daldavio.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.daldavio.R;

public class BindGuest extends DefaultTitleBarFragment implements View.OnClickListener {
    Button mBtnConfirm;
    TextView mReward;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.bind_guest_title);

        View view = inflater.inflate(R.layout.fragment_bind_guest, null);

        mBtnConfirm = (Button) view.findViewById(R.id.fragment_bind_guest_confirm);
        mBtnConfirm.setOnClickListener(this);

        mReward = (TextView) view.findViewById(R.id.fragment_bind_guest_reward);

        // The diamond count is the first format argument and the coin count the second, so the
        // bind_guest_reward string must expect them in that order.
        int egold = getContext().getResources().getInteger(R.integer.bind_guest_give_diamond);
        int gold = getContext().getResources().getInteger(R.integer.bind_guest_give_coin);
        mReward.setText(getString(R.string.bind_guest_reward, egold, gold));

        return view;
    }

    void goInputPhone() {
        getContext().pushFragment(BindInputPhone.class);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button starts the flow; clicks from any other view are ignored.
        if (v == mBtnConfirm) {
            goInputPhone();
        }
    }
}
