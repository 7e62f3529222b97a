// Stand-in for Google Play Billing's acknowledge timeout (shrunk name c.a.a.a.k0).
package c.a.a.a;

/**
 * Run when an acknowledge request takes too long: reports a timeout.
 */
public class k0 implements Runnable {

    public final b_2 listener;

    public k0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(w.n);
    }
}
