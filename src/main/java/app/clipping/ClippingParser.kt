/*
 * Turns exported clipping text into Clipping records, along with the set of languages found. parse
 * strips a byte order mark and cuts the text into Sections with splitSections. Each Section picks
 * its language from its description line. parse then reads the title, type, location and date from
 * each Section, using tables keyed by that language. parseFile reads a whole file first and
 * returns an empty result if anything throws.
 */
package app.clipping

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat

object ClippingParser {

    private const val BYTE_ORDER_MARK = "\uFEFF"

    /**
     * These are SimpleDateFormat patterns. UNKNOWN has no entry, so parseDate gives null for it.
     */
    private val dateFormats = mapOf(
        Language.CHINESE to "yyyy年M月d日EEEE ah:mm:ss",
        Language.ENGLISH to "EEEE, MMMM d, yyyy h:mm:ss a"
    )

    /**
     * The first keyword found in the description, in map order, sets the type.
     */
    private val typeKeywords = mapOf(
        Language.CHINESE to mapOf(
            "笔记" to ClippingType.NOTE,
            "标注" to ClippingType.HIGHLIGHT,
            "书签" to ClippingType.BOOKMARK
        ),
        Language.ENGLISH to mapOf(
            "Note" to ClippingType.NOTE,
            "Highlight" to ClippingType.HIGHLIGHT,
            "Bookmark" to ClippingType.BOOKMARK
        )
    )

    /**
     * Group 1 is the start and group 3 the optional end after '-'. The Chinese pattern needs a '#'
     * before the digits. The English one takes the first run of digits.
     */
    private val locationPatterns = mapOf(
        Language.CHINESE to """.*#(\d+)(-(\d+))?.*\|""",
        Language.ENGLISH to """.*?(\d+)(-(\d+))?.*\|"""
    )

    data class ParseResult(val clippings: List<Clipping>, val languages: Set<Language>) {

        override fun toString(): String {
            return "Result(clippings=$clippings, languages=$languages)"
        }

    }


    fun parse(input: String): ParseResult {
        val contents = arrayListOf<Clipping>()
        val sections = input.replace(BYTE_ORDER_MARK, "").splitSections()
        sections.forEach {
            contents.add(Clipping(
                    document = parseDocument(it.header),
                    type = parseType(it.description, it.type),
                    location = parseRange(it.description, it.type),
                    date = parseDate(it.description, it.type),
                    content = it.content
            ))
        }
        // UNKNOWN appears in this set when any kept section had no language keyword.
        val detectedLanguages = sections.map { it.type }.toSet()
        return ParseResult(contents, detectedLanguages)
    }

    fun parseFile(filePath: String): ParseResult {
        return try {
            // The file is decoded as UTF-8, since that is the Kotlin default for bufferedReader.
            val content = File(filePath).bufferedReader().use { it.readText() }
            parse(content)
        } catch (e: Exception) {
            e.printStackTrace()
            ParseResult(emptyList(), emptySet())
        }
    }

    // Entries are separated by a line of ten '='; each needs header, description, blank line and content
    fun String.splitSections(): List<Section> {
        val splittedSections = ArrayList<Section>()
        // Removing '\r' lets CRLF files split the same way. A trailing separator leaves an empty
        // piece, and that piece is dropped below.
        this.replace("\r", "").split("\n==========\n").forEach { sectionStr ->
            val sectionSplit = sectionStr.split("\n")
            if (sectionSplit.size > 3) splittedSections.add(Section(sectionSplit[0], sectionSplit[1], sectionSplit[3]))
        }
        return splittedSections
    }

    fun parseType(description: String, lang: Language): ClippingType {
        val keywords = typeKeywords[lang] ?: return ClippingType.NOTE
        for ((keyword, value) in keywords) {
            if (description.contains(keyword)) {
                return value
            }
        }
        return ClippingType.NOTE
    }

    fun parseRange(description: String, lang: Language): ClosedRange<Int>? {
        val regex = locationPatterns[lang] ?: return null
        val rangeStr = Regex(regex).find(description) ?: return null
        if (rangeStr.groups.size <= 3) return null
        // toInt throws NumberFormatException for a digit run beyond the Int range. parse does not
        // catch it.
        val begin = rangeStr.groups[1]?.value?.toInt() ?: return null
        // This is null when the description has no "-end" part.
        val end = rangeStr.groups[3]?.value?.toInt()
        // For example, "#5-7 |" gives 5..7, "#120-15 |" gives 15..15, and "#5 |" gives 5..5.
        return if (end != null) {
            if (begin > end) {
                end..end
            } else {
                begin..end
            }
        } else begin..begin
    }

    fun parseDate(description: String, lang: Language): RawDate? {
        // Takes the text after the last '|', one word and an optional "on". For example, "| Added
        // on Monday, …" gives "Monday, …".
        val regex = Regex(""".*\| *\S* *(on)? *(.*)""").find(description) ?: return null
        if (regex.groups.size <= 2) return null
        // An empty capture makes format.parse throw ParseException, so the result is null.
        regex.groups[2]?.value?.let { dateStr ->
            val pattern = dateFormats[lang] ?: return null
            val locale = lang.locale ?: return null
            // A new formatter is made on each call. DateFormat.parse may stop before the end of
            // the text.
            val format = SimpleDateFormat(pattern, locale)
            return try {
                val date = format.parse(dateStr)
                date?.let { RawDate(dateStr, it) }
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
        } ?: return null
    }

    // Header has the form "Title (Author)"
    fun parseDocument(header: String): Document {
        // The first group is greedy. So "A (B) (C)" gives title "A (B) " and author "C", and
        // Document trims them when read.
        val match = Regex("""(.*)\((.*)\)""").find(header)
        match?.let {
            if (match.groups.size <= 2) return Document(header, null)
            val name = match.groups[1]?.value
            val author = match.groups[2]?.value
            return Document(name, author)
        } ?: return Document(header, null)
    }

}
