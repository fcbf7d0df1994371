/*
 * Supplies random ints and sends logging events after initialization. The constructor hands the
 * instance to an initializer on the config executor. logEvent blocks on the shared latch until it
 * opens, then checks the enabled flag and the static logger.
 */
package ads.client;

import android.os.Build;
import android.os.ConditionVariable;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class RandomSource {
  public static final ConditionVariable initLatch = new ConditionVariable();
  public static volatile Random sharedRandom = null;
  public static volatile EventLogger logger = null;
  public volatile Boolean enabled;
  public AppConfig config;

  public RandomSource(final AppConfig config) {
    super();
    this.config = config;
    config.executor.execute(new RandomSourceInitializer(this));
  }

  /**
   * Double-checked lazy creation: the volatile field and the class lock give concurrent first
   * callers one shared Random.
   */
  public static Random getSharedRandom() {
    if (sharedRandom == null) {
      synchronized (RandomSource.class) {
        if (sharedRandom == null) {
          sharedRandom = new Random();
        }
      }
    }
    return sharedRandom;
  }

  /**
   * API 21 and later use the per-thread generator. Older versions, or a runtime exception from
   * that generator, fall back to the shared Random.
   */
  public static int nextRandomInt() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        return ThreadLocalRandom.current().nextInt();
      } else {
        return getSharedRandom().nextInt();
      }
    } catch (RuntimeException e) {
      return getSharedRandom().nextInt();
    }
  }

  /**
   * Every exception is caught and dropped, so a failed or disabled log is silent to the caller.
   */
  public final void logEvent(int eventType, int eventCode, long eventValue) {
    try {
      // Waits until the initializer has finished.
      initLatch.block();
      if (!enabled || logger == null) {
        return;
      }
      LogEvent logEvent = new LogEvent();
      logEvent.packageName = config.context.getPackageName();
      logEvent.eventValue = eventValue;
      EventLogger currentLogger = logger;
      byte[] payload = ProtoCodec.toByteArray(logEvent);
      if (currentLogger == null) {
        throw null;
      }
      LogRequest request = new LogRequest(currentLogger, payload, null);
      request.eventCode = eventCode;
      request.eventType = eventType;
      request.send();
    } catch (Exception e) {
      return;
    }
  }
}
