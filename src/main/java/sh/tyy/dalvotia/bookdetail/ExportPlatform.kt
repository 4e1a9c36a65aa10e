/*
 * Names the four export targets that the sheet's icons report to listeners.
 */
package sh.tyy.dalvotia.bookdetail

enum class ExportPlatform {
    EVERNOTE, PDF, TXT, MARKDOWN
}
