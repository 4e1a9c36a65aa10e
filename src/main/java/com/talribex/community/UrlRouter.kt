/*
 * Gives DeepLinkRouter the first try when a NavController is present; otherwise any string
 * starting with "http" (so "https" too) opens DomoWebActivity, and the Boolean reports whether
 * either one handled it.
 */
package com.talribex.community

import android.content.Context
import androidx.navigation.NavController
import com.talribex.community.web.DomoWebActivity

object UrlRouter {

    fun route(uriString: String, context: Context, navController: NavController?): Boolean {
        if (navController != null) {
            if (DeepLinkRouter.handleUriString(uriString, navController)) {
                // has been handled using deep link router.
                return true
            }
        }

        return if (uriString.startsWith("http")) {
            val intent = DomoWebActivity.createIntent(context, uriString)
            context.startActivity(intent)
            true
        } else {
            false
        }
    }
}
