/*
 * Stand-in for LeanCloud's AVIMMessageManager, written for this project. It maps each @AVIMMessageType number to
 * its registered class, turns typed messages into content and content back into the registered class, and keeps
 * the handlers (ChatKit's) that are told about incoming messages and unread counts.
 */
package com.avos.avoscloud.im.v2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AVIMMessageManager {
    private static final String TYPE_KEY = "_lctype";
    private static final Map<Integer, Class<? extends AVIMTypedMessage>> messageTypes = new HashMap<>();

    static AVIMMessageHandler messageHandler;
    static AVIMConversationEventHandler conversationEventHandler;

    static {
        registerAVIMMessageType(AVIMTextMessage.class);
    }

    public static synchronized void registerAVIMMessageType(Class<? extends AVIMTypedMessage> cls) {
        AVIMMessageType type = cls.getAnnotation(AVIMMessageType.class);
        if (type == null) {
            throw new IllegalArgumentException(cls.getName() + " has no @AVIMMessageType");
        }
        messageTypes.put(type.type(), cls);
    }

    public static void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        messageHandler = handler;
    }

    public static void setConversationEventHandler(AVIMConversationEventHandler handler) {
        conversationEventHandler = handler;
    }

    /** The content of a typed message: {"_lctype": type, field name: value, ...}. */
    static String encode(AVIMTypedMessage message) {
        JSONObject json = new JSONObject();
        try {
            json.put(TYPE_KEY, message.getMessageType());
            for (Field field : messageFields(message.getClass())) {
                Object value = field.get(message);
                if (value != null) {
                    json.put(field.getAnnotation(AVIMMessageField.class).name(), JSONObject.wrap(value));
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * The message a receiver gets for some content: an instance of the class registered for its "_lctype" with
     * the @AVIMMessageField fields filled in, or a plain AVIMMessage when the content has no registered type.
     */
    static synchronized AVIMMessage decode(String content) {
        JSONObject json = null;
        if (content != null) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                // not JSON: a plain message
            }
        }
        Class<? extends AVIMTypedMessage> cls = null;
        if (json != null && json.has(TYPE_KEY)) {
            cls = messageTypes.get(json.optInt(TYPE_KEY));
        }
        if (cls == null) {
            AVIMMessage message = new AVIMMessage();
            message.setContent(content);
            return message;
        }
        try {
            Constructor<? extends AVIMTypedMessage> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            AVIMTypedMessage message = constructor.newInstance();
            for (Field field : messageFields(cls)) {
                String name = field.getAnnotation(AVIMMessageField.class).name();
                if (json.has(name) && !json.isNull(name)) {
                    field.set(message, fromJson(json.get(name)));
                }
            }
            return message;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException("cannot decode a message of " + cls.getName(), e);
        }
    }

    private static List<Field> messageFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(AVIMMessageField.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** JSON objects become Maps and arrays Lists, so a Map field such as "_lcattrs" gets a Map. */
    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.isNull(key) ? null : fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : fromJson(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
