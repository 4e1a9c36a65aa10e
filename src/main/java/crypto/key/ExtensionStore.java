/*
 * Store of ASN.1 extension values keyed by identifier, with get, put and an Enumeration of the
 * stored identifiers.
 */
package crypto.key;

import java.util.Enumeration;

public interface ExtensionStore {
    org.spongycastle.asn1.f_2 getExtension(org.spongycastle.asn1.p_2 oid);


    void putExtension(org.spongycastle.asn1.p_2 oid, org.spongycastle.asn1.f_2 extension);


    Enumeration getExtensionOids();
}
