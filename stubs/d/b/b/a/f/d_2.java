package d.b.b.a.f;

/**
 * Stand-in for the analytics library's event hit builder: sets the hit type.
 */
public class d_2 extends f<d_2> {
    public d_2() {
        a("&t", "event");
    }
}
