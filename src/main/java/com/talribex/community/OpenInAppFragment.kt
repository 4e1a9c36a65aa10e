/*
 * Shared setup for a screen with an image and an open-in-app button. The button is hidden when the
 * running package is one of ActivityNavigator.appPackageNames, and a debounced tap on the image
 * asks a CommunityTabBarActivity host to reset its tab bar.
 */
package com.talribex.community

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.talribex.community.share.OpenInAppButtonView
import sh.tyy.tycore.common.setDebouncedClickListener

@StabilityInferred(parameters = 0)
abstract class OpenInAppFragment: Fragment() {
    abstract val imageView: ImageView
    abstract val openInAppButton: OpenInAppButtonView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ActivityNavigator.appPackageNames().contains(view.context.packageName)) {
            openInAppButton.visibility = View.GONE
        }

        // With any other host activity, the tap does nothing.
        imageView.setDebouncedClickListener {
            (activity as? CommunityTabBarActivity)?.onTabBarReset()
        }
    }
}
