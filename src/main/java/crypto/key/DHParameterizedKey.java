/*
 * Extends the standard Diffie-Hellman key interface with an accessor for a separate parameter
 * object.
 */
package crypto.key;

import javax.crypto.interfaces.DHKey;

public interface DHParameterizedKey
        extends DHKey {
    org.spongycastle.jce.spec.j_2 getParameters();
}
