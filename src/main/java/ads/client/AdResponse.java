/*
 * Holds the three values AdResponseCreator reads: a version code, a connection result and the
 * response data, each final and set once.
 */
package ads.client;

import com.google.android.gms.common.ConnectionResult;

/**
 * What AdResponseCreator reads from a safe parcel.
 */
public final class AdResponse {
  public final int versionCode;
  public final ConnectionResult resultInfo;
  public final d.b.b.a.j.i.f0 responseData;

  public AdResponse(int versionCode, ConnectionResult resultInfo, d.b.b.a.j.i.f0 responseData) {
    this.versionCode = versionCode;
    this.resultInfo = resultInfo;
    this.responseData = responseData;
  }
}
