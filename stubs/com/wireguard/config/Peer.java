// Stand-in for WireGuard's Peer section and its builder (Builder): the peer's public key. The
// builder checks every value, endpoint and allowed IPs included.
package com.wireguard.config;

import com.wireguard.config.BadConfigException.Location;
import com.wireguard.config.BadConfigException.Section;
import com.wireguard.crypto.Key;

/**
 * Keeps only the public key: the endpoint and allowed IPs are checked and then dropped, whereas
 * WireGuard's Peer builder stores both.
 */
public final class Peer {

    public final Key publicKey;

    private Peer(Builder builder) {
        publicKey = builder.publicKey;
    }

    public static final class Builder {

        // The peer's public key; required.
        public Key publicKey;

        // Checks comma-separated allowed IPs, each "ip/prefix".
        public Builder parseAllowedIPs(String allowedIps) throws BadConfigException {
            try {
                Interface.parseNetworks(allowedIps);
            } catch (IllegalArgumentException e) {
                throw new BadConfigException(Section.PEER, Location.ALLOWED_IPS, e);
            }
            return this;
        }

        // Checks the endpoint: "host:port", where host is a name, an IPv4 address or a bracketed
        // IPv6 address, and port is 1..65535.
        public Builder parseEndpoint(String endpoint) throws BadConfigException {
            try {
                Peer.parseEndpoint(endpoint);
            } catch (IllegalArgumentException e) {
                throw new BadConfigException(Section.PEER, Location.ENDPOINT, e);
            }
            return this;
        }

        // Builds the peer; the public key is required.
        public Peer build() throws BadConfigException {
            if (publicKey == null) {
                throw new BadConfigException(Section.PEER, Location.PUBLIC_KEY, null);
            }
            return new Peer(this);
        }
    }

    static void parseEndpoint(String text) {
        if (text == null) {
            throw new IllegalArgumentException("Endpoint is missing");
        }
        String endpoint = text.trim();
        String host;
        String port;
        if (endpoint.startsWith("[")) {
            int close = endpoint.indexOf(']');
            if (close < 0 || close + 1 >= endpoint.length() || endpoint.charAt(close + 1) != ':') {
                throw new IllegalArgumentException("Invalid endpoint \"" + text + "\"");
            }
            host = endpoint.substring(1, close);
            port = endpoint.substring(close + 2);
            if (Interface.parseIpv6(host) == null) {
                throw new IllegalArgumentException("Invalid IPv6 address in endpoint \"" + text + "\"");
            }
        } else {
            int colon = endpoint.lastIndexOf(':');
            if (colon < 0) {
                throw new IllegalArgumentException("Endpoint \"" + text + "\" has no port");
            }
            host = endpoint.substring(0, colon);
            port = endpoint.substring(colon + 1);
            if (!isHost(host)) {
                throw new IllegalArgumentException("Invalid host in endpoint \"" + text + "\"");
            }
        }
        if (port.isEmpty() || port.length() > 5 || !port.chars().allMatch(ch -> ch >= '0' && ch <= '9')) {
            throw new IllegalArgumentException("Invalid port in endpoint \"" + text + "\"");
        }
        int portNumber = Integer.parseInt(port);
        if (portNumber < 1 || portNumber > 65535) {
            throw new IllegalArgumentException("Port out of range in endpoint \"" + text + "\"");
        }
    }

    // An IPv4 address, or a host name of dot-separated labels (letters, digits, inner hyphens).
    private static boolean isHost(String host) {
        if (host.isEmpty() || host.length() > 253) {
            return false;
        }
        if (host.chars().allMatch(ch -> ch == '.' || (ch >= '0' && ch <= '9'))) {
            return Interface.parseIpv4(host) != null;
        }
        for (String label : host.split("\\.", -1)) {
            if (label.isEmpty() || label.length() > 63
                    || label.startsWith("-") || label.endsWith("-")
                    || !label.chars().allMatch(ch -> ch == '-' || (ch >= '0' && ch <= '9')
                            || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))) {
                return false;
            }
        }
        return true;
    }
}
