/*
 * Diffie-Hellman private key that joins both parent interfaces and redeclares DHPrivateKey's getX
 * for the private value.
 */
package crypto.key;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPrivateKey;

public interface DHPrivateKeyParameterized
        extends DHParameterizedKey, DHPrivateKey {
    @Override
    BigInteger getX();
}
