package com.talribex.community.createPost.aiArtwork.picker

import androidx.navigation.NavHostController
import com.talribex.community.common.compose.WebPageListener

/**
 * Help page listener. Dismissal is handed to the nav controller, and link clicks do nothing.
 */
class PopBackCallbacks(
    private val navController: NavHostController
) : WebPageListener {
    override fun onDismiss2() {
        navController.q0()
    }

    override fun onLinkClick() {}
}
