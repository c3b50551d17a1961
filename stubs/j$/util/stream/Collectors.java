// Stands in for the desugared library's j$.util.stream.Collectors; hands on to the JDK's
// java.util.stream.Collectors.
package j$.util.stream;

import java.util.Set;
import java.util.stream.Collector;

public final class Collectors {
    private Collectors() {
    }

    public static <T> Collector<T, ?, Set<T>> toSet() {
        return java.util.stream.Collectors.toSet();
    }
}
