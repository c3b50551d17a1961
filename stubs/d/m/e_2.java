// Stands in for the Kotlin stdlib's minified string functions (kotlin.text.StringsKt); hands on
// to the real ones.
package d.m;

import kotlin.text.StringsKt;

public final class e_2 {
    private e_2() {
    }

    /** Index of the first of chars at or after startIndex, or -1. */
    public static int k(CharSequence text, char[] chars, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOfAny(text, chars, startIndex, ignoreCase);
    }

    /** The characters in the range (both ends included). */
    public static String y(CharSequence text, d.k.c_2 range) {
        return StringsKt.substring(text, range.range);
    }
}
