/*
 * Stand-in for LeanCloud ChatKit's LCIMOfflineMessageCountChangeEvent, written for this project: the current
 * user's unread count of a conversation changed.
 */
package cn.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;

public class LCIMOfflineMessageCountChangeEvent {
    public AVIMConversation conversation;

    public LCIMOfflineMessageCountChangeEvent(AVIMConversation conversation) {
        this.conversation = conversation;
    }
}
