/*
 * Declares two callbacks, one for link clicks and one for dismissal.
 */
package com.talribex.community.common.compose

interface TipsCallbacks {
    fun onLinkClick()

    fun onDismiss()
}
