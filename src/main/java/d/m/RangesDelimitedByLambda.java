/*
 * A two-argument function that takes a character sequence and a boxed start index, finds the first
 * of the delimiter characters at or after that index, and returns its position paired with a
 * length. It returns null when no delimiter remains.
 */
package d.m;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class RangesDelimitedByLambda extends Lambda<Object> implements Function2<Object, Object, Object> {
    public final char[] delimiters;
    public final boolean ignoreCase;

    public RangesDelimitedByLambda(char[] delimiters, boolean ignoreCase) {
        super(2);
        this.delimiters = delimiters;
        this.ignoreCase = ignoreCase;
    }

    /**
     * Returns null when StringsKt.indexOfAny reports a negative position; otherwise pairs the found
     * position with 1.
     */
    @Override // Function2
    public Object invoke(Object text, Object start) {
        CharSequence receiver = (CharSequence) text;
        int index = ((Number) start).intValue();
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        int found = StringsKt.indexOfAny(receiver, this.delimiters, index, this.ignoreCase);
        if (found < 0) {
            return null;
        }
        // Each delimiter is a single char, so the length is always 1; for example, text "a,b" with
        // delimiter ',' from index 0 gives (1, 1).
        return new Pair<>(Integer.valueOf(found), 1);
    }
}
