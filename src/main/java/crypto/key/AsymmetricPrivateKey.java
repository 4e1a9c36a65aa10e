/*
 * Private key that also supplies its parameters and exposes its private value as a BigInteger.
 */
package crypto.key;

import java.math.BigInteger;
import java.security.PrivateKey;

public interface AsymmetricPrivateKey extends PrivateKey, ParameterProvider {
    BigInteger getPrivateValue();
}
