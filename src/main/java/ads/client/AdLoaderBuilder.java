/*
 * Declares the calls that set up a remote ad loader: listeners, custom templates and option
 * parcels. The test shows its proxy sends each call as its own binder transaction.
 */
package ads.client;

import android.os.IInterface;

/**
 * Builds an AdLoader from listeners and options, across a binder.
 */
public interface AdLoaderBuilder extends IInterface {
	/**
	 * In the test, the proxy returns null when the reply carries no binder.
	 */
	AdLoader build();

	void setAdListener(d.b.b.a.e.k.j listener);

	void setAppInstallAdListener(AppInstallAdListener listener);

	void setOnCustomClickListener(CustomClickListener listener);

	void setContentAdListener(ContentAdListener listener);

	void addCustomTemplate(String templateName, TemplateLoadListener loadListener, TemplateClickListener clickListener);

	void setAdRequestListener(AdRequestListener listener);

	void setCustomTemplateAdListener(CustomTemplateAdListener listener, AdTemplateOptions options);

	void setNativeAdOptions(NativeAdOptions options);

	void setVideoOptions(VideoOptions options);
}
