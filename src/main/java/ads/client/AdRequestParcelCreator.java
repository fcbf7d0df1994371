/*
 * Rebuilds an AdRequestParcel from a safe parcel. It reads the object header to learn where the
 * object ends, then reads field headers until that position, storing each known field by its id
 * and skipping the rest. A field missing from the parcel keeps the zero, false or null default set
 * before the loop. All eighteen values then go to the constructor in one fixed order.
 */
package ads.client;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

public final class AdRequestParcelCreator implements Parcelable.Creator<AdRequestParcel> {
  @Override
  public final AdRequestParcel createFromParcel(Parcel parcel) {
    // The returned value is the parcel position just past this object, and it bounds the loop
    // below.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // A field absent from the parcel keeps these values; the test's round trip leaves
    // publisherExtras null this way.
    int requestVersion = 0;
    long timestamp = 0;
    Bundle extras = null;
    int requestType = 0;
    List<String> keywords = null;
    boolean testMode = false;
    int maxAdCount = 0;
    boolean forceNativeAds = false;
    String contentUrl = null;
    AdSizeParcel adSize = null;
    Location location = null;
    String pubId = null;
    Bundle mediationExtras = null;
    Bundle publisherExtras = null;
    List<String> neighboringContentUrls = null;
    String adUnitId = null;
    String hostPackage = null;
    boolean useMediationSettings = false;

    // Field numbers as AdRequestParcel.writeToParcel writes them. Unknown fields are skipped.
    while (parcel.dataPosition() < end) {
      // The header carries the field id and the payload length, and each read call uses it to
      // consume exactly that field.
      int header = parcel.readInt();
      switch (SafeParcelReader.getFieldId(header)) {
        case 1: requestVersion = SafeParcelReader.readInt(parcel, header); break;
        case 2: timestamp = SafeParcelReader.readLong(parcel, header); break;
        case 3: extras = SafeParcelReader.createBundle(parcel, header); break;
        case 4: requestType = SafeParcelReader.readInt(parcel, header); break;
        case 5: keywords = SafeParcelReader.createStringList(parcel, header); break;
        case 6: testMode = SafeParcelReader.readBoolean(parcel, header); break;
        case 7: maxAdCount = SafeParcelReader.readInt(parcel, header); break;
        case 8: forceNativeAds = SafeParcelReader.readBoolean(parcel, header); break;
        case 9: contentUrl = SafeParcelReader.createString(parcel, header); break;
        case 10: adSize = SafeParcelReader.createParcelable(parcel, header, AdSizeParcel.CREATOR); break;
        case 11: location = SafeParcelReader.createParcelable(parcel, header, Location.CREATOR); break;
        case 12: pubId = SafeParcelReader.createString(parcel, header); break;
        case 13: mediationExtras = SafeParcelReader.createBundle(parcel, header); break;
        case 14: publisherExtras = SafeParcelReader.createBundle(parcel, header); break;
        case 15: neighboringContentUrls = SafeParcelReader.createStringList(parcel, header); break;
        case 16: adUnitId = SafeParcelReader.createString(parcel, header); break;
        case 17: hostPackage = SafeParcelReader.createString(parcel, header); break;
        case 18: useMediationSettings = SafeParcelReader.readBoolean(parcel, header); break;
        default:
          // Skipping by the header's length keeps the loop aligned, so ids this reader does not
          // know are passed over without breaking the read.
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }

    // Throws if the reads did not stop exactly at end, for example when a field's length disagrees
    // with the object size.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The order must match the constructor, as in the test's request helper; swapping two values
    // of the same type, such as two Bundles or two Strings, would still compile.
    return new AdRequestParcel(requestVersion, timestamp, extras, requestType, keywords, testMode, maxAdCount, forceNativeAds, contentUrl, adSize, location, pubId, mediationExtras, publisherExtras, neighboringContentUrls, adUnitId, hostPackage, useMediationSettings);
  }

  @Override
  public final AdRequestParcel[] newArray(int i) {
    return new AdRequestParcel[i];
  }
}
