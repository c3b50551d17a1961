// Stand-in for WireGuard's BackendException: a backend could not change a tunnel's state; c says
// why.
package c.c.a.a;

public class b_2 extends Exception {

    public enum a_2 {
        TUNNEL_MISSING_CONFIG
    }

    public final a_2 c;

    public b_2(a_2 reason) {
        super("Backend failed: " + reason);
        c = reason;
    }
}
