package ads.client;

import android.os.IInterface;

/**
 * The ad loader that AdLoaderBuilder.build returns.
 */
public interface AdLoader extends IInterface {
}
