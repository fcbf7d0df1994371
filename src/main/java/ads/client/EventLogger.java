package ads.client;

import android.util.Base64;
import android.util.Log;

/**
 * Sends log requests. The log service behind it is not rebuilt: each request is written to
 * android.util.Log under the tag "EventLogger".
 */
public final class EventLogger {
  public final String source;

  public EventLogger(String source) {
    this.source = source;
  }

  public final void log(LogRequest request) {
    Log.i("EventLogger", source + " type=" + request.eventType + " code=" + request.eventCode + " payload="
        + Base64.encodeToString(request.payload, Base64.NO_WRAP));
  }
}
