// Stands in for OkHttp's minified Call interface (okhttp3.Call); f.n0.g.e_2 implements it and
// hands the exchange on to the real okhttp3.Call.
package f;

import java.io.IOException;

public interface f_2 {
    /** Executes the call now, on this thread. */
    app.net.i0 f() throws IOException;
}
