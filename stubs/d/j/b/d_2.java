// Stands in for the Kotlin stdlib's minified Intrinsics; hands on to the real
// kotlin.jvm.internal.Intrinsics.
package d.j.b;

import kotlin.jvm.internal.Intrinsics;

public final class d_2 {
    private d_2() {
    }

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void d(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** Null-safe equality. */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
