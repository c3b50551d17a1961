/*
 * Maps an index range to the part of the captured input that the range covers. Both ends of the
 * range are included.
 */
package d.m;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class SplitToSequenceLambda extends Lambda<Object> implements Function1<Object, Object> {
    public final CharSequence input;

    public SplitToSequenceLambda(CharSequence input) {
        super(1);
        this.input = input;
    }

    /**
     * The argument must be an IntRange; any other type throws ClassCastException.
     */
    @Override // Function1
    public Object invoke(Object range) {
        IntRange it = (IntRange) range;
        Intrinsics.checkNotNullParameter(it, "it");
        // For example, input "a,b" with range 2..2 gives "b", and range 0..0 gives "a".
        return StringsKt.substring(this.input, it);
    }
}
