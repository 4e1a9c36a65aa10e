/*
 * ASN.1 object holding an algorithm object and raw key bytes, encoded as a two-element sequence.
 * getInstance parses such a sequence through the private constructor. h() rebuilds the sequence
 * for encoding in the same order. The public constructor builds an instance directly from its two
 * parts.
 */
package crypto.wrap;

import org.spongycastle.asn1.g_2;
import org.spongycastle.asn1.n1_2;
import org.spongycastle.asn1.o_2;
import org.spongycastle.asn1.q_2;
import org.spongycastle.asn1.r1_2;
import org.spongycastle.asn1.t_2;
import org.spongycastle.asn1.u_2;

public class WrappedKeyInfo
        extends o_2 {
    private byte[] keyBytes;

    private org.spongycastle.asn1.x509.b_2 algorithm;

    /**
     * Expects exactly two elements, the algorithm first and then the key bytes; any other size
     * throws IllegalArgumentException before either is read.
     */
    private WrappedKeyInfo(u_2 seq) {
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: "
                    + seq.size());
        }

        algorithm = org.spongycastle.asn1.x509.b_2.o(seq.K(0));

        keyBytes = q_2.D(seq.K(1))
                .I();
    }

    /**
     * Null and existing instances are returned unchanged, a sequence is parsed, and anything else
     * throws IllegalArgumentException naming its class.
     */
    public static WrappedKeyInfo getInstance(Object obj) {
        if (obj == null || obj instanceof WrappedKeyInfo) {
            return (WrappedKeyInfo) obj;
        } else if (obj instanceof u_2) {
            return new WrappedKeyInfo((u_2) obj);
        } else {
            throw new IllegalArgumentException(
                    "illegal object in getInstance: "
                            + obj.getClass()
                            .getName());
        }
    }


    /**
     * Writes the algorithm and then the key bytes, the same order the private constructor reads
     * them back in.
     */
    @Override
    public t_2 h() {
        g_2 v = new g_2();
        v.a(algorithm);
        v.a(new n1_2(keyBytes));

        return new r1_2(v);
    }

    public byte[] getKeyBytes() {
        return keyBytes;
    }

    public org.spongycastle.asn1.x509.b_2 getAlgorithm() {
        return algorithm;
    }

    public WrappedKeyInfo(org.spongycastle.asn1.x509.b_2 algorithm, byte[] keyBytes) {
        this.algorithm = algorithm;
        // Copies the caller's array, so later changes to that array do not alter this object.
        this.keyBytes = new byte[keyBytes.length];

        System.arraycopy(keyBytes, 0, this.keyBytes, 0, keyBytes.length);
    }
}
