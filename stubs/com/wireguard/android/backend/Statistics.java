// Stand-in for WireGuard's Statistics: the byte counters of each peer (peerBytes) at one moment
// (lastTouched, in SystemClock.elapsedRealtime() milliseconds). Each pair is (sent, received).
package com.wireguard.android.backend;

import android.os.SystemClock;
import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

import com.wireguard.crypto.Key;

public class Statistics {

    public final Map<Key, Pair<Long, Long>> peerBytes = new LinkedHashMap<>();
    public final long lastTouched = SystemClock.elapsedRealtime();

    public Statistics() {
    }

    // Records one peer's counters; a later call for the same key replaces them.
    public void add(Key key, long rx, long tx) {
        // Stores (tx, rx); the library's add stores (rx, tx).
        peerBytes.put(key, new Pair<>(tx, rx));
    }
}
