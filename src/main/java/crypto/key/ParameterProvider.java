/*
 * Single-method interface for objects that return their parameter object through getParameters.
 */
package crypto.key;

public interface ParameterProvider {
    org.spongycastle.jce.spec.e_2 getParameters();
}
