// Stands in for the desugared library's j$.util.Spliterator; it is the JDK's
// java.util.Spliterator, splitting into its own type.
package j$.util;

public interface Spliterator<T> extends java.util.Spliterator<T> {
    @Override
    Spliterator<T> trySplit();
}
