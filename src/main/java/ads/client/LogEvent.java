package ads.client;

/**
 * One logged event: field 1 the package name, field 2 the value.
 */
public final class LogEvent {
  public String packageName;
  public long eventValue;
}
