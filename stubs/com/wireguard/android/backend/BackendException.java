// Stand-in for WireGuard's BackendException: a backend could not change a tunnel's state; reason
// says why.
package com.wireguard.android.backend;

public class BackendException extends Exception {

    /**
     * The library's Reason enum has many more values.
     */
    public enum Reason {
        TUNNEL_MISSING_CONFIG
    }

    public final Reason reason;

    public BackendException(Reason reason) {
        super("Backend failed: " + reason);
        this.reason = reason;
    }
}
