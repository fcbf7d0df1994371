package ads.client;

/**
 * Hash folding for TextHelper.
 */
public final class ik0 {
  public static int c(int seed, long value) {
    return 31 * seed + Long.hashCode(value);
  }

  public static int c(int seed, int value) {
    return 31 * seed + Integer.hashCode(value);
  }
}
