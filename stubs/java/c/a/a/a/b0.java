// Stand-in for Google Play Billing's item details timeout (shrunk name c.a.a.a.b0).
package c.a.a.a;

/**
 * Run when an item details query takes too long: reports a timeout and no details.
 */
public class b0 implements Runnable {

    public final m_2 listener;

    public b0(m_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.c(w.n, null);
    }
}
