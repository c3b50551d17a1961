// Stands in for OkHttp's minified Dispatcher. It does a dispatcher's work itself (the app
// enqueues by hand): ready and running queues, at most 64 running calls and 5 per host, each run
// on a thread pool; the exchange itself is handed on to the real okhttp3 client by the call.
package app.net;

import f.n0.g.e_2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class t {
    private static final int MAX_REQUESTS = 64;
    private static final int MAX_REQUESTS_PER_HOST = 5;

    /** Calls waiting to run, in order. Guarded by this. */
    public final ArrayDeque<e_2.a_2> b = new ArrayDeque<>();
    /** Calls running now. Guarded by this. */
    public final ArrayDeque<e_2.a_2> c = new ArrayDeque<>();

    private ExecutorService executor;

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<>(), runnable -> {
                        Thread thread = new Thread(runnable, "Dispatcher");
                        thread.setDaemon(true);
                        return thread;
                    });
        }
        return executor;
    }

    /**
     * Moves ready calls to running while the total and per-host limits allow, then runs them.
     * A call whose host is at its limit stays ready, and later calls may pass it.
     */
    public void c() {
        List<e_2.a_2> toRun = new ArrayList<>();
        synchronized (this) {
            Iterator<e_2.a_2> ready = b.iterator();
            while (ready.hasNext()) {
                e_2.a_2 call = ready.next();
                if (c.size() >= MAX_REQUESTS) {
                    break;
                }
                if (call.b.get() >= MAX_REQUESTS_PER_HOST) {
                    continue;
                }
                ready.remove();
                call.b.incrementAndGet();
                toRun.add(call);
                c.add(call);
            }
        }
        ExecutorService executor = executor();
        for (e_2.a_2 call : toRun) {
            call.executeOn(executor);
        }
    }

    /** Called by a call when it ends: frees its places and promotes the next ready calls. */
    public void finished(e_2.a_2 call) {
        call.b.decrementAndGet();
        synchronized (this) {
            if (!c.remove(call)) {
                throw new AssertionError("call was not running");
            }
        }
        c();
    }
}
