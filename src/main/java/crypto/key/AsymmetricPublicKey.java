/*
 * Public key that also supplies its parameters and exposes a further value through getQ.
 */
package crypto.key;

import java.security.PublicKey;

public interface AsymmetricPublicKey extends PublicKey, ParameterProvider {
    org.spongycastle.math.ec.h_2 getQ();
}
