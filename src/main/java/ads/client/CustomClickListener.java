package ads.client;

import android.os.IInterface;

/**
 * A binder listener that the caller hands to AdLoaderBuilder.
 */
public interface CustomClickListener extends IInterface {
}
