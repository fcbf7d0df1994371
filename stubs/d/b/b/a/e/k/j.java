package d.b.b.a.e.k;

import android.os.IInterface;

/**
 * Stand-in for the ad service's ad listener, a binder interface the caller hands in.
 */
public interface j extends IInterface {
}
