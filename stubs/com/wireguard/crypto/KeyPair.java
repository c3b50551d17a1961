// Stand-in for WireGuard's KeyPair: a private key (privateKey) and the X25519 public key derived
// from it (publicKey). The derivation is done by the platform's XDH implementation.
package com.wireguard.crypto;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;

import javax.crypto.KeyAgreement;

/**
 * Unlike WireGuard's KeyPair, which computes the public key with its own Curve25519 code and
 * exposes both keys through getters, this one relies on an XDH provider and public fields, and
 * construction fails with IllegalStateException when no provider works.
 */
public final class KeyPair {

    // The base point of Curve25519, u = 9.
    private static final BigInteger BASE_POINT_U = BigInteger.valueOf(9);

    public final Key privateKey;
    public final Key publicKey;

    public KeyPair(Key privateKey) {
        this.privateKey = privateKey;
        publicKey = new Key(derivePublicKey(privateKey.key));
    }

    // X25519(private, 9): the shared secret with the base point is the public key, already in the
    // little-endian 32-byte encoding of RFC 7748. The scalar is clamped by X25519 itself.
    private static byte[] derivePublicKey(byte[] privateKey) {
        // The JDK's own provider first, since a test runtime may put another provider in front
        // that does not take the standard key specs; then whichever provider offers XDH.
        Provider sunEc = Security.getProvider("SunEC");
        if (sunEc != null) {
            try {
                return x25519(privateKey, KeyFactory.getInstance("XDH", sunEc), KeyAgreement.getInstance("XDH", sunEc));
            } catch (GeneralSecurityException e) {
                // Fall through to the default provider.
            }
        }
        try {
            return x25519(privateKey, KeyFactory.getInstance("XDH"), KeyAgreement.getInstance("XDH"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("X25519 is not available", e);
        }
    }

    private static byte[] x25519(byte[] privateKey, KeyFactory factory, KeyAgreement agreement) throws GeneralSecurityException {
        PrivateKey scalar = factory.generatePrivate(new XECPrivateKeySpec(NamedParameterSpec.X25519, privateKey.clone()));
        PublicKey basePoint = factory.generatePublic(new XECPublicKeySpec(NamedParameterSpec.X25519, BASE_POINT_U));
        agreement.init(scalar);
        agreement.doPhase(basePoint, true);
        byte[] publicKey = agreement.generateSecret();
        if (publicKey.length != Key.LENGTH) {
            throw new GeneralSecurityException("X25519 gave " + publicKey.length + " bytes");
        }
        return publicKey;
    }
}
