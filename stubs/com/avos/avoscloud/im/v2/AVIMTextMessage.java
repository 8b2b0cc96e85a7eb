/*
 * Stand-in for LeanCloud's AVIMTextMessage, written for this project: a text message, type -1.
 */
package com.avos.avoscloud.im.v2;

@AVIMMessageType(type = AVIMTextMessage.TYPE)
public class AVIMTextMessage extends AVIMTypedMessage {
    public static final int TYPE = -1;

    @AVIMMessageField(name = "_lctext")
    String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
