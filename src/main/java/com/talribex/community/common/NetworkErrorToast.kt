/*
 * Adds a factory to ToastBuilder's companion that returns an error-styled builder with the network
 * error text; it never shows the toast, so the caller must.
 */
package com.talribex.community.common

import android.content.Context
import com.talribex.community.R
import com.talribex.uikit.ToastBuilder

fun ToastBuilder.Companion.createNetworkErrorToast(context: Context): ToastBuilder {
    return ToastBuilder(context)
        .setStyle(ToastBuilder.ToastStyle.ERROR)
        .setText(context.getString(R.string.common_error_network))
}
