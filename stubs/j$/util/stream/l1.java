// Stands in for the desugared library's stream pipeline (minified l1): s0 wraps a sink in the
// pipeline's stages; k0 pushes a spliterator's elements into a sink, which the JDK's
// Spliterator does.
package j$.util.stream;

import java.util.Spliterator;

abstract class l1 extends V1 {
    abstract C2 s0(C2 sink);

    void k0(C2 sink, Spliterator<?> spliterator) {
        spliterator.forEachRemaining(sink);
    }
}
