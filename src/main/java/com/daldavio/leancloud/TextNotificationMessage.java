/*
 * Registers NotificationMessage's localized title and content handling as LeanCloud message type
 * 4, with no fields of its own.
 */
package com.daldavio.leancloud;

import com.avos.avoscloud.im.v2.AVIMMessageType;

@AVIMMessageType(type=TextNotificationMessage.TYPE)
public class TextNotificationMessage extends NotificationMessage {
    public static final int TYPE = 4;

    public TextNotificationMessage() {
        super();
    }
}
