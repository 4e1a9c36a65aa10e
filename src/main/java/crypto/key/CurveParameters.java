/*
 * Parameter set that exposes a spec object together with a name, an OID string and an alias.
 */
package crypto.key;

public interface CurveParameters {

    org.spongycastle.jce.spec.p_2 getSpec();

    String getName();

    String getOid();

    String getAlias();

}
