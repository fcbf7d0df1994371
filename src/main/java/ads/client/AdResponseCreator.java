/*
 * Rebuilds an AdResponse from a SafeParcel by reading tagged fields until the object's end and
 * passing them to the constructor.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdResponseCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;

    ConnectionResult resultInfo = null;
    d.b.b.a.j.i.f0 responseData = null;

    // Ids 1 to 3 fill the locals and any other id is skipped. Unknown fields therefore don't stop
    // the read, and fields absent from the parcel keep 0 or null.
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          versionCode = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          resultInfo = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
          break;
        case 3:
          responseData = SafeParcelReader.createParcelable(parcel, header, d.b.b.a.j.i.f0.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }

    // Throws if reading did not stop exactly at the object's end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new AdResponse(versionCode, resultInfo, responseData);
  }

  @Override
  public final Object[] newArray(int i) {
    return new AdResponse[i];
  }
}
