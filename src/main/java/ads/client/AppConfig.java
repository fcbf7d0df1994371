package ads.client;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The context and the background executor that RandomSource and ScreenTracker use.
 */
public final class AppConfig {
  public final Context context;
  public final Executor executor;

  public AppConfig(Context context, Executor executor) {
    this.context = context;
    this.executor = executor;
  }
}
