/*
 * An OkHttp authenticator that never answers a challenge; returning null tells OkHttp to stop and
 * hand back the challenging response as it is.
 */
package f;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class AuthenticatorNone implements Authenticator {

    @Override
    public Request authenticate(final Route route, final Response response) {
        Intrinsics.checkNotNullParameter(response, "response");
        return null;
    }
}
