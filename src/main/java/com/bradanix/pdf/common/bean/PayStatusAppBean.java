/*
 * Parcelable wrapper around a single integer payment state. It can be passed between Android
 * components in a Bundle or an Intent.
 */
package com.bradanix.pdf.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PayStatusAppBean implements Parcelable {
    public int pay_state;

    public PayStatusAppBean(Parcel in) {
        // The constructor reads the same single int that writeToParcel writes, so both sides must
        // keep the same fields in the same order.
        pay_state = in.readInt();
    }

    /**
     * Android requires this static CREATOR so that it can rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<PayStatusAppBean> CREATOR = new Creator<PayStatusAppBean>() {
        @Override
        public PayStatusAppBean createFromParcel(Parcel in) {
            return new PayStatusAppBean(in);
        }

        @Override
        public PayStatusAppBean[] newArray(int size) {
            return new PayStatusAppBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(pay_state);
    }
}
