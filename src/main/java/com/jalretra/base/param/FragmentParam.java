package com.jalretra.base.param;

import android.os.Parcelable;

/**
 * Base for values passed into fragments. Each as* method casts this to one subclass and throws
 * ClassCastException on any other, e.g. asInt on a StringParam.
 */
public abstract class FragmentParam implements Parcelable {

    /**
     * 将类型转为IntParam并返回
     *
     * @return IntParam
     */
    public IntParam asIntParam() {
        return (IntParam) this;
    }

    /**
     * 将类型转为int
     *
     * @return int
     */
    public int asInt() {
        return asIntParam().getValue();
    }

    /**
     * 将类型转为LongParam并返回
     *
     * @return LongParam
     */
    public LongParam asLongParam() {
        return (LongParam) this;
    }

    /**
     * 将类型转为long
     *
     * @return long
     */
    public long asLong() {
        return asLongParam().getValue();
    }

    /**
     * 将类型转为StringParam并返回
     *
     * @return StringParam
     */
    public StringParam asStringParam() {
        return (StringParam) this;
    }

    /**
     * 将类型转为String
     *
     * @return String
     */
    public String asString() {
        return asStringParam().getValue();
    }

    /**
     * 将类型转为StringArrayParam并返回
     *
     * @return StringArrayParam
     */
    public StringArrayParam asStringArrayParam() {
        return (StringArrayParam) this;
    }

    /**
     * 将类型转为String[]
     *
     * @return String[]
     */
    public String[] asStringArray() {
        return asStringArrayParam().getValue();
    }

    /**
     * 将类型转为JsonParam并返回
     *
     * @return JsonParam
     */
    public JsonParam asJsonParam() {
        return (JsonParam) this;
    }

    /**
     * 将类型转为object
     *
     * @param cls 转换类型
     * @param <T> 转换类型
     * @return 转换后数据
     */
    public <T> T asJson(Class<T> cls) {
        // Decodes the stored JSON text again on every call.
        return asJsonParam().getJsonValue(cls);
    }

    /**
     * Both classes go to JacksonUtil.decodeJson, for a target type with a type parameter.
     */
    public <T> T asJson(Class<?> cls, Class<?> paramsCls) {
        return asJsonParam().getJsonValue(cls, paramsCls);
    }
}
