// Stand-in for Google Play Billing's item details query task (shrunk name c.a.a.a.a0).
package c.a.a.a;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Queries item details. No billing service is bound here, so it reports a lost connection and no details.
 */
public class a0 implements Callable<Void> {

    public final m_2 listener;

    public a0(d_2 client, String skuType, List<String> skus, String unused, m_2 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        listener.c(w.m, null);
        return null;
    }
}
