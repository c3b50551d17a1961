// Stand-in for WireGuard's BadConfigException: a config value that is missing or does not parse,
// named by its section (b_2) and its location in that section (a_2).
package c.c.b;

public class i extends Exception {

    public enum a_2 {
        ADDRESS,
        ALLOWED_IPS,
        DNS,
        ENDPOINT,
        PRIVATE_KEY,
        PUBLIC_KEY
    }

    public enum b_2 {
        INTERFACE,
        PEER
    }

    // A null cause means the value is missing.
    public i(b_2 section, a_2 location, Throwable cause) {
        super("Bad config: " + section + " " + location + ": "
                + (cause == null ? "missing" : cause.getMessage()), cause);
    }
}
