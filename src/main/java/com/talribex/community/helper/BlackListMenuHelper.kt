/*
 * Shows a bottom-sheet menu for a timeline post that lets the user block the post's subdomo, its
 * author, or both, then sends that block request to the service. showBlackListMenu builds the
 * sheet and wires each option to submitBlackList. submitBlackList hands showBlackListDialog a
 * lambda that enqueues addBlackList with the current user's token. The shared success and error
 * lambdas report the outcome through one toast field, so each new toast cancels the one before it.
 */
package com.talribex.community.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import app.ui.binding2.BlackListSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.community.R
import com.talribex.community.common.BlackListEventType
import com.talribex.community.common.showBlackListDialog
import com.talribex.community.common.withDPrefix
import com.talribex.community.common.withUPrefix
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.BlackListIn
import com.talribex.community.service.model.BlackListSubdomoTarget
import com.talribex.community.service.model.BlackListUserTarget
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

class BlackListMenuHelper(private val context: Context) {

    /**
     * Last toast shown, kept so the next message can cancel it; stays null until a toast is built,
     * or when build() returns null.
     */
    private var currentToast: Toast? = null

    private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        // Cancelling first keeps quick successive results from stacking toasts on screen.
        currentToast?.cancel()
        currentToast = ToastBuilder(context)
            .setStyle(style)
            .setText(text)
            .build()?.apply {
                show()
            }
    }

    /**
     * Shared by all three menu options; the string is looked up each time the lambda runs, not
     * when the helper is constructed.
     */
    private val successCallback = { showToast(context.getString(R.string.add_black_list_success), ToastBuilder.ToastStyle.NORMAL) }
    private val errorCallback = { showToast(context.getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR) }

    /**
     * Each option closes the sheet right after calling submitBlackList, without waiting for the
     * request; the result arrives later through the toast callbacks.
     */
    fun showBlackListMenu(post: PostTimelineBase) {
        BottomSheetDialog(context).also { sheet ->
            val binding = BlackListSheetBinding.inflate(LayoutInflater.from(context), null, false)
            binding.blockSubdomo.text = post.subdomo.name.withDPrefix()
            binding.blockUser.text = post.user.username.withUPrefix()
            binding.blockSubdomo.setOnClickListener {
                submitBlackList(
                    BlackListIn(
                        targets = listOf(
                            BlackListSubdomoTarget(id = post.subdomo.id)
                        )
                    ), post.subdomo.name.withDPrefix(), successCallback, errorCallback
                )
                sheet.dismissSafely()
            }

            binding.blockUser.setOnClickListener {
                submitBlackList(
                    BlackListIn(
                        targets = listOf(
                            BlackListUserTarget(id = post.user.uid)
                        )
                    ),
                    post.user.username.withUPrefix(), successCallback, errorCallback
                )
                sheet.dismissSafely()
            }

            // Sends both targets in a single request, labelled by joining the prefixed user and
            // subdomo names with "和".
            binding.blockBoth.setOnClickListener {
                submitBlackList(
                    BlackListIn(
                        targets = listOf(
                            BlackListUserTarget(id = post.user.uid),
                            BlackListSubdomoTarget(id = post.subdomo.id)
                        )
                    ),
                    "${post.user.username.withUPrefix()} 和 ${post.subdomo.name.withDPrefix()}",
                    successCallback, errorCallback
                )
                sheet.dismissSafely()
            }

            binding.cancel.setOnClickListener {
                sheet.dismissSafely()
            }
            sheet.setContentView(binding.root)
            // This must run after setContentView: binding.root is inflated with no parent, so it
            // only gains the sheet's container once set as content. Any exception is just printed,
            // so the sheet is still shown.
            try {
                // Clear the default background of the sheet's container
                val parent = binding.root.parent
                val container = if (parent is ViewGroup) parent
                else null
                container?.setBackgroundResource(android.R.color.transparent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            sheet.showSafely()
        }
    }

    /**
     * Does nothing when no user is logged in or the user has no token: no dialog, request or
     * callback. targetName is only passed on to the dialog.
     */
    fun submitBlackList(
        blackListIn: BlackListIn,
        targetName: String,
        success: () -> Unit,
        failure: () -> Unit,
    ) {
        UserCenter.getInstance().user?.token?.let { token ->
            DialogStyleFactory.showBlackListDialog(
                context,
                BlackListEventType.ADD,
                {
                    // The request is created only when the dialog invokes this lambda. onError
                    // maps to failure and onSuccess to success, so the caller's toasts reflect the
                    // request's outcome.
                    DomoServiceProvider.domoService(token).addBlackList(blackListIn)
                        .enqueue(object : DomoBaseApiCallback<DomoCodeResult>() {
                            override fun onError(t: Throwable) {
                                failure()
                            }

                            override fun onSuccess(body: DomoCodeResult) {
                                success()
                            }
                        })
                },
                targetName
            )
        }
    }
}
