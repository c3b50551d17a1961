// Stand-in for WireGuard's Config and its builder (b_2): one interface (a) and its peers.
package c.c.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class j {

    public final n a;
    public final List<p> peers;

    // The second argument has no use; callers pass null.
    public j(b_2 builder, Void unused) {
        if (builder.b == null) {
            throw new IllegalArgumentException("An [Interface] section is required");
        }
        a = builder.b;
        peers = Collections.unmodifiableList(new ArrayList<>(builder.a));
    }

    public static final class b_2 {

        public final List<p> a = new ArrayList<>();
        public n b;
    }
}
