package ads.client;

import android.os.SystemClock;
import android.util.Log;

/**
 * Owns the screen service connection that ScreenReportTask uses, and its log.
 */
public final class ScreenTracker {
  public final AppConfig app;
  public ScreenService service;
  /** SystemClock.elapsedRealtime of the last successful service call, 0 before the first. */
  public long lastSuccessfulCall;
  private final Logger logger = new Logger();

  public ScreenTracker(AppConfig app, ScreenService service) {
    this.app = app;
    this.service = service;
  }

  public final void onServiceCallSucceeded() {
    lastSuccessfulCall = SystemClock.elapsedRealtime();
  }

  public final Logger logger() {
    return logger;
  }

  public static final class Logger {
    public final ErrorLog error = new ErrorLog();
  }

  public static final class ErrorLog {
    public final void log(String message) {
      Log.e("ScreenTracker", message);
    }

    public final void log(String message, Throwable throwable) {
      Log.e("ScreenTracker", message, throwable);
    }
  }
}
