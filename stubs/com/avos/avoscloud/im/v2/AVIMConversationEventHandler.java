/*
 * Stand-in for LeanCloud's AVIMConversationEventHandler, written for this project. Registered through
 * AVIMMessageManager.setConversationEventHandler; told on the main thread when a client's unread count of a
 * conversation changes (new messages, offline messages found on open, read()) and when a client is made a member
 * of a new conversation.
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMConversationEventHandler {
    public abstract void onUnreadMessagesCountUpdated(AVIMClient client, AVIMConversation conversation);

    public abstract void onInvited(AVIMClient client, AVIMConversation conversation, String operator);
}
