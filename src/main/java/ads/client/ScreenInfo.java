package ads.client;

/**
 * The screen that ScreenReportTask sends.
 */
public final class ScreenInfo {
  public long screenId;
  public String screenName;
  public String screenClass;
}
