/*
 * Carries any object across an Intent as JSON text. The object is encoded with JacksonUtil when it
 * is built, only the string goes through the Parcel, and decoding to a class the caller names
 * happens in getJsonValue.
 */
package com.jalretra.base.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalretra.util.JacksonUtil;

public class JsonParam extends BaseParam<String> {

    public static final Parcelable.Creator<JsonParam> CREATOR = new Parcelable.Creator<JsonParam>() {
        @Override
        public JsonParam[] newArray(int i) {
            return new JsonParam[i];
        }

        @Override
        public JsonParam createFromParcel(Parcel in) {
            return new JsonParam(in);
        }
    };

    public JsonParam(Parcel in) {
        this(in.readString());
    }

    public JsonParam(Object value) {
        this(JacksonUtil.encodeJson(value));
    }

    /**
     * Stores the string as is. A String-typed argument picks this constructor over the Object one,
     * so new JsonParam("x") keeps x unencoded, while the Object overload of startFragment reaches
     * the encoding constructor.
     */
    public JsonParam(String value) {
        super(value);
    }

    /**
     * 获得Json转换数据
     *
     * @param cls 目标类
     * @return 转换对象
     */
    public <T> T getJsonValue(Class<T> cls) {
        return JacksonUtil.decodeJson(value, cls);
    }

    /**
     * 获得Json转换数据
     *
     * @param cls       目标类
     * @param paramsCls 参数类型
     * @return 转换对象
     */
    public <T> T getJsonValue(Class<?> cls, Class<?> paramsCls) {
        return JacksonUtil.decodeJson(value, cls, paramsCls);
    }

    @Override
    public void onWrite(Parcel dest) {
        dest.writeString(value);
    }
}
