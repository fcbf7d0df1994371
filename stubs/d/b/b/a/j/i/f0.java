/*
 * Holds one string, written to a Parcel and rebuilt from one by CREATOR.
 */
package d.b.b.a.j.i;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the ad service's response data: one string carried across a Parcel.
 */
public final class f0 implements Parcelable {
    public static final Creator<f0> CREATOR = new Creator<f0>() {
        @Override
        public f0 createFromParcel(Parcel source) {
            return new f0(source.readString());
        }

        @Override
        public f0[] newArray(int size) {
            return new f0[size];
        }
    };

    public final String a;

    public f0(String a) {
        this.a = a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
    }
}
