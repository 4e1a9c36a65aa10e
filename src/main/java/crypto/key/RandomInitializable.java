/*
 * Lets a caller supply the SecureRandom an object should use for random values.
 */
package crypto.key;

import java.security.SecureRandom;

public interface RandomInitializable {
    void initRandom(SecureRandom rnd);
}
