// Stand-in for WireGuard's Key: an immutable 32-byte Curve25519 key, parsed from base64
// (fromBase64) or hex (fromHex) and written as base64 (toBase64) or hex (toHex). Usable as a map
// key.
package com.wireguard.crypto;

import java.util.Arrays;
import java.util.Base64;

/**
 * Holds and encodes 32-byte keys as WireGuard's Key does, but it reports errors as message-only
 * KeyFormatException rather than the library's format-and-type exceptions.
 */
public final class Key {

    public static final int LENGTH = 32;

    // Package-private so that the key pair can derive the public key without a copy.
    final byte[] key;

    /**
     * Here the constructor is public and checks the length, while WireGuard's constructor is
     * private and is reached through factory methods such as fromBytes.
     */
    public Key(byte[] key) {
        if (key == null || key.length != LENGTH) {
            throw new IllegalArgumentException("A key must be " + LENGTH + " bytes");
        }
        this.key = key.clone();
    }

    // Parses a key in standard base64: 44 characters, the last one '='.
    public static Key fromBase64(String base64) throws KeyFormatException {
        // A null string gives KeyFormatException here, whereas WireGuard's fromBase64 reads the
        // string's characters first and so throws NullPointerException.
        if (base64 == null) {
            throw new KeyFormatException("Key is missing");
        }
        int expected = (LENGTH + 2) / 3 * 4;
        if (base64.length() != expected || base64.charAt(expected - 1) != '=') {
            throw new KeyFormatException("Base64 key must be " + expected + " characters ending in '='");
        }
        byte[] decoded;
        try {
            decoded = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new KeyFormatException("Base64 key has invalid characters", e);
        }
        if (decoded.length != LENGTH) {
            throw new KeyFormatException("Base64 key must decode to " + LENGTH + " bytes");
        }
        return new Key(decoded);
    }

    // Parses a key in hex: 64 characters, either case.
    public static Key fromHex(String hex) throws KeyFormatException {
        if (hex == null) {
            throw new KeyFormatException("Key is missing");
        }
        if (hex.length() != LENGTH * 2) {
            throw new KeyFormatException("Hex key must be " + LENGTH * 2 + " characters");
        }
        byte[] bytes = new byte[LENGTH];
        for (int i = 0; i < LENGTH; i++) {
            int high = hexValue(hex.charAt(2 * i));
            int low = hexValue(hex.charAt(2 * i + 1));
            if (high < 0 || low < 0) {
                throw new KeyFormatException("Hex key has invalid characters");
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return new Key(bytes);
    }

    private static int hexValue(char ch) {
        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        }
        if (ch >= 'a' && ch <= 'f') {
            return ch - 'a' + 10;
        }
        if (ch >= 'A' && ch <= 'F') {
            return ch - 'A' + 10;
        }
        return -1;
    }

    // The key in standard base64.
    public String toBase64() {
        return Base64.getEncoder().encodeToString(key);
    }

    // The key in lower-case hex, as the UAPI text writes it.
    public String toHex() {
        StringBuilder builder = new StringBuilder(LENGTH * 2);
        for (byte b : key) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16));
            builder.append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Key && Arrays.equals(key, ((Key) other).key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key);
    }
}
