package ads.client;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes binder call arguments.
 */
public final class ParcelCodec {

	/** The interface's strong binder, or null. */
	public static void write(Parcel parcel, IInterface value) {
		parcel.writeStrongBinder(value == null ? null : value.asBinder());
	}

	/** A presence flag, 1 or 0, then the value. */
	public static void write(Parcel parcel, Parcelable value) {
		if (value == null) {
			parcel.writeInt(0);
		} else {
			parcel.writeInt(1);
			value.writeToParcel(parcel, 0);
		}
	}

	public static void write(Parcel parcel, boolean value) {
		parcel.writeInt(value ? 1 : 0);
	}
}
