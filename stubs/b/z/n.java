// Stand-in for WorkManager's minified PeriodicWorkRequest (b.z.n) and its builder (n.a_2). The
// real androidx.work.PeriodicWorkRequest is final, so n is a real androidx.work.WorkRequest
// sharing the id, work spec and tags of the PeriodicWorkRequest that
// androidx.work.PeriodicWorkRequest.Builder builds, and keeps that request (a) for
// b.z.v.g_2 to enqueue.
package b.z;

import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

public final class n extends WorkRequest {

    /** The library's periodic request that this one stands for. */
    public final PeriodicWorkRequest a;

    public n(PeriodicWorkRequest request) {
        super(request.getId(), request.getWorkSpec(), request.getTags());
        a = request;
    }

    /** Builds a request that runs the worker once per interval. */
    public static final class a_2 {

        public final PeriodicWorkRequest.Builder a;

        /** The interval is raised to WorkManager's minimum (15 minutes) if shorter. */
        public a_2(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit unit) {
            a = new PeriodicWorkRequest.Builder(workerClass, repeatInterval, unit);
        }

        public n a() {
            return new n(a.build());
        }
    }
}
