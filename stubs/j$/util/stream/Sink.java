// Stands in for the desugared library's stream sink (j$.util.stream.Sink); it is a JDK Consumer.
package j$.util.stream;

/**
 * Lacks the JDK Sink's begin, end and cancellationRequested.
 */
interface Sink extends java.util.function.Consumer<Object> {
}
