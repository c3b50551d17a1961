// Stands in for OkHttp's minified Cache; hands on to the real okhttp3.Cache (directory and
// size cap in bytes).
package f;

import java.io.File;

public final class d_2 {
    /** The real cache that the client is built with. */
    public final okhttp3.Cache cache;

    public d_2(File directory, long maxSize) {
        this.cache = new okhttp3.Cache(directory, maxSize);
    }
}
