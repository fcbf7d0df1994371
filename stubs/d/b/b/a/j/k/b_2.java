package d.b.b.a.j.k;

/**
 * Stand-in for the ad service's ad request holder, which TimestampHolder wraps.
 */
public class b_2 {
}
