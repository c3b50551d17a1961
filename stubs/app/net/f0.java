// Stands in for OkHttp's minified Request and Request.Builder; hands on to the real
// okhttp3.Request.
package app.net;

public final class f0 {
    /** The real request. */
    public final okhttp3.Request request;

    f0(okhttp3.Request request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return request.toString();
    }

    public static final class a_2 {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        /** Sets the URL; a URL that is not http(s) throws IllegalArgumentException. */
        public a_2 e(String url) {
            builder.url(url);
            return this;
        }

        /** Sets the method and its body (null for methods without a body). */
        public a_2 c(String method, h0 body) {
            builder.method(method, body == null ? null : body.body);
            return this;
        }

        /** Builds the request; a missing URL throws IllegalStateException. */
        public f0 a() {
            return new f0(builder.build());
        }
    }
}
