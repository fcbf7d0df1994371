package ads.client;

import android.os.RemoteException;

/**
 * The remote service that receives the current screen, handed in by the caller.
 */
public interface ScreenService {
  void sendCurrentScreen(long screenId, String screenName, String screenClass, String packageName) throws RemoteException;
}
