// Stand-in for WireGuard's BadConfigException: a config value that is missing or does not parse,
// named by its section (Section) and its location in that section (Location).
package com.wireguard.config;

public class BadConfigException extends Exception {

    /**
     * The library's Location and Section enums have more values.
     */
    public enum Location {
        ADDRESS,
        ALLOWED_IPS,
        DNS,
        ENDPOINT,
        PRIVATE_KEY,
        PUBLIC_KEY
    }

    public enum Section {
        INTERFACE,
        PEER
    }

    // A null cause means the value is missing.
    public BadConfigException(Section section, Location location, Throwable cause) {
        super("Bad config: " + section + " " + location + ": "
                + (cause == null ? "missing" : cause.getMessage()), cause);
    }
}
