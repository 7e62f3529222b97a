// Stand-in for Google Play Billing's acknowledge task (shrunk name c.a.a.a.f0).
// It answers OK only while d_2.acknowledgingStore, a switch that only a test's own call turns on, is on.
package c.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Acknowledges a purchase. No billing service is bound here, so it reports a lost connection,
 * unless d_2.acknowledgingStore is on; the answer reaches the listener on the main thread.
 */
public class f0 implements Callable<Void> {

    public final b_2 listener;

    public f0(d_2 client, c.a.a.a.a_2 params, b_2 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        final g_2 result = d_2.acknowledgingStore ? w.l : w.m;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(result);
            }
        });
        return null;
    }
}
