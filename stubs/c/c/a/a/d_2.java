// Stand-in for WireGuard's Tunnel interface: a named tunnel that the backend tells about its
// state changes.
package c.c.a.a;

import java.util.regex.Pattern;

public interface d_2 {

    // What a tunnel (interface) name may be.
    Pattern a = Pattern.compile("[a-zA-Z0-9_=+.-]{1,15}");

    enum a_2 {
        DOWN,
        TOGGLE,
        UP
    }

    // Called by the backend with the state the tunnel is now in.
    void d(a_2 newState);
}
