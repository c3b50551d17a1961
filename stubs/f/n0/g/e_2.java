// Stands in for OkHttp's minified RealCall and its AsyncCall; hands the exchange on to a real
// okhttp3.Call from the client's real okhttp3.OkHttpClient. Enqueued calls run through the
// stand-in dispatcher app.net.t.
package f.n0.g;

import app.net.d0;
import app.net.f0;
import app.net.i0;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class e_2 implements f.f_2 {
    private static final Logger LOG = Logger.getLogger("f.n0.g.e_2");

    /** Set once the call has been executed or enqueued. */
    public final AtomicBoolean e = new AtomicBoolean();
    /** The client. */
    public final d0 q;
    /** The request. */
    public final f0 r;
    /** Whether this is a web-socket call. */
    public final boolean s;

    private okhttp3.Call realCall;

    public e_2(d0 client, f0 request, boolean forWebSocket) {
        this.q = client;
        this.r = request;
        this.s = forWebSocket;
    }

    /** Call start: prepares the real call that will carry the exchange. */
    public void d() {
        realCall();
    }

    private synchronized okhttp3.Call realCall() {
        if (realCall == null) {
            realCall = q.okHttpClient.newCall(r.request);
        }
        return realCall;
    }

    /** Executes the call on this thread; a second execute or enqueue throws. */
    @Override
    public i0 f() throws IOException {
        if (!e.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed");
        }
        d();
        return new i0(realCall().execute());
    }

    /** The enqueued form of this call, run by the dispatcher. */
    public final class a_2 implements Runnable {
        /** Calls running to this call's host; shared by the calls to one host. */
        public volatile AtomicInteger b = new AtomicInteger(0);

        private final f.g_2 callback;

        public a_2(f.g_2 callback) {
            this.callback = callback;
        }

        /** The request's host. */
        public String a() {
            return r.request.url().host();
        }

        /** Runs this call on the executor; if it refuses, the call fails and ends. */
        public void executeOn(ExecutorService executor) {
            boolean submitted = false;
            try {
                executor.execute(this);
                submitted = true;
            } catch (RejectedExecutionException rejected) {
                callback.a(e_2.this, new IOException("executor rejected", rejected));
            } finally {
                if (!submitted) {
                    q.e.finished(this);
                }
            }
        }

        @Override
        public void run() {
            boolean responded = false;
            try {
                i0 response = new i0(realCall().execute());
                responded = true;
                callback.b(e_2.this, response);
            } catch (IOException failure) {
                if (responded) {
                    LOG.log(Level.INFO, "Callback failure for " + r, failure);
                } else {
                    callback.a(e_2.this, failure);
                }
            } catch (RuntimeException failure) {
                if (!responded) {
                    callback.a(e_2.this, new IOException("canceled due to " + failure, failure));
                }
                throw failure;
            } finally {
                q.e.finished(this);
            }
        }
    }
}
