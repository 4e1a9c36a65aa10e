/*
 * Shows a normal-style toast confirming the blacklist addition on the post detail fragment when
 * invoked.
 */
package com.talribex.community.post.detail

import com.talribex.community.R
import com.talribex.uikit.ToastBuilder

internal class AddBlacklistSuccessAction(private val fragment: PostDetailFragment) : () -> Unit{
    override fun invoke() {
        fragment.showToast(R.string.add_black_list_success, ToastBuilder.ToastStyle.NORMAL)
    }
}
