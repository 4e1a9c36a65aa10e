/*
 * Wraps a dialog-showing action with an identifier so that callers can later run it on an Activity
 * and learn when it ends through the completion callback. Both factory tasks share one fixed
 * identifier, while a task built directly gets a random UUID unless one is passed. Both actions
 * move to the UI thread before building their dialog, and they pass completion on to the dialog
 * factory instead of calling it themselves.
 */
package dalvotia.app

import android.app.Activity
import android.content.Intent
import com.talribex.uikit.DialogStyleFactory
import sh.tyy.dalvotia.alertdialog.createInviteeDialog
import sh.tyy.dalvotia.alertdialog.createInviterSuccessDialog
import sh.tyy.dalvotia.settings.InvitationWebActivity
import java.util.UUID

class AlertTask(
    val identifier: String = UUID.randomUUID().toString(),
    val task: (activity: Activity, completion: () -> Unit) -> Unit
) {

    companion object AlertTaskFactory {
        fun createForDays(days: Int): AlertTask {
            return AlertTask(
                identifier = "sh.tyy.reward.alert",
                task = DaysAlertAction(days)::runOnActivity,
            )
        }

        fun createDefault(): AlertTask {
            return AlertTask(
                identifier = "sh.tyy.reward.alert",
                task = DefaultAlertAction::runOnActivity
            )
        }

        private class DaysAlertAction(
            private val days: Int
        ) {
            fun runOnActivity(activity: Activity, completion: () -> Unit) {
                // runOnUiThread runs the block at once if the caller is already on the UI thread
                // and posts it otherwise, so runOnActivity can be called from any thread.
                return activity.runOnUiThread { showDaysAlert(days, activity, completion) }
            }

            private fun showDaysAlert(days: Int, activity: Activity, completion: () -> Unit) {
                val dialog = DialogStyleFactory.createInviteeDialog(
                    days, activity, completion
                ) {
                    // The dialog receives completion, and this callback also opens
                    // InvitationWebActivity and then calls completion directly.
                    val intent = Intent(activity, InvitationWebActivity::class.java)
                    activity.startActivity(intent)
                    completion()
                }
                dialog.show()
            }
        }

        private object DefaultAlertAction {
            fun runOnActivity(activity: Activity, completion: () -> Unit) {
                return activity.runOnUiThread { showDefaultAlert(activity, completion) }
            }

            fun showDefaultAlert(activity: Activity, completion: () -> Unit) {
                val dialog = DialogStyleFactory.createInviterSuccessDialog(
                    activity, completion
                )
                dialog.show()
            }
        }
    }

}
