/*
 * Holds the book fields an exporter reads; only coverURL may be null.
 */
package sh.tyy.dimo.exporter

data class ExportBookContent(
    val title: String,
    val noteCount: Int,
    val author: String,
    val publisher: String,
    val publishDate: String,
    val coverURL: String?)
