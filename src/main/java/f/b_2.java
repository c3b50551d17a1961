package f;

import d.j.b.d_2;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class b_2 implements Authenticator {

    @Override
    public Request authenticate(final Route chain, final Response response) {
        d_2.d(response, "response");
        return null;
    }
}
