/*
 * Interface with one method, which returns the CurveParameters set for the object.
 */
package crypto.key;

public interface ParameterizedKey {
    CurveParameters getParameters();
}
