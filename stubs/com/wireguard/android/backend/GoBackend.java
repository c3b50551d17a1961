// Stand-in for WireGuard's GoBackend, the VPN device (wireguard-go behind Android's VpnService).
// This plain stand-in opens no device and no traffic flows through it: it only keeps which tunnel
// is up (d) under which handle (e), tells tunnels their new state, and reports per-peer byte
// counters in UAPI text (wgGetConfig). The counters stay 0 unless addTraffic adds to them.
package com.wireguard.android.backend;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import c.c.a.a.b_2;
import c.c.a.a.d_2;
import com.wireguard.config.Config;
import com.wireguard.config.Peer;
import com.wireguard.crypto.Key;

public final class GoBackend {

    // Config and counters of each tunnel that is up, by handle; static because wgGetConfig is.
    private static final Map<Integer, Device> DEVICES = new ConcurrentHashMap<>();
    private static int nextHandle = 1;

    // The tunnel that is up, or null.
    public volatile d_2 d;
    // The handle of the tunnel that is up, or -1.
    public volatile int e = -1;

    public GoBackend(Context context) {
        // The real backend keeps the context to start its VpnService; no service is started here.
    }

    // Brings the tunnel up or down, or toggles it (TOGGLE: the opposite of its current state
    // here), and returns the state it ends in. A tunnel coming up takes down the earlier one,
    // which is told DOWN. The tunnel is told its new state whenever the state or the config of
    // the running tunnel changes; asking for the state it already has with the same config
    // changes nothing. Coming up needs a config.
    public synchronized d_2.a_2 a(d_2 tunnel, d_2.a_2 state, Config config) throws b_2 {
        Objects.requireNonNull(tunnel, "tunnel");
        Objects.requireNonNull(state, "state");
        d_2.a_2 current = tunnel == d ? d_2.a_2.UP : d_2.a_2.DOWN;
        if (state == d_2.a_2.TOGGLE) {
            state = current == d_2.a_2.UP ? d_2.a_2.DOWN : d_2.a_2.UP;
        }
        if (state == d_2.a_2.DOWN) {
            if (current == d_2.a_2.UP) {
                turnOff();
                tunnel.d(d_2.a_2.DOWN);
            }
            return d_2.a_2.DOWN;
        }
        if (config == null) {
            throw new b_2(b_2.a_2.TUNNEL_MISSING_CONFIG);
        }
        if (current == d_2.a_2.UP && DEVICES.get(e).config == config) {
            return d_2.a_2.UP;
        }
        d_2 earlier = d;
        if (earlier != null) {
            turnOff();
            if (earlier != tunnel) {
                earlier.d(d_2.a_2.DOWN);
            }
        }
        int handle;
        synchronized (GoBackend.class) {
            handle = nextHandle++;
        }
        DEVICES.put(handle, new Device(config));
        d = tunnel;
        e = handle;
        tunnel.d(d_2.a_2.UP);
        return d_2.a_2.UP;
    }

    private void turnOff() {
        DEVICES.remove(e);
        d = null;
        e = -1;
    }

    // Adds received and sent bytes to a peer of the tunnel that is up. Returns false, adding
    // nothing, when no tunnel is up or its config has no peer with that public key.
    public boolean addTraffic(Key peerKey, long rx, long tx) {
        Device device = DEVICES.get(e);
        return device != null && device.add(peerKey, rx, tx);
    }

    // The UAPI text of the tunnel with this handle: per peer, in config order, the lines
    // "public_key=<hex>", "rx_bytes=<n>" and "tx_bytes=<n>", separated by '\n'. Null for a handle
    // that is not up.
    public static String wgGetConfig(int handle) {
        Device device = DEVICES.get(handle);
        return device == null ? null : device.uapi();
    }

    private static final class Device {

        final Config config;
        // {rx, tx} per peer public key.
        private final Map<Key, long[]> counters = new LinkedHashMap<>();

        Device(Config config) {
            this.config = config;
            for (Peer peer : config.peers) {
                counters.put(peer.publicKey, new long[2]);
            }
        }

        synchronized boolean add(Key peerKey, long rx, long tx) {
            long[] peerCounters = counters.get(peerKey);
            if (peerCounters == null) {
                return false;
            }
            peerCounters[0] += rx;
            peerCounters[1] += tx;
            return true;
        }

        synchronized String uapi() {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<Key, long[]> entry : counters.entrySet()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append("public_key=").append(entry.getKey().toHex()).append('\n');
                text.append("rx_bytes=").append(entry.getValue()[0]).append('\n');
                text.append("tx_bytes=").append(entry.getValue()[1]);
            }
            return text.toString();
        }
    }
}
