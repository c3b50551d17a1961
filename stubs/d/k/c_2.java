// Stands in for the Kotlin stdlib's minified IntRange; hands on to the real
// kotlin.ranges.IntRange.
package d.k;

public final class c_2 {
    /** The real range. */
    public final kotlin.ranges.IntRange range;

    public c_2(int start, int endInclusive) {
        this.range = new kotlin.ranges.IntRange(start, endInclusive);
    }

    @Override
    public String toString() {
        return range.toString();
    }
}
