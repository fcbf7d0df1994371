package d.b.b.a.e;

/**
 * Stand-in for the ad service's ad size: a width and height in dp (-1 full width, -2 automatic
 * height) and their text c.
 */
public final class d_2 {
    public final int width;
    public final int height;
    public final String c;

    public d_2(int width, int height) {
        this.width = width;
        this.height = height;
        this.c = (width == -1 ? "FULL" : String.valueOf(width)) + "x" + (height == -2 ? "AUTO" : String.valueOf(height));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof d_2 && ((d_2) other).width == width && ((d_2) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }
}
