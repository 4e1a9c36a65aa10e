/*
 * Holds one named share of a report, with its count and percent.
 */
package app.dalvotia.report.model

data class ReportPercentItem(val name: String, val count: Int, val percent: Float)
