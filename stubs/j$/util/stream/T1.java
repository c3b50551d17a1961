// Stands in for the desugared library's stream node (minified T1) and its builder a_2, which is a
// sink whose a_6() builds the node.
package j$.util.stream;

import java.util.function.Consumer;

interface T1 {
    void forEach(Consumer<Object> action);

    interface a_2 extends C2 {
        T1 a_6();
    }
}
