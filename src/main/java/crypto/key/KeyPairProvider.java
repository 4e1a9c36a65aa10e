/*
 * Key that also exposes a private key and a public key.
 */
package crypto.key;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

public interface KeyPairProvider extends Key {

    PrivateKey getPrivateKey();

    PublicKey getPublicKey();
}
