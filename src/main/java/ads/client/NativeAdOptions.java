package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options that AdLoaderBuilder sends across the binder.
 */
public class NativeAdOptions implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
