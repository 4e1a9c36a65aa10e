/*
 * Public key that groups an encryption key with a peer key.
 */
package crypto.key;

import java.security.PublicKey;

public interface PublicKeyBundle extends PublicKey {
    PublicKey getEncryptionKey();


    PublicKey getPeerKey();
}
