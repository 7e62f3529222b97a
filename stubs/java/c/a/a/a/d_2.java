// Stand-in for Google Play Billing's BillingClientImpl (shrunk name c.a.a.a.d_2); it never connects to a store.
// One switch, acknowledgingStore, off by default and turned on only by a test's own call, makes the store present
// for acknowledgements alone.
package c.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * The billing client. The app runs its connection and purchase steps itself on these fields; no
 * billing service is ever bound here, so the client is never ready, setup ends as unavailable,
 * every request reports a lost connection and no purchase is ever made. With acknowledgingStore on,
 * the client is ready and supports acknowledge, and an acknowledge request (f0) answers OK; every
 * other request answers as before, so still no purchase is made and no history found.
 * a: state (0 disconnected, 1 connecting, 2 connected, 3 closed), b: library version, d: broadcast
 * manager, e: application context, g: service connection, h/i/j/l: subscriptions, subscription
 * update, extra params and acknowledge supported, o: read by the app only, p: pending purchases
 * enabled, r: account name, s: receiver for the buy flow result.
 */
public class d_2 extends c_2 {

    public int a;
    public String b;
    public y d;
    public Context e;
    public ServiceConnection g;
    public boolean h;
    public boolean i;
    public boolean j;
    public boolean l;
    public boolean o;
    public boolean p;
    public String r;
    // No buy flow ever starts here, so no result comes back to a receiver.
    public ResultReceiver s;

    /**
     * Off by default; only a test's own call turns it on: the store is then present and accepts acknowledgements.
     */
    public static boolean acknowledgingStore;

    private ExecutorService executor;

    public d_2(boolean enablePendingPurchases, Context context, k_2 listener) {
        a = 0;
        b = "3.0.0";
        p = enablePendingPurchases;
        l = acknowledgingStore;
        e = context.getApplicationContext();
        d = new y(e, listener);
    }

    /**
     * isReady: needs a bound billing service, and none is ever bound here unless acknowledgingStore is on.
     */
    public boolean a() {
        return acknowledgingStore;
    }

    /**
     * Reports a failed request to the purchases listener with no purchases, and returns it.
     */
    public g_2 a(g_2 result) {
        d.b.a.a(result, null);
        return result;
    }

    /**
     * Runs the task off the main thread; onTimeout (if any) runs on the main thread when the task
     * is not done after timeoutMs. Returns null when the task cannot be submitted.
     */
    public <T> Future<T> a(Callable<T> task, long timeoutMs, final Runnable onTimeout) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        final Future<T> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException ex) {
            c.d.b.b.g.g.b_2.b("BillingClient", "Async task couldn't be submitted: " + ex);
            return null;
        }
        if (onTimeout != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                        onTimeout.run();
                    }
                }
            }, timeoutMs);
        }
        return future;
    }

    /**
     * The result for a request that could not be submitted.
     */
    public g_2 b() {
        if (a == 0 || a == 3) {
            return w.m;
        }
        g_2.a_2 builder = g_2.a();
        builder.a = 6;
        builder.b = "Internal error.";
        return builder.a();
    }

    /**
     * queryPurchaseHistoryAsync: with no billing service there is no history, so it reports a lost
     * connection and no records.
     */
    @Override
    public void a(String skuType, j_2 listener) {
        listener.b(w.m, null);
    }

    /**
     * The connection to the store's billing service. Only that service could answer a bind, and it
     * does not run here: a connection ends setup as unavailable.
     */
    public class a_2 implements ServiceConnection {

        public final e_2 listener;

        public a_2(e_2 listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            d_2.this.a = 0;
            listener.b(w.c_4);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            listener.a();
        }
    }
}
