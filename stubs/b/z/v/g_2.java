// Stand-in for WorkManager's minified work continuation (b.z.v.g_2) as the app builds it: unique
// periodic work by name. a hands on to androidx.work.WorkManager.enqueueUniquePeriodicWork with
// the androidx.work.ExistingPeriodicWorkPolicy of the policy number (0 = REPLACE, 1 = KEEP:
// work already there under the name stays).
package b.z.v;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.Operation;

import b.z.n;

import java.util.List;

public final class g_2 {

    public final l a;
    public final String b;
    public final int c;
    public final List<? extends n> d;

    /** The parent continuations are unused: callers pass null, unique periodic work has none. */
    public g_2(l workManager, String name, int policy, List<? extends n> work, List<g_2> parents) {
        a = workManager;
        b = name;
        c = policy;
        d = work;
    }

    /** Enqueues the one periodic request as unique work under the name. */
    public Operation a() {
        if (d == null || d.size() != 1) {
            throw new IllegalArgumentException("Unique periodic work takes exactly one request");
        }
        ExistingPeriodicWorkPolicy policy;
        switch (c) {
            case 0:
                policy = ExistingPeriodicWorkPolicy.REPLACE;
                break;
            case 1:
                policy = ExistingPeriodicWorkPolicy.KEEP;
                break;
            default:
                throw new IllegalArgumentException("Unknown periodic work policy " + c);
        }
        return a.b.enqueueUniquePeriodicWork(b, policy, d.get(0).a);
    }
}
