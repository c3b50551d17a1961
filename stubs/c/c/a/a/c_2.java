// Stand-in for WireGuard's Statistics: the byte counters of each peer at one moment (b, in
// SystemClock.elapsedRealtime() milliseconds). Each pair is (sent, received).
package c.c.a.a;

import android.os.SystemClock;
import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

import com.wireguard.crypto.Key;

public class c_2 {

    public final Map<Key, Pair<Long, Long>> a = new LinkedHashMap<>();
    public final long b = SystemClock.elapsedRealtime();

    public c_2() {
    }

    // Records one peer's counters; a later call for the same key replaces them.
    public void a(Key key, long rx, long tx) {
        a.put(key, new Pair<>(tx, rx));
    }
}
