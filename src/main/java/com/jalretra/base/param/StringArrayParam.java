/*
 * Wraps a String array as a parcelable FragmentParam, built from varargs or from a Parcel.
 */
package com.jalretra.base.param;

import android.os.Parcel;
import android.os.Parcelable;

public class StringArrayParam extends BaseParam<String[]> {

    public static final Parcelable.Creator<StringArrayParam> CREATOR = new Parcelable.Creator<StringArrayParam>() {
        @Override
        public StringArrayParam[] newArray(int i) {
            return new StringArrayParam[i];
        }

        @Override
        public StringArrayParam createFromParcel(Parcel in) {
            return new StringArrayParam(in);
        }
    };

    /**
     * Reads the count that onWrite writes first to size the array, then fills it with
     * readStringArray; the value is set through setValue after the reads.
     */
    public StringArrayParam(Parcel in) {
        String[] arr = new String[in.readInt()];
        in.readStringArray(arr);
        setValue(arr);
    }

    public StringArrayParam(String... value) {
        super(value);
    }

    @Override
    public void onWrite(Parcel dest) {
        // The length goes first so the Parcel constructor can allocate the array before reading
        // it.
        dest.writeInt(value.length);
        dest.writeStringArray(value);
    }
}
