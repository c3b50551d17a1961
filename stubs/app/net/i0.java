// Stands in for OkHttp's minified Response; hands on to the real okhttp3.Response.
package app.net;

import java.io.Closeable;

public final class i0 implements Closeable {
    /** The HTTP status code. */
    public final int f_4;
    /** The HTTP status message (reason phrase), e.g. "Unauthorized". */
    public final String e;
    /** The body, or null when the response has none. */
    public final k0 i;

    public i0(okhttp3.Response response) {
        this.f_4 = response.code();
        this.e = response.message();
        okhttp3.ResponseBody body = response.body();
        this.i = body == null ? null : new k0(body);
    }

    /** Closes the body, which releases the connection. */
    @Override
    public void close() {
        if (i != null) {
            i.close();
        }
    }

    @Override
    public String toString() {
        return "Response{code=" + f_4 + ", message=" + e + "}";
    }
}
