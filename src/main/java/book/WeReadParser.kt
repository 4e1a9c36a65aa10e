/*
 * Parses a second export layout: a header regex yields the title, author and body, a footer line
 * is removed, and the body is cut into sections at heading blocks. Each section's first paragraph
 * becomes its title, and the rest splits on "◆ " into notes. A note whose first line carries
 * "发表想法" becomes a thought-plus-quote pair.
 */
package book

import java.util.regex.Pattern

object WeReadParser {

    fun parse(content: String): Book? {
        val title = parseTitleAndAuthor(content)
        title?.let {
            val footerRemovedContent = stripFooter(it.third)
            val sections = parseSections(footerRemovedContent)
            // A header match without any section still returns null.
            if (sections.isNotEmpty()) {
                return Book(sections, it.first, it.second)
            }
        }
        return null
    }

    private fun parseSection(content: String): Section? {
        val sections = content.split("\n\n").toMutableList()
        if (sections.size <= 1) {
            return null
        }

        // title part
        val sectionTitle = sections.removeAt(0)

        // split the rest into notes
        val sectionParts = sections.joinToString(separator = "\n\n")
            .split("◆ ")

        // drop empty parts
        val withoutFooter = sectionParts.filter { it.isNotEmpty() }.map { it.trim() }
        // lines() always returns at least one element, so every non-empty part yields a note.
        val sectionNotes = withoutFooter.mapNotNull { parseSingleNote(it) }

        return Section(sectionTitle, sectionNotes)
    }

    private fun parseSingleNote(content: String): Note? {
        val lines = content.lines()
        lines.firstOrNull()?.let {
            // Each \d* may be empty and find() searches anywhere in the line, so "//发表想法" also
            // matches.
            val pattern = Pattern.compile("\\d*/\\d*/\\d*\\s*发表想法")
            if (pattern.matcher(it).find()) {
                val contentParts = lines.drop(1).joinToString("\n")
                    .split("\n原文：")
                // Without a later "原文：" line, the note falls through to plain content with an
                // empty experience.
                if (contentParts.size > 1) {
                    val thought = contentParts[0].trim()
                    val bookNote = contentParts.subList(1, contentParts.size)
                        .joinToString("\n").trim()
                    return Note(bookNote, thought)
                }
            }
            return Note(content.trim(), "")
        }
        return null
    }

    /**
     * return a <title, author, notes>
     */
    private fun parseTitleAndAuthor(text: String): Triple<String, String, String>? {
        // The input "《T》\n\nA\nX\nbody" gives ("T", "A", "body"): the third line is skipped, and .
        // stops at newlines.
        val pattern = Pattern.compile("^(.*)\\n\\n(.*)\\n(.*)\\n([\\S\\s]*)")
        val matcher = pattern.matcher(text)
        if (matcher.find()) {
            return Triple(
                matcher.group(1).trim().removePrefix("《").removeSuffix("》"),
                matcher.group(2).trim(),
                matcher.group(4).trim(),
            )
        } else {
            return null
        }
    }

    private fun stripFooter(text: String): String {
        var result = text.trim()
        // On every line, this removes the text up to the last " 来自微信读书"; anything after it on that
        // line stays.
        val pattern = Pattern.compile(".* 来自微信读书")
        val matcher = pattern.matcher(result)
        if (matcher.find()) {
            result = matcher.replaceAll("")
            result = result.trim()
        }
        return result
    }

    fun parseSections(text: String): List<Section> {
        val sections: MutableList<Section> = mutableListOf()

        // Cutting at matcher.start() puts the leading newlines into the next piece, and trim
        // removes them. If the text opens with such a block, the empty first piece makes
        // parseSection return null.
        val pattern = Pattern.compile("\\n\\n\\n.*\\n\\n◆ ")
        val matcher = pattern.matcher(text)
        val sectionTexts = mutableListOf<String>()
        var index = 0
        while (matcher.find()) {
            val part = text.substring(index, matcher.start())
            sectionTexts.add(part.trim())
            index = matcher.start()
        }

        val part = text.substring(index)
        sectionTexts.add(part.trim())

        sectionTexts.forEach { section ->
            parseSection(section)?.let {
                sections.add(it)
            }
        }

        return sections
    }
    
}
