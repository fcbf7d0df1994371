package ads.client;

/**
 * An encoded event on its way to a logger.
 */
public final class LogRequest {
  public final EventLogger logger;
  public final byte[] payload;
  public int eventCode;
  public int eventType;

  /** source is not used: the logger names its own. */
  public LogRequest(EventLogger logger, byte[] payload, String source) {
    this.logger = logger;
    this.payload = payload;
  }

  public final void send() {
    logger.log(this);
  }
}
