// Stands in for the desugared library's stream task helper (minified o1): a is the leaf target
// (four per common-pool thread), h the size below which a task stops splitting.
package j$.util.stream;

import java.util.concurrent.ForkJoinPool;

final class o1 {
    static final int a = ForkJoinPool.getCommonPoolParallelism() << 2;

    private o1() {
    }

    static long h(long sizeEstimate) {
        long target = sizeEstimate / a;
        return target > 0 ? target : 1;
    }
}
