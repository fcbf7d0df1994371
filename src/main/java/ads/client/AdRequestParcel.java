/*
 * Ad request sent across processes as a SafeParcel, with every field held in a final reference.
 * The constructor fills in missing bundles. equals and hashCode use the same eighteen fields, and
 * writeToParcel writes those fields under numbers 1 to 18. copyWithAdMobExtras builds a variant
 * whose general extras come from the adapter entry in the mediation bundle.
 */
package ads.client;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;
import java.util.List;

@KeepName
public final class AdRequestParcel extends AbstractSafeParcelable {
  /**
   * Parcelable requires this public static creator to rebuild instances from parcels.
   */
  public static final Parcelable.Creator<AdRequestParcel> CREATOR = new AdRequestParcelCreator();
  public final long timestamp;
  public final Bundle extras;
  public final int requestType;
  public final String contentUrl;
  public final AdSizeParcel adSize;
  public final String pubId;
  public final Bundle mediationExtras;
  public final Bundle publisherExtras;
  public final String adUnitId;
  public final String hostPackage;
  public final boolean useMediationSettings;

  public final int requestVersion;
  public final boolean testMode;
  public final List<String> keywords;
  public final Location location;
  public final List<String> neighboringContentUrls;
  public final boolean forceNativeAds;
  public final int maxAdCount;
  
  
  
  /**
   * Null extras and mediationExtras are replaced by new empty bundles, so those two fields are
   * never null and copyWithAdMobExtras can read mediationExtras without a check. Every other
   * argument is kept as passed, null included, and bundles and lists are stored by reference.
   */
  public AdRequestParcel(int requestVersion, long timestamp, Bundle extras, int requestType, List<String> keywords, boolean testMode, int maxAdCount, boolean forceNativeAds, String contentUrl, AdSizeParcel adSize, Location location, String pubId, Bundle mediationExtras, Bundle publisherExtras, List<String> neighboringContentUrls, String adUnitId, String hostPackage, boolean useMediationSettings) {
    super();
    this.requestVersion = requestVersion;
    this.timestamp = timestamp;
    if (extras != null) {
      this.extras = extras;
    } else {
      this.extras = new Bundle();
    }
    this.requestType = requestType;
    this.keywords = keywords;
    this.testMode = testMode;
    this.maxAdCount = maxAdCount;
    this.forceNativeAds = forceNativeAds;
    this.contentUrl = contentUrl;
    this.adSize = adSize;
    this.location = location;
    this.pubId = pubId;
    if (mediationExtras != null) {
      this.mediationExtras = mediationExtras;
    } else {
      this.mediationExtras = new Bundle();
    }
    this.publisherExtras = publisherExtras;
    this.neighboringContentUrls = neighboringContentUrls;
    this.adUnitId = adUnitId;
    this.hostPackage = hostPackage;
    this.useMediationSettings = useMediationSettings;
  }

  /**
   * Compares the same fields as hashCode, so equal requests hash alike. Objects.equal treats two
   * nulls as equal. Bundle does not override equals, so bundle fields match only when both
   * requests hold the same instance.
   */
  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof AdRequestParcel)) {
      return false;
    }
    final AdRequestParcel other = (AdRequestParcel) obj;
    if (requestVersion != other.requestVersion) {
      return false;
    }
    if (timestamp != other.timestamp) {
      return false;
    }
    if (!Objects.equal(extras, other.extras)) {
      return false;
    }
    if (requestType != other.requestType) {
      return false;
    }
    if (!Objects.equal(keywords, other.keywords)) {
      return false;
    }
    if (testMode != other.testMode) {
      return false;
    }
    if (maxAdCount != other.maxAdCount) {
      return false;
    }
    if (forceNativeAds != other.forceNativeAds) {
      return false;
    }
    if (!Objects.equal(contentUrl, other.contentUrl)) {
      return false;
    }
    if (!Objects.equal(adSize, other.adSize)) {
      return false;
    }
    if (!Objects.equal(location, other.location)) {
      return false;
    }
    if (!Objects.equal(pubId, other.pubId)) {
      return false;
    }
    if (!Objects.equal(mediationExtras, other.mediationExtras)) {
      return false;
    }
    if (!Objects.equal(publisherExtras, other.publisherExtras)) {
      return false;
    }
    if (!Objects.equal(neighboringContentUrls, other.neighboringContentUrls)) {
      return false;
    }
    if (!Objects.equal(adUnitId, other.adUnitId)) {
      return false;
    }
    if (!Objects.equal(hostPackage, other.hostPackage)) {
      return false;
    }
    if (useMediationSettings != other.useMediationSettings) {
      return false;
    }
    return true;
  }

  /**
   * Returns a new request with every field passed through except extras, which becomes the adapter
   * entry. When no entry exists, the put mutates this request's own mediationExtras, which the
   * copy shares. Example: with no entry, extras E is stored under the key and the copy's extras is
   * E itself. With an entry A, the copy's extras is A and E is left out of the copy.
   */
  public final AdRequestParcel copyWithAdMobExtras() {
    // Without an AdMob adapter bundle, the general extras are stored under the adapter key and used instead.
    Bundle bundle = mediationExtras.getBundle("com.google.ads.mediation.admob.AdMobAdapter");
    if (bundle == null) {
      bundle = extras;
      mediationExtras.putBundle("com.google.ads.mediation.admob.AdMobAdapter", bundle);
    }
    return new AdRequestParcel(requestVersion, timestamp, bundle, requestType, keywords, testMode, maxAdCount, forceNativeAds, contentUrl, adSize, location, pubId, mediationExtras, publisherExtras, neighboringContentUrls, adUnitId, hostPackage,
        useMediationSettings);
  }

  @Override
  public final int hashCode() {
    // Hashes the same fields that equals checks. A bundle hashes by identity.
    return Arrays.hashCode(new Object[] {requestVersion, timestamp, extras, requestType, keywords, testMode, maxAdCount, forceNativeAds, contentUrl, adSize, location, pubId, mediationExtras, publisherExtras, neighboringContentUrls, adUnitId,
        hostPackage, useMediationSettings});
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // beginObjectHeader reserves the length slot and returns its position, and finishObjectHeader
    // fills in the length, so a reader can skip unknown fields and stop at the object's end.
    int pos = SafeParcelWriter.beginObjectHeader(dest);
    // A field's number identifies it to the reader, so the number must stay fixed even if these
    // lines are reordered.
    SafeParcelWriter.writeInt(dest, 1, requestVersion);
    SafeParcelWriter.writeLong(dest, 2, timestamp);
    SafeParcelWriter.writeBundle(dest, 3, extras, false);
    SafeParcelWriter.writeInt(dest, 4, requestType);
    SafeParcelWriter.writeStringList(dest, 5, keywords, false);
    SafeParcelWriter.writeBoolean(dest, 6, testMode);
    SafeParcelWriter.writeInt(dest, 7, maxAdCount);
    SafeParcelWriter.writeBoolean(dest, 8, forceNativeAds);
    SafeParcelWriter.writeString(dest, 9, contentUrl, false);
    SafeParcelWriter.writeParcelable(dest, 10, adSize, flags, false);
    SafeParcelWriter.writeParcelable(dest, 11, location, flags, false);
    SafeParcelWriter.writeString(dest, 12, pubId, false);
    SafeParcelWriter.writeBundle(dest, 13, mediationExtras, false);
    // The false flag omits a null value rather than writing a null field. publisherExtras, the
    // lists, the strings and the parcelables may be null, and a reader then finds them absent.
    SafeParcelWriter.writeBundle(dest, 14, publisherExtras, false);
    SafeParcelWriter.writeStringList(dest, 15, neighboringContentUrls, false);
    SafeParcelWriter.writeString(dest, 16, adUnitId, false);
    SafeParcelWriter.writeString(dest, 17, hostPackage, false);
    SafeParcelWriter.writeBoolean(dest, 18, useMediationSettings);
    SafeParcelWriter.finishObjectHeader(dest, pos);
  }
}
