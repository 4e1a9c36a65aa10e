package sh.tyy.dalvotia.alertdialog

import android.app.Activity
import android.app.Dialog
import android.widget.FrameLayout
import app.viewbinding.AgreementAlertDialogBinding
import dalvotia.app.AppBootstrap
import dalvotia.app.R
import sh.tyy.dalvotia.storage.AppSettings

/**
 * The user agreement asked for on the main screen: agreeing records it, starts the services that
 * wait for it (as the app's start does for a user who agreed earlier) and closes the dialog,
 * declining closes the app's screen.
 */
class AgreementDialog(private val activity: Activity) : Dialog(activity) {

    init {
        val container = FrameLayout(activity)
        val binding = AgreementAlertDialogBinding.inflate(layoutInflater, container)
        setContentView(container)
        setCancelable(false)
        binding.titleTextView.text = activity.getString(R.string.dimo_uc_alert_agreement_title)
        binding.subtitleTextView.text = activity.getString(R.string.dimo_uc_alert_agreement_sub_title)
        binding.agreeButton.setOnClickListener {
            AppSettings.isReachedAgreement = true
            AppBootstrap.startServices(activity.application)
            dismiss()
        }
        binding.disagreeButton.setOnClickListener {
            dismiss()
            activity.finish()
        }
    }
}
