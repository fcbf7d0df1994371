package d.b.a;

import d.b.b.a.e.d_2;

/**
 * Each constant wraps a fixed width and height; c is set before the static block runs.
 */
@Deprecated
public final class c_2 {
    public static final c_2 c = new c_2(320, 50);
    public static final c_2 e;
    public static final c_2 f;
    public static final c_2 d;
    public static final c_2 b;
    public static final c_2 g;
    public final d_2 a;

    public c_2(int width, int height) {
        this(new d_2(width, height));
    }

    public c_2(d_2 delegate) {
        this.a = delegate;
    }

    /**
     * Equality and hash use only the wrapped d_2, so instances wrapping equal d_2 values are
     * equal.
     */
    public final boolean equals(Object other) {
        if (!(other instanceof c_2)) {
            return false;
        }
        return this.a.equals(((c_2) other).a);
    }

    public final int hashCode() {
        return this.a.hashCode();
    }

    public final String toString() {
        return this.a.c;
    }

    static {
        b = new c_2(-1, -2);
        d = new c_2(300, 250);
        e = new c_2(468, 60);
        f = new c_2(728, 90);
        g = new c_2(160, 600);
    }
}
