/*
 * Replaces each of \ / : * ? " < > | with an underscore, so "a/b:c" becomes "a_b_c".
 */
package sh.tyy.dimo.exporter

fun String.removeFilenameReservedChars(): String {
    return Regex("[\\\\/:*?\"<>|]").replace(this, "_")
}
