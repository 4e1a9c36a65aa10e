/*
 * Holds one note as exporters read it; page and imageURL may be null.
 */
package sh.tyy.dimo.exporter

import java.util.Date

data class ExportNoteContent(
    val content: String,
    val experience: String,
    val page: Int?,
    val createTime: Date,
    val imageURL: String?)
