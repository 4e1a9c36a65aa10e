package sh.tyy.dalvotia.alertdialog

import android.app.Dialog
import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talribex.uikit.DialogStyleFactory
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle
import platform.DimensionUtils
import dalvotia.app.R
import sh.tyy.dalvotia.bookdetail.ExportPlatform
import sh.tyy.dalvotia.trdsdk.FeedbackManager
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.model.Gender
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely

/**
 * Shared body of the locked-feature dialogs; the returned dialog is not shown yet.
 */
private fun buildActionDialog(
    factory: DialogStyleFactory,
    context: Context,
    source: String,
    logAdditionParams: Map<String, String> = emptyMap(),
    title: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onInvite: () -> Unit
): Dialog {
    val view = VipRequiredAlertDialog(context).apply {
        this.title = title
    }
    val dialog = DialogHelper.createTransparentDialog(context, view)
    // Each button reports the tap with its action label before running the caller's callback, so
    // the tap is logged even if the callback throws; SafeDialogHandle.safeDismissDialog(dialog) runs last.
    view.cancelButton.setOnClickListener {
        StatisticsTracker.reportVipRequiredDialogButton(source, "cancel", logAdditionParams)
        onCancel()
        SafeDialogHandle.safeDismissDialog(dialog)
    }
    view.inviteButton.setOnClickListener {
        StatisticsTracker.reportVipRequiredDialogButton(source, "invitation", logAdditionParams)
        onInvite()
        SafeDialogHandle.safeDismissDialog(dialog)
    }
    view.confirmButton.setOnClickListener {
        StatisticsTracker.reportVipRequiredDialogButton(source, "purchase", logAdditionParams)
        onConfirm()
        SafeDialogHandle.safeDismissDialog(dialog)
    }
    return dialog
}

fun DialogStyleFactory.showFunctionLockedAlert(
    context: Context,
    source: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onInvite: () -> Unit
) {
    // The show event is reported once per call, before the dialog is built.
    StatisticsTracker.reportShowVipRequiredDialog(source)
    val title = context.getString(R.string.alert_function_locked)
    buildActionDialog(
        this,
        context,
        source,
        title = title,
        onCancel = onCancel,
        onConfirm = onConfirm,
        onInvite = onInvite
    ).show()
}

fun DialogStyleFactory.showTextCardStyleLockAlert(
    context: Context,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onInvite: () -> Unit
) {
    // The same source string is used for the show event and the button events, so they share one
    // key.
    val reportSource = "text_card_style"
    StatisticsTracker.reportShowVipRequiredDialog(reportSource)

    val title = context.getString(R.string.text_card_style_lock_alert)
    buildActionDialog(
        this,
        context,
        reportSource,
        title = title,
        onCancel = onCancel,
        onConfirm = onConfirm,
        onInvite = onInvite
    ).show()
}

fun DialogStyleFactory.showExportLockAlert(
    context: Context,
    platform: ExportPlatform,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onInvite: () -> Unit
) {
    val reportSource = "book_export"
    // Only the show event carries the platform's enum name; the button reports get
    // buildActionDialog's default empty map.
    val logAdditionParams = mapOf("platform" to platform.name)
    StatisticsTracker.reportShowVipRequiredDialog(reportSource, logAdditionParams)

    val title = context.getString(R.string.export_lock_alert)
    buildActionDialog(
        this,
        context,
        reportSource,
        title = title,
        onCancel = onCancel,
        onConfirm = onConfirm,
        onInvite = onInvite
    ).show()
}

fun DialogStyleFactory.showWereadImportLockAlert(
    context: Context,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onInvite: () -> Unit
) {
    val reportSource = "weread_import"
    StatisticsTracker.reportShowVipRequiredDialog(reportSource)
    val title = context.getString(R.string.alert_import_weread_locked)
    buildActionDialog(
        this,
        context,
        reportSource,
        title = title,
        onCancel = onCancel,
        onConfirm = onConfirm,
        onInvite = onInvite
    ).show()
}

/**
 * Returned unshown; the caller must call show().
 */
fun DialogStyleFactory.createFavourableCommentDialog(
    context: Context,
    onConfirm: () -> Unit
): Dialog {
    val contentView = LayoutInflater.from(context).inflate(R.layout.favourable_comment_alert_dialog, null)
    val cancelButton = contentView.findViewById<TextView>(R.id.cancel_button)
    val confirmButton = contentView.findViewById<TextView>(R.id.confirm_button)
    val feedbackButton = contentView.findViewById<TextView>(R.id.feedback_button)
    val dialog = DialogHelper.createTransparentDialog(context, contentView)
    // Cancel and feedback run no caller callback; only the 5-star option invokes onConfirm.
    cancelButton.setOnClickListener {
        StatisticsTracker.reportClickFavourableCommentOption("cancel")
        SafeDialogHandle.safeDismissDialog(dialog)
    }
    feedbackButton.setOnClickListener {
        StatisticsTracker.reportClickFavourableCommentOption("feedback")
        FeedbackManager.openFeedback()
        SafeDialogHandle.safeDismissDialog(dialog)
    }
    confirmButton.setOnClickListener {
        StatisticsTracker.reportClickFavourableCommentOption("5-star-review")
        onConfirm()
        SafeDialogHandle.safeDismissDialog(dialog)
    }
    return dialog
}

fun DialogStyleFactory.createInsufficientAlert(
    gender: Gender,
    context: Context,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onInvite: () -> Unit
): Dialog {
    val contentView = LayoutInflater.from(context).inflate(R.layout.insufficient_alert_dialog, null)
    val coverImage = contentView.findViewById<ImageView>(R.id.cover_image)
    // Every gender other than FEMALE gets the male image.
    if (gender == Gender.FEMALE) {
        coverImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.alert_insufficient_female))
    } else {
        coverImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.alert_insufficient_male))
    }
    val cancelButton = contentView.findViewById<TextView>(com.talribex.community.R.id.cancel_btn)
    val confirmButton = contentView.findViewById<TextView>(R.id.confirm_btn)
    val inviteButton = contentView.findViewById<TextView>(R.id.invitation_button)
    val dialog = DialogHelper.createTransparentDialog(context, contentView)
    // Unlike the locked-feature dialogs, these taps are not reported to StatisticsTracker.
    cancelButton.setOnClickListener {
        onCancel()
        SafeDialogHandle.safeDismissDialog(dialog)
    }
    inviteButton.setOnClickListener {
        onInvite()
        SafeDialogHandle.safeDismissDialog(dialog)
    }
    confirmButton.setOnClickListener {
        onConfirm()
        SafeDialogHandle.safeDismissDialog(dialog)
    }
    return dialog
}

fun DialogStyleFactory.createInviterSuccessDialog(
    context: Context,
    onConfirm: () -> Unit
): Dialog {
    val title = context.resources.getString(R.string.alert_inviter_invitation_success)
    return createInvitationDialog(this, title, context, onConfirm)
}

private fun createInvitationDialog(
    factory: DialogStyleFactory,
    title: String,
    context: Context,
    onConfirm: () -> Unit
): Dialog {
    val contentView = LayoutInflater.from(context).inflate(R.layout.invitation_alert_dialog, null)
    val titleView = contentView.findViewById<TextView>(com.caldroid.R.id.title)
    titleView.text = title
    val confirmButton = contentView.findViewById<TextView>(R.id.confirm_btn)
    val dialog = DialogHelper.createTransparentDialog(context, contentView)
    confirmButton.setOnClickListener {
        onConfirm()
        SafeDialogHandle.safeDismissDialog(dialog)
    }
    return dialog
}

fun DialogStyleFactory.createInviteeDialog(
    count: Int,
    context: Context,
    onConfirm: () -> Unit,
    onGetMore: () -> Unit
): Dialog {
    val contentView = LayoutInflater.from(context).inflate(R.layout.invitee_alert_dialog, null)
    // The outline is read from the view's current size, so the rounded corners follow whatever
    // size layout gives it.
    contentView.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(
            view: View,
            outline: Outline
        ) {
            // Corner radius is 16 dp, for example 32 px on a density-2 screen.
            outline.setRoundRect(0, 0, view.width, view.height, DimensionUtils.dpToPx(16).toFloat())
        }
    }
    // Without this the outline only shapes the shadow, and children would still draw into the
    // corners.
    contentView.clipToOutline = true
    val titleTextView = contentView.findViewById<TextView>(com.talribex.camera.R.id.title_text_view)
    // count fills the format placeholder in the title string.
    titleTextView.text = context.getString(R.string.alert_invitee_title_format, count)
    val confirmButton = contentView.findViewById<TextView>(R.id.confirm_button)
    val getMoreButton = contentView.findViewById<TextView>(R.id.get_more_button)
    val dialog = DialogHelper.createTransparentDialog(context, contentView)
    confirmButton.setOnClickListener {
        onConfirm()
        dialog.dismissSafely()
    }
    getMoreButton.setOnClickListener {
        onGetMore()
        dialog.dismissSafely()
    }
    return dialog
}
