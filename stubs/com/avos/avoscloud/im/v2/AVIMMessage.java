/*
 * Stand-in for LeanCloud's AVIMMessage, written for this project: a message of a conversation, with its content
 * as it travels and the sender and time set when it is sent (AVIMConversation.sendMessage).
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    String content;
    String conversationId;
    String from;
    long timestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
