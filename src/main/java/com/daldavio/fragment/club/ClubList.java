/*
 * Hosts ClubListWrapper as a title-bar fragment. It adds a message button that forwards to the
 * wrapper and reloads the club list each time the screen becomes visible.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;

public class ClubList extends DefaultTitleBarFragment {
    private static final String TAG = "ClubList";

    ClubListWrapper mWrapper = new ClubListWrapper();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initTitle();
        // Passing this fragment puts the wrapper in fragment mode, so its navigation runs through
        // this fragment's context.
        return mWrapper.createView(inflater, container, savedInstanceState, this);
    }

    void initTitle() {
        setTitle(R.string.club_list_title);

        View rightView = InflaterUtil.inflate(R.layout.title_bar_club_list);
        View btnMessage = rightView.findViewById(R.id.title_bar_club_list_message);
        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWrapper.clickTitleBar();
            }
        });

        getTitleBar().setCustomizedRightView(rightView);
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Fetches the club list again on every return to view, so the rows and the static
        // membership record stay current.
        mWrapper.refreshData();
    }
}
