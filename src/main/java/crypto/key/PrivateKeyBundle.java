/*
 * Private key that groups a signing key and an agreement key and also offers a public-key view.
 */
package crypto.key;

import java.security.PrivateKey;
import java.security.PublicKey;

public interface PrivateKeyBundle extends PrivateKey {
    PrivateKey getSigningKey();


    PrivateKey getAgreementKey();


    PublicKey getPublicKeyView();
}
