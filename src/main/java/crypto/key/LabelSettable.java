/*
 * Single-method interface for objects whose label can be set from a string.
 */
package crypto.key;

public interface LabelSettable {
    void setLabel(String label);
}
