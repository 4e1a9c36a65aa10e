/*
 * Supplies the tips callbacks for the help page: dismissing pops the navigation back stack, and
 * link clicks do nothing.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.navigation.NavHostController
import com.talribex.community.common.compose.TipsCallbacks

class PopBackCallbacks(
    private val navController: NavHostController
) : TipsCallbacks {
    override fun onDismiss() {
        navController.popBackStack()
    }

    override fun onLinkClick() {}
}
