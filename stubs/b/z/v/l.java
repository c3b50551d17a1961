// Stand-in for WorkManager's minified instance class (b.z.v.l); it holds the process's
// androidx.work.WorkManager (WorkManager.getInstance).
package b.z.v;

import android.content.Context;

import androidx.work.WorkManager;

public final class l {

    /** The library's WorkManager. */
    public final WorkManager b;

    public l(WorkManager workManager) {
        b = workManager;
    }

    /** The WorkManager of the context's application (it must be initialised). */
    public static l a(Context context) {
        return new l(WorkManager.getInstance(context));
    }
}
