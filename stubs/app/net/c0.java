// Stands in for OkHttp's minified MediaType (okhttp3.MediaType) and its companion; hands the
// parsing on to the real okhttp3.MediaType.
package app.net;

public final class c0 {
    /** The companion object, as the minified code reads it. */
    public static final a_2 c_4 = new a_2();

    /** The real media type. */
    public final okhttp3.MediaType mediaType;

    c0(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }

    public static final class a_2 {
        /** Parses a media type such as "application/json; charset=utf-8"; a bad one throws. */
        public static c0 b(String text) {
            return new c0(okhttp3.MediaType.get(text));
        }
    }
}
