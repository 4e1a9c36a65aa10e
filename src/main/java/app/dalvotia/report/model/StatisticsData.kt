/*
 * Plain data holders for a statistics report, with no logic of their own. The outer class gathers
 * three optional sections: note data, a library summary and reading data. The nested types group
 * each section's values, and reading data in turn holds histograms, tag counts, habit breakdowns
 * and clock-in values.
 */
package app.dalvotia.report.model

import android.util.Range
import app.histogram.HistogramItem
import sh.tyy.dalvotia.clockin.ReadingStatusData
import java.util.Date

/**
 * Each section is a nullable var that defaults to null, so an instance can start empty and have
 * its sections set one at a time.
 */
data class StatisticsData(
    var noteData: NoteData? = null,
    var bookSummary: BookSummary? = null,
    var readBookData: ReadBookData? = null,
) {

    /**
     * 笔记数据
     */
    data class NoteData(
        val average: Float,
        val books: List<NoteDataBook>
    ) {
        /**
         * The cover is nullable, so a book entry can exist without one.
         */
        data class NoteDataBook(val uuid: String, val cover: String?)
    }

    /**
     * 图书馆
     */
    data class BookSummary(
        val totalBook: Int,
        val totalRead: Int,
        val totalDateRangeText: String,
        val totalDateClosedRange: Range<java.util.Date>?,
    )

    /**
     * 读书数据
     */
    data class ReadBookData(
        val recentRead: Int,
        val readBookAverage: Float?,
        val readDetail: ReadDetail?,
        val readStatusData: ReadStatusData?,
        val readBooksCount: Int,
        val tagDataList: List<TagData>,
        val readBookHabit: BookHabit?,
        val clockInValues: List<ReadingStatusData.DateValue>,
        val validClockInCount: Int,
    ) {
        data class TagData(
            val name: String,
            val count: Int
        )

        /**
         * The average is nullable apart from the items, so a histogram can be present with no
         * average.
         */
        data class ReadDetail(
            val items: List<HistogramItem>,
            val average: Float?
        )

        /**
         * The count is stored next to the items rather than computed from them.
         */
        data class ReadStatusData(
            val items: List<HistogramItem>,
            val count: Int
        )
    }

    /**
     * Categories, publishers and authors each get their own list of percent items.
     */
    data class BookHabit(
        val categories: List<ReportPercentItem>,
        val publishers: List<ReportPercentItem>,
        val authors: List<ReportPercentItem>
    )
}
