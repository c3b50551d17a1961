// Stand-in for WireGuard's Config and its builder (Builder): one interface (iface) and its peers.
package com.wireguard.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Config {

    public final Interface iface;
    public final List<Peer> peers;

    // The second argument has no use; callers pass null.
    public Config(Builder builder, Void unused) {
        if (builder.iface == null) {
            throw new IllegalArgumentException("An [Interface] section is required");
        }
        iface = builder.iface;
        peers = Collections.unmodifiableList(new ArrayList<>(builder.peers));
    }

    /**
     * Unlike the library builder, this one has no build or setter methods.
     */
    public static final class Builder {

        public final List<Peer> peers = new ArrayList<>();
        public Interface iface;
    }
}
