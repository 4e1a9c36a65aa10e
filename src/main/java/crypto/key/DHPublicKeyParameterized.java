/*
 * Diffie-Hellman public key that joins both parent interfaces and redeclares DHPublicKey's getY
 * for the public value.
 */
package crypto.key;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPublicKey;

public interface DHPublicKeyParameterized
        extends DHParameterizedKey, DHPublicKey {
    @Override
    BigInteger getY();
}
