// Stands in for OkHttp's minified RequestBody; hands on to the real okhttp3.RequestBody.
package app.net;

public final class h0 {
    /** The real request body. */
    public final okhttp3.RequestBody body;

    h0(okhttp3.RequestBody body) {
        this.body = body;
    }

    /** A body holding the text, encoded as the media type's charset says (UTF-8 by default). */
    public static h0 c(String content, c0 contentType) {
        return new h0(okhttp3.RequestBody.create(content, contentType == null ? null : contentType.mediaType));
    }
}
