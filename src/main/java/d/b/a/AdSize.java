/*
 * A deprecated ad size that wraps a d_2 built from a width and height, and delegates equality,
 * hashing and text to it. Constants cover 320x50, 300x250, 468x60, 728x90, 160x600 and -1x-2.
 */
package d.b.a;

import d.b.b.a.e.d_2;

@Deprecated
public final class AdSize {
    public static final AdSize c = new AdSize(320, 50);
    public static final AdSize e;
    public static final AdSize f;
    public static final AdSize d;
    public static final AdSize b;
    public static final AdSize g;
    public final d_2 a;

    public AdSize(int width, int height) {
        this(new d_2(width, height));
    }

    public AdSize(d_2 delegate) {
        this.a = delegate;
    }

    public final boolean equals(Object other) {
        if (!(other instanceof AdSize)) {
            return false;
        }
        return this.a.equals(((AdSize) other).a);
    }

    public final int hashCode() {
        return this.a.hashCode();
    }

    public final String toString() {
        // The text is the wrapped object's field c.
        return this.a.c;
    }

    static {
        b = new AdSize(-1, -2);
        d = new AdSize(300, 250);
        e = new AdSize(468, 60);
        f = new AdSize(728, 90);
        g = new AdSize(160, 600);
    }
}
