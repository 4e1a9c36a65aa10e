/*
 * Turns rich-text editor items into one Markdown string. Each text item is escaped, and each
 * uploaded image becomes an image link; these parts are then joined with newlines. The escape
 * table is applied to a text item in insertion order, one entry at a time.
 */
package com.talribex.community.richtext

import android.text.SpannableStringBuilder

object MarkdownExporter {

    /**
     * Order matters: the backslash entry comes first so backslashes added by later entries are not
     * doubled again. The paragraph break "\n\n" also comes before the single-space entry, and its
     * replacement contains no space, so it is not rewritten a second time.
     */
    private val ESCAPES: Map<String, String> = linkedMapOf(
        """\""" to """\\""",
        "`" to """\`""",
        "*" to """\*""",
        "_" to """\_""",
        "{" to """\{""",
        "}" to """\}""",
        "[" to """\[""",
        "]" to """\]""",
        "(" to """\(""",
        ")" to """\)""",
        "#" to """\#""",
        "+" to """\+""",
        "-" to """\-""",
        "." to """\.""",
        "!" to """\!""",
        ">" to """\>""",
        ">" to """\>""",
        "\n\n" to "\n&nbsp;\n",
        " " to "&nbsp;",
    )

    fun toMarkdown(
        items: List<RichTextView.ListItem>,
    ): String {
        val parts: MutableList<String> = mutableListOf()
        items.forEach {
            if (it is RichTextView.EditTextItem) {
                var text: SpannableStringBuilder = SpannableStringBuilder(it.data)
                ESCAPES.entries.forEach { item ->
                    var find = text.indexOf(item.key, 0, false)
                    var startIndex = 0
                    // Scanning resumes after the inserted text, not at the match, so a replacement
                    // that contains its own key is never matched again; for example "\" becomes
                    // "\\" and the search moves past both characters instead of looping.
                    while (find >= 0) {
                        text = text.replace(find, find + item.key.length, item.value)
                        startIndex = find + item.value.length
                        find = text.indexOf(item.key, startIndex, false)
                    }
                }
                val textMarkdown: String = text.toString()
                parts.add(textMarkdown)
            } else if (it is RichTextView.ImageItem) {
                // Images without a success status, or without a result URL, add nothing to the
                // output.
                val imageUrl = (it.data.status as? RichTextView.ImageSuccessStatus)?.result?.url ?: return@forEach
                parts.add("\n![](${imageUrl})\n")
            }
        }
        return parts.joinToString("\n")
    }
}
