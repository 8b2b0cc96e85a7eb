/*
 * Notification message whose text lives in the attrs map serialized under "_lcattrs", with
 * optional per-language variants. getMsgTitle and getMsgContent check the ZhCN, ZhTW and En
 * language flags in that order. They return the matching localized key if it is present, and
 * otherwise the plain title or content key. This class carries no message type annotation;
 * TextNotificationMessage adds one.
 */
package com.daldavio.leancloud;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.daldavio.Native;

import java.util.Map;

public class NotificationMessage extends AVIMTypedMessage implements MessageInterface {
    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    /**
     * Example: with En active and attrs {title: "A", titleEn: "B"} this returns "B"; without
     * titleEn it returns "A".
     */
    public String getMsgTitle() {
        if (Native.isLanguageZhCN()) {
            if (attrs.containsKey("titleCnZh"))
                return attrs.get("titleCnZh").toString();
        }
        if (Native.isLanguageZhTW()) {
            if (attrs.containsKey("titleCnTw"))
                return attrs.get("titleCnTw").toString();
        }
        if (Native.isLanguageEn()) {
            if (attrs.containsKey("titleEn"))
                return attrs.get("titleEn").toString();
        }

        return attrs.get("title").toString();
    }

    public String getMsgTypeTitle() {
        return attrs.get("typeTitle").toString();
    }

    public String getMsgContent() {
        if (Native.isLanguageZhCN()) {
            if (attrs.containsKey("contentCnZh"))
                return attrs.get("contentCnZh").toString();
        }
        if (Native.isLanguageZhTW()) {
            if (attrs.containsKey("contentCnTw"))
                return attrs.get("contentCnTw").toString();
        }
        if (Native.isLanguageEn()) {
            if (attrs.containsKey("contentEn"))
                return attrs.get("contentEn").toString();
        }

        return attrs.get("content").toString();
    }

    @Override
    public String getFromUserName() {
        return null;
    }

    /**
     * The preview shows the localized content, not the title.
     */
    @Override
    public String getShortContent() {
        return getMsgContent();
    }
}
