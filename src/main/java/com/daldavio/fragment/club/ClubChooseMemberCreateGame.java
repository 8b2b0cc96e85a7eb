/*
 * Lets the user pick several club members, excluding themself, to invite when creating a game,
 * then hands them back through an EventBus event and closes.
 */
package com.daldavio.fragment.club;

import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.event.ClubCreateGameChooseMemberEvent;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClubChooseMemberCreateGame extends ClubChooseMember {

    @Override
    protected int onGetTitleRes() {
        return R.string.create_game_invite_title;
    }

    @Override
    protected void onFilterMember(List<Rsp_ClubUserInfo> members) {
        Iterator<Rsp_ClubUserInfo> iterator = members.iterator();
        while (iterator.hasNext()) {
            // Removing through the iterator lets the list change while it is walked; this drops
            // the current user.
            if (iterator.next().getUserId() == UserData.getInstance().getUserId())
                iterator.remove();
        }
    }

    @Override
    protected boolean onGetShowSideBar() {
        return true;
    }

    @Override
    protected boolean multiSelectMode() {
        return true;
    }

    @Override
    protected void onConfirm(List<MemberData> members) {
        // Only the server member records go into the event, not the row state.
        List<Rsp_ClubUserInfo> temp = new ArrayList<>();
        for (MemberData member : members) {
            temp.add(member.data);
        }
        ClubCreateGameChooseMemberEvent event = new ClubCreateGameChooseMemberEvent();
        event.setMembers(temp);
        EventBus.getDefault().post(event);
        // Closes the picker after the event is posted.
        getContext().popTopFragment();
    }
}
