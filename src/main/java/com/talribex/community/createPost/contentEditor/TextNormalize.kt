/*
 * Shrinks any run of three or more CR/LF characters to "\n\n".
 */
package com.talribex.community.createPost.contentEditor

fun String.collapseBlankLines(): String = replace(Regex("""[\r\n]{3,}"""), "\n\n")
@JvmName("collapseBlankLinesOf")
fun collapseBlankLines(text: String): String = text.collapseBlankLines()
