/*
 * Shows a network-error toast on the post detail fragment whenever this no-argument callback is
 * invoked.
 */
package com.talribex.community.post.detail

import com.talribex.community.R
import com.talribex.uikit.ToastBuilder

internal class AddBlacklistErrorAction(private val fragment: PostDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
    }
}
