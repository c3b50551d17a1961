// Stand-in for WireGuard's key format exception: a key string that is not a well-formed 32-byte
// key in the expected encoding.
package com.wireguard.crypto;

/**
 * Carries only a message, unlike WireGuard's, which records the key format and the error type.
 */
public class KeyFormatException extends Exception {

    public KeyFormatException(String message) {
        super(message);
    }

    public KeyFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
