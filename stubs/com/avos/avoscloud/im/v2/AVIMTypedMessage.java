/*
 * Stand-in for LeanCloud's AVIMTypedMessage, written for this project. The type comes from the class's
 * @AVIMMessageType; the content is the JSON of the @AVIMMessageField fields plus "_lctype" (AVIMMessageManager).
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMTypedMessage extends AVIMMessage {
    public int getMessageType() {
        for (Class<?> cls = getClass(); cls != null; cls = cls.getSuperclass()) {
            AVIMMessageType type = cls.getAnnotation(AVIMMessageType.class);
            if (type != null) {
                return type.type();
            }
        }
        return 0;
    }

    @Override
    public String getContent() {
        return AVIMMessageManager.encode(this);
    }
}
