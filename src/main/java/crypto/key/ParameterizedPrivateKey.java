/*
 * Private key tied to a CurveParameters set that exposes its private value X as a BigInteger.
 */
package crypto.key;

import java.math.BigInteger;
import java.security.PrivateKey;

public interface ParameterizedPrivateKey extends ParameterizedKey, PrivateKey {
    BigInteger getX();
}
