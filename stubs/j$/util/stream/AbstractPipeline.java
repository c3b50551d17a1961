// Stands in for the desugared library's stream pipeline (j$.util.stream.AbstractPipeline):
// wrapSink wraps a sink in the pipeline's stages; copyInto pushes a spliterator's elements into a
// sink, which the JDK's Spliterator does.
package j$.util.stream;

import java.util.Spliterator;

/**
 * copyInto feeds the sink directly, without the JDK pipeline's begin and end calls or its
 * short-circuit cancellation path.
 */
abstract class AbstractPipeline extends PipelineHelper {
    abstract Sink wrapSink(Sink sink);

    void copyInto(Sink sink, Spliterator<?> spliterator) {
        spliterator.forEachRemaining(sink);
    }
}
