// Stands in for OkHttp's minified Route; hands on to the real okhttp3.Route.
package f;

public final class l0 {
    /** The real route, or null when none is known. */
    public final okhttp3.Route route;

    public l0(okhttp3.Route route) {
        this.route = route;
    }
}
