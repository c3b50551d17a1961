// Stands in for the desugared library's pipeline helper (j$.util.stream.PipelineHelper):
// exactOutputSizeIfKnown is the exact size, which the JDK's Spliterator reports; makeNodeBuilder
// makes a node builder.
package j$.util.stream;

import java.util.Spliterator;
import java.util.function.IntFunction;

/**
 * Gives the spliterator's size with no SIZED-flag check, unlike the JDK pipeline.
 */
abstract class PipelineHelper {
    long exactOutputSizeIfKnown(Spliterator<?> spliterator) {
        return spliterator.getExactSizeIfKnown();
    }

    abstract Node.Builder makeNodeBuilder(long exactSizeIfKnown, IntFunction<Object[]> generator);
}
