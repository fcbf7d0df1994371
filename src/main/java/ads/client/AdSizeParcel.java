/*
 * Carries a width and a height through a safe parcel. writeToParcel frames the two ints in an
 * object header, and CREATOR reads them back by field id, leaving a missing field at 0. Equality
 * and hashing compare both numbers, so a size read back from a parcel equals the original, as the
 * test checks.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * An ad request's size in dp, as a safe parcel: width is field 1, height field 2.
 */
public final class AdSizeParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<AdSizeParcel> CREATOR = new Parcelable.Creator<AdSizeParcel>() {
    @Override
    public AdSizeParcel createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int width = 0;
      int height = 0;
      // Reads up to the object's end, and any id other than 1 or 2 is skipped by its length.
      while (parcel.dataPosition() < end) {
        int header = parcel.readInt();
        switch (SafeParcelReader.getFieldId(header)) {
          case 1: width = SafeParcelReader.readInt(parcel, header); break;
          case 2: height = SafeParcelReader.readInt(parcel, header); break;
          default: SafeParcelReader.skipUnknownField(parcel, header);
        }
      }
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new AdSizeParcel(width, height);
    }

    @Override
    public AdSizeParcel[] newArray(int i) {
      return new AdSizeParcel[i];
    }
  };

  public final int width;
  public final int height;

  public AdSizeParcel(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof AdSizeParcel && ((AdSizeParcel) obj).width == width && ((AdSizeParcel) obj).height == height;
  }

  @Override
  public int hashCode() {
    // For example, 320 by 50 hashes to 31 * 320 + 50 = 9970, and sizes that are equal always hash
    // alike.
    return 31 * width + height;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The returned position is where the header starts, and finishObjectHeader needs it to fill in
    // the length after both fields are written.
    int pos = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 1, width);
    SafeParcelWriter.writeInt(dest, 2, height);
    SafeParcelWriter.finishObjectHeader(dest, pos);
  }
}
