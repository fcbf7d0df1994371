/*
 * Adds a value's hash to the seed times 31; fold(3, 5) gives 98.
 */
package ads.client;

/**
 * Hash folding for TextHelper.
 */
public final class HashFolding {
  public static int fold(int seed, long value) {
    return 31 * seed + Long.hashCode(value);
  }

  public static int fold(int seed, int value) {
    return 31 * seed + Integer.hashCode(value);
  }
}
