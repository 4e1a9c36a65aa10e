/*
 * Text helpers that detect ideographs in the CJK unified, compatibility and extension A blocks,
 * and clean up newlines and spaces.
 */
package sh.tyy.dalvotia.util

fun String.Companion.containsCjk(str:String): Boolean {
    return str.any { char ->
        when (Character.UnicodeBlock.of(char)) {
            Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS,
            Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS,
            Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A -> true
            else -> false
        }
    }
}
/**
 * Any run of \r and \n, such as "\r\n\r\n", becomes one \n, so blank lines disappear.
 */
fun String.normalizeNewlines() = replace(Regex("[\\n\\r]+"), "\n")
fun String.collapseSpaces() = replace(Regex(" {2,}"), " ")
