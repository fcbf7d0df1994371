/*
 * Keeps the AbstractAdViewAdapter given to its constructor in a public field.
 */
package d.b.a.d;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class h implements d.b.b.a.e.o.a {
    public AbstractAdViewAdapter a;

    public h(AbstractAdViewAdapter adapter) {
        this.a = adapter;
    }
}
