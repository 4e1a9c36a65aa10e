/*
 * Callbacks a report page raises for unlock-button taps and the reading-status detail tap.
 */
package sh.tyy.dalvotia.report.page

interface PageListener {
    fun onUnlockRequested()
    fun onReload()
}
