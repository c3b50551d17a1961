// Stands in for the desugared library's stream task helper (j$.util.stream.AbstractTask):
// LEAF_TARGET is the leaf target (four per common-pool thread), suggestTargetSize the size below
// which a task stops splitting.
package j$.util.stream;

import java.util.concurrent.ForkJoinPool;

/**
 * Static helpers only, whereas the JDK's AbstractTask is an abstract CountedCompleter.
 */
final class AbstractTask {
    static final int LEAF_TARGET = ForkJoinPool.getCommonPoolParallelism() << 2;

    private AbstractTask() {
    }

    static long suggestTargetSize(long sizeEstimate) {
        long target = sizeEstimate / LEAF_TARGET;
        return target > 0 ? target : 1;
    }
}
