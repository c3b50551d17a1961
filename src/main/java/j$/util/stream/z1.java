package j$.util.stream;

import java.util.Objects;
import java.util.Spliterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountedCompleter;

/**
 * Runs a consumer over a spliterator in encounter order while splitting the work across tasks.
 * Each task may hand its elements to the sink only after the task before it in order has
 * completed.
 */
final class z1<S, T> extends CountedCompleter<Void> {
    public static final int a;
    private T1 h;
    private final V1 b;
    private Spliterator c;
    private final long d;
    private final ConcurrentHashMap e;
    private final C2 f;
    private final z1 g;

    static {

        a = 0;
    }

    @Override
    public final void compute() {
        long time;
        boolean forkRight = false;
        z1 task = this;
        Spliterator rightSplit = task.c;
        Spliterator leftSplit;
        long sizeEstimate = rightSplit.estimateSize();
        time = task.d;

        while (true) {
            if (sizeEstimate > time &&
                (leftSplit = rightSplit.trySplit()) != null) {

                // The left child inherits this task's predecessor, and the right child's
                // predecessor is the left child, so order is kept across every split.
                z1<S, T> leftChild = new z1<S, T>(task, leftSplit, task.g);
                z1<S, T> rightChild = new z1<S, T>(task, rightSplit, leftChild);

                // The right child may only complete after the left one; the map links the two
                task.addToPendingCount(1);
                rightChild.addToPendingCount(1);
                task.e.put(leftChild, rightChild);

                // With a predecessor, the left child takes this task's place as its successor
                if (task.g != null) {
                    leftChild.addToPendingCount(1);
                    // This swap succeeds only while the predecessor's entry still points at this
                    // task. If the predecessor has already completed and removed its entry, the
                    // extra count on the left child is undone.
                    if (task.e.replace(task.g, task, leftChild)) {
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

                leftChild.fork();
                sizeEstimate = rightSplit.estimateSize();
            } else {
                break;
            }
        }

        // A positive count means a predecessor or child is still running, so the elements cannot
        // go to the sink yet.
        if (task.getPendingCount() > 0) {
            // Still waiting on predecessors: buffer this leaf's elements
            D ops = D.a;
            V1 helper = task.b;
            T1.a_2 builder = helper.q0(helper.n0(rightSplit), ops);

            l1 pipeline = (l1) task.b;
            Objects.requireNonNull(pipeline);
            Objects.requireNonNull(builder);
            pipeline.k0(pipeline.s0(builder), rightSplit);
            task.h = builder.a_6();
            // Clearing the spliterator makes onCompletion use the buffer rather than traverse the
            // source a second time.
            task.c = null;
        }
        task.tryComplete();
    }

    @Override
    public void onCompletion(CountedCompleter completer) {
        if (h != null) {
            h.forEach(f);
            h = null;
        } else if (c != null) {
            V1 helper = this.b;
            Spliterator leftSpliterator = c;

            l1 pipeline = (l1) helper;
            Objects.requireNonNull(pipeline);
            Objects.requireNonNull(f);
            pipeline.k0(pipeline.s0(f), leftSpliterator);
            c = null;
        }

        // Removing the entry releases the next task in order and makes any later replace on this
        // key fail.
        CountedCompleter next = (z1) e.remove(this);
        if (next != null) {
            next.tryComplete();
        }
    }

    protected z1(V1 helper, Spliterator spliterator, C2 sink) {
        super(null);
        this.b = helper;
        this.c = spliterator;
        this.d = o1.h(spliterator.estimateSize());
        // The map is given a capacity of at least 16.
        this.e = new ConcurrentHashMap<>(Math.max(16, o1.a << 1));
        this.f = sink;
        this.g = null;
    }

    z1(z1 parent, Spliterator spliterator, z1 leftParent) {
        super(parent);
        this.b = parent.b;
        this.c = spliterator;
        this.d = parent.d;
        this.e = parent.e;
        this.f = parent.f;
        this.g = leftParent;
    }
}
