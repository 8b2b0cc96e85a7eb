/*
 * Wraps an int as a parcelable FragmentParam: onWrite stores it with writeInt and the Parcel
 * constructor reads it with readInt, so the two must stay in step.
 */
package com.jalretra.base.param;

import android.os.Parcel;
import android.os.Parcelable;

public class IntParam extends BaseParam<Integer> {

    /**
     * Android reads this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<IntParam> CREATOR = new Parcelable.Creator<IntParam>() {
        @Override
        public IntParam[] newArray(int i) {
            return new IntParam[i];
        }

        @Override
        public IntParam createFromParcel(Parcel in) {
            return new IntParam(in);
        }
    };

    public IntParam(Parcel in) {
        super(in.readInt());
    }

    public IntParam(int value) {
        super(value);
    }

    @Override
    public void onWrite(Parcel dest) {
        dest.writeInt(value);
    }
}
