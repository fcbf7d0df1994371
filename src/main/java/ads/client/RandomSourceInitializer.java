package ads.client;

/**
 * Makes RandomSource's logger on the config's executor, then opens initLatch whatever happens.
 */
public final class RandomSourceInitializer implements Runnable {
  public final RandomSource source;

  public RandomSourceInitializer(RandomSource source) {
    this.source = source;
  }

  @Override
  public final void run() {
    try {
      RandomSource.logger = new EventLogger(source.config.context.getPackageName());
      source.enabled = true;
    } catch (RuntimeException e) {
      source.enabled = false;
    } finally {
      RandomSource.initLatch.open();
    }
  }
}
