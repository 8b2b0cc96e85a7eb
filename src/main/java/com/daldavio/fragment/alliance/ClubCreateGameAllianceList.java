/*
 * Lists alliances so one can be chosen for a new game, and reports the choice through EventBus
 * before popping itself. Selecting a row posts an event carrying the alliance id and name. The
 * cancel button in the title bar posts the same event type with neither field set.
 * onGetShowOwnAllianceOnly returns true to the base list.
 */
package com.daldavio.fragment.alliance;

import android.view.View;

import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.event.ClubCreateGameChooseAllianceEvent;
import com.daldavio.restful.entity.Rsp_AllianceListData;

import org.greenrobot.eventbus.EventBus;

public class ClubCreateGameAllianceList extends BaseAllianceList {

    @Override
    protected void onInitTitle() {

        setTitle(R.string.club_alliance_list_title_2);

        View customView = InflaterUtil.inflate(R.layout.default_title_bar_cancel);
        getTitleBar().setCustomizedRightView(customView);
        // Cancelling posts an event with no alliance id or name set and then pops this fragment.
        getTitleBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClubCreateGameChooseAllianceEvent());
                getContext().popTopFragment();
            }
        });
    }

    @Override
    protected void onSelectAlliance(Rsp_AllianceListData data) {

        // Carries the chosen alliance's id and name to subscribers of this event type.
        ClubCreateGameChooseAllianceEvent event = new ClubCreateGameChooseAllianceEvent();
        event.setAllianceId(data.getId());
        event.setAllianceName(data.getName());

        EventBus.getDefault().post(event);

        getContext().popTopFragment();
    }

    @Override
    public boolean onGetShowOwnAllianceOnly() {
        return true;
    }
}
