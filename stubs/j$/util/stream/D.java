// Stands in for the desugared library's minified array generator D; it is a JDK IntFunction, and
// D.a makes Object arrays.
package j$.util.stream;

interface D extends java.util.function.IntFunction<Object[]> {
    D a = Object[]::new;
}
