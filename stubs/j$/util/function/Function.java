// Stands in for the desugared library's j$.util.function.Function; it is the JDK's
// java.util.function.Function.
package j$.util.function;

public interface Function<T, R> extends java.util.function.Function<T, R> {
}
