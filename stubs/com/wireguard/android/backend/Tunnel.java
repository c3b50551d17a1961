// Stand-in for WireGuard's Tunnel interface: a named tunnel that the backend tells about its
// state changes.
package com.wireguard.android.backend;

import java.util.regex.Pattern;

/**
 * The library interface also declares getName.
 */
public interface Tunnel {

    // What a tunnel (interface) name may be.
    Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z0-9_=+.-]{1,15}");

    enum State {
        DOWN,
        TOGGLE,
        UP
    }

    // Called by the backend with the state the tunnel is now in.
    void onStateChange(State newState);
}
