/*
 * Declares two no-argument callbacks for a listener: one for dismissal and one for confirmation.
 */
package sh.tyy.dalvotia.report

interface ReportCallback {
    fun onDismiss()

    fun onConfirm()
}
