/*
 * Parses a plain-text export whose first two lines give title and author and whose sections start
 * with a "◆ " line. parseSections cuts out the sections, parseSection splits each one on blank
 * lines and merges marker-less parts into neighbours, and parseNote turns each part into a Note.
 */
package book

class BookParser {
    companion object Parser {

        private const val sectionMarker = "◆ "

        fun parseBook(content: String): Book? {
            val metadata = parseMetadata(content)
            metadata ?: return null

            val sections = parseSections(content)

            if (sections.isEmpty()) return null
            return Book(sections, metadata["title"] ?: "", metadata["author"] ?: "")
        }

        fun parseMetadata(text: String): Map<String, String>? {
            val sections = text.split("\n")
            // Fewer than three lines leaves no body after the title and author.
            if (sections.size <= 2) {
                return null
            }
            var title = sections[0].trim()
            title = title.removePrefix("《").removeSuffix("》")
            return mapOf("title" to title.trim(), "author" to sections[1])
        }

        fun parseNote(text: String): Note? {
            // The first ">> " or bare ">" splits the note, and any pieces past the second are
            // ignored.
            val words = text.trim().split(">> |>".toRegex())
            if (words.size <= 1) {
                return null
            }

            val experience = words[1].trim()
            val content = words[0].trim()
            return Note(experience, content)
        }

        fun parseSection(text: String): Section? {
            var words = text.split("\n\n").toMutableList()
            if (words.size <= 1) {
                return null
            }

            val sectionTitle = words[0]

            if (!sectionTitle.startsWith(sectionMarker)) {
                return null
            }

            val title = sectionTitle.removePrefix(sectionMarker)
            words.removeAt(0)

            // merge parts without a note marker into the next part, or into the previous one at the end
            val kept = words.withIndex().filter { (index, it) ->
                if (it.contains("\n>") || it.startsWith(">> ")) {
                    true
                } else {
                    // set() is not a structural change, so the iteration sees the merged string
                    // when it reaches the next index. For example, ["intro", "q\n>t"] keeps a
                    // single part, "intro\n\nq\n>t".
                    if (words.size > index + 1) {
                        words[index + 1] = it + "\n\n" + words[index + 1]
                        false
                    } else {
                        val previous = index - 1
                        // A sole marker-less part is kept, though parseNote may still reject it.
                        if (previous < 0) {
                            true
                        } else {
                            words[previous] = words[previous] + "\n\n" + it
                            false
                        }
                    }
                }
            }


            // This re-reads words because the kept values miss appends made after those values
            // were visited.
            words = kept.map { words[it.index] }.toMutableList()

            val notes = words.mapNotNull {
                parseNote(it)
            }

            return Section(title, notes)
        }

        fun parseSections(text: String): List<Section> {
            val sections: MutableList<Section> = mutableListOf()

            // Dropping the first piece discards the title and author lines; the marker is put back
            // so that parseSection accepts each piece.
            val wordsBySection = text.split("\n◆ ").drop(1).map { sectionMarker + it }

            wordsBySection.forEach { part ->
                parseSection(part)?.let {
                    sections.add(it)
                }
            }

            return sections
        }

    }
}
