// Stands in for the Kotlin stdlib's minified Pair; hands on to the real kotlin.Pair.
package d;

public final class b_2<A, B> {
    private final kotlin.Pair<A, B> pair;

    public b_2(A first, B second) {
        this.pair = new kotlin.Pair<>(first, second);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b_2 && pair.equals(((b_2<?, ?>) other).pair);
    }

    @Override
    public int hashCode() {
        return pair.hashCode();
    }

    @Override
    public String toString() {
        return pair.toString();
    }
}
