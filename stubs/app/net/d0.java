// Stands in for OkHttp's minified OkHttpClient and OkHttpClient.Builder; hands the exchange on
// to a real okhttp3.OkHttpClient built from the builder's timeouts and cache. When the system
// property "stub.server" holds a base URL (e.g. "http://127.0.0.1:PORT"), every request goes to
// that scheme, host and port instead, keeping its path and query.
package app.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class d0 {
    /** The system property naming the local server that takes every request. */
    public static final String SERVER_PROPERTY = "stub.server";

    /** The dispatcher that runs enqueued calls. */
    public final t e = new t();

    /** The real client that performs each exchange. */
    public final OkHttpClient okHttpClient;

    public d0(a_2 builder) {
        OkHttpClient.Builder real = new OkHttpClient.Builder()
                .connectTimeout(builder.s_2, TimeUnit.MILLISECONDS)
                .readTimeout(builder.t, TimeUnit.MILLISECONDS)
                .addInterceptor(d0::toLocalServer);
        if (builder.k != null) {
            real.cache(builder.k.cache);
        }
        this.okHttpClient = real.build();
    }

    /** Sends the request to the "stub.server" base when that property is set. */
    private static Response toLocalServer(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl target = HttpUrl.get(base);
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    public static final class a_2 {
        /** Connect timeout in milliseconds. */
        public int s_2 = 10_000;
        /** Read timeout in milliseconds. */
        public int t = 10_000;
        /** The response cache, or null for none. */
        public f.d_2 k;
    }
}
