/*
 * Wraps a String as a parcelable FragmentParam; onWrite writes it with writeString and the Parcel
 * constructor reads it back with readString, so a null value stays null.
 */
package com.jalretra.base.param;

import android.os.Parcel;
import android.os.Parcelable;

public class StringParam extends BaseParam<String> {

    /**
     * Android reads this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<StringParam> CREATOR = new Parcelable.Creator<StringParam>() {
        @Override
        public StringParam[] newArray(int i) {
            return new StringParam[i];
        }

        @Override
        public StringParam createFromParcel(Parcel in) {
            return new StringParam(in);
        }
    };

    public StringParam(Parcel in) {
        super(in.readString());
    }

    public StringParam(String value) {
        super(value);
    }

    @Override
    public void onWrite(Parcel dest) {
        dest.writeString(value);
    }
}
