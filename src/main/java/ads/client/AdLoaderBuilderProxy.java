/*
 * Client-side Binder proxy that turns each builder call into one transaction on a remote object
 * registered under a fixed interface descriptor. Each setter fills a parcel from obtainData with
 * its arguments in parameter order and sends it through transact under its own code, reading
 * nothing back. Only build waits for a reply, and it turns the returned binder into an AdLoader.
 * The codes and the argument order form the contract with the remote side, so changing either
 * breaks the call.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class AdLoaderBuilderProxy extends RemoteProxy implements AdLoaderBuilder {

	public AdLoaderBuilderProxy(IBinder o) {
		      super(o, "com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
		    }

	@Override
	public final AdLoader build() {
		Parcel parcel;
		AdLoader loader;
		IBinder iBinder;
		IInterface as;
		parcel = transactWithReply(1, obtainData());
		iBinder = parcel.readStrongBinder();

		loader = null;
		if (iBinder != null) {
			as = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdLoader");
			if (as instanceof AdLoader) {
				loader = (AdLoader) as;
			} else {
				loader = new AdLoaderProxy(iBinder);
			}
		}
		// The reply is recycled only after the binder has been read out of it, on both the null
		// and non-null paths.
		parcel.recycle();
		return loader;
	}

	@Override
	public final void setAdListener(d.b.b.a.e.k.j listener) {
		Parcel parcel = obtainData();
		ParcelCodec.write(parcel, listener);
		transact(9, parcel);
	}

	@Override
	public final void setAppInstallAdListener(AppInstallAdListener listener) {
		Parcel parcel = obtainData();
		ParcelCodec.write(parcel, listener);
		transact(3, parcel);
	}

	@Override
	public final void setOnCustomClickListener(CustomClickListener listener) {
		Parcel parcel = obtainData();
		ParcelCodec.write(parcel, listener);
		transact(4, parcel);
	}

	@Override
	public final void setContentAdListener(ContentAdListener listener) {
		Parcel parcel = obtainData();
		ParcelCodec.write(parcel, listener);
		transact(7, parcel);
	}

	@Override
	public final void addCustomTemplate(String templateName, TemplateLoadListener loadListener, TemplateClickListener clickListener) {
		Parcel parcel = obtainData();
		parcel.writeString(templateName);
		ParcelCodec.write(parcel, loadListener);
		ParcelCodec.write(parcel, clickListener);
		transact(5, parcel);
	}

	@Override
	public final void setAdRequestListener(AdRequestListener listener) {
		Parcel parcel = obtainData();
		ParcelCodec.write(parcel, listener);
		transact(6, parcel);
	}

	@Override
	public final void setCustomTemplateAdListener(CustomTemplateAdListener listener, AdTemplateOptions options) {
		Parcel parcel = obtainData();
		ParcelCodec.write(parcel, listener);
		ParcelCodec.write(parcel, options);
		transact(8, parcel);
	}

	@Override
	public final void setNativeAdOptions(NativeAdOptions options) {
		Parcel parcel = obtainData();
		ParcelCodec.write(parcel, options);
		transact(2, parcel);
	}

	@Override
	public final void setVideoOptions(VideoOptions options) {
		Parcel parcel = obtainData();
		ParcelCodec.write(parcel, options);
		transact(10, parcel);
	}
}
