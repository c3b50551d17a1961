// Stands in for OkHttp's minified Authenticator (okhttp3.Authenticator): answers a challenge
// with a request carrying credentials, or null to give up.
package f;

import java.io.IOException;

public interface c_2 {
    app.net.f0 a(l0 route, app.net.i0 response) throws IOException;
}
