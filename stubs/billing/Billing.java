package billing;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here: every purchase answers
 * unpaid, and an item counts as bought only after a test's own call to setBoughtForTest.
 */
public final class Billing {
    private static final Set<String> bought = new HashSet<>();

    public static synchronized void setBoughtForTest(String item, boolean isBought) {
        if (isBought) {
            bought.add(item);
        } else {
            bought.remove(item);
        }
    }

    /** Asks to buy the item; true only if it is bought. */
    public static boolean purchase(String item) {
        return isPurchased(item);
    }

    public static synchronized boolean isPurchased(String item) {
        return bought.contains(item);
    }
}
