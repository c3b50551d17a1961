// Stands in for the desugared library's stream sink (minified C2); it is a JDK Consumer.
package j$.util.stream;

interface C2 extends java.util.function.Consumer<Object> {
}
