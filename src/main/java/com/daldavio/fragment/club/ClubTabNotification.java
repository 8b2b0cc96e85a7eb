/*
 * Binds a chat conversation screen to one conversation, looked up by id through the LeanCloud chat
 * client; once an id is set, later calls are ignored.
 */
package com.daldavio.fragment.club;

import cn.leancloud.chatkit.LCChatKit;

import com.daldavio.leancloud.ConversationFragment;

public class ClubTabNotification extends ConversationFragment {
    private String mConversationId;

    public void setConversationId(String conversationId) {
        if (mConversationId != null) {
            return;
        }

        mConversationId = conversationId;
        setConversation(LCChatKit.getInstance().getClient().getConversation(mConversationId));
    }
}
