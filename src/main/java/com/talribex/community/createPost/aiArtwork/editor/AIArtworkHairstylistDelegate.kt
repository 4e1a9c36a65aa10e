/*
 * Adds setters for an enabled flag and a HairstylistGender to the base editor delegate.
 */
package com.talribex.community.createPost.aiArtwork.editor

import com.talribex.community.service.model.HairstylistGender

interface AIArtworkHairstylistDelegate : AIArtworkEditorDelegate {
    fun setEnabled(enabled: Boolean)

    fun setGender(gender: HairstylistGender)
}
