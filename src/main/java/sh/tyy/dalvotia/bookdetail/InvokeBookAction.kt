/*
 * A zero-argument action that starts the activity's export for the platform fixed at construction.
 */
package sh.tyy.dalvotia.bookdetail

internal class InvokeBookAction(
    private val activity: BookDetailActivity,
    private val platform: ExportPlatform
) : () -> Unit {
    override fun invoke() {
        activity.startExport(platform)
    }
}
