// Stands in for OkHttp's minified ResponseBody; hands on to the real okhttp3.ResponseBody.
package app.net;

import java.io.Closeable;
import java.io.IOException;

public final class k0 implements Closeable {
    private final okhttp3.ResponseBody body;

    k0(okhttp3.ResponseBody body) {
        this.body = body;
    }

    /** Reads the whole body as a string (once) and closes it. */
    public String D() throws IOException {
        return body.string();
    }

    @Override
    public void close() {
        body.close();
    }
}
