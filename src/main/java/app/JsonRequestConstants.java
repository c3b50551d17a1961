package app;

import app.net.c0;

/**
 * JSON_MEDIA_TYPE is the content type for the config request body.
 */
public class JsonRequestConstants {
    public static final c0 JSON_MEDIA_TYPE;

    public interface ConfigCallback {
    }

    static {
        c0.a_2 companion = c0.c_4;
        JSON_MEDIA_TYPE = c0.a_2.b("application/json; charset=utf-8");
    }
}
