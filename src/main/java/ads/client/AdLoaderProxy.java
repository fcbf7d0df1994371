package ads.client;

import android.os.IBinder;

/**
 * Binder proxy of a remote AdLoader.
 */
public final class AdLoaderProxy extends RemoteProxy implements AdLoader {

	public AdLoaderProxy(IBinder o) {
		super(o, "com.google.android.gms.ads.internal.client.IAdLoader");
	}
}
