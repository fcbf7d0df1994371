/*
 * Binder proxy that forwards video lifecycle callbacks to a remote object. Each method sends one
 * transaction under its own code and reads nothing back. Only onVideoMuted writes an argument, its
 * flag.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

public final class VideoLifecycleProxy extends RemoteProxy implements VideoLifecycleCallbacks {

  public VideoLifecycleProxy(IBinder o) {
    super(o, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
  }

  @Override
  public final void onVideoEnd() {
    transact(2, obtainData());
  }

  @Override
  public final void onVideoPause() {
    transact(4, obtainData());
  }

  @Override
  public final void onVideoMuted(boolean videoMuted) {
    Parcel parcel = obtainData();
    ParcelCodec.write(parcel, videoMuted);
    transact(5, parcel);
  }

  @Override
  public final void onVideoStart() {
    transact(1, obtainData());
  }

  @Override
  public final void onVideoPlay() {
    transact(3, obtainData());
  }
}
