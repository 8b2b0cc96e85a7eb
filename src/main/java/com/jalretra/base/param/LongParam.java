/*
 * Wraps a long as a parcelable FragmentParam: onWrite stores it with writeLong and the Parcel
 * constructor reads it with readLong, so the two must stay in step.
 */
package com.jalretra.base.param;

import android.os.Parcel;
import android.os.Parcelable;

public class LongParam extends BaseParam<Long> {

    /**
     * Android reads this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LongParam> CREATOR = new Parcelable.Creator<LongParam>() {
        @Override
        public LongParam[] newArray(int i) {
            return new LongParam[i];
        }

        @Override
        public LongParam createFromParcel(Parcel in) {
            return new LongParam(in);
        }
    };

    public LongParam(Parcel in) {
        super(in.readLong());
    }

    public LongParam(long value) {
        super(value);
    }

    @Override
    public void onWrite(Parcel dest) {
        dest.writeLong(value);
    }
}
