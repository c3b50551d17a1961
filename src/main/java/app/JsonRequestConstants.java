/*
 * Holds the JSON media type for config request bodies and the marker interface for request
 * parameters.
 */
package app;

import okhttp3.MediaType;

public class JsonRequestConstants {
    public static final MediaType JSON_MEDIA_TYPE;

    public interface ConfigCallback {
    }

    static {
        JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    }
}
