package ads.client;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AdRequestParcelCreator implements Parcelable.Creator<AdRequestParcel> {
  @Override
  public final AdRequestParcel createFromParcel(Parcel parcel) {
    int end = c.x.y.a(parcel);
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
      int header = parcel.readInt();
      switch (65535 & header) {
        case 1: requestVersion = c.x.y.j(parcel, header); break;
        case 2: timestamp = c.x.y.k(parcel, header); break;
        case 3: extras = c.x.y.f(parcel, header); break;
        case 4: requestType = c.x.y.j(parcel, header); break;
        case 5: keywords = c.x.y.d(parcel, header); break;
        case 6: testMode = c.x.y.i(parcel, header); break;
        case 7: maxAdCount = c.x.y.j(parcel, header); break;
        case 8: forceNativeAds = c.x.y.i(parcel, header); break;
        case 9: contentUrl = c.x.y.c(parcel, header); break;
        case 10: adSize = c.x.y.a(parcel, header, AdSizeParcel.CREATOR); break;
        case 11: location = c.x.y.a(parcel, header, Location.CREATOR); break;
        case 12: pubId = c.x.y.c(parcel, header); break;
        case 13: mediationExtras = c.x.y.f(parcel, header); break;
        case 14: publisherExtras = c.x.y.f(parcel, header); break;
        case 15: neighboringContentUrls = c.x.y.d(parcel, header); break;
        case 16: adUnitId = c.x.y.c(parcel, header); break;
        case 17: hostPackage = c.x.y.c(parcel, header); break;
        case 18: useMediationSettings = c.x.y.i(parcel, header); break;
        default:
          c.x.y.h(parcel, header);
      }
    }

    c.x.y.e(parcel, end);
    return new AdRequestParcel(requestVersion, timestamp, extras, requestType, keywords, testMode, maxAdCount, forceNativeAds, contentUrl, adSize, location, pubId, mediationExtras, publisherExtras, neighboringContentUrls, adUnitId, hostPackage, useMediationSettings);
  }

  @Override
  public final AdRequestParcel[] newArray(int i) {
    return new AdRequestParcel[i];
  }
}
