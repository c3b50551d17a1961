/*
 * compute keeps splitting the spliterator until a piece is at or below the target size, forking
 * one half each round. A leaf then either writes straight to the sink or, if it must still wait,
 * runs the pipeline into a buffered Node. Pending counts act as gates, and completionMap maps each
 * task to the task that follows it in order. When a task's gates open, onCompletion sends its
 * buffer or spliterator to the sink, then removes its map entry and calls tryComplete on its
 * successor, which releases the next task in line.
 */
package j$.util.stream;

import java.util.Objects;
import java.util.Spliterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountedCompleter;
import java.util.function.IntFunction;

/**
 * Runs a consumer over a spliterator in encounter order while splitting the work across tasks.
 * Each task may hand its elements to the sink only after the task before it in order has
 * completed.
 */
final class ForEachOrderedTask<S, T> extends CountedCompleter<Void> {
    public static final int a;
    /**
     * Output of a leaf that could not send yet; compute fills it and onCompletion drains and
     * clears it.
     */
    private Node node;
    private final PipelineHelper helper;
    /**
     * Cleared once the elements are buffered or sent; onCompletion traverses it directly only when
     * no node was built.
     */
    private Spliterator spliterator;
    /**
     * Estimate at or below which no further split is tried; it is computed once at the root and
     * copied to every child.
     */
    private final long targetSize;
    /**
     * One map is shared by every task of a traversal; each key's value is the task that may only
     * finish after the key task has.
     */
    private final ConcurrentHashMap completionMap;
    private final Sink action;
    /**
     * The task whose elements come just before this one's; it is null for the root and for tasks
     * on the leftmost edge.
     */
    private final ForEachOrderedTask leftPredecessor;

    static {

        a = 0;
    }

    @Override
    public final void compute() {
        long time;
        boolean forkRight = false;
        ForEachOrderedTask task = this;
        Spliterator rightSplit = task.spliterator;
        Spliterator leftSplit;
        long sizeEstimate = rightSplit.estimateSize();
        time = task.targetSize;

        while (true) {
            // The loop stops when the estimate is no longer above the target or the spliterator
            // refuses to split; for example, with a target of 100, an estimate of 100 ends it.
            if (sizeEstimate > time &&
                (leftSplit = rightSplit.trySplit()) != null) {

                // The left child inherits this task's predecessor, and the right child's
                // predecessor is the left child, so order is kept across every split.
                ForEachOrderedTask<S, T> leftChild = new ForEachOrderedTask<S, T>(task, leftSplit, task.leftPredecessor);
                ForEachOrderedTask<S, T> rightChild = new ForEachOrderedTask<S, T>(task, rightSplit, leftChild);

                // The right child may only complete after the left one; the map links the two
                task.addToPendingCount(1);
                rightChild.addToPendingCount(1);
                task.completionMap.put(leftChild, rightChild);

                // With a predecessor, the left child takes this task's place as its successor
                if (task.leftPredecessor != null) {
                    leftChild.addToPendingCount(1);
                    // This swap succeeds only while the predecessor's entry still points at this
                    // task. If the predecessor has already completed and removed its entry, the
                    // extra count on the left child is undone.
                    if (task.completionMap.replace(task.leftPredecessor, task, leftChild)) {
                        task.addToPendingCount(-1);
                    } else {
                        leftChild.addToPendingCount(-1);
                    }
                }

                // Alternate which half is split further; leftChild ends up holding the task to fork
                if (forkRight) {
                    task = leftChild;
                    leftChild = rightChild;
                    rightSplit = leftSplit;
                } else {
                    task = rightChild;
                }

                forkRight = !forkRight;

                // Only one child is forked per round; the other becomes the task this loop keeps
                // splitting.
                leftChild.fork();
                // The estimate is refreshed for the spliterator that the kept task now owns.
                sizeEstimate = rightSplit.estimateSize();
            } else {
                break;
            }
        }

        // A positive count means a predecessor or child is still running, so the elements cannot
        // go to the sink yet.
        if (task.getPendingCount() > 0) {
            // Still waiting on predecessors: buffer this leaf's elements
            IntFunction<Object[]> ops = Object[]::new;
            PipelineHelper helper = task.helper;
            // The builder is sized from the exact output size when the pipeline knows it.
            Node.Builder builder = helper.makeNodeBuilder(helper.exactOutputSizeIfKnown(rightSplit), ops);

            AbstractPipeline pipeline = (AbstractPipeline) task.helper;
            Objects.requireNonNull(pipeline);
            Objects.requireNonNull(builder);
            // The wrapped sink applies the pipeline's stages, so the buffer holds the stages'
            // output rather than the raw source elements.
            pipeline.copyInto(pipeline.wrapSink(builder), rightSplit);
            task.node = builder.build();
            // Clearing the spliterator makes onCompletion use the buffer rather than traverse the
            // source a second time.
            task.spliterator = null;
        }
        // If the pending count is positive, tryComplete only decrements it. At zero it runs
        // onCompletion, so a leaf with nothing to wait for sends its elements to the sink at once.
        task.tryComplete();
    }

    @Override
    public void onCompletion(CountedCompleter completer) {
        if (node != null) {
            // The buffered elements reach the sink in the order they were built.
            node.forEach(action);
            node = null;
        } else if (spliterator != null) {
            PipelineHelper helper = this.helper;
            Spliterator leftSpliterator = spliterator;

            AbstractPipeline pipeline = (AbstractPipeline) helper;
            Objects.requireNonNull(pipeline);
            Objects.requireNonNull(action);
            // If no buffer was needed, the pipeline runs straight into the sink over the leaf's
            // source.
            pipeline.copyInto(pipeline.wrapSink(action), leftSpliterator);
            spliterator = null;
        }

        // Removing the entry releases the next task in order and makes any later replace on this
        // key fail.
        CountedCompleter next = (ForEachOrderedTask) completionMap.remove(this);
        if (next != null) {
            next.tryComplete();
        }
    }

    protected ForEachOrderedTask(PipelineHelper helper, Spliterator spliterator, Sink sink) {
        super(null);
        this.helper = helper;
        this.spliterator = spliterator;
        // The split target is derived from the whole source's size estimate.
        this.targetSize = AbstractTask.suggestTargetSize(spliterator.estimateSize());
        // The map is given a capacity of at least 16.
        this.completionMap = new ConcurrentHashMap<>(Math.max(16, AbstractTask.LEAF_TARGET << 1));
        this.action = sink;
        this.leftPredecessor = null;
    }

    ForEachOrderedTask(ForEachOrderedTask parent, Spliterator spliterator, ForEachOrderedTask leftParent) {
        super(parent);
        this.helper = parent.helper;
        this.spliterator = spliterator;
        this.targetSize = parent.targetSize;
        // Children share the root's map, so an entry written by one task is visible to its
        // successor on any thread.
        this.completionMap = parent.completionMap;
        this.action = parent.action;
        this.leftPredecessor = leftParent;
    }
}
