package ads.client;

import android.util.Base64;
import android.util.Log;

/**
 * Sends log requests. The log service behind it is not rebuilt: each request is written to
 * android.util.Log under the tag "Logger2".
 */
public final class Logger2 {
  public final String source;

  public Logger2(String source) {
    this.source = source;
  }

  public final void log(LogRequest request) {
    Log.i("Logger2", source + " type=" + request.eventType + " code=" + request.eventCode + " payload="
        + Base64.encodeToString(request.payload, Base64.NO_WRAP));
  }
}
