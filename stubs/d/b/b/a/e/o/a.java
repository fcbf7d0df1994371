package d.b.b.a.e.o;

/**
 * Stand-in for the ad service's interface that d.b.a.d.h implements.
 */
public interface a {
}
