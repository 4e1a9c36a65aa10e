/*
 * Feeds raw clipping-export text to ClippingParser.parse and checks the clippings and languages it
 * returns. Entries are split by a line of equals signs; each has a "Title (Author)" line, then a
 * description line giving type, location and a timestamp, a blank line and the content. The tests
 * cover English and Chinese descriptions, a page part placed before the location, and a
 * description with no location at all.
 */
package app.clipping

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Calendar

class ClippingParserTest {

    /**
     * Reads the parsed date through a Calendar in the default time zone, so the field checks
     * compare local wall-clock values with the text; the !! fails the test when no date was
     * parsed.
     */
    private fun calendarOf(clipping: Clipping) = Calendar.getInstance().apply { time = clipping.date!!.date }

    @Test
    fun parsesEnglishClippings() {
        // The text opens with a byte-order mark and uses CRLF line ends, and neither may leak into
        // a title or content; the last entry is a bookmark with no blank line and no content after
        // its description.
        val text = "\uFEFFThe Old Man and the Sea (Ernest Hemingway)\r\n" +
            "- Your Highlight Location 120-125 | Added on Monday, May 1, 2023 10:15:30 PM\r\n\r\n" +
            "He was an old man who fished alone.\r\n==========\r\n" +
            "Walden (Henry David Thoreau)\r\n" +
            "- Your Note Location 77 | Added on Tuesday, May 2, 2023 9:05:00 AM\r\n\r\n" +
            "Simplify.\r\n==========\r\n" +
            "Too Short (Nobody)\r\n- Your Bookmark Location 3\r\n==========\r\n"

        val result = ClippingParser.parse(text)

        // Only two clippings come back, so the third entry, which ends right after its
        // description, is dropped rather than kept with empty content.
        assertEquals(2, result.clippings.size)
        assertEquals(setOf(Language.ENGLISH), result.languages)
        val first = result.clippings[0]
        assertEquals("The Old Man and the Sea", first.document.title)
        assertEquals("Ernest Hemingway", first.document.author)
        assertEquals(ClippingType.HIGHLIGHT, first.type)
        assertEquals(120..125, first.location)
        assertEquals("He was an old man who fished alone.", first.content)
        val day = calendarOf(first)
        // The 12-hour time 10:15:30 PM must come out as hour 22, and Calendar.MONTH counts from
        // zero, hence Calendar.MAY rather than 5.
        assertEquals(listOf(2023, Calendar.MAY, 1, 22, 15, 30), listOf(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
            day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.HOUR_OF_DAY), day.get(Calendar.MINUTE), day.get(Calendar.SECOND)))
        val second = result.clippings[1]
        assertEquals("Walden", second.document.title)
        assertEquals(ClippingType.NOTE, second.type)
        // A single location number becomes a one-element range, 77..77, rather than null.
        assertEquals(77..77, second.location)
        assertEquals("Simplify.", second.content)
    }

    @Test
    fun parsesChineseClippings() {
        // Chinese descriptions put the location after "#" and mark the afternoon with 下午 before a
        // 12-hour time; the second entry has an empty line where its content would be.
        val text = "活着 (余华)\n- 您在位置 #180-182的标注 | 添加于 2023年5月6日星期六 下午3:04:05\n\n人是为活着本身而活着的。\n==========\n" +
            "围城 (钱锺书)\n- 您在位置 #9的书签 | 添加于 2022年12月1日星期四 上午8:00:00\n\n\n==========\n"

        val result = ClippingParser.parse(text)

        assertEquals(setOf(Language.CHINESE), result.languages)
        val first = result.clippings[0]
        assertEquals("活着", first.document.title)
        assertEquals("余华", first.document.author)
        assertEquals(ClippingType.HIGHLIGHT, first.type)
        assertEquals(180..182, first.location)
        assertEquals("人是为活着本身而活着的。", first.content)
        val day = calendarOf(first)
        // 下午3:04:05 must become hour 15 on the 24-hour clock.
        assertEquals(listOf(2023, Calendar.MAY, 6, 15, 4, 5), listOf(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
            day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.HOUR_OF_DAY), day.get(Calendar.MINUTE), day.get(Calendar.SECOND)))
        val second = result.clippings[1]
        assertEquals("围城", second.document.title)
        assertEquals(ClippingType.BOOKMARK, second.type)
        assertEquals(9..9, second.location)
        // Unlike the English bookmark with no content line, this one has an empty content line, so
        // it is kept with content "".
        assertEquals("", second.content)
    }

    @Test
    fun aPagedHighlightKeepsItsDate() {
        // The page part adds one more "|" field, so the timestamp is no longer the second field
        // and must still be found.
        val clipping = ClippingParser.parse("Walden (Henry David Thoreau)\n" +
            "- Your Highlight on page 12 | Location 170-171 | Added on Friday, June 2, 2023 10:00:00 AM\n\nSimplify.\n==========\n").clippings.single()
        val day = calendarOf(clipping)
        assertEquals(listOf(2023, Calendar.JUNE, 2, 10), listOf(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
            day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.HOUR_OF_DAY)))
    }

    @Test
    fun descriptionWithoutLocationLeavesLocationAndDateEmpty() {
        // A title line without parentheses gives a null author, and a description without a
        // location gives both a null location and a null date.
        val clipping = ClippingParser.parse("Untitled\n- Clipped somewhere\n\ntext\n==========\n").clippings.single()
        assertEquals("Untitled", clipping.document.title)
        assertNull(clipping.document.author)
        assertNull(clipping.location)
        assertNull(clipping.date)
    }
}
