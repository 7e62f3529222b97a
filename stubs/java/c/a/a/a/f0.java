// Stand-in for Google Play Billing's acknowledge task (shrunk name c.a.a.a.f0).
package c.a.a.a;

import java.util.concurrent.Callable;

/**
 * Acknowledges a purchase. No billing service is bound here, so it reports a lost connection.
 */
public class f0 implements Callable<Void> {

    public final b_2 listener;

    public f0(d_2 client, c.a.a.a.a_2 params, b_2 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        listener.a(w.m);
        return null;
    }
}
