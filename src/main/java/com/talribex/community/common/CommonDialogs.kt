/*
 * Builds and shows confirmation and alert dialogs as extensions on DialogStyleFactory, each
 * starting from its createBuilder. Each function fills the title, message and button labels from
 * resources or arguments, wires the button clicks to the caller's callbacks, then creates the
 * AlertDialog and shows it through showSafely. Most of them recolor the buttons in an on-show
 * listener, because AlertDialog creates its buttons only when it is shown. Red tones mark delete
 * or leave actions, and green marks confirmations. Callbacks run only on a button click, after
 * which AlertDialog dismisses itself.
 */
package com.talribex.community.common

import android.content.Context
import android.graphics.Typeface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.talribex.community.R
import com.talribex.uikit.DialogStyleFactory
import sh.tyy.tycore.common.showSafely

/**
 * 退出编辑确认弹窗
 */
fun DialogStyleFactory.showExitEditDialog(
    context: Context,
    onExit: () -> Unit
) {
    // The positive keep-editing button has an empty handler, so tapping it only dismisses the
    // dialog; only the negative leave button calls onExit.
    val dialog = createBuilder(context)
        .setTitle(R.string.domo_editor_exit_tips_dialog_title)
        .setPositiveButton(R.string.constantly_edit) { _, _ -> /* 继续编辑 */ }
        .setNegativeButton(R.string.leave) { _, _ ->
            onExit()
        }
        .create()

    // 弹出时设置按钮配色
    dialog.setOnShowListener {
        // getButton returns null until the dialog has been shown, so styling happens in this
        // listener and uses safe calls; the listener is attached before showSafely so that the
        // first show triggers it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
            // The bold comes from Typeface.DEFAULT_BOLD itself; the NORMAL style flag adds no
            // synthetic bold or italic on top.
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
            // The leave action is red so that exiting stands out against the bold keep-editing
            // button.
            setTextColor(ContextCompat.getColor(context, R.color.domo_red_dot))
        }
    }

    dialog.showSafely()
}

/**
 * 被踢下线弹窗
 */
fun DialogStyleFactory.showKickedOfflineDialog(
    context: Context,
    onReconnect: () -> Unit
) {
    // There is a single reconnect button and no cancel option.
    val dialog = createBuilder(context)
        .setMessage(context.getString(R.string.domo_im_alert_kicked_offline))
        .setPositiveButton(context.getString(R.string.domo_im_reconnect)) { _, _ ->
            onReconnect()
        }
        .create()

    // Because the dialog is non-cancelable, back or an outside tap cannot close it; it closes only
    // through the reconnect button, which runs onReconnect.
    dialog.setCancelable(false)
    dialog.showSafely()
}

/**
 * 删除确认弹窗
 */
fun DialogStyleFactory.showDeleteDialog(
    context: Context,
    title: String,
    message: String,
    onDelete: () -> Unit
) {
    // The title and message come from the caller, so this dialog serves any delete confirmation;
    // only the button labels are fixed.
    val dialog = createBuilder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.delete_text) { _, _ ->
            onDelete()
        }
        .setNegativeButton(R.string.domo_cancel) { _, _ ->
            /* 取消 */
        }
        .create()

    // 弹出时设置按钮配色
    dialog.setOnShowListener {
        // Here delete is the positive action, shown red and bold, while cancel keeps the primary
        // text color.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_red_dot))
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
        }
    }

    dialog.showSafely()
}

/**
 * 确认弹窗
 */
fun DialogStyleFactory.showConfirmDialog(
    context: Context,
    onClickPositive: () -> Unit = { },
    onClickNegative: () -> Unit = { },
    title: String? = null,
    message: String? = null,
    positiveText: String? = null,
    negativeText: String? = null
) {
    // Each null text argument falls back to a resource. For example, passing only a title gives
    // the default message, with constantly_edit and leave as the button labels. Both callbacks
    // default to no-ops, so an omitted callback just lets the dialog dismiss.
    val dialog = createBuilder(context)
        .setTitle(
            title ?: context.getString(R.string.common_confirm_exit_dialog_default_title)
        )
        .setMessage(
            message ?: context.getString(R.string.common_confirm_exit_dialog_default_message)
        )
        .setPositiveButton(
            positiveText ?: context.getString(R.string.constantly_edit)
        ) { _, _ ->
            // 确认按钮: 绿色
            onClickPositive()
        }
        .setNegativeButton(
            negativeText ?: context.getString(R.string.leave)
        ) { _, _ ->
            onClickNegative()
        }
        .create()

    // 弹出时设置按钮配色
    dialog.setOnShowListener {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            // The positive button is green and bold whatever labels the caller passed.
            setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
        }
    }

    dialog.showSafely()
}

/**
 * 黑名单操作确认弹窗
 */
fun DialogStyleFactory.showBlackListDialog(
    context: Context,
    blackListEvent: BlackListEventType,
    onClickConfirm: () -> Unit,
    targetName: String
) {
    // These are declared without values and assigned exactly once in each when branch, so the
    // compiler can prove both are set before the builder reads them.
    val title: String
    val message: String

    when (blackListEvent) {
        BlackListEventType.ADD -> {
            title = context.getString(R.string.add_black_list_dialog_title)
            // targetName fills the format argument of the message string; ADD and DELETE differ
            // only in the resource ids they use.
            message = context.getString(R.string.add_black_list_dialog_message, targetName)
        }

        BlackListEventType.DELETE -> {
            title = context.getString(R.string.delete_black_list_dialog_title)
            message = context.getString(R.string.delete_black_list_dialog_message, targetName)
        }

        else -> {
            title = ""
            message = ""
        }
    }

    val dialog = createBuilder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(context.getString(R.string.domo_dialog_confirm_text)) { _, _ ->
            // 确认：绿色
            onClickConfirm()
        }
        .setNegativeButton(R.string.domo_cancel) { _, _ ->
            /* 取消 */
        }
        .create()

    // 弹出时设置按钮配色
    dialog.setOnShowListener {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            // The green confirm button is left at normal weight, unlike the bold positive buttons
            // elsewhere.
            setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
        }
    }

    dialog.showSafely()
}

/**
 * 删除提示弹窗，只有消息没有标题
 */
fun DialogStyleFactory.showTipsDeleteDialog(
    context: Context,
    onDelete: () -> Unit
) {
    // This dialog sets a message only, with no title.
    val dialog = createBuilder(context)
        .setMessage(context.getString(R.string.tips_delete_dialog_message))
        .setPositiveButton(context.getString(R.string.delete_text)) { _, _ ->
            onDelete()
        }
        .setNegativeButton(context.getString(R.string.domo_cancel)) { _, _ ->
            /* 取消 */
        }
        .create()

    // 弹出时设置按钮配色
    dialog.setOnShowListener {
        // Only the delete button is recolored; cancel keeps whatever color the builder's style
        // gives it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.dimo_static_salmon))
        }
    }

    dialog.showSafely()
}

/**
 * 删除聊天项弹窗
 */
fun DialogStyleFactory.showDeleteChatItemDialog(
    context: Context,
    onDelete: () -> Unit
) {
    // Uses the same red delete and primary-colored cancel as showDeleteDialog, but with fixed
    // chat-item texts and no bold.
    val dialog = createBuilder(context)
        .setTitle(R.string.domo_alert_delete_chat_item_title)
        .setMessage(R.string.domo_alert_delete_chat_item_message)
        .setPositiveButton(R.string.delete_text) { _, _ ->
            onDelete()
        }
        .setNegativeButton(R.string.domo_cancel) { _, _ ->
            /* 取消 */
        }
        .create()

    // 弹出时设置按钮配色
    dialog.setOnShowListener {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_red_dot))
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
        }
    }

    dialog.showSafely()
}

/**
 * 确认删除规则弹窗
 */
fun DialogStyleFactory.showDeleteRulesDialog(
    context: Context,
    onDelete: () -> Unit
) {
    // Styled like showDeleteDialog, including the bold red delete button, but with fixed
    // rule-deletion texts.
    val dialog = createBuilder(context)
        .setTitle(R.string.confirm_delete_rules_dialog_title)
        .setMessage(R.string.confirm_delete_rules_dialog_message)
        .setPositiveButton(R.string.delete_text) { _, _ ->
            onDelete()
        }
        .setNegativeButton(R.string.domo_cancel) { _, _ ->
            /* 取消 */
        }
        .create()

    // 弹出时设置按钮配色
    dialog.setOnShowListener {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_red_dot))
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
        }
    }

    dialog.showSafely()
}

/**
 * 离开 subdomo 确认弹窗，只有消息没有标题
 */
fun DialogStyleFactory.showLeaveSubdomoDialog(
    context: Context,
    onLeave: () -> Unit
) {
    // No on-show listener is attached, so both buttons keep the builder's default colors; the
    // dialog is created and shown in one chain, with no reference kept.
    createBuilder(context)
        .setMessage(context.getString(R.string.tips_leave_subdomo_message))
        .setPositiveButton(context.getString(R.string.leave)) { _, _ ->
            onLeave()
        }
        .setNegativeButton(context.getString(R.string.domo_cancel)) { _, _ ->
            /* 取消离开 */
        }
        .create()
        .showSafely()
}

/**
 * 网络错误重试弹窗
 */
fun DialogStyleFactory.showNetworkErrorDialog(
    context: Context,
    onClickPositive: () -> Unit,
    onClickNegative: () -> Unit
) {
    // setCancelable(false) on the builder blocks back and outside taps, so the user has to choose
    // between retry and exit edit.
    val dialog = createBuilder(context)
        .setTitle(context.getString(R.string.domo_network_error))
        .setMessage(context.getString(R.string.domo_please_try_again))
        .setPositiveButton(context.getString(R.string.domo_common_retry)) { _, _ ->
            onClickPositive()
        }
        .setNegativeButton(context.getString(R.string.domo_exit_edit)) { _, _ ->
            onClickNegative()
        }
        .setCancelable(false)
        .create()

    dialog.setOnShowListener {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            // Retry is styled as the green, bold primary action.
            setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
        }
    }

    dialog.showSafely()
}

/**
 * 取消关注弹窗
 */
fun DialogStyleFactory.showUnfollowDialog(
    context: Context,
    onClickConfirm: () -> Unit
) {
    // The dialog has a title and no message; the confirm button uses the generic confirm text.
    val dialog = createBuilder(context)
        .setTitle(context.getString(R.string.unfollow_dialog_title))
        .setPositiveButton(context.getString(R.string.domo_dialog_confirm_text)) { _, _ ->
            // 确认取消关注：红色
            onClickConfirm()
        }
        .setNegativeButton(R.string.domo_cancel) { _, _ ->
            /* 取消 */
        }
        .create()

    // 弹出时设置按钮配色
    dialog.setOnShowListener {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            // Confirm is red here, while the blacklist dialog colors the same confirm label green.
            setTextColor(ContextCompat.getColor(context, R.color.domo_red_dot))
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
        }
    }

    dialog.showSafely()
}
