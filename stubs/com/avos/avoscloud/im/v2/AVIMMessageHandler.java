/*
 * Stand-in for LeanCloud's AVIMMessageHandler, written for this project. Registered through
 * AVIMMessageManager.registerDefaultMessageHandler; told on the main thread about each message that reaches a
 * client of this process.
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMMessageHandler {
    public abstract void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);
}
