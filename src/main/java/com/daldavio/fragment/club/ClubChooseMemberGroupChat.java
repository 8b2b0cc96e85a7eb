/*
 * Lets the user pick several club members and opens a new group conversation with them. The club
 * record arrives as JSON and supplies both the id for the member list and the name and avatar used
 * on the conversation. On confirm, an IM client is opened under the current user's id, and a
 * conversation is created with the chosen ids and a name built from the club name. The club name
 * and avatar are then added as attributes and saved, and ConversationActivity is opened on the
 * conversation. Each step runs in the callback of the one before, so the order is fixed.
 */
package com.daldavio.fragment.club;

import android.content.Intent;

import cn.leancloud.chatkit.utils.LCIMConstants;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.ToastUtil;
import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.leancloud.ConversationActivity;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubChooseMemberGroupChat extends ClubChooseMember {
    @Override
    public void onEnter(FragmentParam param) {
        // Parsed here because onConfirm needs the club name and head URL, not only the id.
        input_club = param.asJson(Rsp_ClubInfoData.class);
        input_club_id = input_club.getClubId();
    }

    @Override
    protected int onGetTitleRes() {
        return R.string.club_manage_group_chat_choose_title;
    }

    /**
     * No member is filtered out, so the current user can be selected too.
     */
    @Override
    protected void onFilterMember(List<Rsp_ClubUserInfo> members) {
    }

    @Override
    protected boolean onGetShowSideBar() {
        return true;
    }

    @Override
    protected boolean multiSelectMode() {
        return true;
    }

    Rsp_ClubInfoData input_club;

    @Override
    protected void onConfirm(List<MemberData> members) {

        final List<String> userIds = new ArrayList<>();

        for(MemberData member : members) {
            // Ids are sent to the IM service as strings built from the numeric user ids.
            userIds.add("" + member.data.getUserId());
        }

        // The client id is the current user's numeric id as a string, matching the form of the
        // member ids.
        final AVIMClient client = AVIMClient.getInstance("" + UserData.getInstance().getUserId());
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                // If the client fails to open, the error is shown and the picker stays on screen.
                if(e == null) {
                    Map<String, Object> attributes = new HashMap<>();
                    // Marks the conversation as a group chat through a custom attribute.
                    attributes.put("groupMessage", "1");

                    // The club name in 【】 brackets followed by the group chat string; it is also
                    // used as the chat screen's title below.
                    String name = "【" + input_club.getClubName() + "】" + getString(R.string.club_manage_group_chat);

                    avimClient.createConversation(userIds, name, attributes, new AVIMConversationCreatedCallback() {
                        @Override
                        public void done(AVIMConversation conversation, AVIMException e) {
                            // Conversation creation failed
                            if (e != null) {
                                ToastUtil.toastMsg(e.getMessage());
                                return;
                            }

                            final AVIMConversation finalConversation = conversation;

                            // These attributes are set after creation and saved by
                            // updateInfoInBackground.
                            conversation.setAttribute("clubName", input_club.getClubName());
                            conversation.setAttribute("avatarURL", input_club.getClubHeadUrl());

                            // The activity is started in this callback whether or not the update
                            // reported an error, so the chat opens once creation has succeeded.
                            conversation.updateInfoInBackground(new AVIMConversationCallback() {
                                @Override
                                public void done(AVIMException e) {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), ConversationActivity.class);
                                    // The activity is told which conversation to show by its id.
                                    intent.putExtra(LCIMConstants.CONVERSATION_ID, finalConversation.getConversationId());
                                    intent.putExtra("extra_show_chat_bar", true);
                                    intent.putExtra("extra_title", name);
                                    intent.putExtra("extra_mode", ConversationActivity.MODE_CHAT);

                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    });
                } else {
                    ToastUtil.toastMsg(e.getMessage());
                }
            }
        });

    }
}
