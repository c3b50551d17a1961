// Stands in for OkHttp's minified Callback (okhttp3.Callback): the answer to an enqueued call.
package f;

import java.io.IOException;

public interface g_2 {
    /** The call failed: no response (connection, timeout, cancel). */
    void a(f_2 call, IOException e);

    /** A response arrived, whatever its status code. The callback owns and closes it. */
    void b(f_2 call, app.net.i0 response) throws IOException;
}
