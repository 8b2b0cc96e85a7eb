/*
 * Stand-in for LeanCloud ChatKit's LCIMConversationItemLongClickEvent, written for this project: a row of the
 * conversation list was long-pressed.
 */
package cn.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;

public class LCIMConversationItemLongClickEvent {
    public AVIMConversation conversation;

    public LCIMConversationItemLongClickEvent(AVIMConversation conversation) {
        this.conversation = conversation;
    }
}
