/*
 * Shows an error toast with the platform's not-installed message when sharing to that platform
 * fails.
 */
package com.talribex.community.timeline

import android.content.Context
import com.talribex.community.share.SharePlatform
import com.talribex.uikit.ToastBuilder

class ShareErrorToast(private val context: Context,private val platform: SharePlatform):()->Unit {
        override fun invoke() {
                ToastBuilder(context).setStyle(ToastBuilder.ToastStyle.ERROR).setText(platform.getNotInstalledMessage(context)).show()
        }

}
