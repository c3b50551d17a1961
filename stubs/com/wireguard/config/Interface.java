// Stand-in for WireGuard's Interface section and its builder (Builder): the tunnel's own
// addresses (addresses), private key and included applications. The builder checks every value,
// DNS servers included.
package com.wireguard.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.wireguard.config.BadConfigException.Location;
import com.wireguard.config.BadConfigException.Section;
import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyFormatException;

/**
 * Parses and checks interface settings much as WireGuard's Interface builder does, but it keeps
 * addresses as "ip/prefix" strings rather than network objects and keeps the private key as a bare
 * Key rather than a key pair.
 */
public final class Interface {

    // Addresses as "ip/prefix"; the set's toString is the text shown for a config.
    public final Set<String> addresses;
    public final Key privateKey;
    public final Set<String> includedApplications;

    private Interface(Builder builder) {
        addresses = Collections.unmodifiableSet(new LinkedHashSet<>(builder.addresses));
        privateKey = builder.privateKey;
        includedApplications = Collections.unmodifiableSet(new LinkedHashSet<>(builder.includedApplications));
    }

    public static final class Builder {

        private final Set<String> addresses = new LinkedHashSet<>();
        private Key privateKey;
        // Package names of the applications whose traffic goes through the tunnel.
        public final Set<String> includedApplications = new LinkedHashSet<>();

        // Adds comma-separated addresses, each "ip/prefix" (without a prefix, the full length).
        public Builder parseAddresses(String addresses) throws BadConfigException {
            try {
                this.addresses.addAll(parseNetworks(addresses));
            } catch (IllegalArgumentException e) {
                throw new BadConfigException(Section.INTERFACE, Location.ADDRESS, e);
            }
            return this;
        }

        // Checks comma-separated DNS server IP addresses.
        public Builder parseDnsServers(String dnsServers) throws BadConfigException {
            // Each entry must be an IP literal, and it is then dropped, so nothing is kept,
            // whereas WireGuard's builder adds the parsed servers to the interface.
            try {
                for (String server : splitList(dnsServers)) {
                    parseIp(server);
                }
            } catch (IllegalArgumentException e) {
                throw new BadConfigException(Section.INTERFACE, Location.DNS, e);
            }
            return this;
        }

        // Sets the private key from base64.
        public Builder parsePrivateKey(String privateKey) throws BadConfigException {
            try {
                // Only the Key is stored, while WireGuard's builder wraps it in a KeyPair at this
                // point and so derives the public key as soon as the private key is parsed.
                this.privateKey = Key.fromBase64(privateKey);
            } catch (KeyFormatException e) {
                throw new BadConfigException(Section.INTERFACE, Location.PRIVATE_KEY, e);
            }
            return this;
        }

        // Builds the interface; the private key is required.
        public Interface build() throws BadConfigException {
            if (privateKey == null) {
                throw new BadConfigException(Section.INTERFACE, Location.PRIVATE_KEY, null);
            }
            return new Interface(this);
        }
    }

    // Splits a comma-separated list into its trimmed, non-empty entries; null gives none.
    static List<String> splitList(String list) {
        List<String> entries = new ArrayList<>();
        if (list == null) {
            return entries;
        }
        for (String entry : list.split(",", -1)) {
            String trimmed = entry.trim();
            if (!trimmed.isEmpty()) {
                entries.add(trimmed);
            }
        }
        return entries;
    }

    // Parses comma-separated "ip/prefix" entries into their "ip/prefix" texts.
    static List<String> parseNetworks(String list) {
        List<String> networks = new ArrayList<>();
        for (String entry : splitList(list)) {
            networks.add(parseNetwork(entry));
        }
        return networks;
    }

    // Checks one "ip/prefix" (or bare "ip", meaning the full prefix length) and returns it as
    // "ip/prefix".
    static String parseNetwork(String text) {
        int slash = text.indexOf('/');
        String ip = slash < 0 ? text : text.substring(0, slash).trim();
        byte[] address = parseIp(ip);
        int maxPrefix = address.length * 8;
        int prefix = maxPrefix;
        if (slash >= 0) {
            String prefixText = text.substring(slash + 1).trim();
            if (prefixText.isEmpty() || prefixText.length() > 3 || !isDigits(prefixText)) {
                throw new IllegalArgumentException("Invalid prefix length in \"" + text + "\"");
            }
            prefix = Integer.parseInt(prefixText);
            if (prefix > maxPrefix) {
                throw new IllegalArgumentException("Prefix length above " + maxPrefix + " in \"" + text + "\"");
            }
        }
        return ip + "/" + prefix;
    }

    // Parses an IPv4 (dotted quad) or IPv6 literal into its 4 or 16 bytes. No name is looked up.
    static byte[] parseIp(String text) {
        byte[] address = text.indexOf(':') >= 0 ? parseIpv6(text) : parseIpv4(text);
        if (address == null) {
            throw new IllegalArgumentException("Invalid IP address \"" + text + "\"");
        }
        return address;
    }

    // Four decimal parts 0..255, no leading zeros; null when the text is not one.
    static byte[] parseIpv4(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        byte[] address = new byte[4];
        for (int k = 0; k < 4; k++) {
            String part = parts[k];
            if (part.isEmpty() || part.length() > 3 || !isDigits(part)
                    || (part.length() > 1 && part.charAt(0) == '0')) {
                return null;
            }
            int value = Integer.parseInt(part);
            if (value > 255) {
                return null;
            }
            address[k] = (byte) value;
        }
        return address;
    }

    // Eight groups of 1..4 hex digits, one "::" for a run of zero groups, and an optional IPv4
    // tail standing for the last two groups; null when the text is not one.
    static byte[] parseIpv6(String text) {
        int gap = text.indexOf("::");
        if (gap >= 0 && text.indexOf("::", gap + 1) >= 0) {
            return null;
        }
        List<Integer> head;
        List<Integer> tail;
        if (gap < 0) {
            head = parseGroups(text, true);
            tail = new ArrayList<>();
            if (head == null || head.size() != 8) {
                return null;
            }
        } else {
            head = parseGroups(text.substring(0, gap), false);
            tail = parseGroups(text.substring(gap + 2), true);
            if (head == null || tail == null || head.size() + tail.size() > 7) {
                return null;
            }
        }
        byte[] address = new byte[16];
        for (int k = 0; k < head.size(); k++) {
            address[2 * k] = (byte) (head.get(k) >> 8);
            address[2 * k + 1] = (byte) (int) head.get(k);
        }
        int start = 8 - tail.size();
        for (int k = 0; k < tail.size(); k++) {
            address[2 * (start + k)] = (byte) (tail.get(k) >> 8);
            address[2 * (start + k) + 1] = (byte) (int) tail.get(k);
        }
        return address;
    }

    // The 16-bit groups of a ':'-separated run (empty text gives none); an IPv4 tail, allowed
    // only at the end of the address, gives two groups.
    private static List<Integer> parseGroups(String text, boolean atEnd) {
        List<Integer> groups = new ArrayList<>();
        if (text.isEmpty()) {
            return groups;
        }
        String[] parts = text.split(":", -1);
        for (int k = 0; k < parts.length; k++) {
            String part = parts[k];
            if (atEnd && k == parts.length - 1 && part.indexOf('.') >= 0) {
                byte[] ipv4 = parseIpv4(part);
                if (ipv4 == null) {
                    return null;
                }
                groups.add(((ipv4[0] & 0xff) << 8) | (ipv4[1] & 0xff));
                groups.add(((ipv4[2] & 0xff) << 8) | (ipv4[3] & 0xff));
                continue;
            }
            if (part.isEmpty() || part.length() > 4) {
                return null;
            }
            int value = 0;
            for (int c = 0; c < part.length(); c++) {
                int digit = Character.digit(part.charAt(c), 16);
                if (digit < 0 || part.charAt(c) > 'f') {
                    return null;
                }
                value = (value << 4) | digit;
            }
            groups.add(value);
        }
        return groups;
    }

    private static boolean isDigits(String text) {
        for (int k = 0; k < text.length(); k++) {
            char ch = text.charAt(k);
            if (ch < '0' || ch > '9') {
                return false;
            }
        }
        return true;
    }
}
