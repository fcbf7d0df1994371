package ads.client;

import android.os.IInterface;

/**
 * Notifications of a video ad's lifecycle.
 */
public interface VideoLifecycleCallbacks extends IInterface {
	void onVideoStart();

	void onVideoEnd();

	void onVideoPlay();

	void onVideoPause();

	void onVideoMuted(boolean videoMuted);
}
