package com.jalretra.base.param;

import android.os.Parcel;

/**
 * Holds one typed value for a fragment. Subclasses write the value in onWrite and read it back in
 * their Parcel constructor, in the same order.
 */
public abstract class BaseParam<T> extends FragmentParam {

    protected T value;

    public BaseParam() {
    }

    public BaseParam(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * 将数据写入Parcel
     *
     * @param dest 目标Parcel
     */
    public abstract void onWrite(Parcel dest);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        onWrite(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
