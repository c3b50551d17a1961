// Stands in for the desugared library's stream node (j$.util.stream.Node) and its builder, which
// is a sink whose build() makes the node.
package j$.util.stream;

import java.util.function.Consumer;

interface Node {
    void forEach(Consumer<Object> action);

    interface Builder extends Sink {
        Node build();
    }
}
