// Stands in for the desugared library's Collection$-EL (default-method dispatch for
// Collection); hands on to the JDK's Collection.stream().
package j$.util;

import java.util.Collection;
import java.util.stream.Stream;

public final class Collection$_EL {
    private Collection$_EL() {
    }

    public static <E> Stream<E> stream(Collection<E> collection) {
        return collection.stream();
    }
}
