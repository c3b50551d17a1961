// Stands in for the desugared library's pipeline helper (minified V1): n0 is the exact size, which
// the JDK's Spliterator reports; q0 makes a node builder.
package j$.util.stream;

import java.util.Spliterator;

abstract class V1 {
    long n0(Spliterator<?> spliterator) {
        return spliterator.getExactSizeIfKnown();
    }

    abstract T1.a_2 q0(long exactSizeIfKnown, D generator);
}
