/*
 * Routes incoming links and opens links outside the app. handleUrl first tries to load whitelisted
 * https or domo links in DomoWebActivity. Otherwise, for a host listed in DomainConfig.hosts, it
 * splits the path into a post type and an id and passes them to DeepLinkHandler. A false result
 * means the link was not handled. openInExternalBrowser builds a chooser from the activities that
 * resolve the link, skipping packages whose names contain any of three fixed substrings, and falls
 * back to the plain view intent.
 */
package com.talribex.community

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavController
import com.talribex.community.analytics.Branchcn
import com.talribex.community.utils.DomainConfig
import com.talribex.community.web.DomoWebActivity
import java.util.Locale

@StabilityInferred(parameters = 0)
object AppRouter {
    fun handleUrl(url: Uri, navController: NavController): Boolean {
        if (url.scheme == "https" || url.scheme == "domo") {
            if (Branchcn.isWhitelistedUrl(url.toString())) {
                val context = navController.context
                try {
                    // When processWebUrl returns null, the original URL is loaded unchanged. A
                    // failed start is only logged, and control falls through to the host check
                    // below, so a whitelisted link on a listed host can still be routed as a deep
                    // link.
                    context.startActivity(DomoWebActivity.createIntent(context, (Branchcn.processWebUrl(url) ?: url).toString()))
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (url.host !in DomainConfig.hosts) {
                return false
            }
            // For a path like /post/abc, split gives "", "post", "abc", so index 1 is the post
            // type and index 2 the id. A missing id segment falls back to the id query parameter,
            // and a null path ends routing.
            val paths = url.path?.split("/") ?: return false
            val postType = paths.getOrNull(1) ?: return false
            val postId = paths.getOrNull(2) ?: url.getQueryParameter("id") ?: return false
            return DeepLinkHandler.handleDeepLink(postType, postId, url.getQueryParams(), navController, url)
        }
        return false
    }

    fun openInExternalBrowser(context: Context, uri: Uri) {
        val browserIntents = arrayListOf<Intent>()
        val mainIntent = Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            data = uri
        }
        val resolvedActivities = context.packageManager.queryIntentActivities(mainIntent, 0)
        if (resolvedActivities.isNotEmpty()) {
            // Each resolved activity whose lowercased package name avoids all three substrings
            // gets its own explicit intent for the same URI.
            for (info in resolvedActivities) {
                val appName = info.activityInfo.packageName
                if (appName.lowercase(Locale.ROOT).contains("cool.domo")) continue
                if (appName.lowercase(Locale.ROOT).contains("com.talribex")) continue
                if (appName.lowercase(Locale.ROOT).contains("app.domoai")) continue
                browserIntents.add(Intent(Intent.ACTION_VIEW).apply {
                    component = ComponentName(appName, info.activityInfo.name)
                    setPackage(appName)
                    addCategory(Intent.CATEGORY_DEFAULT)
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    data = uri
                })
            }
            if (browserIntents.isNotEmpty()) {
                // The first intent becomes the chooser's target and the rest go in as initial
                // intents, so each remaining activity appears once.
                val chooser = Intent.createChooser(browserIntents.removeAt(0), null)
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, browserIntents.toTypedArray())
                context.startActivity(chooser)
                return
            }
        }
        // Reached when nothing resolves or every match was skipped; the implicit intent then lets
        // the system pick the handler.
        context.startActivity(mainIntent)
    }
}
