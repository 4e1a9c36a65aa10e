/*
 * Shows an error-style toast whose text is the share platform's not-installed message, resolved
 * with the stored context each time it is invoked.
 */
package com.talribex.community.search

import android.content.Context
import com.talribex.community.share.SharePlatform
import com.talribex.uikit.ToastBuilder

internal class ErrorToastShower(
    private val context: Context,
    private val platform: SharePlatform,
) : () -> Unit {
  override operator fun invoke() {
    ToastBuilder(context)
        .setStyle(ToastBuilder.ToastStyle.ERROR)
        .setText(platform.getNotInstalledMessage(context))
        .show()
  }
}
