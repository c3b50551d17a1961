// Stands in for OkHttp's minified internal utilities: only the duration check the client builder
// uses. The JDK's TimeUnit does the conversion.
package f.n0;

import java.util.concurrent.TimeUnit;

public final class c_2 {
    private c_2() {
    }

    /**
     * Returns the duration in milliseconds. Throws IllegalArgumentException when it is negative,
     * above Integer.MAX_VALUE ms, or positive but under 1 ms.
     */
    public static int b(String name, long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalArgumentException(name + " must not be negative");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(name + " is too large");
        }
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException(name + " is too small");
        }
        return (int) millis;
    }
}
