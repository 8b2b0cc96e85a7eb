/*
 * Wraps one static ObjectMapper for JSON encoding and decoding. All methods here use that mapper,
 * so a configuration change such as config_ignoreUnknow affects every later call.
 */
package com.jalretra.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;

public class JacksonUtil {
    public static ObjectMapper mapper = new ObjectMapper();

    static {
        // Dates are read and written in year-month-day form without a time.
        mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
    }

    public static ObjectMapper getMapper() {
        return JacksonUtil.mapper;
    }

    public static void config_ignoreUnknow() {
        JacksonUtil.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Returns null when parsing fails, after printing the stack trace.
     */
    public static <T> T decodeJson(String data, Class<T> valueType) {
        T t = null;
        try {
            t = mapper.readValue(data, valueType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Decodes generic types, e.g. (List.class, Foo.class) yields List<Foo>; any failure returns
     * null without output.
     */
    public static <P> P decodeJson(String data, Class<?> parametrized, Class<?> parameterClass) {
        try {
            JavaType javaType = getCollectionType(parametrized, parameterClass);
            return mapper.readValue(data, javaType);
        } catch (Exception e) {
            return null;
        }
    }

    public static JavaType getCollectionType(Class<?> parametrized, Class<?>... elementClasses) {
        return mapper.getTypeFactory().constructParametrizedType(parametrized, parametrized, elementClasses);
    }

    public static String encodeJson(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (Exception e) {
            return null;
        }
    }
}
