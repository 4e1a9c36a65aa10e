/*
 * Public key tied to a CurveParameters set that exposes its public value Y as a BigInteger.
 */
package crypto.key;

import java.math.BigInteger;
import java.security.PublicKey;

public interface ParameterizedPublicKey extends PublicKey, ParameterizedKey {
    BigInteger getY();
}
