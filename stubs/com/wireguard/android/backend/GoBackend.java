// Stand-in for WireGuard's GoBackend, the VPN device (wireguard-go behind Android's VpnService).
// This plain stand-in opens no device and no traffic flows through it: it only keeps which tunnel
// is up (currentTunnel) under which handle (currentTunnelHandle), tells tunnels their new state
// (setState), and reports per-peer byte counters in UAPI text (wgGetConfig). The counters stay 0
// unless addTraffic adds to them.
package com.wireguard.android.backend;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import com.wireguard.config.Config;
import com.wireguard.config.Peer;
import com.wireguard.crypto.Key;

/**
 * The library's GoBackend keeps currentTunnel and currentTunnelHandle private, declares
 * wgGetConfig as a private native call into wireguard-go, and has no addTraffic.
 */
public final class GoBackend {

    // Config and counters of each tunnel that is up, by handle; static because wgGetConfig is.
    private static final Map<Integer, Device> DEVICES = new ConcurrentHashMap<>();
    private static int nextHandle = 1;

    // The tunnel that is up, or null.
    public volatile Tunnel currentTunnel;
    // The handle of the tunnel that is up, or -1.
    public volatile int currentTunnelHandle = -1;

    public GoBackend(Context context) {
        // The real backend keeps the context to start its VpnService; no service is started here.
    }

    // Brings the tunnel up or down, or toggles it (TOGGLE: the opposite of its current state
    // here), and returns the state it ends in. A tunnel coming up takes down the earlier one,
    // which is told DOWN. The tunnel is told its new state whenever the state or the config of
    // the running tunnel changes; asking for the state it already has with the same config
    // changes nothing. Coming up needs a config.
    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws BackendException {
        Objects.requireNonNull(tunnel, "tunnel");
        Objects.requireNonNull(state, "state");
        Tunnel.State current = tunnel == currentTunnel ? Tunnel.State.UP : Tunnel.State.DOWN;
        if (state == Tunnel.State.TOGGLE) {
            state = current == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        if (state == Tunnel.State.DOWN) {
            if (current == Tunnel.State.UP) {
                turnOff();
                tunnel.onStateChange(Tunnel.State.DOWN);
            }
            return Tunnel.State.DOWN;
        }
        if (config == null) {
            throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
        }
        if (current == Tunnel.State.UP && DEVICES.get(currentTunnelHandle).config == config) {
            return Tunnel.State.UP;
        }
        Tunnel earlier = currentTunnel;
        if (earlier != null) {
            turnOff();
            if (earlier != tunnel) {
                earlier.onStateChange(Tunnel.State.DOWN);
            }
        }
        int handle;
        synchronized (GoBackend.class) {
            handle = nextHandle++;
        }
        DEVICES.put(handle, new Device(config));
        currentTunnel = tunnel;
        currentTunnelHandle = handle;
        tunnel.onStateChange(Tunnel.State.UP);
        return Tunnel.State.UP;
    }

    private void turnOff() {
        DEVICES.remove(currentTunnelHandle);
        currentTunnel = null;
        currentTunnelHandle = -1;
    }

    // Adds received and sent bytes to a peer of the tunnel that is up. Returns false, adding
    // nothing, when no tunnel is up or its config has no peer with that public key.
    public boolean addTraffic(Key peerKey, long rx, long tx) {
        Device device = DEVICES.get(currentTunnelHandle);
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
