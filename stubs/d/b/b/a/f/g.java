package d.b.b.a.f;

/**
 * Stand-in for the analytics library's screen-view hit builder: sets the hit type.
 */
public class g extends f<g> {
    public g() {
        a("&t", "screenview");
    }
}
