/*
 * Accepts a Profile and discards it, a do-nothing result handler.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import com.talribex.community.service.model.Profile

internal object EmptyProfileConsumer : (Profile) -> Unit {
    override fun invoke(profile: Profile) {
    }
}
