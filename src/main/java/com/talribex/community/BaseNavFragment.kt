/*
 * Hosts a nested navigation graph and forwards timeline refreshes and deep links to it. openUri
 * routes a URI through DeepLinkRouter at once, or holds it until onStart while the fragment is not
 * yet added.
 */
package com.talribex.community

import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.talribex.community.common.findNavController
import com.talribex.community.timeline.TimelineListener

@StabilityInferred(parameters = 0)
abstract class BaseNavFragment : Fragment(), TimelineListener {
    private var pendingUri: Uri? = null

    override fun onRefresh() {
        if (isDetached) return

        // Only the first child is tried at each level; a fragment that is not a TimelineListener
        // gets nothing.
        val navHost = childFragmentManager.fragments.firstOrNull() ?: return
        val fragment = navHost.childFragmentManager.fragments.firstOrNull()
        (fragment as? TimelineListener)?.onRefresh()
    }

    abstract val navHostFragment: FragmentContainerView?

    abstract fun isViewBound(): Boolean

    /**
     * Only the most recent URI is kept while the fragment is not added; once it is added but
     * unbound, the URI is dropped.
     */
    fun openUri(url: Uri) {
        if (!isAdded) {
            pendingUri = url
            return
        }

        if (!isViewBound()) {
            return
        }

        val navController = findNavController(this) ?: return
        DeepLinkRouter.handleUri(url, navController)
    }

    override fun onStart() {
        super.onStart()
        // Cleared before the binding check, so a URI replayed while the view is unbound is
        // discarded.
        pendingUri?.let { pending ->
            pendingUri = null
            if (!isViewBound()) {
                return
            }
            findNavController(this)?.let { navController ->
                DeepLinkRouter.handleUri(pending, navController)
            }
        }
    }
}
