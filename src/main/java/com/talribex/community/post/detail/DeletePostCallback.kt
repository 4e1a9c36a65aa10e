/*
 * Handles the result of a post-deletion request. Both outcomes first dismiss the progress dialog
 * and then, if the fragment is still attached, either show an error toast or confirm the deletion.
 * On success it posts a PostDeletedEvent carrying the post's id, so other listeners can react, and
 * pops the fragment off the navigation back stack.
 */
package com.talribex.community.post.detail

import android.app.Dialog
import androidx.navigation.fragment.findNavController
import com.talribex.community.R
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.PostDetail
import com.talribex.uikit.ToastBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import events.PostDeletedEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.dismissSafely

class DeletePostCallback internal constructor(private val dialog: Dialog, private val fragment: PostDetailFragment, private val detail: PostDetail) : Callback<DomoCodeResult> {
    override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
        dialog.dismissSafely()
        // A fragment with no context is no longer attached, so no toast is shown.
        if (fragment.context == null) return
        fragment.showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
    }

    override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
        dialog.dismissSafely()
        if (fragment.context == null) return
        val result = response.body()
        // Any non-zero code counts as failure, just like a missing body.
        if (result == null || result.code != 0) {
            fragment.showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            return
        }
        fragment.showToast(R.string.delete_success, ToastBuilder.ToastStyle.NORMAL)
        LiveEventBus.get<PostDeletedEvent>(PostDeletedEvent::class.java).post(PostDeletedEvent(detail.postId))
        fragment.findNavController().popBackStack()
    }
}
